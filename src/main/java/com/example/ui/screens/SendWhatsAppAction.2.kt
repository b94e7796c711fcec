/*
 * Holds an invoice and a send callback, then forwards the invoice when invoked without arguments.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

private class SendWhatsAppAction(
    private val onSendWhatsApp: (Invoice) -> Unit,
    private val inv: Invoice,
) : (() -> Unit) {
    override fun invoke() {
        onSendWhatsApp(inv)
    }
}
