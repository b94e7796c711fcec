/*
 * Immutable value record for one staff member, holding contact, pay, bank, duty, leave and face
 * data; only staffId, name, role, phone and email must be given.
 */
package com.example.data.model

/**
 * Because joinedDate defaults to System.currentTimeMillis() at each construction, two records
 * built with equal arguments but no joinedDate can be unequal, while copy() keeps the existing
 * value.
 */
data class Staff(
    val staffId: String,
    val name: String,
    val role: String,
    val phone: String,
    val email: String,
    val commissionRate: Double = 15.0,
    val rating: Double = 4.9,
    val isActive: Boolean = true,
    val avatarColorHex: String = "#C78283",
    val joinedDate: Long = System.currentTimeMillis(),
    val baseMonthlySalary: Double = 0.0,
    val salaryType: String = "MONTHLY",
    val bankAccountNumber: String = "",
    val bankIfscOrRouting: String = "",
    val bankName: String = "",
    val upiId: String = "",
    val dutyStatus: String = "ON_DUTY",
    val offDutyReason: String = "",
    val paidLeaveCount: Int = 2,
    val unpaidLeaveDeductionAmount: Double = 0.0,
    val facePhotoUri: String = "",
    val faceEmbedding: String = ""
)
