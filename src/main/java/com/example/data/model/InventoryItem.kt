/*
 * Describes one stocked product as an immutable data class: catalogue details, cost and selling
 * prices, stock level with a reorder threshold, and supplier contact.
 */
package com.example.data.model

/**
 * Only name is required; both timestamps default to the clock when the object is built, and
 * nothing links hasExpiryDate to expiryDate being non-null.
 */
data class InventoryItem(
    val id: Long = 0,
    val name: String,
    val brand: String = "",
    val skuOrBarcode: String = "",
    val category: String = "Hair Care",
    val productType: String = "RETAIL",
    val unit: String = "Bottles",
    val volumeOrWeight: String = "",
    val costPrice: Double = 0.0,
    val sellingPrice: Double = 0.0,
    val stockQuantity: Int = 0,
    val minStockThreshold: Int = 5,
    val supplierName: String = "",
    val supplierContact: String = "",
    val notes: String = "",
    val lastRestockedDate: Long = System.currentTimeMillis(),
    val createdAt: Long = System.currentTimeMillis(),
    val imageUri: String = "",
    val isReturnable: Boolean = true,
    val hasExpiryDate: Boolean = false,
    val expiryDate: Long? = null
)
