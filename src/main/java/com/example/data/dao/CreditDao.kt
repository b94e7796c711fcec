/*
 * Room access for credit records and the payment logs attached to them through creditRecordId.
 * Records can be watched all together, per client, or as the unpaid set, and can be fetched by id
 * or by the invoice that created them. Writes are suspend calls, and the List variants return
 * unordered snapshots for bulk reads.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.CreditPaymentLog
import com.example.data.model.CreditRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface CreditDao {
    @Query("SELECT * FROM credit_records ORDER BY timestamp DESC")
    fun getAllCreditRecords(): Flow<List<CreditRecord>>

    /**
     * Rows whose status is NULL are excluded as well, because comparing NULL with 'PAID' yields
     * NULL rather than true; the oldest outstanding credit comes first.
     */
    @Query("SELECT * FROM credit_records WHERE status != 'PAID' ORDER BY timestamp ASC")
    fun getActiveCreditRecords(): Flow<List<CreditRecord>>

    @Query("SELECT * FROM credit_records WHERE clientId = :clientId ORDER BY timestamp DESC")
    fun getCreditRecordsForClient(clientId: Long): Flow<List<CreditRecord>>

    /**
     * Returns null when the id does not exist.
     */
    @Query("SELECT * FROM credit_records WHERE id = :id")
    suspend fun getCreditRecordById(id: Long): CreditRecord?

    @Query("SELECT * FROM credit_records WHERE invoiceId = :invoiceId LIMIT 1")
    suspend fun getCreditRecordByInvoiceId(invoiceId: Long): CreditRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCreditRecord(record: CreditRecord): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllCreditRecords(records: List<CreditRecord>)

    @Update
    suspend fun updateCreditRecord(record: CreditRecord)

    @Delete
    suspend fun deleteCreditRecord(record: CreditRecord)

    /**
     * Inserting a log changes nothing in credit_records, so any balance or status change needs its
     * own updateCreditRecord call.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertPaymentLog(log: CreditPaymentLog): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllPaymentLogs(logs: List<CreditPaymentLog>)

    @Query("SELECT * FROM credit_payment_logs WHERE creditRecordId = :creditRecordId ORDER BY timestamp DESC")
    fun getPaymentLogsForRecord(creditRecordId: Long): Flow<List<CreditPaymentLog>>

    @Query("SELECT * FROM credit_payment_logs ORDER BY timestamp DESC")
    fun getAllPaymentLogs(): Flow<List<CreditPaymentLog>>

    /**
     * Unordered snapshot of every record, without a Flow.
     */
    @Query("SELECT * FROM credit_records")
    suspend fun getAllCreditRecordsList(): List<CreditRecord>

    @Query("SELECT * FROM credit_payment_logs")
    suspend fun getAllPaymentLogsList(): List<CreditPaymentLog>
}
