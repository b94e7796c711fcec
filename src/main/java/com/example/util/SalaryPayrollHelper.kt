/*
 * Turns staff, invoice, attendance and saved salary data into a payroll summary for one month,
 * then presents it as a text payslip, a WhatsApp message or a CSV file to share.
 * computeMonthlyPayroll is the entry point. It resolves the month label to a millisecond range
 * with getMonthRange and filters invoices and attendance to that range. It then builds one
 * StaffPayrollCalculation per staff member plus month totals. A saved StaffSalaryRecord for the
 * same staff member and month overrides most computed values, but commission is always recomputed
 * from invoices. exportPayrollToExcel writes a summary to the cache directory, and
 * shareExportedPayrollReport is then called with the returned file to hand it to another app.
 */
package com.example.util

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.data.model.Invoice
import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffAttendanceRecord
import com.example.data.model.StaffSalaryRecord
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Stateless object: every function works only on its arguments, so calls can come in any order,
 * except that sharing needs a file already returned by the export.
 */
object SalaryPayrollHelper {

    // Helper to parse month bounds (start and end timestamps of the month)
    fun getMonthRange(monthYear: String): Pair<Long, Long> {
        // Starts at the current moment, so if the label can't be parsed the range falls back to
        // the month containing now.
        val calendar = Calendar.getInstance()
        // parse throws ParseException on a label that doesn't match the pattern, and catching it
        // keeps the fallback instead of failing. Month names are read in the device's default
        // locale, so a label written in another language also falls back to the current month.
        try {
            // "MMMM yyyy" (full month name and year)
            val sdf = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
            val date = sdf.parse(monthYear)
            if (date != null) {
                // Parsing yields the first day of the month at midnight, so only month and year
                // carry into the calendar.
                calendar.time = date
            }
        } catch (e: Exception) {
            // Fallback to current month if parsing fails
        }

        // Month start time
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // These resets matter mostly on the fallback path, where the calendar still holds today's
        // date and time of day.
        calendar.set(Calendar.HOUR_OF_DAY, 0)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val startTime = calendar.timeInMillis

        // Month end time
        calendar.add(Calendar.MONTH, 1)
        // Adding one month and then subtracting one millisecond gives the last instant of the
        // month, so both bounds are inclusive and suit Kotlin's closed start..end ranges. Example:
        // for a 30-day month the end is day 30 at 23:59:59.999.
        calendar.add(Calendar.MILLISECOND, -1)
        val endTime = calendar.timeInMillis

        return Pair(startTime, endTime)
    }

