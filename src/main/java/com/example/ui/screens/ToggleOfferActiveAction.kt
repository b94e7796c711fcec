/*
 * Click handler that passes its offer to the view model's toggleOfferActive and does nothing else.
 */
package com.example.ui.screens

import com.example.data.model.SalonOffer
import com.example.ui.viewmodel.SalonViewModel

internal class ToggleOfferActiveAction(
    private val viewModel: SalonViewModel,
    private val offer: SalonOffer,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleOfferActive(offer)
    }
}
