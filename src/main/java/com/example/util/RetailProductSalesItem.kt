/*
 * Holds one product's sales figures; unset fields default to a category, zero price and unknown
 * stock.
 */
package com.example.util

data class RetailProductSalesItem(
    val productName: String,
    val quantitySold: Int,
    val totalRevenue: Double,
    val category: String = "Retail Care",
    val unitPrice: Double = 0.0,
    val stockRemaining: Int? = null,
    val matchedSku: String = ""
)