    // Compute payroll details for the given month, preferring saved salary records over computed values
    fun computeMonthlyPayroll(
        monthYear: String,
        staffList: List<Staff>,
        invoices: List<Invoice>,
        savedSalaryRecords: List<StaffSalaryRecord>,
        attendanceRecords: List<StaffAttendanceRecord> = emptyList(),
        enableAttendance: Boolean = false
    ): MonthlyPayrollSummary {
        // Both ends are inclusive, so an invoice stamped exactly at midnight on the first of the
        // next month falls outside this month.
        val range = getMonthRange(monthYear)
        val startTime = range.first
        val endTime = range.second

        // Keep only invoices dated inside this month
        val relevantInvoices = invoices.filter { it.timestamp in startTime..endTime }

        // Extract existing records for this month
        val existingRecordsForMonth = savedSalaryRecords.filter { it.monthYear == monthYear }
        // associateBy keeps the last record when several share a staffId, so duplicate saved
        // records for the month resolve to whichever comes last in the list.
        val existingRecordMap = existingRecordsForMonth.associateBy { it.staffId }

        // Working days in month calculation
        val calendarForDays = Calendar.getInstance()
        // Parses the label a second time, with the same current-month fallback as getMonthRange,
        // to learn the month's length and whether it is the current month.
        try {
            val sdf = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
            val parsedDate = sdf.parse(monthYear)
            if (parsedDate != null) {
                calendarForDays.time = parsedDate
            }
        } catch (e: Exception) {
            // Default to today's month
        }
        // getActualMaximum gives the real length of that month, e.g. 28 or 29 for February
        // depending on the year.
        val totalDaysInMonth = calendarForDays.getActualMaximum(Calendar.DAY_OF_MONTH)
        val todayCalendar = Calendar.getInstance()
        val activeMonthCalendar = calendarForDays
        // For the current month only the days elapsed so far, today included, count as working
        // days. Past and future months use the full month length. Every calendar day counts, with
        // no weekday or holiday exclusion. Example: on the 20th of the current month this is 20.
        val currentWorkingDays = if (activeMonthCalendar.get(Calendar.MONTH) == todayCalendar.get(Calendar.MONTH) &&
            activeMonthCalendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
            todayCalendar.get(Calendar.DAY_OF_MONTH)
        } else {
            totalDaysInMonth
        }

        // Filter attendance records inside month range
        val monthAttendance = attendanceRecords.filter { it.checkInTime in startTime..endTime }

        // Running totals accumulated across all staff for the summary. The deduction total here
        // also includes advances.
        val calculations = mutableListOf<StaffPayrollCalculation>()
        var aggBase = 0.0
        var aggComm = 0.0
        var aggBonus = 0.0
        var aggDed = 0.0
        var aggNet = 0.0
        var aggPaid = 0.0

        // Each staff member gets exactly one calculation, even with no invoices or saved record.
        // In that case the amounts come from profile defaults.
        for (staff in staffList) {
            // Find invoices handled by this staff member in the current month
            val staffInvoices = relevantInvoices.filter { it.staffId == staff.staffId }
            // Invoices are attributed by staffId only, and commission is earned on each invoice's
            // grandTotal.
            val totalSales = staffInvoices.sumOf { it.grandTotal }
            val commRate = staff.commissionRate
            // commissionRate is a percentage, e.g. sales of 50000 at rate 10 earn 5000. Commission
            // is never taken from a saved record, so it always follows the current invoices and
            // rate.
            val commEarnedAuto = totalSales * commRate / 100.0

            val existingRec = existingRecordMap[staff.staffId]

            // Base salary, Bonus and Advance Paid Defaults
            val baseSalary = existingRec?.baseSalary ?: staff.baseMonthlySalary
            // With no saved record, bonus and advance start at zero and base salary comes from the
            // staff profile.
            val bonusAmount = existingRec?.bonusAmount ?: 0.0
            val advancePaid = existingRec?.advancePaid ?: 0.0

            // Leave and Attendance calculations
            var daysAttended = 0
            var daysAbsent = 0
            // Keeps the staff allocation even when attendance is off. The other counters stay at
            // zero in that case.
            var paidLeaveDaysAllocated = staff.paidLeaveCount
            var paidLeaveDaysTaken = 0
            var unpaidLeaveDaysTaken = 0
            var unpaidLeaveDeductionAmount = 0.0

            val defaultDeductionAmount = if (enableAttendance) {
                val staffRecords = monthAttendance.filter { it.staffId == staff.staffId }
                val completedRecords = staffRecords.filter { it.checkInTime > 0 }
                // Attended days are counted as distinct date values, so several check-ins on one
                // date count once.
                daysAttended = completedRecords.map { it.date }.distinct().size
                
                // Absences = Working days so far this month - days attended
                daysAbsent = max(0, currentWorkingDays - daysAttended)
                
                // Distribute absences to Paid and Unpaid categories based on allocated Paid Leave count
                paidLeaveDaysTaken = min(daysAbsent, paidLeaveDaysAllocated)
                // Paid leave absorbs absences first and the remainder is unpaid. Example: 20
                // working days with 15 attended and 2 paid leaves allowed gives 5 absent, 2 paid
                // and 3 unpaid.
                unpaidLeaveDaysTaken = max(0, daysAbsent - paidLeaveDaysAllocated)
                
                // Compute Unpaid deduction
                val dailyRate = if (staff.unpaidLeaveDeductionAmount > 0.0) {
                    staff.unpaidLeaveDeductionAmount
                } else {
                    if (baseSalary > 0.0) {
                        baseSalary / 30.0 // 30 days calculation
                    } else {
                        0.0
                    }
                }
                // The daily rate is the staff member's fixed per-day deduction when positive.
                // Otherwise it is base salary spread over 30 days, whatever the month's length.
                // Example: base 30000 and no fixed rate gives 1000 per day, so 3 unpaid days
                // deduct 3000.
                unpaidLeaveDeductionAmount = unpaidLeaveDaysTaken * dailyRate
                unpaidLeaveDeductionAmount
            } else {
                0.0
            }

            // A saved record's deduction, when present, replaces the attendance-based amount. The
            // unpaidLeaveDeduction field below still reports the computed figure.
            val finalDeductionAmt = existingRec?.deductionAmount ?: defaultDeductionAmount

            // Net payable before adjustments
            val calculatedNet = max(0.0, baseSalary + commEarnedAuto + bonusAmount - (finalDeductionAmt + advancePaid))

            // calculatedNet is floored at zero, so deductions larger than earnings never yield a
            // negative payable. Continuing the example: 30000 + 5000 + 0 - (3000 + 0) = 32000. A
            // saved netPayable is used as-is, even when it differs from calculatedNet.
            val finalNetPayable = existingRec?.netPayable ?: calculatedNet
            // Amount paid comes only from a saved record; without one nothing counts as disbursed.
            val finalAmountPaid = existingRec?.amountPaid ?: 0.0

            aggBase += baseSalary
            aggComm += commEarnedAuto
            aggBonus += bonusAmount
            // Advances are folded into total deductions, matching how calculatedNet subtracts
            // them.
            aggDed += (finalDeductionAmt + advancePaid)
            aggNet += finalNetPayable
            aggPaid += finalAmountPaid

            calculations.add(
                StaffPayrollCalculation(
                    staff = staff,
                    monthYear = monthYear,
                    invoicesCount = staffInvoices.size,
                    totalSalesVolume = totalSales,
                    commissionRate = commRate,
                    commissionEarned = commEarnedAuto,
                    baseSalary = baseSalary,
                    bonusAmount = bonusAmount,
                    deductionAmount = finalDeductionAmt,
                    advancePaid = advancePaid,
                    netPayable = finalNetPayable,
                    existingRecord = existingRec,
                    daysPresent = daysAttended,
                    daysAbsent = daysAbsent,
                    paidLeavesAllowed = paidLeaveDaysAllocated,
                    paidLeavesUsed = paidLeaveDaysTaken,
                    unpaidLeaves = unpaidLeaveDaysTaken,
                    unpaidLeaveDeduction = unpaidLeaveDeductionAmount,
                    attendanceEnabled = enableAttendance
                )
            )
        }

        // Pending is taken over the totals, so an overpaid staff member offsets others before the
        // floor at zero applies.
        val pending = max(0.0, aggNet - aggPaid)

        // Gross payroll is recomputed from base, commission and bonus, so it ignores saved
        // netPayable overrides. Staff are listed from highest to lowest net payable.
        return MonthlyPayrollSummary(
            monthYear = monthYear,
            totalStaffCount = staffList.size,
            totalBaseSalaries = aggBase,
            totalCommissions = aggComm,
            totalBonuses = aggBonus,
            totalDeductions = aggDed,
            totalGrossPayroll = aggBase + aggComm + aggBonus,
            totalNetPayable = aggNet,
            totalAmountPaid = aggPaid,
            totalPendingDisbursals = pending,
            staffCalculations = calculations.sortedByDescending { it.netPayable }
        )
    }

