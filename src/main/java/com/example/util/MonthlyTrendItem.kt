package com.example.util

/**
 * One month of the six-month revenue trend: gross billed, realized (collected) and invoice count.
 */
data class MonthlyTrendItem(
    val monthName: String,
    val year: Int,
    val grossRevenue: Double,
    val realizedRevenue: Double,
    val invoiceCount: Int
)
