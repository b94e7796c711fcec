/*
 * Room access to invoices: Flows of all invoices, or of those for one staff member or client, each
 * sorted newest first, together with a lookup by id, suspend writes and an unordered snapshot.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.Invoice
import kotlinx.coroutines.flow.Flow

@Dao
interface InvoiceDao {
    @Query("SELECT * FROM invoices ORDER BY timestamp DESC")
    fun getAllInvoices(): Flow<List<Invoice>>

    /**
     * Returns null when no invoice has that id.
     */
    @Query("SELECT * FROM invoices WHERE id = :id LIMIT 1")
    suspend fun getInvoiceById(id: Long): Invoice?

    @Query("SELECT * FROM invoices WHERE staffId = :staffId ORDER BY timestamp DESC")
    fun getInvoicesForStaff(staffId: String): Flow<List<Invoice>>

    @Query("SELECT * FROM invoices WHERE clientId = :clientId ORDER BY timestamp DESC")
    fun getInvoicesForClient(clientId: Long): Flow<List<Invoice>>

    /**
     * REPLACE overwrites an invoice whose id already exists; the returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInvoice(invoice: Invoice): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllInvoices(invoices: List<Invoice>)

    @Update
    suspend fun updateInvoice(invoice: Invoice)

    @Delete
    suspend fun deleteInvoice(invoice: Invoice)

    /**
     * Unordered snapshot of every invoice, without a Flow.
     */
    @Query("SELECT * FROM invoices")
    suspend fun getAllInvoicesList(): List<Invoice>
}
