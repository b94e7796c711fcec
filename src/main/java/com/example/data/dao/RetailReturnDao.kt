/*
 * Room access for retail returns linked to invoices and products, listed newest first. Returns per
 * invoice are offered both as a one-shot list and as a Flow, and there are suspend inserts, a
 * delete and an unordered snapshot.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.data.model.RetailReturn
import kotlinx.coroutines.flow.Flow

@Dao
interface RetailReturnDao {
    @Query("SELECT * FROM retail_returns ORDER BY timestamp DESC")
    fun getAllReturns(): Flow<List<RetailReturn>>

    /**
     * Same query as getReturnsForInvoiceFlow, but read once inside a coroutine.
     */
    @Query("SELECT * FROM retail_returns WHERE invoiceId = :invoiceId ORDER BY timestamp DESC")
    suspend fun getReturnsForInvoice(invoiceId: Long): List<RetailReturn>

    @Query("SELECT * FROM retail_returns WHERE invoiceId = :invoiceId ORDER BY timestamp DESC")
    fun getReturnsForInvoiceFlow(invoiceId: Long): Flow<List<RetailReturn>>

    /**
     * All returns of one product across every invoice, newest first.
     */
    @Query("SELECT * FROM retail_returns WHERE productId = :productId ORDER BY timestamp DESC")
    suspend fun getReturnsForProduct(productId: Long): List<RetailReturn>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertReturn(retailReturn: RetailReturn): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllReturns(returns: List<RetailReturn>)

    @Delete
    suspend fun deleteReturn(retailReturn: RetailReturn)

    /**
     * Unordered snapshot of every return.
     */
    @Query("SELECT * FROM retail_returns")
    suspend fun getAllReturnsList(): List<RetailReturn>
}