    // Generate a clean beautifully formatted payroll slip in raw Text
    fun generateSalarySlipText(
        record: StaffSalaryRecord,
        staff: Staff,
        profile: SalonProfile
    ): String {
        // Uses only values stored on the record and recomputes nothing, so the slip shows exactly
        // what was saved.
        val curr = profile.currencySymbol
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
        // A recorded payment time prints with hours and minutes. Without one, the slip shows only
        // today's date.
        val paymentDateStr = if (record.paymentDate > 0) {
            dateFormat.format(Date(record.paymentDate))
        } else {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        }

        val sb = StringBuilder()
        sb.append("========================================\n")
        sb.append("          SALON SALARY PAYSLIP          \n")
        sb.append("========================================\n")
        sb.append("Salon: ").append(profile.salonName).append("\n")
        sb.append("Phone: ").append(profile.phone).append("\n")
        sb.append("----------------------------------------\n")
        sb.append("Staff Name   : ").append(staff.name).append("\n")
        sb.append("Staff ID     : ").append(staff.staffId).append("\n")
        sb.append("Designation  : ").append(staff.role).append("\n")
        sb.append("Pay Period   : ").append(record.monthYear).append("\n")
        sb.append("Generated At : ").append(paymentDateStr).append("\n")
        sb.append("----------------------------------------\n")
        sb.append("EARNINGS BREAKDOWN:\n")
        // Locale.US fixes a dot as the decimal separator with two decimals, regardless of device
        // locale.
        sb.append("  Base Monthly Salary : ").append(curr).append(String.format(Locale.US, "%.2f", record.baseSalary)).append("\n")
        sb.append("  Service Commission  : ").append(curr).append(String.format(Locale.US, "%.2f", record.commissionEarned)).append(" (").append(staff.commissionRate).append("%)\n")
        // The bonus line appears only when positive, but gross earnings below always include the
        // bonus.
        if (record.bonusAmount > 0) {
            sb.append("  Incentive / Bonus   : ").append(curr).append(String.format(Locale.US, "%.2f", record.bonusAmount)).append("\n")
        }
        val grossEarnings = record.baseSalary + record.commissionEarned + record.bonusAmount
        sb.append("  Gross Earnings      : ").append(curr).append(String.format(Locale.US, "%.2f", grossEarnings)).append("\n")
        sb.append("----------------------------------------\n")
        sb.append("DEDUCTIONS & ADVANCES:\n")
        if (record.advancePaid > 0) {
            sb.append("  Advance Salary Paid : -").append(curr).append(String.format(Locale.US, "%.2f", record.advancePaid)).append("\n")
        }
        if (record.deductionAmount > 0) {
            sb.append("  Other Deductions    : -").append(curr).append(String.format(Locale.US, "%.2f", record.deductionAmount)).append("\n")
        }
        // The placeholder shows only when both amounts are exactly zero.
        if (record.advancePaid == 0.0 && record.deductionAmount == 0.0) {
            sb.append("  No deductions recorded\n")
        }
        sb.append("----------------------------------------\n")
        sb.append("NET PAYABLE SALARY    : ").append(curr).append(String.format(Locale.US, "%.2f", record.netPayable)).append("\n")
        sb.append("AMOUNT DISBURSED      : ").append(curr).append(String.format(Locale.US, "%.2f", record.amountPaid)).append("\n")
        // Locale.ROOT keeps the upper-cased status the same whatever the device language.
        sb.append("DISBURSAL STATUS      : ").append(record.status.uppercase(Locale.ROOT)).append("\n")
        if (record.paymentMethod.isNotBlank()) {
            sb.append("Payment Mode          : ").append(record.paymentMethod).append("\n")
        }
        if (record.transactionRef.isNotBlank()) {
            sb.append("Transaction Ref #     : ").append(record.transactionRef).append("\n")
        }
        // Bank and UPI lines come from the staff profile, not the record, and each is omitted when
        // blank.
        if (staff.bankName.isNotBlank()) {
            sb.append("Bank Name             : ").append(staff.bankName).append("\n")
        }
        if (staff.bankAccountNumber.isNotBlank()) {
            sb.append("Bank A/C              : ").append(staff.bankAccountNumber).append("\n")
        }
        if (staff.bankIfscOrRouting.isNotBlank()) {
            sb.append("Bank IFSC             : ").append(staff.bankIfscOrRouting).append("\n")
        }
        if (staff.upiId.isNotBlank()) {
            sb.append("Staff UPI ID          : ").append(staff.upiId).append("\n")
        }
        if (record.notes.isNotBlank()) {
            sb.append("Notes                 : ").append(record.notes).append("\n")
        }
        sb.append("========================================\n")
        sb.append("   Thank you for your dedicated service!   \n")
        sb.append("========================================\n")

        return sb.toString()
    }

