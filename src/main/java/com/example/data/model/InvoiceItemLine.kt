/*
 * Holds one billed line, a service or product, with its unit price and quantity.
 */
package com.example.data.model

data class InvoiceItemLine(
    val serviceName: String,
    val price: Double,
    val quantity: Int = 1,
    val staffName: String = "Stylist",
    val itemType: String = "SERVICE", // "SERVICE" or "PRODUCT"
    val productId: Long? = null
)
