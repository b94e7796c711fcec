/*
 * Carries one staff member's computed pay for a single month: invoice sales and commission, salary
 * adjustments, net payable, and any existing salary record.
 */
package com.example.util

import com.example.data.model.Staff
import com.example.data.model.StaffSalaryRecord

/**
 * Attendance fields default to zero, with two paid leaves and attendance off, so callers without
 * attendance data can omit them.
 */
data class StaffPayrollCalculation(
    val staff: Staff,
    val monthYear: String,
    val invoicesCount: Int,
    val totalSalesVolume: Double,
    val commissionRate: Double,
    val commissionEarned: Double,
    val baseSalary: Double,
    val bonusAmount: Double,
    val deductionAmount: Double,
    val advancePaid: Double,
    val netPayable: Double,
    val existingRecord: StaffSalaryRecord?,
    val daysPresent: Int = 0,
    val daysAbsent: Int = 0,
    val paidLeavesAllowed: Int = 2,
    val paidLeavesUsed: Int = 0,
    val unpaidLeaves: Int = 0,
    val unpaidLeaveDeduction: Double = 0.0,
    val attendanceEnabled: Boolean = false
)