    // Send salary slip directly via WhatsApp
    fun sendSalarySlipViaWhatsApp(
        context: Context,
        record: StaffSalaryRecord,
        staff: Staff,
        profile: SalonProfile
    ) {
        val curr = profile.currencySymbol
        // Any status other than PAID, compared case-insensitively, is shown as pending.
        val statusEmoji = if (record.status.equals("PAID", ignoreCase = true)) "✅ PAID" else "⏳ PENDING"

        // Asterisks and underscores are WhatsApp bold and italic markup. trimIndent strips the
        // shared leading indentation. The optional Tx Ref and Notes parts each carry their own
        // newline, so when both are blank that line stays empty. Unlike the text slip, the bonus
        // is always shown and advances and deductions are merged into one figure.
        val waMessage = """
            ✨ *SALARY PAYSLIP - ${record.monthYear.uppercase(Locale.ROOT)}* ✨
            *${profile.salonName}*
            
            👤 *Staff Name:* ${staff.name} (${staff.staffId})
            💼 *Role:* ${staff.role}
            📅 *Pay Period:* ${record.monthYear}
            
            💵 *EARNINGS:*
            • Base Salary: $curr${String.format(Locale.US, "%.2f", record.baseSalary)}
            • Service Commission (${staff.commissionRate}%): $curr${String.format(Locale.US, "%.2f", record.commissionEarned)}
            • Bonus / Tips: $curr${String.format(Locale.US, "%.2f", record.bonusAmount)}
            
            🔻 *DEDUCTIONS:*
            • Advances / Deductions: -$curr${String.format(Locale.US, "%.2f", record.advancePaid + record.deductionAmount)}
            
            💰 *NET SALARY:* *$curr${String.format(Locale.US, "%.2f", record.netPayable)}*
            📊 *STATUS:* $statusEmoji
            💳 *Paid Amount:* $curr${String.format(Locale.US, "%.2f", record.amountPaid)} (${record.paymentMethod})
            ${if (record.transactionRef.isNotBlank()) "🔖 *Tx Ref:* ${record.transactionRef}\n" else ""}${if (record.notes.isNotBlank()) "📝 *Notes:* ${record.notes}\n" else ""}
            _Thank you for your outstanding contribution to ${profile.salonName}!_ ✨
        """.trimIndent()

        // A local staff number is dialled with the salon's own country code.
        WhatsAppHelper.sendViaWhatsApp(context, staff.phone, waMessage, RegionCurrencyHelper.getDialCodeForSalon(profile.currencyCode, profile.regionName))
    }

