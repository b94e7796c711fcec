/*
 * Room access for inventory items and their movement logs. Items can be watched all together,
 * retail only, by category, by low stock or by nearing expiry. Stock is changed either with SQL
 * arithmetic (addStock, deductStock) or by overwriting the quantity (updateStock). Logs live in a
 * separate table keyed by productId and are written by separate calls.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.InventoryItem
import com.example.data.model.InventoryLog
import kotlinx.coroutines.flow.Flow

@Dao
interface InventoryDao {
    @Query("SELECT * FROM inventory_items ORDER BY productName ASC")
    fun getAllItems(): Flow<List<InventoryItem>>

    @Query("SELECT * FROM inventory_items WHERE isRetail = 1 ORDER BY productName ASC")
    fun getRetailItems(): Flow<List<InventoryItem>>

    /**
     * Compares each row against its own threshold, so an item whose quantity equals its threshold
     * (for example 5 and 5) counts as low; the emptiest item comes first.
     */
    @Query("SELECT * FROM inventory_items WHERE quantity <= lowStockThreshold ORDER BY quantity ASC")
    fun getLowStockItems(): Flow<List<InventoryItem>>

    /**
     * An expiryDate of 0 means the item has no expiry and is skipped; every item expiring at or
     * before thresholdMs is returned, including items already past it, soonest first.
     */
    @Query("SELECT * FROM inventory_items WHERE expiryDate != 0 AND expiryDate <= :thresholdMs ORDER BY expiryDate ASC")
    fun getExpiringItems(thresholdMs: Long): Flow<List<InventoryItem>>

    @Query("SELECT * FROM inventory_items WHERE category = :category ORDER BY productName ASC")
    fun getItemsByCategory(category: String): Flow<List<InventoryItem>>

    @Query("SELECT * FROM inventory_items WHERE id = :id")
    suspend fun getItemById(id: Long): InventoryItem?

    @Query("UPDATE inventory_items SET quantity = quantity + :addQty, lastRestockedDate = :restockDate WHERE id = :id")
    suspend fun addStock(id: Long, addQty: Int, restockDate: Long = System.currentTimeMillis())

    /**
     * Sets an absolute quantity and restock time; addStock instead adds to the stored value in SQL
     * and defaults the restock time to the current time.
     */
    @Query("UPDATE inventory_items SET quantity = :newQuantity, lastRestockedDate = :lastRestocked WHERE id = :id")
    suspend fun updateStock(id: Long, newQuantity: Int, lastRestocked: Long)

    /**
     * The subtraction runs in SQL, so no read is needed first; there is no lower limit, so
     * deducting 3 from 2 leaves -1, and lastRestockedDate is left unchanged.
     */
    @Query("UPDATE inventory_items SET quantity = quantity - :deductQty WHERE id = :id")
    suspend fun deductStock(id: Long, deductQty: Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertItem(item: InventoryItem): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllItems(items: List<InventoryItem>)

    @Update
    suspend fun updateItem(item: InventoryItem)

    @Delete
    suspend fun deleteItem(item: InventoryItem)

    @Query("SELECT * FROM inventory_items")
    suspend fun getAllInventoryItemsList(): List<InventoryItem>

    /**
     * A stock change and its log entry are two separate calls, and this DAO does not wrap them in
     * one transaction.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertLog(log: InventoryLog): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllLogs(logs: List<InventoryLog>)

    @Query("SELECT * FROM inventory_logs ORDER BY timestamp DESC")
    fun getAllLogs(): Flow<List<InventoryLog>>

    @Query("SELECT * FROM inventory_logs WHERE productId = :productId ORDER BY timestamp DESC")
    fun getLogsForProduct(productId: Long): Flow<List<InventoryLog>>

    @Query("SELECT * FROM inventory_logs")
    suspend fun getAllLogsList(): List<InventoryLog>
}
