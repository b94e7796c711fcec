/*
 * Bundles one recent product for a client, keeping its last date as raw millis and as display
 * text, plus an inventory match that may be null.
 */
package com.example.ui.screens

import com.example.data.model.InventoryItem

data class ClientRecentProduct(
    val productName: String,
    val matchedProduct: InventoryItem?,
    val lastDateMillis: Long,
    val formattedDate: String,
    val price: Double,
    val invoiceNumber: String,
    val currentStock: Int,
    val frequency: Int
)
