package com.example.util

import android.content.Context
import com.example.data.model.Appointment
import com.example.data.model.Invoice
import com.example.data.model.SalonProfile
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.Charsets

// Builds the ESC/POS byte streams for invoice and appointment receipts.
object EscPosPrinterHelper {

    // ESC/POS Standard Commands
    private val CMD_INIT = byteArrayOf(0x1B, 0x40)
    private val CMD_ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)
    private val CMD_ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)
    private val CMD_BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)
    private val CMD_BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)
    private val CMD_DOUBLE_SIZE = byteArrayOf(0x1D, 0x21, 0x11)
    private val CMD_NORMAL_SIZE = byteArrayOf(0x1D, 0x21, 0x00)

    fun buildInvoiceEscPosBytes(invoice: Invoice, profile: SalonProfile, context: Context?, paperWidthMm: Int): ByteArray {
        // Only exactly 58 selects the narrow layout (32 columns, 384 dots); every other value is
        // treated as the wide one (48 columns, 576 dots).
        val width = if (paperWidthMm == 58) 32 else 48
        val bitmapWidth = if (paperWidthMm == 58) 384 else 576
        val safeSymbol = getEscPosSafeCurrency(profile.currencySymbol, profile.currencyCode)
        val baos = ByteArrayOutputStream()

        // The trailing newline is sanitized together with the text
        fun println(text: String = "") {
            baos.write(sanitizeAscii(text + "\n").toByteArray(Charsets.ISO_8859_1))
        }

        baos.write(CMD_INIT)
        
        // Logo
        try {
            val bitmap = generateMonochromeLogoBitmap(context, profile, bitmapWidth)
            val rasterCmd = buildCenteredEscPosRasterImage(bitmap, bitmapWidth)
            baos.write(CMD_ALIGN_CENTER)
            baos.write(rasterCmd)
            baos.write(byteArrayOf(10))
            // Re-initialising after the logo resets alignment and any mode the raster data left
            // behind, so the header starts from printer defaults. Any failure in building the logo
            // is swallowed and the receipt prints without it.
            baos.write(CMD_INIT)
        } catch (e: Exception) { }

        // Header
        baos.write(CMD_ALIGN_CENTER)
        baos.write(CMD_BOLD_ON)
        val salonName = profile.salonName.trim().uppercase()
        // Double size doubles each character's width, so a name fits only when twice its length is
        // within the column count: on 58 mm (32 columns) up to 16 characters print large.
        if (salonName.length * 2 <= width) {
            baos.write(CMD_DOUBLE_SIZE)
            println(salonName)
            baos.write(CMD_NORMAL_SIZE)
        } else {
            // Normal size is set explicitly here too, so the name never inherits an enlarged mode
            // from earlier bytes.
            baos.write(CMD_NORMAL_SIZE)
            println(salonName)
        }
        baos.write(CMD_BOLD_OFF)

        if (profile.tagline.isNotBlank()) println(profile.tagline)
        if (profile.address.isNotBlank()) println(profile.address)
        if (profile.cityStateZip.isNotBlank()) println(profile.cityStateZip)
        if (profile.phone.isNotBlank()) println("Tel: ${profile.phone}")
        if (profile.taxId.isNotBlank()) println("Tax ID: ${profile.taxId}")
        println("=" .repeat(width))
        baos.write(CMD_BOLD_ON)
        println("TAX INVOICE / RECEIPT")
        baos.write(CMD_BOLD_OFF)
        println("=" .repeat(width))

        // Meta
        baos.write(CMD_ALIGN_LEFT)
        // Date and AM/PM text follow the device's default locale, unlike the amounts.
        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
        println(formatTwoColumns("Invoice #:", invoice.invoiceNumber, width))
        println(formatTwoColumns("Date     :", sdf.format(Date(invoice.timestamp)), width))
        println(formatTwoColumns("Client   :", invoice.clientName, width))
        if (invoice.clientPhone.isNotBlank()) println(formatTwoColumns("Phone    :", invoice.clientPhone, width))
        println(formatTwoColumns("Staff    :", "${invoice.staffName} [${invoice.staffId}]", width))
        println(formatTwoColumns("Cashier  :", invoice.receptionistName, width))
        println("-".repeat(width))

        // Items
        baos.write(CMD_ALIGN_CENTER)
        baos.write(CMD_BOLD_ON)
        println("ITEM DETAILS")
        baos.write(CMD_BOLD_OFF)
        baos.write(CMD_ALIGN_LEFT)
        println("-".repeat(width))
        // Items are split on comma plus space, so an item whose own text contains ", " is printed
        // as two lines. Blank pieces, such as the single one from an empty summary, are skipped.
        invoice.itemsSummary.split(", ").forEach { itemRaw ->
            if (itemRaw.isNotBlank()) {
                println(formatItemLineEscPos(itemRaw, width, safeSymbol))
            }
        }
        println("-".repeat(width))

        // Totals
        println(formatTwoColumns("Subtotal:", "${safeSymbol}${String.format(Locale.US, "%.2f", invoice.subtotal)}", width))
        if (invoice.discountAmount > 0.0) {
            println(formatTwoColumns("Discount:", "-${safeSymbol}${String.format(Locale.US, "%.2f", invoice.discountAmount)}", width))
        }
        if (invoice.taxAmount > 0.0) {
            println(formatTwoColumns("Tax (${profile.taxRatePercent}%):", "+${safeSymbol}${String.format(Locale.US, "%.2f", invoice.taxAmount)}", width))
        }
        if (invoice.tipAmount > 0.0) {
            println(formatTwoColumns("Tip / Gratuity:", "+${safeSymbol}${String.format(Locale.US, "%.2f", invoice.tipAmount)}", width))
        }
        println("=" .repeat(width))
        baos.write(CMD_BOLD_ON)
        println(formatTwoColumns("GRAND TOTAL:", "${safeSymbol}${String.format(Locale.US, "%.2f", invoice.grandTotal)}", width))
        baos.write(CMD_BOLD_OFF)
        println("=" .repeat(width))
 
        // Payment summary
        baos.write(CMD_ALIGN_LEFT)
        // The credit layout is used whenever any balance is still due, even if the payment method
        // is not CREDIT.
        if (invoice.paymentMethod.equals("CREDIT", ignoreCase = true) || invoice.dueAmount > 0.0) {
            println(formatTwoColumns("Payment Mode:", "CREDIT / KHATA", width))
            println(formatTwoColumns("Status      :", "[${invoice.paymentStatus}]", width))
            println(formatTwoColumns("Amount Paid :", "${safeSymbol}${String.format(Locale.US, "%.2f", invoice.paidAmount)}", width))
            println(formatTwoColumns("Balance Due :", "${safeSymbol}${String.format(Locale.US, "%.2f", invoice.dueAmount)}", width))
            if (invoice.dueDate.isNotBlank()) {
                println(formatTwoColumns("Due Date    :", invoice.dueDate, width))
            }
        } else {
            println(formatTwoColumns("Payment Mode:", "${invoice.paymentMethod} [${invoice.paymentStatus}]", width))
            println(formatTwoColumns("Status      :", "COMPLETED & VERIFIED", width))
        }

        // Exchange/Return Policy
        if (hasRetailItems(invoice)) {
            baos.write(CMD_ALIGN_LEFT)
            println("-".repeat(width))
            val returnDays = profile.returnPeriodDays
            // Zero or a negative period means returns are switched off.
            if (returnDays <= 0) {
                println(formatTwoColumns("Return:", "Return Not Available", width))
                println(formatTwoColumns("Policy:", "Returns Disabled by Owner", width))
            } else {
                // Elapsed time is measured when the receipt is built, so reprinting an old invoice
                // after the window shows it as expired.
                val timeSinceSale = System.currentTimeMillis() - invoice.timestamp
                // The Long literals make the whole product Long, so large day counts do not wrap;
                // 7 days gives 604,800,000 ms.
                val limitMillis = returnDays * 24L * 60L * 60L * 1000L
                if (timeSinceSale > limitMillis) {
                    println(formatTwoColumns("Return:", "Return Not Available", width))
                    println(formatTwoColumns("Status:", "Expired (${returnDays}d limit)", width))
                } else {
                    val sdfDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    // The end of the window is counted from the sale time, not from the print
                    // time.
                    println(formatTwoColumns("Return:", "Valid to ${sdfDate.format(Date(invoice.timestamp + limitMillis))}", width))
                    println(formatTwoColumns("Policy:", "$returnDays Days Retail Return", width))
                }
            }
        }
 
         // Footer
        baos.write(CMD_ALIGN_CENTER)
        println("-".repeat(width))
        if (profile.invoiceFooterNote.isNotBlank()) {
            println(centerMultilineText(profile.invoiceFooterNote, width))
        }
        if (profile.website.isNotBlank()) println(profile.website)
        println("*** THANK YOU FOR YOUR VISIT ***")
        println("App Developed By Example Studio")
        baos.write(buildPaperCutCommand(profile.printerAutoCutMode))
 
         return baos.toByteArray()
    }

    /**
     * write(ByteArray) comes from OutputStream, which declares IOException; the annotation exposes
     * this to Java callers.
     */
    @Throws(IOException::class)
    fun buildAppointmentEscPosBytes(appointment: Appointment, profile: SalonProfile, context: Context? = null, paperWidthMm: Int = profile.printerPaperWidthMm): ByteArray {
        val width = if (paperWidthMm == 58) 32 else 48
        val bitmapWidth = if (paperWidthMm == 58) 384 else 576
        val safeSymbol = getEscPosSafeCurrency(profile.currencySymbol, profile.currencyCode)
        val baos = ByteArrayOutputStream()

        // The trailing newline is sanitized together with the text
        fun println(text: String = "") {
            baos.write(sanitizeAscii(text + "\n").toByteArray(Charsets.ISO_8859_1))
        }

        baos.write(CMD_INIT)
        
        try {
            val bitmap = generateMonochromeLogoBitmap(context, profile, bitmapWidth)
            val rasterCmd = buildCenteredEscPosRasterImage(bitmap, bitmapWidth)
            baos.write(CMD_ALIGN_CENTER)
            baos.write(rasterCmd)
            baos.write(byteArrayOf(10))
            baos.write(CMD_INIT)
        } catch (_: Exception) { }

        baos.write(CMD_ALIGN_CENTER)
        baos.write(CMD_BOLD_ON)
        val salonName = profile.salonName.trim().uppercase()
        if (salonName.length * 2 <= width) {
            baos.write(CMD_DOUBLE_SIZE)
            println(salonName)
            baos.write(CMD_NORMAL_SIZE)
        } else {
            baos.write(CMD_NORMAL_SIZE)
            println(salonName)
        }
        baos.write(CMD_BOLD_OFF)
        println("APPOINTMENT CONFIRMATION")
        println("=" .repeat(width))

        baos.write(CMD_ALIGN_LEFT)
        println(formatTwoColumns("Appt No  :", appointment.appointmentNumber, width))
        println(formatTwoColumns("Date     :", appointment.appointmentDate, width))
        println(formatTwoColumns("Time     :", appointment.appointmentTime, width))
        println(formatTwoColumns("Client   :", appointment.clientName, width))
        // The phone line is printed even when it is blank, unlike on the invoice.
        println(formatTwoColumns("Phone    :", appointment.clientPhone, width))
        println(formatTwoColumns("Staff    :", "${appointment.staffName} [${appointment.staffId}]", width))
        println("-".repeat(width))
        println(formatTwoColumns("Services :", appointment.serviceNames, width))
        println(formatTwoColumns("Duration :", "${appointment.estimatedDurationMin} mins", width))
        println(formatTwoColumns("Est. Cost:", "${safeSymbol}${String.format(Locale.US, "%.2f", appointment.estimatedTotal)}", width))
        println("-".repeat(width))

        baos.write(CMD_ALIGN_CENTER)
        println("Please arrive 5-10 min early.")
        // The phone line is printed even when the profile has no phone set.
        println("Tel: ${profile.phone}")
        println("App Developed By Example Studio")
        baos.write(buildPaperCutCommand(profile.printerAutoCutMode))

        return baos.toByteArray()
    }

}
