package com.example.ui.screens

import com.example.data.model.InventoryItem
import com.example.data.model.InvoiceItemLine

/**
 * ReturnableItemInfo
 *
 * Represents a single item from a past invoice enriched with inventory data
 * (returnable flag, expiry, purchased/returned quantities).
 */
data class ReturnableItemInfo(
    val line: InvoiceItemLine,
    val product: InventoryItem?,
    val isReturnable: Boolean,
    val purchasedQty: Int,
    val returnedQty: Int,
    val remainingQty: Int,
    val isExpired: Boolean = false
) {
    val canBeReturned: Boolean get() = isReturnable && !isExpired && remainingQty > 0
    /**
     * Zero or negative remainingQty counts as fully returned, whatever isReturnable and isExpired
     * say, unlike canBeReturned.
     */
    val isFullyReturned: Boolean get() = remainingQty <= 0
}
