/*
 * Zero-argument action that calls onOpenReminderDialog with the one credit record it holds.
 */
package com.example.ui.screens

import com.example.data.model.CreditRecord

internal class CreditBookReminderAction(
    private val onOpenReminderDialog: (CreditRecord) -> Unit,
    private val record: CreditRecord
) : () -> Unit {
    override fun invoke() {
        onOpenReminderDialog(record)
    }
}