    // Generate an Excel-compatible CSV Payroll report
    // Saves it to the cache directory and returns the file, or null on failure
    fun exportPayrollToExcel(
        context: Context,
        summary: MonthlyPayrollSummary,
        profile: SalonProfile
    ): File? {
        // Any failure while building or writing the file is caught, logged and turned into a null
        // return.
        try {
            // Files go into an exports folder under the app cache directory, which is where
            // shareExportedPayrollReport expects to find them.
            val exportDir = File(context.cacheDir, "exports")
            if (!exportDir.exists()) {
                exportDir.mkdirs()
            }

            // Every character outside letters, digits and underscore becomes an underscore, so a
            // label with a space joins its words with "_".
            val safeMonthName = summary.monthYear.replace(Regex("[^a-zA-Z0-9_]"), "_")
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            val timeStr = dateFormat.format(Date())
            // The timestamp gives each export a new file name instead of overwriting an earlier
            // export for the same month.
            val fileName = "Salon_Payroll_${safeMonthName}_$timeStr.csv"

            val exportFile = File(exportDir, fileName)
            val curr = profile.currencySymbol

            val csvBuilder = StringBuilder()
            csvBuilder.append("SALON STAFF PAYROLL & SALARY REPORT\n")
            csvBuilder.append("Salon Name:,").append(escapeCsv(profile.salonName)).append("\n")
            csvBuilder.append("Pay Period:,").append(escapeCsv(summary.monthYear)).append("\n")
            csvBuilder.append("Generated At:,").append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())).append("\n")
            csvBuilder.append("Currency:,").append(escapeCsv(profile.currencyCode)).append(" (").append(curr).append(")\n")
            csvBuilder.append("\n")

