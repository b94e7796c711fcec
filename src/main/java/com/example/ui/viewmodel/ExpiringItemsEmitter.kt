/*
 * Forwards the repository's expiring-items flow to this collector, using a cutoff of now plus the
 * profile's alert window.
 */
package com.example.ui.viewmodel

import com.example.data.model.InventoryItem
import com.example.data.model.SalonProfile
import com.example.data.repository.SalonRepository

import kotlin.ranges.coerceAtLeast

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<List<InventoryItem>>.emitExpiringItems(repository: SalonRepository, profile: SalonProfile) {
    // Negative settings clamp to zero; for example, 7 days adds 604,800,000 ms.
    val alertWindowDays = profile.inventoryExpiryAlertDays.coerceAtLeast(0)
    // Alert window in days converted to milliseconds
    val threshold = System.currentTimeMillis() + (alertWindowDays.toLong() * 86400000L)
    emitAll(repository.getExpiringItems(threshold))
}
