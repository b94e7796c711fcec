package com.example.data.model

/**
 * Represents a client's outstanding due/credit amount for a specific bill.
 */
data class CreditRecord(
    val id: Long = 0,
    val invoiceId: Long = 0L,
    val invoiceNumber: String,
    val clientId: Long? = null,
    val clientName: String,
    val clientPhone: String,
    val staffId: String = "",
    val staffName: String = "",
    val itemsSummary: String = "",
    val totalBillAmount: Double,
    val initialPaidAmount: Double = 0.0,
    val totalPaidAmount: Double = 0.0,
    val dueAmount: Double,
    val dueDate: String = "",
    val status: String = "PENDING",
    val notes: String = "",
    val createdAt: Long = System.currentTimeMillis(),
    val lastReminderSentAt: Long = 0L,
    val reminderCount: Int = 0
)
