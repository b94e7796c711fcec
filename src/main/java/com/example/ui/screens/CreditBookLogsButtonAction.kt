/*
 * Captures one credit record so that a no-argument callback can pass it on to onOpenLogsDialog.
 */
package com.example.ui.screens

import com.example.data.model.CreditRecord

internal class CreditBookLogsButtonAction(
    private val onOpenLogsDialog: (CreditRecord) -> Unit,
    private val record: CreditRecord
) : () -> Unit {
    override fun invoke() {
        onOpenLogsDialog(record)
    }
}
