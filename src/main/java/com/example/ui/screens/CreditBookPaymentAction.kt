/*
 * Zero-argument action that calls onOpenPaymentDialog with the one credit record it holds.
 */
package com.example.ui.screens

import com.example.data.model.CreditRecord

internal class CreditBookPaymentAction(
    private val onOpenPaymentDialog: (CreditRecord) -> Unit,
    private val record: CreditRecord
) : () -> Unit {
    override fun invoke() {
        onOpenPaymentDialog(record)
    }
}
