/*
 * Captures a credit record and, when invoked, passes its invoiceId as a Long to
 * onOpenThermalForInvoice.
 */
package com.example.ui.screens

import com.example.data.model.CreditRecord

internal class CreditBookThermalButtonAction(
    private val onOpenThermalForInvoice: (Long) -> Unit,
    private val record: CreditRecord
) : () -> Unit {
    override fun invoke() {
        onOpenThermalForInvoice(record.invoiceId)
    }
}
