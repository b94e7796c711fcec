/*
 * Holds a service name with its count and total revenue.
 */
package com.example.util

data class ServiceRevenueItem(
    val serviceName: String,
    val count: Int,
    val totalRevenue: Double
)
