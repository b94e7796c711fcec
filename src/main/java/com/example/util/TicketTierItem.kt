/*
 * Holds one ticket tier's label, range text, count, sales total, percentage and a color stored as
 * a Long.
 */
package com.example.util

data class TicketTierItem(
    val label: String,
    val rangeDesc: String,
    val count: Int,
    val totalSales: Double,
    val percentage: Float,
    val colorHex: Long
)
