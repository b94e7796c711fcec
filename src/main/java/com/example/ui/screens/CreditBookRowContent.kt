/*
 * Builds the composable body for one row of a lazy grid of credit records, where the records
 * arrive already grouped into rows. The returned lambda picks the row by index and lays out each
 * record as an equal-weight card, with each dialog callback bound to that record.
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

import com.example.data.model.CreditRecord
import com.example.data.model.SalonProfile

/**
 * The returned lambda reads items, profile and todayDateStr only when it is composed. At that
 * point, index must be within items, and todayDateStr must be non-null, because the card call
 * applies !! to it.
 */
internal fun CreditBookRowContent(
    items: List<List<CreditRecord>>,
    profile: SalonProfile,
    todayDateStr: String?,
    onOpenReminderDialog: (CreditRecord) -> Unit,
    onOpenPaymentDialog: (CreditRecord) -> Unit,
    onOpenLogsDialog: (CreditRecord) -> Unit,
    onOpenThermalForInvoice: (Long) -> Unit
): @Composable (LazyItemScope, Int) -> Unit { return { rowItemScope, index ->
            val rowItems = items[index]
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.fillMaxWidth()
            ) {
                for (item in rowItems) {
                    // Every card gets weight 1f, so the cards share the row evenly; for example,
                    // two cards take half each.
                    Box(modifier = Modifier.weight(1f)) {
                        // Each remember is keyed on both the callback and the record, so the
                        // action is rebuilt only when one of them changes and stays the same
                        // across other recompositions.
                        CreditRecordCard(
                            item = item,
                            salonProfile = profile,
                            todayDateStr = todayDateStr!!,
                            onOpenReminderDialog = remember(onOpenReminderDialog, item) { CreditBookReminderButtonAction(onOpenReminderDialog, item) },
                            onOpenPaymentDialog = remember(onOpenPaymentDialog, item) { CreditBookPaymentButtonAction(onOpenPaymentDialog, item) },
                            onOpenLogsDialog = remember(onOpenLogsDialog, item) { CreditBookLogsButtonAction(onOpenLogsDialog, item) },
                            onOpenThermalForInvoice = remember(onOpenThermalForInvoice, item) { CreditBookThermalButtonAction(onOpenThermalForInvoice, item) }
                        )
                    }
                }
                // A lone card keeps half the row width
                if (rowItems.size == 1) {
                    // Without this spacer, the single card's weight would take the full width. An
                    // empty row composes neither cards nor a spacer.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
