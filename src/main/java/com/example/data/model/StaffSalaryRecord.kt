package com.example.data.model

/**
 * Staff monthly salary payment/disbursement record.
 * Stores salary earnings breakdown including advances, commissions, bonuses, and deductions.
 */
data class StaffSalaryRecord(
    val id: Long = 0,
    val staffId: String,
    val staffName: String,
    val monthYear: String,
    val baseSalary: Double = 0.0,
    val commissionEarned: Double = 0.0,
    val bonusAmount: Double = 0.0,
    val deductionAmount: Double = 0.0,
    val advancePaid: Double = 0.0,
    val netPayable: Double = 0.0,
    val amountPaid: Double = 0.0,
    val status: String = "PENDING",
    val paymentDate: Long = 0L,
    val paymentMethod: String = "BANK_TRANSFER",
    val transactionRef: String = "",
    val notes: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
