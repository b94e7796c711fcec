/*
 * Builds the composable body for one entry of a lazy list of credit records, drawing one card for
 * each index.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.example.data.model.CreditRecord
import com.example.data.model.SalonProfile

/**
 * When the lambda runs, index must be within items and todayDateStr must be non-null, since the
 * lambda indexes items directly and applies !! to todayDateStr.
 */
internal fun CreditRecordItemContent(
    items: List<CreditRecord>,
    profile: SalonProfile,
    todayDateStr: String?,
    onOpenReminderDialog: (CreditRecord) -> Unit,
    onOpenPaymentDialog: (CreditRecord) -> Unit,
    onOpenLogsDialog: (CreditRecord) -> Unit,
    onOpenThermalForInvoice: (Long) -> Unit
): @Composable (LazyItemScope, Int) -> Unit { return { lazyItemScope, index ->
            val item = items[index]
            // The four actions are remembered for each callback-and-record pair, so they are
            // recreated only when the callback or the record changes.
            CreditRecordCard(
                item = item,
                salonProfile = profile,
                todayDateStr = todayDateStr!!,
                onOpenReminderDialog = remember(onOpenReminderDialog, item) { CreditBookReminderAction(onOpenReminderDialog, item) },
                onOpenPaymentDialog = remember(onOpenPaymentDialog, item) { CreditBookPaymentAction(onOpenPaymentDialog, item) },
                onOpenLogsDialog = remember(onOpenLogsDialog, item) { CreditBookLogsAction(onOpenLogsDialog, item) },
                onOpenThermalForInvoice = remember(onOpenThermalForInvoice, item) { CreditBookThermalAction(onOpenThermalForInvoice, item) }
            )
        }
    }
