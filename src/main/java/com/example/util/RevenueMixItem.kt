/*
 * Holds one category's revenue, count of units or treatments, and its percentage share.
 */
package com.example.util

data class RevenueMixItem(
    val category: String,
    val revenue: Double,
    val unitsOrTreatments: Int,
    val sharePercentage: Float
)
