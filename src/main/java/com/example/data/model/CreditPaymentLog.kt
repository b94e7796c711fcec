package com.example.data.model

/**
 * Log entry for a payment received against a credit record.
 */
data class CreditPaymentLog(
    val id: Long = 0,
    val creditRecordId: Long,
    val invoiceId: Long = 0L,
    val clientName: String,
    val amountPaid: Double,
    val remainingDue: Double,
    val paymentMethod: String = "CASH",
    val paymentDate: Long = System.currentTimeMillis(),
    val notes: String = "",
    val receivedBy: String = "Front Desk"
)
