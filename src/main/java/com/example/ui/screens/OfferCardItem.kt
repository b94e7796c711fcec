/*
 * Draws one card in the active offers list and wires a tap on it to an OfferClickAction. The class
 * only carries the checkout screen's state to that action: the promo code input, validation
 * message, error flag, discount fields, applied promo code and offer title, cart, services,
 * profile and subtotal. Every value except subtotal is passed as a state holder, so the action
 * gets the holders themselves, while subtotal is a plain Double fixed when the item is built. The
 * card body comes from OfferCardContent, which receives only the offer and the profile.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.data.model.InvoiceItemLine
import com.example.data.model.SalonOffer
import com.example.data.model.SalonProfile
import com.example.data.model.SalonService
import com.example.ui.theme.GlassBorder

/** Item content for the active offers list: a clickable card that applies the offer. */
class OfferCardItem(
    private val items: List<SalonOffer>,
    private val promoCodeInput: MutableState<String>,
    private val promoValidationMessage: MutableState<String>,
    private val isPromoError: MutableState<Boolean?>,
    private val activeOffers: State<List<SalonOffer>>,
    private val context: Context,
    private val subtotal: Double,
    private val profile: State<SalonProfile>,
    private val cartItems: MutableState<List<InvoiceItemLine>>,
    private val services: State<List<SalonService>>,
    private val isPercentageDiscount: MutableState<Boolean>,
    private val discountInput: MutableState<String>,
    private val appliedPromoCode: MutableState<String?>,
        private val appliedOfferTitle: MutableState<String?>
) {

    /**
     * The index must be within items; the LazyItemScope parameter is not used.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            val offer = items[index]
            // Every constructor input is a remember key, so a new action is built whenever any of
            // them changes. Because subtotal is a plain Double rather than state, a changed
            // subtotal, for example 120.0 becoming 95.5, yields a fresh action instead of one
            // holding the old amount.
            val onOfferClick = remember(
                offer,
                promoCodeInput,
                promoValidationMessage,
                isPromoError,
                activeOffers,
                context,
                subtotal,
                profile,
                cartItems,
                services,
                isPercentageDiscount,
                discountInput,
                appliedPromoCode,
                appliedOfferTitle
            ) {
                // Named arguments pass each holder unchanged, so values the action writes land in
                // the caller's state.
                OfferClickAction(
                    offer = offer,
                    promoCodeInput = promoCodeInput,
                    context = context,
                    subtotal = subtotal,
                    promoValidationMessage = promoValidationMessage,
                    isPromoError = isPromoError,
                    activeOffers = activeOffers,
                    profile = profile,
                    cartItems = cartItems,
                    services = services,
                    isPercentageDiscount = isPercentageDiscount,
                    discountInput = discountInput,
                    appliedPromoCode = appliedPromoCode,
                    appliedOfferTitle = appliedOfferTitle
                )
            }
            // The whole surface is clickable, so a tap anywhere on the card runs the offer action.
            Surface(
                shape = RoundedCornerShape(8.dp),
                color = Color.White,
                border = BorderStroke(1.dp, GlassBorder),
                modifier = Modifier.clickable(onClick = onOfferClick)
            ) {
                // The profile is passed as a State holder, so the card content reads its value
                // when it draws.
                OfferCardContent(offer = offer, profile = profile)
            }
    }
}
