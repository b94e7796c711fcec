package com.example.util

import android.content.Context
import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffSalaryRecord
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.Charsets

object EscPosPrinterHelper {

    // ESC/POS command sequences
    private val CMD_INIT = byteArrayOf(0x1B, 0x40)
    private val CMD_ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
    private val CMD_ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    private val CMD_BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
    private val CMD_BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)
    private val CMD_DOUBLE_SIZE = byteArrayOf(0x1D, 0x21, 0x11)
    private val CMD_NORMAL_SIZE = byteArrayOf(0x1D, 0x21, 0x00)

    // ESC/POS Payload Builder for 80mm/58mm Thermal Salary Slips
    fun buildSalarySlipEscPosBytes(
        record: StaffSalaryRecord,
        staff: Staff,
        profile: SalonProfile,
        context: Context? = null,
        paperWidthMm: Int = profile.printerPaperWidthMm
    ): ByteArray {
        // Any width other than 58 is treated as 80mm paper. Lines are 32 characters on 58mm paper
        // and 48 otherwise.
        val lineWidth = when (paperWidthMm) {
            58 -> 32
            else -> 48
        }
        // Printable width in dots, 384 for 58mm and 576 otherwise. It sizes the logo bitmap and
        // centres its raster image.
        val dots = if (paperWidthMm == 58) 384 else 576

        val safeCurrencyStr = getEscPosSafeCurrency(profile.currencySymbol, profile.currencyCode)

        val outputStream = ByteArrayOutputStream()
        // Resets the printer to its default modes so settings left by an earlier job do not carry
        // into this slip.
        write(outputStream, CMD_INIT)

        // 3. Header Settings
        // Print Logo (Optional)
        try {
            // The bitmap and raster bytes are both built before anything is written. If either
            // throws, the stream holds no partial image and the slip starts with the text header.
            val logoBitmap = generateMonochromeLogoBitmap(context, profile, dots)
            val rasterCmd = buildCenteredEscPosRasterImage(logoBitmap, dots)
            write(outputStream, CMD_ALIGN_CENTER)
            write(outputStream, rasterCmd)
            write(outputStream, byteArrayOf(10))
            // Re-initialises after the image so the text below starts from default modes. Centring
            // is set again right after.
            write(outputStream, CMD_INIT)
        } catch (e: Exception) {
            // Fallback to clean text headers if logo rendering or image format fails
        }
        write(outputStream, CMD_ALIGN_CENTER)
        write(outputStream, CMD_BOLD_ON)
        
        // Trimmed before measuring, so surrounding spaces do not count against the width check.
        val upperName = profile.salonName.trim().uppercase()
        // Double size doubles the glyph width, so the name needs twice its length in columns. On
        // 58mm paper only names of 16 characters or fewer get double size.
        if (upperName.length * 2 <= lineWidth) {
            write(outputStream, CMD_DOUBLE_SIZE)
            writeLine(outputStream, upperName)
            write(outputStream, CMD_NORMAL_SIZE)
        } else {
            write(outputStream, CMD_NORMAL_SIZE)
            writeLine(outputStream, upperName)
        }
        write(outputStream, CMD_BOLD_OFF)

        if (profile.tagline.isNotBlank()) writeLine(outputStream, profile.tagline)
        if (profile.address.isNotBlank()) writeLine(outputStream, profile.address)
        if (profile.cityStateZip.isNotBlank()) writeLine(outputStream, profile.cityStateZip)
        if (profile.phone.isNotBlank()) writeLine(outputStream, "Tel: ${profile.phone}")

        val divider = "-".repeat(lineWidth)
        val thickDivider = "=".repeat(lineWidth)

        writeLine(outputStream, thickDivider)

        // 4. Title
        write(outputStream, CMD_BOLD_ON)
        val titleStr = "STAFF SALARY PAYSLIP"
        writeLine(outputStream, titleStr)
        write(outputStream, CMD_BOLD_OFF)
        writeLine(outputStream, thickDivider)

        // 5. Meta Details (Left align)
        write(outputStream, CMD_ALIGN_LEFT)
        // Dates follow the device locale, while amounts below are fixed to Locale.US.
        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
        // A paymentDate of zero or less prints today's date without a time.
        val payDateStr = if (record.paymentDate > 0) sdf.format(Date(record.paymentDate)) else SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())

        writeLine(outputStream, formatTwoColumns("Pay Period :", record.monthYear.uppercase(), lineWidth))
        writeLine(outputStream, formatTwoColumns("Generated  :", payDateStr, lineWidth))
        writeLine(outputStream, formatTwoColumns("Staff Name :", staff.name, lineWidth))
        writeLine(outputStream, formatTwoColumns("Staff ID   :", staff.staffId, lineWidth))
        writeLine(outputStream, formatTwoColumns("Role       :", staff.role, lineWidth))
        if (staff.phone.isNotBlank()) {
            writeLine(outputStream, formatTwoColumns("Phone      :", staff.phone, lineWidth))
        }

        writeLine(outputStream, divider)

        // 6. Salary Breakdown Details
        write(outputStream, CMD_ALIGN_CENTER)
        write(outputStream, CMD_BOLD_ON)
        writeLine(outputStream, "EARNINGS BREAKDOWN")
        write(outputStream, CMD_BOLD_OFF)
        write(outputStream, CMD_ALIGN_LEFT)
        writeLine(outputStream, divider)

        // Locale.US keeps the decimal separator a dot on every device. For example, 1234.5 prints
        // as 1234.50.
        writeLine(outputStream, formatTwoColumns("Base Salary:", safeCurrencyStr + "%.2f".format(Locale.US, record.baseSalary), lineWidth))
        writeLine(outputStream, formatTwoColumns("Commission (${staff.commissionRate}%):", safeCurrencyStr + "%.2f".format(Locale.US, record.commissionEarned), lineWidth))
        // A zero or negative bonus hides this line.
        if (record.bonusAmount > 0.0) {
            writeLine(outputStream, formatTwoColumns("Bonus/Incentive:", "+" + safeCurrencyStr + "%.2f".format(Locale.US, record.bonusAmount), lineWidth))
        }

        // Gross is summed from the three parts here. The NET line further down prints
        // record.netPayable as stored and is not derived from these figures.
        val calculatedGross = record.baseSalary + record.commissionEarned + record.bonusAmount
        writeLine(outputStream, divider)
        writeLine(outputStream, formatTwoColumns("Gross Earnings:", safeCurrencyStr + "%.2f".format(Locale.US, calculatedGross), lineWidth))

        // Deductions Breakdown
        if (record.advancePaid > 0.0 || record.deductionAmount > 0.0) {
            writeLine(outputStream, divider)
            write(outputStream, CMD_ALIGN_CENTER)
            write(outputStream, CMD_BOLD_ON)
            writeLine(outputStream, "DEDUCTIONS & ADVANCES")
            write(outputStream, CMD_BOLD_OFF)
            write(outputStream, CMD_ALIGN_LEFT)
            writeLine(outputStream, divider)

            if (record.advancePaid > 0.0) {
                writeLine(outputStream, formatTwoColumns("Salary Advance:", "-" + safeCurrencyStr + "%.2f".format(Locale.US, record.advancePaid), lineWidth))
            }
            if (record.deductionAmount > 0.0) {
                writeLine(outputStream, formatTwoColumns("Other Deductions:", "-" + safeCurrencyStr + "%.2f".format(Locale.US, record.deductionAmount), lineWidth))
            }
            val totalDeductions = record.advancePaid + record.deductionAmount
            writeLine(outputStream, formatTwoColumns("Total Deductions:", "-" + safeCurrencyStr + "%.2f".format(Locale.US, totalDeductions), lineWidth))
        }

        writeLine(outputStream, thickDivider)
        write(outputStream, CMD_BOLD_ON)
        // At double size a line holds half as many characters: 16 on 58mm and 24 on 80mm.
        write(outputStream, CMD_DOUBLE_SIZE)
        write(outputStream, CMD_ALIGN_CENTER)
        writeLine(outputStream, "NET: " + safeCurrencyStr + "%.2f".format(Locale.US, record.netPayable))
        write(outputStream, CMD_NORMAL_SIZE)
        write(outputStream, CMD_BOLD_OFF)
        writeLine(outputStream, thickDivider)
        write(outputStream, CMD_ALIGN_LEFT)

        // Payment status and details
        writeLine(outputStream, formatTwoColumns("Status     :", "[${record.status.uppercase()}]", lineWidth))
        writeLine(outputStream, formatTwoColumns("Amount Paid:", safeCurrencyStr + "%.2f".format(Locale.US, record.amountPaid), lineWidth))
        if (record.paymentMethod.isNotBlank()) {
            writeLine(outputStream, formatTwoColumns("Method     :", record.paymentMethod, lineWidth))
        }
        if (record.transactionRef.isNotBlank()) {
            writeLine(outputStream, formatTwoColumns("Tx Ref #   :", record.transactionRef, lineWidth))
        }

        // Bank Account Details
        if (staff.bankName.isNotBlank() || staff.bankAccountNumber.isNotBlank() || staff.upiId.isNotBlank()) {
            writeLine(outputStream, divider)
            write(outputStream, CMD_BOLD_ON)
            writeLine(outputStream, "DIRECT DEPOSIT BANK ACCOUNT")
            write(outputStream, CMD_BOLD_OFF)
            if (staff.bankName.isNotBlank()) writeLine(outputStream, formatTwoColumns("Bank Name :", staff.bankName, lineWidth))
            if (staff.bankAccountNumber.isNotBlank()) writeLine(outputStream, formatTwoColumns("Account # :", staff.bankAccountNumber, lineWidth))
            if (staff.bankIfscOrRouting.isNotBlank()) writeLine(outputStream, formatTwoColumns("IFSC/Route:", staff.bankIfscOrRouting, lineWidth))
            if (staff.upiId.isNotBlank()) writeLine(outputStream, formatTwoColumns("Staff UPI :", staff.upiId, lineWidth))
        }

        if (record.notes.isNotBlank()) {
            writeLine(outputStream, divider)
            writeLine(outputStream, "Notes: ${record.notes}")
        }

        writeLine(outputStream, thickDivider)

        // 7. Thank you labels
        write(outputStream, CMD_ALIGN_CENTER)
        writeLine(outputStream, "Thank you for your dedicated service!")
        writeLine(outputStream, "App Developed By Acme Software")

        // 8. Paper cutting trigger
        write(outputStream, buildPaperCutCommand(profile.printerAutoCutMode))

        return outputStream.toByteArray()
    }

    private fun write(outputStream: ByteArrayOutputStream, bytes: ByteArray) {
        outputStream.write(bytes)
    }

    private fun writeText(outputStream: ByteArrayOutputStream, text: String) {
        val safeText = sanitizeAscii(text)
        // ISO-8859-1 is a single-byte encoding. Any character it cannot represent is replaced with
        // '?' when converted to bytes.
        outputStream.write(safeText.toByteArray(Charsets.ISO_8859_1))
    }

    private fun writeLine(outputStream: ByteArrayOutputStream, text: String = "") {
        // The newline is what advances the paper one line.
        writeText(outputStream, "$text\n")
    }

}
