/*
 * Renders one invoice row of a lazy list. invoke picks the invoice at index i and works out from
 * its items whether a return can start. It then passes the invoice, the profile and per-invoice
 * click actions to InvoiceItemCard.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.example.data.model.InventoryItem
import com.example.data.model.Invoice
import com.example.data.model.RetailReturn
import com.example.data.model.SalonProfile

internal class AllInvoicesItemContent(
    private val items: List<Invoice>,
    private val profile: SalonProfile,
    private val inventoryItems: List<InventoryItem>,
    private val returns: List<RetailReturn>,
    private val onOpenThermalModal: (Invoice) -> Unit,
    private val onSendWhatsApp: (Invoice) -> Unit,
    private val onPrintQuick: (Invoice) -> Unit,
    private val onInitiateReturn: (Invoice) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or this throws IndexOutOfBoundsException.
        val inv = items[i]
        // Recomputed only when the invoice, inventory, returns or return period change
        val returnableItems = remember(inv, inventoryItems, returns, profile.returnPeriodDays) {
            getReturnableItemsForInvoice(inv, inventoryItems, returns, profile.returnPeriodDays)
        }
        // A return is offered only if at least one item can still be returned and the invoice is
        // not "REFUNDED". A refunded invoice gets a null return action even when some of its items
        // qualify.
        val isReturnable = returnableItems.any { it.canBeReturned } && inv.paymentStatus != "REFUNDED"

        // Each action is remembered, keyed on its callback and the invoice, so the card gets the
        // same instance across recompositions until one of them changes.
        InvoiceItemCard(
            invoice = inv,
            profile = profile,
            onOpenThermal = remember(onOpenThermalModal, inv) { OpenThermalModalAction(onOpenThermalModal, inv) },
            onSendWhatsApp = remember(onSendWhatsApp, inv) { SendWhatsAppAltAction(onSendWhatsApp, inv) },
            onPrintQuick = remember(onPrintQuick, inv) { PrintQuickAction(onPrintQuick, inv) },
            onInitiateReturn = if (isReturnable) remember(onInitiateReturn, inv) { InitiateReturnAction(onInitiateReturn, inv) } else null
        )
    }
}
