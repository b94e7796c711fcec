/*
 * Builds WhatsApp-ready text for a salon (credit payment receipts, credit reminders, retail return
 * receipts, invoices, appointment confirmations and offers) from model records plus the salon
 * profile, and hands that text to WhatsApp. Each format function only builds a string with a
 * StringBuilder, using WhatsApp's *bold* and _italic_ markers and separator lines. Amounts go
 * through "%.2f" with Locale.US, so the decimal point is always a dot, while dates use the
 * device's default locale. The send functions pass a message to sendViaWhatsApp, which normalises
 * the number with formatPhoneNumberForWhatsApp, URL-encodes the text, opens an api.whatsapp.com
 * link and falls back to the system share chooser. The object keeps no state between calls.
 */
package com.example.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.example.data.model.Appointment
import com.example.data.model.Client
import com.example.data.model.CreditRecord
import com.example.data.model.Invoice
import com.example.data.model.RetailReturn
import com.example.data.model.SalonOffer
import com.example.data.model.SalonProfile
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * WhatsApp message formatting & transmission helper.
 * Builds salon invoices, receipts, reminders and offers and sends them via WhatsApp.
 */
object WhatsAppHelper {

    /**
     * Amounts come from the caller rather than from the record, so newDueAmount must already be
     * the balance left after amountPaidJustNow has been applied.
     */
    fun formatCreditPaymentReceiptMessage(
        record: CreditRecord,
        amountPaidJustNow: Double,
        newDueAmount: Double,
        paymentMethod: String,
        profile: SalonProfile
    ): String {
        val currency = profile.currencySymbol
        // The receipt is stamped with the moment it is built, via Date(), not with any time stored
        // on the record; a fresh SimpleDateFormat per call means no formatter is shared between
        // threads.
        val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        val timestampStr = sdf.format(Date())
        
        val sb = java.lang.StringBuilder()
        sb.append("✨ *PAYMENT RECEIVED ACKNOWLEDGMENT* ✨\n")
        sb.append("*${profile.salonName}*\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("Dear *${record.clientName}*,\n")
        sb.append("We have successfully received your payment. Thank you!\n\n")
        
        sb.append("🧾 *RECEIPT SUMMARY:*\n")
        sb.append("• *Invoice No:* ${record.invoiceNumber}\n")
        sb.append("• *Date:* $timestampStr\n")
        sb.append("• *Payment Mode:* $paymentMethod\n")
        sb.append("• *Amount Received:* $currency${"%.2f".format(Locale.US, amountPaidJustNow)}\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        
        // Any zero or negative balance counts as settled, so an overpayment leaving -0.50 still
        // prints the fully-paid status with a fixed 0.00.
        if (newDueAmount <= 0.0) {
            sb.append("✅ *STATUS: FULLY SETTLED & PAID IN FULL*\n")
            sb.append("Your outstanding balance is now: *$currency 0.00*\n")
        } else {
            sb.append("⚖️ *STATUS: PARTIALLY PAID*\n")
            sb.append("• *Remaining Balance Due:* *$currency${"%.2f".format(Locale.US, newDueAmount)}*\n")
            // The due date is shown only while something is still owed and the record has one.
            if (record.dueDate.isNotBlank()) {
                sb.append("• *Due Date:* ${record.dueDate}\n")
            }
        }
        
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("💖 Thank you for choosing ${profile.salonName}!\n")
        if (profile.phone.isNotBlank()) {
            sb.append("📞 Contact: ${profile.phone}")
        }
        return sb.toString()
    }

    /**
     * The tone is compared in upper case, so "urgent" and "URGENT" both pick the overdue header;
     * "STANDARD" picks the plain header, and any other value, empty or unknown, gets the gentle
     * header.
     */
    fun formatCreditReminderMessage(
        record: CreditRecord,
        profile: SalonProfile,
        reminderTone: String = "GENTLE"
    ): String {
        val currency = profile.currencySymbol
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        // The visit date is taken from record.createdAt, read as epoch milliseconds by Date(Long),
        // and printed without a time of day.
        val dateStr = sdf.format(Date(record.createdAt))
        
        val sb = java.lang.StringBuilder()
        val toneUpper = reminderTone.uppercase()
        if (toneUpper == "URGENT") {
            sb.append("⚠️ *PAYMENT REMINDER (OVERDUE)* ⚠️\n")
        } else if (toneUpper == "STANDARD") {
            sb.append("🔔 *PAYMENT REMINDER* 🔔\n")
        } else { // GENTLE
            sb.append("🌸 *GENTLE PAYMENT REMINDER* 🌸\n")
        }
        
        sb.append("*${profile.salonName}*\n")
        if (profile.tagline.isNotBlank()) sb.append("_${profile.tagline}_\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("Dear *${record.clientName}*,\n")
        sb.append("We hope you enjoyed your recent visit to our salon!\n\n")
        sb.append("This is a friendly reminder regarding your outstanding bill balance.\n\n")
        
        sb.append("📋 *ACCOUNT DETAILS:*\n")
        sb.append("• *Invoice No:* ${record.invoiceNumber}\n")
        sb.append("• *Visit Date:* $dateStr\n")
        if (record.itemsSummary.isNotBlank()) {
            sb.append("• *Services:* ${record.itemsSummary}\n")
        }
        sb.append("• *Total Bill:* $currency${"%.2f".format(Locale.US, record.totalBillAmount)}\n")
        // The paid line appears only for a positive amount, and the outstanding figure is
        // record.dueAmount as stored, not total minus paid worked out here.
        if (record.totalPaidAmount > 0.0) {
            sb.append("• *Amount Paid:* $currency${"%.2f".format(Locale.US, record.totalPaidAmount)}\n")
        }
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("🔴 *OUTSTANDING DUE: $currency${"%.2f".format(Locale.US, record.dueAmount)}*\n")
        if (record.dueDate.isNotBlank()) {
            sb.append("📅 *Agreed Due Date:* ${record.dueDate}\n")
        }
        sb.append("━━━━━━━━━━━━━━━━━━━━\n\n")
        
        sb.append("💳 *Payment Options:*\n")
        sb.append("You may settle this via UPI, Online Payment, Card, or Cash at the front desk.\n\n")
        // The WhatsApp number is preferred over the phone; when both are blank the contact line is
        // dropped entirely.
        if (profile.whatsappNumber.isNotBlank()) {
            sb.append("📞 For payment QR / details: ${profile.whatsappNumber}\n")
        } else if (profile.phone.isNotBlank()) {
            sb.append("📞 For payment QR / details: ${profile.phone}\n")
        }
        // The address line is always printed, so blank address fields still leave the label and
        // the ", " separator.
        sb.append("📍 *Address:* ${profile.address}, ${profile.cityStateZip}\n\n")
        sb.append("Thank you for your valued patronage! ✨")
        return sb.toString()
    }

    /**
     * Unit and total refund are printed as stored on the return record; the total is not
     * recomputed from quantity times unit price.
     */
    fun formatReturnReceiptMessage(returnRecord: RetailReturn, profile: SalonProfile): String {
        val currency = profile.currencySymbol
        val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        val timeStr = sdf.format(Date(returnRecord.timestamp))

        val sb = java.lang.StringBuilder()
        sb.append("↩️ *RETAIL RETURN & REFUND RECEIPT* ↩️\n")
        sb.append("*${profile.salonName}*\n")
        if (profile.tagline.isNotBlank()) sb.append("_${profile.tagline}_\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("Dear *${returnRecord.clientName}*,\n")
        sb.append("Your item return and refund has been successfully processed.\n\n")
        
        sb.append("📋 *RETURN DETAILS:*\n")
        sb.append("• *Return Slip No:* ${returnRecord.returnNumber}\n")
        sb.append("• *Original Invoice:* ${returnRecord.invoiceNumber}\n")
        sb.append("• *Date & Time:* $timeStr\n")
        sb.append("• *Item Returned:* ${returnRecord.productName}\n")
        sb.append("• *Quantity:* ${returnRecord.quantityReturned}\n")
        sb.append("• *Unit Price:* $currency${"%.2f".format(Locale.US, returnRecord.refundUnitAmount)}\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("💰 *REFUND AMOUNT: $currency${"%.2f".format(Locale.US, returnRecord.refundTotalAmount)}*\n")
        sb.append("• *Refund Method:* ${returnRecord.refundMethod}\n")
        if (returnRecord.reason.isNotBlank()) {
            sb.append("• *Reason:* ${returnRecord.reason}\n")
        }
        sb.append("• *Handled By:* ${returnRecord.receptionistName}\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n\n")
        // ifBlank falls back to the WhatsApp number when the phone is blank; if both are blank the
        // sentence ends with "at .".
        sb.append("Thank you for your patronage! For questions, please reach out at ${profile.phone.ifBlank { profile.whatsappNumber }}.\n")
        return sb.toString()
    }

    /**
     * Unlike the offer senders, which take a dial code from the caller and default to "+1", this
     * one derives the dial code from the profile's currency code and region name.
     */
    fun sendReturnReceipt(
        context: Context,
        returnRecord: RetailReturn,
        profile: SalonProfile
    ) {
        val formattedMsg = formatReturnReceiptMessage(returnRecord, profile)
        // Local numbers are dialled with the salon's own country code, as invoices are.
        sendViaWhatsApp(context, returnRecord.clientPhone, formattedMsg, RegionCurrencyHelper.getDialCodeForSalon(profile.currencyCode, profile.regionName))
    }

    /**
     * Discount, tax and tip lines appear only for positive amounts, and the grand total is printed
     * as stored rather than summed here. The return-window line depends on the current clock, so
     * the same invoice gives different text depending on when it is sent.
     */
    fun formatInvoiceMessage(invoice: Invoice, profile: SalonProfile): String {
        val sdf = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        val timeStr = sdf.format(Date(invoice.timestamp))
        val currency = profile.currencySymbol

        val sb = java.lang.StringBuilder()
        sb.append("✨ *${profile.salonName.uppercase()}* ✨\n")
        if (profile.tagline.isNotBlank()) {
            sb.append("_${profile.tagline}_\n")
        }
        sb.append("📍 ${profile.address}, ${profile.cityStateZip}\n")
        sb.append("📞 ${profile.phone}\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("🧾 *OFFICIAL TAX INVOICE*\n")
        sb.append("• *Invoice No:* ${invoice.invoiceNumber}\n")
        sb.append("• *Date:* $timeStr\n")
        sb.append("• *Customer:* ${invoice.clientName}\n")
        sb.append("• *Stylist / Specialist:* ${invoice.staffName} (${invoice.staffId})\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("💇‍♀️ *SERVICES AVAILED:*\n")
        // Items are split on the exact ", " separator, so an item name containing ", " becomes two
        // bullets, and an empty summary yields one empty bullet.
        val items = invoice.itemsSummary.split(", ")
        for (item in items) {
            sb.append("▫️ $item\n")
        }
        sb.append("────────────────────\n")
        sb.append("• Subtotal: $currency${"%.2f".format(Locale.US, invoice.subtotal)}\n")
        if (invoice.discountAmount > 0.0) {
            sb.append("• Discount: -$currency${"%.2f".format(Locale.US, invoice.discountAmount)}\n")
        }
        if (invoice.taxAmount > 0.0) {
            // The percentage shown is the profile's current taxRatePercent, while the amount
            // beside it comes from the invoice.
            sb.append("• Tax/VAT (${profile.taxRatePercent}%): +$currency${"%.2f".format(Locale.US, invoice.taxAmount)}\n")
        }
        if (invoice.tipAmount > 0.0) {
            sb.append("• Gratuity / Tip: +$currency${"%.2f".format(Locale.US, invoice.tipAmount)}\n")
        }
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("💰 *GRAND TOTAL: $currency${"%.2f".format(Locale.US, invoice.grandTotal)}*\n")
        sb.append("💳 *Payment Mode:* ${invoice.paymentMethod} [${invoice.paymentStatus}]\n")
        
        // Return policy statement, shown only when the invoice contains retail products
        val productKeywords = listOf("product", "shampoo", "serum", "conditioner", "cream", "oil", "mask", "wax", "lotion", "gel", "soap", "retail")
        val lowerItems = invoice.itemsSummary.lowercase()
        // Product detection is heuristic. The JSON checks need the exact spelling with no spaces
        // around the colon, and the keywords match as plain substrings, so "oil" also matches
        // inside longer words.
        val containsPhysicalProduct = invoice.itemsJson.contains("\"itemType\":\"PRODUCT\"") || 
                                      invoice.itemsJson.contains("\"productId\"") ||
                                      productKeywords.any { lowerItems.contains(it) }
        if (containsPhysicalProduct) {
            // A return period of zero or less means the invoice offers no returns at all.
            if (profile.returnPeriodDays <= 0) {
                sb.append("🔄 *Retail Return:* Return Not Available\n")
            } else {
                // The 24L factor makes the whole product a Long. In Int arithmetic the
                // milliseconds would overflow past about 24.8 days; here, 7 days gives 604,800,000
                // ms.
                val returnMs = profile.returnPeriodDays * 24L * 60L * 60L * 1000L
                val diffMs = System.currentTimeMillis() - invoice.timestamp
                // The window runs from the invoice timestamp to now, and a difference exactly
                // equal to the period still counts as valid. With 7 days, the printed expiry is
                // the calendar day of the invoice time plus 7 days.
                if (diffMs > returnMs) {
                    sb.append("🔄 *Retail Return:* Return Not Available (Period Expired)\n")
                } else {
                    val sdfExp = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                    val expStr = sdfExp.format(Date(invoice.timestamp + returnMs))
                    sb.append("🔄 *Retail Return:* Valid until $expStr (${profile.returnPeriodDays} days)\n")
                }
            }
        }
        
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        // The footer note is appended whatever its content, so a blank note still leaves the heart
        // line.
        sb.append("💖 ${profile.invoiceFooterNote}\n")
        if (profile.website.isNotBlank()) {
            sb.append("🌐 ${profile.website}\n")
        }
        sb.append("📱 _App Developed By Example Apps Studio_")

        return sb.toString()
    }

    /**
     * Date, time and service names are printed as the stored strings, with no parsing or
     * reformatting.
     */
    fun formatAppointmentMessage(appointment: Appointment, profile: SalonProfile): String {
        val currency = profile.currencySymbol
        val sb = java.lang.StringBuilder()
        sb.append("🌸 *APPOINTMENT CONFIRMATION* 🌸\n")
        sb.append("*${profile.salonName}*\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("Dear *${appointment.clientName}*,\n")
        sb.append("Your salon appointment has been booked!\n\n")
        sb.append("📅 *Date:* ${appointment.appointmentDate}\n")
        sb.append("⏰ *Time:* ${appointment.appointmentTime}\n")
        sb.append("💆 *Assigned Staff:* ${appointment.staffName} (${appointment.staffId})\n")
        sb.append("✨ *Services:* ${appointment.serviceNames}\n")
        sb.append("⏳ *Estimated Duration:* ${appointment.estimatedDurationMin} mins\n")
        sb.append("💵 *Estimated Total:* $currency${"%.2f".format(Locale.US, appointment.estimatedTotal)}\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("📍 *Location:* ${profile.address}, ${profile.cityStateZip}\n")
        sb.append("📞 *Contact:* ${profile.phone}\n\n")
        sb.append("Please arrive 5-10 minutes early. To reschedule, kindly reply or call us!")
        return sb.toString()
    }

    /**
     * An empty clientName selects the generic greeting. Because profile follows a defaulted
     * parameter, callers that omit the name must pass profile by name.
     */
    fun formatOfferMessage(offer: SalonOffer, clientName: String = "", profile: SalonProfile): String {
        val currency = profile.currencySymbol
        val sb = java.lang.StringBuilder()
        // A blank banner emoji falls back to the party popper, and the chosen emoji frames both
        // the header and the title.
        val emoji = if (offer.bannerEmoji.isNotBlank()) offer.bannerEmoji else "🎉"
        
        sb.append("$emoji *EXCLUSIVE SALON OFFER* $emoji\n")
        sb.append("*${profile.salonName.uppercase()}*\n")
        if (profile.tagline.isNotBlank()) sb.append("_${profile.tagline}_\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        
        if (clientName.isNotBlank()) {
            sb.append("Dear *${clientName.trim()}*,\n")
            sb.append("We have an exclusive beauty & wellness treat for you! ✨\n\n")
        } else {
            sb.append("Greetings from *${profile.salonName}*! ✨\n\n")
        }
        
        sb.append("$emoji *${offer.title.uppercase()}*\n")
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        
        val discountLabel = when (offer.discountType.uppercase()) {
            "PERCENTAGE" -> {
                // Whole percentages print without decimals, so 20.0 gives "20". Others use one
                // decimal with half-up rounding, so 12.5 gives "12.5" and 12.25 gives "12.3".
                // Discount types match case-insensitively, and any unknown type gets the generic
                // label.
                val valStr = if (offer.discountValue % 1.0 == 0.0) offer.discountValue.toInt().toString() else String.format(Locale.US, "%.1f", offer.discountValue)
                "🔥 *DISCOUNT: $valStr% OFF*"
            }
            "FLAT_AMOUNT" -> "🔥 *FLAT SAVINGS: $currency${"%.2f".format(Locale.US, offer.discountValue)} OFF*"
            else -> "🔥 *SPECIAL DEAL:* Exclusive Salon Special"
        }
        sb.append("$discountLabel\n")
        
        // The coupon code is shown in upper case whatever its stored case, and the minimum spend
        // appears only when positive.
        if (offer.code.isNotBlank()) {
            sb.append("🏷️ *Use Coupon Code:* *${offer.code.uppercase()}*\n")
        }
        if (offer.minSpend > 0.0) {
            sb.append("💵 *Minimum Spend:* $currency${"%.2f".format(Locale.US, offer.minSpend)}\n")
        }
        
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        
        if (offer.description.isNotBlank()) {
            sb.append("📝 *Offer Highlights:*\n")
            sb.append("${offer.description.trim()}\n\n")
        }
        
        if (offer.applicableServices.isNotBlank()) {
            sb.append("💇‍♀️ *Applicable Services:*\n")
            sb.append("${offer.applicableServices.trim()}\n\n")
        }
        
        if (offer.validUntil.isNotBlank()) {
            sb.append("📅 *Valid Until:* ${offer.validUntil}\n")
        }
        
        if (offer.termsAndConditions.isNotBlank()) {
            sb.append("📜 *Terms:* ${offer.termsAndConditions}\n")
        }
        
        sb.append("━━━━━━━━━━━━━━━━━━━━\n")
        sb.append("📍 *Location:* ${profile.address}, ${profile.cityStateZip}\n")
        if (profile.phone.isNotBlank()) {
            sb.append("📞 *Call for Appointment:* ${profile.phone}\n")
        }
        // The WhatsApp line is skipped only when it equals the phone exactly; the same number
        // written with different spacing prints both lines.
        if (profile.whatsappNumber.isNotBlank() && profile.whatsappNumber != profile.phone) {
            sb.append("💬 *WhatsApp:* ${profile.whatsappNumber}\n")
        }
        
        sb.append("\n💬 _Reply directly to this WhatsApp message to reserve your slot!_ ✨\n")
        sb.append("📱 _Powered by ${profile.salonName}_")
        
        return sb.toString()
    }

    /**
     * The client's own name and phone are used, and the dial code for local numbers is "+1" unless
     * the caller supplies one.
     */
    fun sendOfferToClient(
        context: Context,
        client: Client,
        offer: SalonOffer,
        profile: SalonProfile,
        defaultDialCode: String = "+1"
    ) {
        val formattedMsg = formatOfferMessage(offer, client.name, profile)
        sendViaWhatsApp(context, client.phone, formattedMsg, defaultDialCode)
    }

    /**
     * Same as sendOfferToClient but for any number; leaving clientName empty gives the generic
     * greeting.
     */
    fun sendOfferToCustomPhone(
        context: Context,
        rawPhone: String,
        offer: SalonOffer,
        profile: SalonProfile,
        clientName: String = "",
        defaultDialCode: String = "+1"
    ) {
        val formattedMsg = formatOfferMessage(offer, clientName, profile)
        sendViaWhatsApp(context, rawPhone, formattedMsg, defaultDialCode)
    }

    /**
     * Send the generated message via standard Android intent to WhatsApp direct URL
     */
    fun sendViaWhatsApp(
        context: Context,
        rawPhone: String,
        messageText: String,
        defaultDialCode: String = "+1"
    ) {
        // A blank raw phone yields "", which later drops the phone parameter so WhatsApp asks the
        // user to pick a recipient.
        val formattedPhone = formatPhoneNumberForWhatsApp(rawPhone, defaultDialCode)
        
        // URLEncoder uses form encoding, so spaces become '+' and newlines "%0A"; if encoding
        // throws, the unencoded text goes into the link instead.
        val encodedMessage = try {
            URLEncoder.encode(messageText, StandardCharsets.UTF_8.toString())
        } catch (e: Exception) {
            messageText
        }

        // The phone parameter is included only when a number survived normalisation.
        val url = if (formattedPhone.isNotBlank()) {
            "https://api.whatsapp.com/send?phone=$formattedPhone&text=$encodedMessage"
        } else {
            "https://api.whatsapp.com/send?text=$encodedMessage"
        }

        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context. If nothing handles
        // the link, startActivity throws, and the catch below offers the share chooser with the
        // original unencoded text.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        } catch (e: Exception) {
            // Fall back to generic share sheet if WhatsApp fails to launch
            val sendIntent = Intent(Intent.ACTION_SEND)
            sendIntent.type = "text/plain"
            sendIntent.putExtra(Intent.EXTRA_TEXT, messageText)
            sendIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            try {
                context.startActivity(Intent.createChooser(sendIntent, "Share Salon Invoice"))
            } catch (ex: Exception) {
                // Only when even the chooser cannot start does the user see a short toast carrying
                // the exception message.
                Toast.makeText(context, "Could not open messaging app: ${ex.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Normalises a raw phone number into the digits-only international form used by WhatsApp links,
     * prefixing the default dial code for numbers that look local.
     */
    fun formatPhoneNumberForWhatsApp(phone: String, defaultDialCode: String = "+1"): String {
        // Whitespace-only input returns "", which sendViaWhatsApp treats as having no recipient.
        val trimmed = phone.trim()
        if (trimmed.isBlank()) return ""
        
        // The dial code is reduced to digits, so "+91" becomes "91"; with no digits at all it
        // falls back to "1".
        val dialCodeClean = defaultDialCode.filter { it.isDigit() }.ifBlank { "1" }
        // Only digits and '+' are kept, so "(555) 123-4567" becomes "5551234567".
        val cleaned = trimmed.filter { it.isDigit() || it == '+' }
        
        return when {
            // The branches are tried in order. A leading '+' means the number is already
            // international and only the sign is dropped. A leading "00" is the international
            // access prefix, so "00442012345678" becomes "442012345678".
            cleaned.startsWith("+") -> cleaned.substring(1)
            cleaned.startsWith("00") -> cleaned.substring(2)
            // A trunk zero on a number of ten or more digits is replaced by the dial code, so with
            // "44", "07911123456" becomes "447911123456". Shorter zero-led numbers fall through to
            // later branches.
            cleaned.startsWith("0") && cleaned.length >= 10 -> dialCodeClean + cleaned.substring(1)
            // A number already starting with the dial code is kept only if it has over ten digits
            // and at least seven follow the code. With dial code "1", "15551234567" is kept, while
            // "1234567" (7 digits) falls through and becomes "11234567"; with "91", the local
            // "9123456789" becomes "919123456789".
            cleaned.startsWith(dialCodeClean) && cleaned.length > maxOf(10, dialCodeClean.length + 6) -> cleaned
            // Remaining numbers of 7 to 11 digits get the dial code prefixed, so with "1",
            // "5551234567" becomes "15551234567". Numbers shorter than 7 or longer than 11 digits
            // are returned unchanged.
            cleaned.length in 7..11 -> dialCodeClean + cleaned
            else -> cleaned
        }
    }

    private fun cleanPhoneNumber(phone: String): String {
        return phone.filter { it.isDigit() || it == '+' }.let {
            if (it.startsWith("+")) it.substring(1) else it
        }
    }
}
