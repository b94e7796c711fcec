/*
 * Captures an invoice with a send callback so a no-argument call forwards that same invoice.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class SendWhatsAppAltAction(
    private val onSendWhatsApp: (Invoice) -> Unit,
    private val inv: Invoice,
) : (() -> Unit) {
    override fun invoke() {
        onSendWhatsApp(inv)
    }
}
