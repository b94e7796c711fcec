/*
 * Click handler that stores the offer in shared state as pending deletion; it deletes nothing
 * itself.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.SalonOffer

internal class DeleteOfferAction(private val offer: SalonOffer, private val offerToDelete: MutableState<SalonOffer?>) : () -> Unit {
    override fun invoke() { offerToDelete.value = offer }
}