            csvBuilder.append("--- EXECUTIVE PAYROLL SUMMARY ---\n")
            csvBuilder.append("Metric,Amount (").append(curr).append("),Details\n")
            csvBuilder.append("Total Staff Count,").append(summary.totalStaffCount).append(",Active stylists & employees\n")
            csvBuilder.append("Total Base Salaries,").append(String.format(Locale.US, "%.2f", summary.totalBaseSalaries)).append(",Fixed monthly/base payouts\n")
            csvBuilder.append("Total Service Commissions,").append(String.format(Locale.US, "%.2f", summary.totalCommissions)).append(",Performance incentives on sales\n")
            csvBuilder.append("Total Bonuses & Tips,").append(String.format(Locale.US, "%.2f", summary.totalBonuses)).append(",Additional rewards\n")
            csvBuilder.append("Total Deductions & Advances,").append(String.format(Locale.US, "%.2f", summary.totalDeductions)).append(",Advance salary deductions\n")
            csvBuilder.append("Total Net Payroll Liability,").append(String.format(Locale.US, "%.2f", summary.totalNetPayable)).append(",Total payable to staff\n")
            csvBuilder.append("Total Disbursed / Paid,").append(String.format(Locale.US, "%.2f", summary.totalAmountPaid)).append(",Successfully paid out\n")
            csvBuilder.append("Outstanding Pending Payouts,").append(String.format(Locale.US, "%.2f", summary.totalPendingDisbursals)).append(",Pending disbursals\n")
            csvBuilder.append("\n")

            csvBuilder.append("--- DETAILED STAFF SALARY LEDGER ---\n")
            csvBuilder.append("Staff ID,")
                .append("Staff Name,")
                .append("Role,")
                .append("Phone,")
                .append("Invoices Served,")
                .append("Total Sales Volume (").append(curr).append("),")
                .append("Commission Rate (%),")
                .append("Commission Earned (").append(curr).append("),")
                .append("Base Salary (").append(curr).append("),")
                .append("Bonus (").append(curr).append("),")
                .append("Advances / Deductions (").append(curr).append("),")
                .append("Net Payable (").append(curr).append("),")
                .append("Amount Paid (").append(curr).append("),")
                .append("Status,")
                .append("Payment Mode,")
                .append("Bank Name,")
                .append("Bank A/C,")
                .append("Bank IFSC,")
                .append("UPI ID,")
                .append("Tx Reference,")
                .append("Notes\n")

