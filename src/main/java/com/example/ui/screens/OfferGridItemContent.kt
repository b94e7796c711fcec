/*
 * Renders one offer card in a lazy grid. It picks the offer by index, reads the currency symbol
 * from the profile state, and wires each card action to a small handler object. Those handlers
 * either write shared screen state or call the view model.
 */
package com.example.ui.screens

import android.content.Context

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.example.data.model.SalonOffer
import com.example.data.model.SalonProfile
import com.example.ui.viewmodel.SalonViewModel

@Composable
fun LazyGridItemScope.OfferGridItemContent(
    offers: List<SalonOffer>,
    i: Int,
    viewModel: SalonViewModel,
    context: Context,
    profile: State<SalonProfile>,
    offerToEdit: MutableState<SalonOffer?>,
    showCreateEditDialog: MutableState<Boolean>,
    offerToDelete: MutableState<SalonOffer?>,
    selectedOfferForBroadcast: MutableState<SalonOffer?>,
) {
    // Throws if i is outside offers, so the caller must pass an index within the list.
    val offer = offers[i]
    val currencySymbol = profile.value.currencySymbol
    // Each handler is remembered and keyed on some of the values it holds, so it is rebuilt only
    // when those keys change. The state holders are not keys, so a handler keeps the holders it
    // was first built with.
    OfferZoneCard(offer = offer, currencySymbol = currencySymbol, onToggleActive = remember(viewModel, offer) { ToggleOfferActiveAction(viewModel, offer) }, onEdit = remember(offer) { EditOfferAction(offer, offerToEdit, showCreateEditDialog) }, onDelete = remember(offer) { DeleteOfferAction(offer, offerToDelete) }, onBroadcast = remember(offer) { BroadcastOfferAction(offer, selectedOfferForBroadcast) }, onCopyCode = remember(context, offer) { CopyCouponCodeAction(context, offer) })
}
