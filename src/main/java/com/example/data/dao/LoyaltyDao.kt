/*
 * Room access for loyalty settings and loyalty transactions. The program is kept as one row with
 * id 1 that can be watched or read once. Transactions are listed newest first, either all of them
 * or per client, and can be found by the invoice that produced them.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTransaction
import kotlinx.coroutines.flow.Flow

@Dao
interface LoyaltyDao {
    /**
     * Emits null until a program row with id 1 has been saved; a program saved with any other id
     * is never read here.
     */
    @Query("SELECT * FROM loyalty_program WHERE id = 1")
    fun getLoyaltyProgramFlow(): Flow<LoyaltyProgram?>

    /**
     * One-shot read of the same row, for use inside a coroutine instead of a collector.
     */
    @Query("SELECT * FROM loyalty_program WHERE id = 1")
    suspend fun getLoyaltyProgramSync(): LoyaltyProgram?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun saveLoyaltyProgram(program: LoyaltyProgram)

    @Query("SELECT * FROM loyalty_transactions ORDER BY timestamp DESC")
    fun getAllTransactions(): Flow<List<LoyaltyTransaction>>

    @Query("SELECT * FROM loyalty_transactions WHERE clientId = :clientId ORDER BY timestamp DESC")
    fun getTransactionsForClient(clientId: Long): Flow<List<LoyaltyTransaction>>

    /**
     * Returns at most one transaction for the invoice; if several exist, which one comes back is
     * unspecified without an ORDER BY.
     */
    @Query("SELECT * FROM loyalty_transactions WHERE invoiceId = :invoiceId LIMIT 1")
    suspend fun getTransactionForInvoice(invoiceId: Long): LoyaltyTransaction?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTransaction(transaction: LoyaltyTransaction): Long

    /**
     * Transactions whose primary keys already exist replace the stored rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllTransactions(transactions: List<LoyaltyTransaction>)

    @Delete
    suspend fun deleteTransaction(transaction: LoyaltyTransaction)

    @Query("SELECT * FROM loyalty_transactions")
    suspend fun getAllTransactionsList(): List<LoyaltyTransaction>
}
