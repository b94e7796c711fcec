/*
 * Captures an invoice with a quick-print callback so a no-argument call forwards that same
 * invoice.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class PrintQuickAltAction(
    private val onPrintQuick: (Invoice) -> Unit,
    private val inv: Invoice,
) : (() -> Unit) {
    override fun invoke() {
        onPrintQuick(inv)
    }
}
