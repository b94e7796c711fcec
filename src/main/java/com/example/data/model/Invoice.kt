package com.example.data.model

/**
 * Amounts are plain Doubles with no relation enforced here. An omitted timestamp takes the clock
 * at construction, and an omitted status means PAID with zero due.
 */
data class Invoice(
    val id: Long = 0,
    val invoiceNumber: String, // Readable receipt identifier
    val appointmentId: Long? = null, // Linked booking
    val clientId: Long? = null,
    val clientName: String,
    val clientPhone: String,
    val staffId: String,
    val staffName: String,
    val itemsSummary: String,
    val subtotal: Double, // base service costs
    val discountAmount: Double = 0.0, // amount off base price / offer
    val taxAmount: Double = 0.0,
    val tipAmount: Double = 0.0,
    val grandTotal: Double, // net receipt amount
    
    // AR credit / Debt tracker
    val paidAmount: Double = 0.0, // advance/cash settled
    val dueAmount: Double = 0.0, // remaining receivable
    val dueDate: String = "",

    val paymentMethod: String = "CASH",
    val paymentStatus: String = "PAID",
    val receptionistName: String = "Front Desk",
    val timestamp: Long = System.currentTimeMillis(),
    val notes: String = "",
    val itemsJson: String = "", // JSON array of line items
    val refundedAmount: Double = 0.0
)
