/*
 * Holds one month's payroll totals across all staff, together with the list of per-staff
 * calculations.
 */
package com.example.util

data class MonthlyPayrollSummary(
    val monthYear: String,
    val totalStaffCount: Int,
    val totalBaseSalaries: Double,
    val totalCommissions: Double,
    val totalBonuses: Double,
    val totalDeductions: Double,
    val totalGrossPayroll: Double,
    val totalNetPayable: Double,
    val totalAmountPaid: Double,
    val totalPendingDisbursals: Double,
    val staffCalculations: List<StaffPayrollCalculation>
)
