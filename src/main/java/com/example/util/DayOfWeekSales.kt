/*
 * Holds one weekday's sales total and invoice count, with a peak-day flag that defaults to false.
 */
package com.example.util

data class DayOfWeekSales(
    val dayName: String,
    val dayAbbr: String,
    val dayIndex: Int,
    val totalSales: Double,
    val invoiceCount: Int,
    val isPeakDay: Boolean = false
)
