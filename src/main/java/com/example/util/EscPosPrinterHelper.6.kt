package com.example.util

import com.example.data.model.Invoice
import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffSalaryRecord
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// Lays out a staff salary payslip and a customer invoice receipt as plain text for thermal printers.
object EscPosPrinterHelper {

    /**
     * Builds the payslip top to bottom: header, staff details, earnings, optional deductions, net,
     * payment, optional bank block, notes, footer. Blank optional fields drop their whole row.
     */
    fun generateVisualSalarySlipText(
        record: StaffSalaryRecord,
        staff: Staff,
        profile: SalonProfile,
        paperWidthMm: Int
    ): String {
        // 58 mm paper gets 32 columns. Every other width, including 80, gets 48, so an unsupported
        // size still prints at the wider layout.
        val width = if (paperWidthMm == 58) 32 else 48
        val cs = profile.currencySymbol
        val sb = StringBuilder()

        val thinLine = "─".repeat(width)
        val doubleLine = "═".repeat(width)

        // Header
        sb.append(centerMultilineText(profile.salonName.uppercase(), width)).append("\n")
        if (profile.tagline.isNotBlank()) sb.append(centerMultilineText(profile.tagline, width)).append("\n")
        if (profile.address.isNotBlank()) sb.append(centerMultilineText(profile.address, width)).append("\n")
        if (profile.cityStateZip.isNotBlank()) sb.append(centerMultilineText(profile.cityStateZip, width)).append("\n")
        if (profile.phone.isNotBlank()) sb.append(centerText("Tel: ${profile.phone}", width)).append("\n")
        sb.append(doubleLine).append("\n")
        sb.append(centerText("STAFF SALARY PAYSLIP", width)).append("\n")
        sb.append(doubleLine).append("\n")

        // Metadata
        val dateStr = if (record.paymentDate > 0)
            // A positive paymentDate means a payment was recorded, so its date and time are shown.
            // Otherwise the print date is shown without a time.
            SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(Date(record.paymentDate))
        else
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())

        sb.append(formatTwoColumns("Pay Period :", record.monthYear.uppercase(), width)).append("\n")
        sb.append(formatTwoColumns("Generated  :", dateStr, width)).append("\n")
        sb.append(formatTwoColumns("Staff Name :", staff.name, width)).append("\n")
        sb.append(formatTwoColumns("Staff ID   :", staff.staffId, width)).append("\n")
        sb.append(formatTwoColumns("Role       :", staff.role, width)).append("\n")
        if (staff.phone.isNotBlank()) {
            sb.append(formatTwoColumns("Phone      :", staff.phone, width)).append("\n")
        }

        // Earnings
        sb.append(thinLine).append("\n")
        sb.append(centerText("EARNINGS BREAKDOWN", width)).append("\n")
        sb.append(thinLine).append("\n")

        // Amounts always use Locale.US so the decimal mark is a dot on every device. Dates still
        // follow the device locale.
        val baseStr = String.format(Locale.US, "%.2f", record.baseSalary)
        sb.append(formatTwoColumns("Base Salary:", "$cs$baseStr", width)).append("\n")

        val commStr = String.format(Locale.US, "%.2f", record.commissionEarned)
        // The rate comes from the current staff profile, while the amount comes from the saved
        // record.
        sb.append(formatTwoColumns("Commission (${staff.commissionRate}%):", "$cs$commStr", width)).append("\n")

        if (record.bonusAmount > 0) {
            val bonusStr = String.format(Locale.US, "%.2f", record.bonusAmount)
            sb.append(formatTwoColumns("Bonus/Incentive:", "+$cs$bonusStr", width)).append("\n")
        }

        // Gross is summed here from the three record fields. It is not read from the record.
        val gross = record.baseSalary + record.commissionEarned + record.bonusAmount
        sb.append(thinLine).append("\n")
        val grossStr = String.format(Locale.US, "%.2f", gross)
        sb.append(formatTwoColumns("Gross Earnings:", "$cs$grossStr", width)).append("\n")

        // Deductions
        if (record.advancePaid > 0 || record.deductionAmount > 0) {
            sb.append(thinLine).append("\n")
            sb.append(centerText("DEDUCTIONS & ADVANCES", width)).append("\n")
            sb.append(thinLine).append("\n")

            if (record.advancePaid > 0) {
                val advStr = String.format(Locale.US, "%.2f", record.advancePaid)
                sb.append(formatTwoColumns("Salary Advance:", "-$cs$advStr", width)).append("\n")
            }
            if (record.deductionAmount > 0) {
                val dedStr = String.format(Locale.US, "%.2f", record.deductionAmount)
                sb.append(formatTwoColumns("Other Deductions:", "-$cs$dedStr", width)).append("\n")
            }
            // Total deductions is printed only when at least one part is positive. For example, an
            // advance of 500.00 and deductions of 0 print one line plus a total of -500.00.
            val totalDed = record.advancePaid + record.deductionAmount
            val totalDedStr = String.format(Locale.US, "%.2f", totalDed)
            sb.append(formatTwoColumns("Total Deductions:", "-$cs$totalDedStr", width)).append("\n")
        }

