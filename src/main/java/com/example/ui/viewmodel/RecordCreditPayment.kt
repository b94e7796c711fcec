/*
 * Applies a payment to a credit record. It computes the new paid and pending totals, saves the
 * updated record, and adds a payment log. It then copies the totals onto any linked invoice and
 * calls onComplete after these writes.
 */
package com.example.ui.viewmodel

import com.example.data.model.CreditPaymentLog
import com.example.data.model.CreditRecord

suspend fun SalonViewModel.recordCreditPayment(
        amountPaid: Double,
        creditRecord: CreditRecord,
        notes: String,
        paymentMethod: String,
        receivedBy: String,
        onComplete: () -> Unit
    ) {
        // Negative amounts count as zero, so a payment never lowers the paid total.
        val cleanAmount = amountPaid.coerceAtLeast(0.0)
        val newPaidAmount = creditRecord.totalPaidAmount + cleanAmount
        // Pending is floored at zero: bill 1000, paid 800, paying 300 gives paid 1100, pending 0,
        // status SETTLED.
        val newPendingAmount = maxOf(0.0, creditRecord.totalBillAmount - newPaidAmount)
        val newStatus = when {
            newPendingAmount <= 0.0 -> "SETTLED"
            else -> "PARTIALLY_PAID"
        }

        // 1. Update CreditRecord
        val updatedCreditRecord = creditRecord.copy(
            totalPaidAmount = newPaidAmount,
            dueAmount = newPendingAmount,
            status = newStatus,
            notes = if (notes.isNotBlank()) (creditRecord.notes + "\n[Paid ${cleanAmount} via $paymentMethod: $notes]").trim() else creditRecord.notes
        )
        repository.updateCreditRecord(updatedCreditRecord)

        // 2. Insert Detailed Audit Log
        val log = CreditPaymentLog(
            creditRecordId = creditRecord.id,
            invoiceId = creditRecord.invoiceId,
            clientName = creditRecord.clientName,
            amountPaid = cleanAmount,
            remainingDue = newPendingAmount,
            paymentMethod = paymentMethod,
            notes = notes,
            receivedBy = receivedBy
        )
        repository.insertPaymentLog(log)

        // 3. Update linked Invoice status if present
        if (creditRecord.invoiceId > 0) {
            // Invoice ids of zero or less skip this step, and an invoice that is not found is
            // skipped too.
            val foundInvoice = repository.getInvoiceById(creditRecord.invoiceId)
            if (foundInvoice != null) {
                // The invoice receives the record's cumulative totals, not only this payment.
                foundInvoice.copy(
                    paidAmount = newPaidAmount,
                    dueAmount = newPendingAmount,
                    paymentStatus = if (newPendingAmount <= 0.0) "PAID" else "PARTIAL"
                ).let { repository.updateInvoice(it) }
            }
        }

        onComplete()
    }
