/*
 * Opens the create/edit dialog for an existing offer by storing it as the offer to edit and then
 * setting the dialog flag to true.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.SalonOffer

internal class EditOfferAction(
    private val offer: SalonOffer,
    private val offerToEdit: MutableState<SalonOffer?>,
    private val showCreateEditDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        offerToEdit.value = offer
        showCreateEditDialog.value = true
    }
}
