/*
 * Holds one returned product line from an invoice: who returned it, how many units, the refund
 * amounts and method, the item's condition and restock flag, and staff details.
 */
package com.example.data.model

/**
 * The refund total is stored as passed in and is not computed from quantity times unit amount, and
 * timestamp defaults to the epoch milliseconds at creation.
 */
data class RetailReturn(
    val id: Long = 0,
    val returnNumber: String,
    val invoiceId: Long,
    val invoiceNumber: String,
    val clientId: Long? = null,
    val clientName: String,
    val clientPhone: String = "",
    // Individual item mapping
    val productId: Long,
    val productName: String,
    val quantityReturned: Int = 1,
    val refundUnitAmount: Double = 0.0,
    val refundTotalAmount: Double = 0.0,
    val refundMethod: String = "CASH",
    val returnCondition: String = "RESTOCK_SELLABLE",
    val isRestocked: Boolean = true,
    val reason: String = "Changed mind",
    // Staff / Logging
    val staffId: String = "",
    val staffName: String = "",
    val receptionistName: String = "Front Desk",
    val notes: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
