/*
 * Immutable record describing one region's currency, symbol, default tax, group and dial code.
 */
package com.example.util

data class RegionPreset(
    val countryCode: String,
    val countryName: String,
    val flagEmoji: String,
    val currencyCode: String,
    val currencySymbol: String,
    val defaultTaxPercent: Double = 8.0,
    val regionGroup: String = "Global",
    val dialCode: String = "+1"
)
