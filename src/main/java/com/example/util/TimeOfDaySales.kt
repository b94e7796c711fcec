/*
 * Holds sales totals, invoice count and share for one time slot.
 */
package com.example.util

data class TimeOfDaySales(
    val timeSlot: String,
    val label: String,
    val totalSales: Double,
    val invoiceCount: Int,
    val sharePercentage: Float
)