        // Net payable
        sb.append(doubleLine).append("\n")
        // Net payable is printed as stored in the record. It is not derived from the gross and
        // deductions shown above.
        val netStr = String.format(Locale.US, "%.2f", record.netPayable)
        sb.append(centerText("NET PAYABLE: $cs$netStr", width)).append("\n")
        sb.append(doubleLine).append("\n")

        // Status & payments
        sb.append(formatTwoColumns("Status     :", "[${record.status.uppercase()}]", width)).append("\n")
        val paidStr = String.format(Locale.US, "%.2f", record.amountPaid)
        sb.append(formatTwoColumns("Amount Paid:", "$cs$paidStr", width)).append("\n")
        if (record.paymentMethod.isNotBlank()) {
            sb.append(formatTwoColumns("Method     :", record.paymentMethod, width)).append("\n")
        }
        if (record.transactionRef.isNotBlank()) {
            sb.append(formatTwoColumns("Tx Ref #   :", record.transactionRef, width)).append("\n")
        }

        // Bank details
        if (staff.bankName.isNotBlank() || staff.bankAccountNumber.isNotBlank() || staff.upiId.isNotBlank()) {
            sb.append(thinLine).append("\n")
            sb.append(centerText("DIRECT DEPOSIT BANK ACCOUNT", width)).append("\n")
            if (staff.bankName.isNotBlank()) sb.append(formatTwoColumns("Bank Name :", staff.bankName, width)).append("\n")
            if (staff.bankAccountNumber.isNotBlank()) sb.append(formatTwoColumns("Account # :", staff.bankAccountNumber, width)).append("\n")
            if (staff.bankIfscOrRouting.isNotBlank()) sb.append(formatTwoColumns("IFSC/Route:", staff.bankIfscOrRouting, width)).append("\n")
            if (staff.upiId.isNotBlank()) sb.append(formatTwoColumns("Staff UPI :", staff.upiId, width)).append("\n")
        }

        // Notes
        if (record.notes.isNotBlank()) {
            sb.append(thinLine).append("\n")
            // Notes are appended raw, without centering or wrapping to the paper width.
            sb.append("Notes: ${record.notes}\n")
        }

        sb.append(doubleLine).append("\n")
        sb.append(centerText("Thank you for your dedicated service!", width)).append("\n")
        sb.append(centerText("App Developed By Example Studio", width)).append("\n")

