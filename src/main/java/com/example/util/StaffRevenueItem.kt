/*
 * Pairs a staff id and name with that person's invoice count, sales total and commission.
 */
package com.example.util

data class StaffRevenueItem(
    val staffId: String,
    val staffName: String,
    val invoicesCount: Int,
    val totalSales: Double,
    val commissionEarned: Double
)
