/*
 * Bundles one recent service for a client with its stylist, keeping the last date as raw millis
 * and as display text, plus a service match that may be null.
 */
package com.example.ui.screens

import com.example.data.model.SalonService

data class ClientRecentService(
    val serviceName: String,
    val matchedService: SalonService?,
    val lastDateMillis: Long,
    val formattedDate: String,
    val stylistName: String,
    val price: Double,
    val invoiceNumber: String,
    val frequency: Int
)
