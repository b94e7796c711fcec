package com.example.ui.viewmodel

import com.example.data.model.InventoryItem
import com.example.data.model.InventoryLog

/**
 * Applies a stock change to an item (never going below zero) and
 * records the change in the inventory log.
 */
internal suspend fun adjustStock(
    item: InventoryItem,
    changeQty: Int,
    viewModel: SalonViewModel,
    changeType: String,
    reason: String,
    staffName: String
) {
    // Stock is clamped at zero. For example, stock 3 with change -5 gives 0, yet the log still
    // records -5 as the change.
    val newStock = maxOf(0, item.stockQuantity + changeQty)
    viewModel.repository.updateInventoryStock(item.id, newStock, System.currentTimeMillis())
    
    // Add Audit Trail Record
    viewModel.repository.insertInventoryLog(
        InventoryLog(
            productId = item.id,
            productName = item.name,
            changeType = changeType,
            quantityChanged = changeQty,
            quantityAfter = newStock,
            reasonOrRef = if (reason.isBlank()) "Stock count adjustment" else reason,
            staffName = staffName
        )
    )
}
