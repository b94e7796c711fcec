/*
 * Records one change to a client's loyalty points, with the balances before and after it and the
 * client's tier as text.
 */
package com.example.data.model

/**
 * If not supplied, invoiceId defaults to -1, tierAtTime to "SILVER", and timestamp to the clock
 * time when each instance is created.
 */
data class LoyaltyTransaction(
    val id: Long = 0,
    val clientId: Long,
    val clientName: String,
    val clientPhone: String = "",
    val invoiceId: Long = -1L,
    val type: String,
    val points: Int,
    val balanceBefore: Int,
    val balanceAfter: Int,
    val description: String = "",
    val tierAtTime: String = "SILVER",
    val timestamp: Long = System.currentTimeMillis()
)
