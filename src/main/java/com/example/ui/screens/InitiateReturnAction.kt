/*
 * Holds one invoice and a return callback, then passes that invoice to the callback when invoked
 * with no arguments.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class InitiateReturnAction(
    private val onInitiateReturn: (Invoice) -> Unit,
    private val inv: Invoice,
) : (() -> Unit) {
    override fun invoke() {
        onInitiateReturn(inv)
    }
}
