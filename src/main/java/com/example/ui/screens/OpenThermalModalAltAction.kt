/*
 * Captures an invoice with a thermal-modal callback so a no-argument call later forwards that same
 * invoice.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class OpenThermalModalAltAction(
    private val onOpenThermalModal: (Invoice) -> Unit,
    private val inv: Invoice,
) : (() -> Unit) {
    override fun invoke() {
        onOpenThermalModal(inv)
    }
}