        return sb.toString()
    }


    /**
     * Lays out the customer receipt. The paper width comes from the profile rather than a
     * parameter.
     */
    fun generateVisualReceiptText(
        invoice: Invoice,
        profile: SalonProfile
    ): String {
        val widthChars = if (profile.printerPaperWidthMm == 58) 32 else 48
        val cs = profile.currencySymbol
        val sb = StringBuilder()

        val thinLine = "─".repeat(widthChars)
        val doubleLine = "═".repeat(widthChars)

        // Header
        sb.append(centerMultilineText(profile.salonName.uppercase(), widthChars)).append("\n")
        if (profile.tagline.isNotBlank()) sb.append(centerMultilineText(profile.tagline, widthChars)).append("\n")
        if (profile.address.isNotBlank()) sb.append(centerMultilineText(profile.address, widthChars)).append("\n")
        if (profile.cityStateZip.isNotBlank()) sb.append(centerMultilineText(profile.cityStateZip, widthChars)).append("\n")
        if (profile.phone.isNotBlank()) sb.append(centerText("Tel: ${profile.phone}", widthChars)).append("\n")
        if (profile.taxId.isNotBlank()) sb.append(centerText("Tax ID: ${profile.taxId}", widthChars)).append("\n")
        sb.append(doubleLine).append("\n")
        sb.append(centerText("TAX INVOICE / RECEIPT", widthChars)).append("\n")
        sb.append(doubleLine).append("\n")

        // Metadata
        val dateStr = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(Date(invoice.timestamp))
        sb.append(formatTwoColumns("Invoice #:", invoice.invoiceNumber, widthChars)).append("\n")
        sb.append(formatTwoColumns("Date     :", dateStr, widthChars)).append("\n")
        sb.append(formatTwoColumns("Client   :", invoice.clientName, widthChars)).append("\n")
        if (invoice.clientPhone.isNotBlank()) {
            sb.append(formatTwoColumns("Phone    :", invoice.clientPhone, widthChars)).append("\n")
        }
        sb.append(formatTwoColumns("Staff    :", "${invoice.staffName} [${invoice.staffId}]", widthChars)).append("\n")
        sb.append(formatTwoColumns("Cashier  :", invoice.receptionistName, widthChars)).append("\n")

        sb.append(thinLine).append("\n")
        sb.append(centerText("ITEM DETAILS", widthChars)).append("\n")
        sb.append(thinLine).append("\n")

        // Items
        val items = invoice.itemsSummary.split(", ")
        for (itemRaw in items) {
            if (itemRaw.isNotBlank()) {
                sb.append(formatItemLine(itemRaw, widthChars, cs)).append("\n")
            }
        }

        sb.append(thinLine).append("\n")
        val subStr = String.format(Locale.US, "%.2f", invoice.subtotal)
        sb.append(formatTwoColumns("Subtotal:", "$cs$subStr", widthChars)).append("\n")
        if (invoice.discountAmount > 0) {
            val discStr = String.format(Locale.US, "%.2f", invoice.discountAmount)
            sb.append(formatTwoColumns("Discount:", "-$cs$discStr", widthChars)).append("\n")
        }
        if (invoice.taxAmount > 0) {
            val taxStr = String.format(Locale.US, "%.2f", invoice.taxAmount)
            sb.append(formatTwoColumns("Tax (${profile.taxRatePercent}%):", "+$cs$taxStr", widthChars)).append("\n")
        }
        if (invoice.tipAmount > 0) {
            val tipStr = String.format(Locale.US, "%.2f", invoice.tipAmount)
            sb.append(formatTwoColumns("Tip / Gratuity:", "+$cs$tipStr", widthChars)).append("\n")
        }

        sb.append(doubleLine).append("\n")
        val grandStr = String.format(Locale.US, "%.2f", invoice.grandTotal)
        sb.append(formatTwoColumns("GRAND TOTAL:", "$cs$grandStr", widthChars)).append("\n")
        sb.append(doubleLine).append("\n")

        // Payment details
        if (invoice.paymentMethod.equals("CREDIT", ignoreCase = true) || invoice.dueAmount > 0) {
            sb.append(formatTwoColumns("Payment Mode:", "CREDIT / KHATA", widthChars)).append("\n")
            sb.append(formatTwoColumns("Payment Status:", "[${invoice.paymentStatus}]", widthChars)).append("\n")
            val paidStr = String.format(Locale.US, "%.2f", invoice.paidAmount)
            sb.append(formatTwoColumns("Amount Paid :", "$cs$paidStr", widthChars)).append("\n")
            val dueStr = String.format(Locale.US, "%.2f", invoice.dueAmount)
            sb.append(formatTwoColumns("Balance Due :", "$cs$dueStr", widthChars)).append("\n")
            if (invoice.dueDate.isNotBlank()) {
                sb.append(formatTwoColumns("Due Date    :", invoice.dueDate, widthChars)).append("\n")
            }
        } else {
            sb.append(formatTwoColumns("Payment Mode:", "${invoice.paymentMethod} [${invoice.paymentStatus}]", widthChars)).append("\n")
        }

        // Return policy rows, only for invoices with retail items
        if (hasRetailItems(invoice)) {
            sb.append(thinLine).append("\n")
            // A return period of zero or less means returns are turned off.
            if (profile.returnPeriodDays <= 0) {
                sb.append(formatTwoColumns("Return:", "Return Not Available", widthChars)).append("\n")
                sb.append(formatTwoColumns("Policy:", "Returns Disabled by Owner", widthChars)).append("\n")
            } else {
                // Multiplying by a Long keeps this from overflowing Int. 30 days is 2,592,000,000
                // ms, which is above Int's 2,147,483,647.
                val periodMillis = profile.returnPeriodDays * 86400000L
                // The age is measured against the time of printing. Reprinting an old invoice can
                // therefore show the return window as expired.
                val diff = System.currentTimeMillis() - invoice.timestamp
                if (diff > periodMillis) {
                    sb.append(formatTwoColumns("Return:", "Return Not Available", widthChars)).append("\n")
                    sb.append(formatTwoColumns("Status:", "Expired (${profile.returnPeriodDays}d limit)", widthChars)).append("\n")
                } else {
                    // The last return date is the purchase time plus the full period. With a 7-day
                    // period, that is the same clock time 7 days after purchase, formatted as a
                    // date only.
                    val validDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(invoice.timestamp + periodMillis))
                    sb.append(formatTwoColumns("Return:", "Valid to $validDate", widthChars)).append("\n")
                    sb.append(formatTwoColumns("Policy:", "${profile.returnPeriodDays} Days Retail Return", widthChars)).append("\n")
                }
            }
        }

        sb.append(thinLine).append("\n")
        if (profile.invoiceFooterNote.isNotBlank()) {
            sb.append(centerMultilineText(profile.invoiceFooterNote, widthChars)).append("\n")
        }
        if (profile.website.isNotBlank()) {
            sb.append(centerText(profile.website, widthChars)).append("\n")
        }
        sb.append(centerText("*** THANK YOU FOR YOUR VISIT ***", widthChars)).append("\n")
        sb.append(centerText("App Developed By Example Studio", widthChars)).append("\n")

        return sb.toString()
    }

}
