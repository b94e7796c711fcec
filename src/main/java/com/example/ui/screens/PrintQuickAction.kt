/*
 * Holds an invoice and a quick-print callback, then forwards the invoice when invoked without
 * arguments.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class PrintQuickAction(
    private val onPrintQuick: (Invoice) -> Unit,
    private val inv: Invoice,
) : (() -> Unit) {
    override fun invoke() {
        onPrintQuick(inv)
    }
}