            // Rows follow the summary's order, highest net payable first.
            for (calc in summary.staffCalculations) {
                val staff = calc.staff
                val rec = calc.existingRecord
                // Without a saved record, a net payable of exactly zero is reported as SETTLED and
                // anything else as PENDING.
                val status = rec?.status ?: if (calc.netPayable == 0.0) "SETTLED" else "PENDING"
                // BANK_TRANSFER is only a default label for staff with no saved record.
                val paymentMethod = rec?.paymentMethod ?: "BANK_TRANSFER"
                val txRef = rec?.transactionRef ?: ""
                val notes = rec?.notes ?: ""
                val paidAmt = rec?.amountPaid ?: 0.0

                // Text fields pass through escapeCsv. Amounts are formatted with Locale.US and
                // have no thousands separator, so they contain no commas. The Advances /
                // Deductions column is the sum of both, as in the summary total.
                csvBuilder.append(escapeCsv(staff.staffId)).append(",")
                    .append(escapeCsv(staff.name)).append(",")
                    .append(escapeCsv(staff.role)).append(",")
                    .append(escapeCsv(staff.phone)).append(",")
                    .append(calc.invoicesCount).append(",")
                    .append(String.format(Locale.US, "%.2f", calc.totalSalesVolume)).append(",")
                    .append(staff.commissionRate).append("%,")
                    .append(String.format(Locale.US, "%.2f", calc.commissionEarned)).append(",")
                    .append(String.format(Locale.US, "%.2f", calc.baseSalary)).append(",")
                    .append(String.format(Locale.US, "%.2f", calc.bonusAmount)).append(",")
                    .append(String.format(Locale.US, "%.2f", calc.deductionAmount + calc.advancePaid)).append(",")
                    .append(String.format(Locale.US, "%.2f", calc.netPayable)).append(",")
                    .append(String.format(Locale.US, "%.2f", paidAmt)).append(",")
                    .append(escapeCsv(status)).append(",")
                    .append(escapeCsv(paymentMethod)).append(",")
                    .append(escapeCsv(staff.bankName)).append(",")
                    .append(escapeCsv(staff.bankAccountNumber)).append(",")
                    .append(escapeCsv(staff.bankIfscOrRouting)).append(",")
                    .append(escapeCsv(staff.upiId)).append(",")
                    .append(escapeCsv(txRef)).append(",")
                    .append(escapeCsv(notes)).append("\n")
            }

            // use closes the stream even when a write throws, and the exception still reaches the
            // catch below.
            FileOutputStream(exportFile).use { fos ->
                // UTF-8 byte order mark so spreadsheet apps detect the encoding
                fos.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
                // The text is written as UTF-8 after the marker, so currency symbols and non-Latin
                // names keep their characters.
                fos.write(csvBuilder.toString().toByteArray(Charsets.UTF_8))
                fos.flush()
            }

            return exportFile
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /** The report's CSV field escaping, formula guard included. */
    private fun escapeCsv(value: String): String = FinancialReportHelper.escapeCsv(value)

    // Share the saved CSV file securely via FileProvider Intent
    fun shareExportedPayrollReport(
        context: Context,
        file: File,
        monthYear: String
    ) {
        // Any failure is reported to the user as a Toast instead of propagating to the caller.
        try {
            val authority = "${context.packageName}.fileprovider"
            // getUriForFile throws IllegalArgumentException if the file isn't under a path
            // configured for this provider authority.
            val fileUri = FileProvider.getUriForFile(context, authority, file)

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "text/csv"
                putExtra(Intent.EXTRA_STREAM, fileUri)
                putExtra(Intent.EXTRA_SUBJECT, "Staff Payroll Report - $monthYear")
                putExtra(Intent.EXTRA_TEXT, "Here is the staff salary & payroll report for $monthYear.")
                // Grants the receiving app read access to this content URI only, not to the
                // underlying file path.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            val chooser = Intent.createChooser(shareIntent, "Share / Open Payroll in Excel")
            // NEW_TASK lets startActivity work when the context is not an Activity, such as an
            // application context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
            // If the exception has no message, the template prints the word null.
            Toast.makeText(context, "Error opening Excel file: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
