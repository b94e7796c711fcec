/*
 * Click handler that stores the given offer in shared state as the one chosen for broadcasting.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.SalonOffer

internal class BroadcastOfferAction(private val offer: SalonOffer, private val selectedOfferForBroadcast: MutableState<SalonOffer?>) : () -> Unit {
    override fun invoke() { selectedOfferForBroadcast.value = offer }
}
