/*
 * Renders one row of a lazy invoice list, where each entry in items is a row of invoices and
 * invoke draws the row at index i as side-by-side cards. For each invoice it works out the
 * returnable items from the inventory, earlier returns and the profile's return period. It hands
 * the card a return callback only when an item can still be returned. The card callbacks are
 * wrapped per invoice in remembered action objects, so each card receives the same callback object
 * across recompositions while its inputs stay the same.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.InventoryItem
import com.example.data.model.Invoice
import com.example.data.model.RetailReturn
import com.example.data.model.SalonProfile

internal class InvoicesScreenItemContent(
    private val items: List<List<Invoice>>,
    private val profile: SalonProfile,
    private val inventoryItems: List<InventoryItem>,
    private val returns: List<RetailReturn>,
    private val onOpenThermalModal: (Invoice) -> Unit,
    private val onSendWhatsApp: (Invoice) -> Unit,
    private val onPrintQuick: (Invoice) -> Unit,
    private val onInitiateReturn: (Invoice) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // i must be a valid index into items, or the lookup throws.
        val rowInvoices = items[i]
        
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            rowInvoices.forEach { invoice ->
                val returnableItems = remember(invoice, inventoryItems, returns, profile.returnPeriodDays) {
                    getReturnableItemsForInvoice(
                        invoice = invoice,
                        inventoryItems = inventoryItems,
                        allReturns = returns,
                        returnPeriodDays = profile.returnPeriodDays
                    )
                }
                // An invoice with no returnable items gives false, and a status of exactly
                // "REFUNDED" hides the return action even when items qualify.
                val showReturn = returnableItems.any { it.canBeReturned } && invoice.paymentStatus != "REFUNDED"

                // Equal weights split the row evenly, so two invoices each get half the width
                // minus the 12dp gap.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    InvoiceItemCard(
                        invoice = invoice,
                        profile = profile,
                        onOpenThermal = remember(onOpenThermalModal, invoice) { OpenThermalModalAltAction(onOpenThermalModal, invoice) },
                        onSendWhatsApp = remember(onSendWhatsApp, invoice) { SendWhatsAppAltAction(onSendWhatsApp, invoice) },
                        onPrintQuick = remember(onPrintQuick, invoice) { PrintQuickAltAction(onPrintQuick, invoice) },
                        onInitiateReturn = if (showReturn) remember(onInitiateReturn, invoice) { InitiateReturnAltAction(onInitiateReturn, invoice) } else null
                    )
                }
            }
            
            // With one invoice, the card and the spacer each get weight 1, so the card takes half
            // the row instead of stretching across it.
            if (rowInvoices.size == 1) {
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
