/*
 * Captures an invoice with a return callback so a no-argument call later forwards that same
 * invoice.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class InitiateReturnAltAction(
    private val onInitiateReturn: (Invoice) -> Unit,
    private val inv: Invoice,
) : (() -> Unit) {
    override fun invoke() {
        onInitiateReturn(inv)
    }
}
