/*
 * Records one stock change for a product, keeping its name next to productId plus the resulting
 * quantity.
 */
package com.example.data.model

data class InventoryLog(
    val id: Long = 0,
    val productId: Long,
    val productName: String,
    val changeType: String,
    val quantityChanged: Int,
    val quantityAfter: Int,
    val reasonOrRef: String = "",
    val staffName: String = "Manager",
    val timestamp: Long = System.currentTimeMillis()
)
