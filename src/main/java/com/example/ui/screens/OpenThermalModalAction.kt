/*
 * Pairs an invoice with a thermal-modal callback and passes that invoice to the callback each time
 * it is invoked.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class OpenThermalModalAction(
    private val onOpenThermalModal: (Invoice) -> Unit,
    private val inv: Invoice,
) : (() -> Unit) {
    override fun invoke() {
        onOpenThermalModal(inv)
    }
}
