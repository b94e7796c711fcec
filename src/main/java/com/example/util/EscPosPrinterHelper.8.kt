package com.example.util

import android.content.Context
import android.graphics.Bitmap
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Base64
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.data.model.Invoice
import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffSalaryRecord
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Both functions build a self-contained HTML page, load it into an off-screen WebView and start a
 * system print job once the page has loaded.
 */
object EscPosPrinterHelper {

    /**
     * Renders the invoice as an HTML receipt in a WebView and hands it to the system print service.
     */
    fun printOverSystem(context: Context, invoice: Invoice, profile: SalonProfile) {
        // If the print service is unavailable, this returns silently and nothing is printed or
        // reported.
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        val jobName = "Salon_Invoice_${invoice.invoiceNumber}"
        val sym = profile.currencySymbol
        // Uses the device's default locale and time zone, so the same invoice can show a different
        // date or time on another device.
        val dateStr = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(invoice.timestamp))

        // Generate Logo data-uri for HTML
        val logoBitmap = generateMonochromeLogoBitmap(context, profile, paperWidthDots = 384)
        // The logo is embedded as a PNG data URI so the page needs no external resource. NO_WRAP
        // keeps the Base64 text on one line, which the src attribute needs.
        val logoBase64 = ByteArrayOutputStream().use { baos ->
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val logoBytes = baos.toByteArray()
            Base64.encodeToString(logoBytes, Base64.NO_WRAP)
        }

        val sName = profile.salonName
        val sTagline = profile.tagline
        val sAddr = profile.address
        val sCsz = profile.cityStateZip
        val sPhone = profile.phone
        val invNo = invoice.invoiceNumber
        val cName = invoice.clientName
        val cPhone = invoice.clientPhone
        val sFullName = invoice.staffName
        val sStaffId = invoice.staffId
        
        // Items are recovered by splitting on ", ", so an item name that itself contains ", " is
        // shown as two bullets. An empty summary still yields one empty bullet row, because
        // splitting "" gives [""].
        val itemsHtml = invoice.itemsSummary.split(", ").joinToString("") { item ->
            "<div class='row'><span>• $item</span></div>"
        }

        // Locale.US keeps a dot as the decimal separator whatever the device locale is. For
        // example, 12.5 becomes "12.50".
        val subtotalStr = String.format(Locale.US, "%.2f", invoice.subtotal)
        // The discount, tax and tip rows appear only for amounts above zero; zero or negative
        // amounts drop the row entirely.
        val discountHtml = if (invoice.discountAmount > 0) {
            val discStr = String.format(Locale.US, "%.2f", invoice.discountAmount)
            "<div class='row'><span>Discount:</span><span>-${sym}${discStr}</span></div>"
        } else ""

        val taxHtml = if (invoice.taxAmount > 0) {
            val taxR = profile.taxRatePercent
            val taxStr = String.format(Locale.US, "%.2f", invoice.taxAmount)
            "<div class='row'><span>Tax ($taxR%):</span><span>+${sym}${taxStr}</span></div>"
        } else ""

        val tipHtml = if (invoice.tipAmount > 0) {
            val tipStr = String.format(Locale.US, "%.2f", invoice.tipAmount)
            "<div class='row'><span>Tip/Gratuity:</span><span>+${sym}${tipStr}</span></div>"
        } else ""

        val grandTotalStr = String.format(Locale.US, "%.2f", invoice.grandTotal)
        val paymentMethod = invoice.paymentMethod
        val paymentStatus = invoice.paymentStatus
        val reception = invoice.receptionistName

        val returnPolicyHtml = if (hasRetailItems(invoice)) {
            // A return period of zero or less means retail items can never be returned.
            if (profile.returnPeriodDays <= 0) {
                "<div class='divider'></div><div class='row'><span>Return Policy:</span><span class='bold' style='color:#DC2626;'>Return Not Available</span></div>"
            } else {
                // The 24L promotes the whole product to Long. In Int, anything past about 24 days
                // would overflow; for example, 30 days is 2,592,000,000 ms, which exceeds
                // Int.MAX_VALUE.
                val periodMillis = profile.returnPeriodDays * 24L * 60L * 60L * 1000L
                // Expiry is strict, so a receipt printed exactly at the end of the period is still
                // shown as valid. The check uses the current clock, so reprinting the same invoice
                // later can change this line.
                val isExpired = System.currentTimeMillis() - invoice.timestamp > periodMillis
                if (isExpired) {
                    "<div class='divider'></div><div class='row'><span>Return Policy:</span><span class='bold' style='color:#DC2626;'>Return Not Available (Expired)</span></div>"
                } else {
                    // The expiry date is the sale time plus the period. For example, a sale on
                    // 01/03 with a 7-day period shows "Valid to 08/03".
                    val expiryDateStr = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(invoice.timestamp + periodMillis))
                    "<div class='divider'></div><div class='row'><span>Return Policy:</span><span class='bold' style='color:#16A34A;'>Valid to $expiryDateStr (${profile.returnPeriodDays} Days)</span></div>"
                }
            }
        } else ""

        val invoiceFooter = profile.invoiceFooterNote
        val siteAddr = profile.website

        val htmlBody = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="utf-8">
                <style>
                    body { font-family: 'Courier New', monospace; margin: 0; padding: 12px; font-size: 13px; color: #000; width: 300px; }
                    .center { text-align: center; }
                    .bold { font-weight: bold; }
                    .header { font-size: 16px; font-weight: bold; margin-bottom: 2px; white-space: nowrap; overflow: hidden; text-overflow: ellipsis; }
                    .divider { border-top: 1px dashed #000; margin: 8px 0; }
                    .double-divider { border-top: 2px solid #000; margin: 8px 0; }
                    .row { display: flex; justify-content: space-between; margin: 3px 0; }
                    .grand-total { font-size: 16px; font-weight: bold; }
                    .footer { font-size: 11px; text-align: center; margin-top: 12px; }
                    .logo-img { max-height: 140px; max-width: 270px; object-fit: contain; margin-bottom: 8px; }
                </style>
            </head>
            <body>
                <div class="center"><img class="logo-img" src="data:image/png;base64,$logoBase64" alt="Logo" /></div>
                <div class="center header">$sName</div>
                <div class="center">$sTagline</div>
                <div class="center">$sAddr, $sCsz</div>
                <div class="center">Phone: $sPhone</div>
                <div class="double-divider"></div>
                <div class="center bold">OFFICIAL TAX INVOICE</div>
                <div class="double-divider"></div>
                <div class="row"><span>Invoice #:</span><span class="bold">$invNo</span></div>
                <div class="row"><span>Date:</span><span>$dateStr</span></div>
                <div class="row"><span>Customer:</span><span class="bold">$cName</span></div>
                <div class="row"><span>Phone:</span><span>$cPhone</span></div>
                <div class="row"><span>Staff:</span><span>$sFullName ($sStaffId)</span></div>
                <div class="divider"></div>
                <div class="bold">SERVICES / ITEMS</div>
                <div class="divider"></div>
                $itemsHtml
                <div class="divider"></div>
                <div class="row"><span>Subtotal:</span><span>${sym}${subtotalStr}</span></div>
                $discountHtml
                $taxHtml
                $tipHtml
                <div class="double-divider"></div>
                <div class="row grand-total"><span>GRAND TOTAL:</span><span>${sym}${grandTotalStr}</span></div>
                <div class="double-divider"></div>
                <div class="row"><span>Payment:</span><span>$paymentMethod [$paymentStatus]</span></div>
                <div class="row"><span>Reception:</span><span>$reception</span></div>
                $returnPolicyHtml
                <div class="divider"></div>
                <div class="footer">$invoiceFooter<br>$siteAddr<br><br><span style="font-size:10px;font-weight:bold;color:#475569;">App Developed By Sample Apps Studio</span></div>
            </body>
            </html>
        """.trimIndent()

        // Helper class for Web client
        class PrintOverSystemWebViewClient(private val webView: WebView) : WebViewClient() {
            // Printing waits for onPageFinished because an adapter created before the content
            // loads would capture an empty page. jobName and printManager come from the enclosing
            // function through the local class's closure.
            override fun onPageFinished(view: WebView?, url: String?) {
                val printAdapter = webView.createPrintDocumentAdapter(jobName)
                // When no adapter is returned, the job is skipped without any notice.
                if (printAdapter != null) {
                    printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
                }
            }
        }

        val webView = WebView(context)
        webView.webViewClient = PrintOverSystemWebViewClient(webView)
        // A null base URL is enough because every resource, including the logo, is inline. The
        // print starts from the client callback, not here.
        webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null)
    }

    /**
     * Renders a staff salary payslip as HTML in a WebView and hands it to the system print service.
     */
    fun printSalarySlipOverSystem(context: Context, record: StaffSalaryRecord, staff: Staff, profile: SalonProfile) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        val jobName = "Payslip_${staff.staffId}_${record.monthYear}"
        val sym = profile.currencySymbol
        // A positive paymentDate prints the actual payment date and time. Otherwise the slip shows
        // today's date without a time, which is the print date and not a payment date.
        val dateStr = if (record.paymentDate > 0) {
            SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(record.paymentDate))
        } else {
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date())
        }

        // Generate Logo data-uri for HTML
        val logoBitmap = generateMonochromeLogoBitmap(context, profile, paperWidthDots = 384)
        val logoBase64 = ByteArrayOutputStream().use { baos ->
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val logoBytes = baos.toByteArray()
            Base64.encodeToString(logoBytes, Base64.NO_WRAP)
        }

        val sName = profile.salonName
        val sTagline = profile.tagline
        val sAddr = profile.address
        val sCsz = profile.cityStateZip
        val sPhone = profile.phone
        // Kotlin's uppercase() is locale-invariant, so the pay period reads the same on every
        // device.
        val monthYear = record.monthYear.uppercase()
        val txName = staff.name
        val txStaffId = staff.staffId
        val txRole = staff.role
        val baseStr = String.format(Locale.US, "%.2f", record.baseSalary)
        val comPercent = staff.commissionRate
        val comStr = String.format(Locale.US, "%.2f", record.commissionEarned)

        val bonusHtml = if (record.bonusAmount > 0) {
            val bonusStr = String.format(Locale.US, "%.2f", record.bonusAmount)
            "<div class='row'><span>Bonus / Incentive:</span><span>+${sym}${bonusStr}</span></div>"
        } else ""

        // Gross is recomputed here from its parts; it is not read from the record. For example,
        // 20000 + 1500 + 500 gives "22000.00". Net payable is instead taken as stored, so the two
        // figures are not reconciled in this function.
        val grossVal = record.baseSalary + record.commissionEarned + record.bonusAmount
        val grossStr = String.format(Locale.US, "%.2f", grossVal)

        // The DEDUCTIONS heading appears only when advance or other deductions are positive, and
        // inside it each row appears only for its own positive amount.
        val deductionsHtml = if (record.advancePaid > 0 || record.deductionAmount > 0) {
            val dAdvance = if (record.advancePaid > 0) {
                val advStr = String.format(Locale.US, "%.2f", record.advancePaid)
                "<div class='row'><span>Advance:</span><span>-${sym}${advStr}</span></div>"
            } else ""
            val dOther = if (record.deductionAmount > 0) {
                val otherStr = String.format(Locale.US, "%.2f", record.deductionAmount)
                "<div class='row'><span>Deductions:</span><span>-${sym}${otherStr}</span></div>"
            } else ""
            """
                    <div class="divider"></div>
                    <div class="bold center">DEDUCTIONS</div>
                    <div class="divider"></div>
                    $dAdvance
                    $dOther
                """.trimIndent()
        } else ""

        val netPayableStr = String.format(Locale.US, "%.2f", record.netPayable)
        val disbursalStatus = record.status.uppercase()
        val paidStr = String.format(Locale.US, "%.2f", record.amountPaid)
        val methodHtml = if (record.paymentMethod.isNotBlank()) {
            "<div class='row'><span>Method:</span><span>${record.paymentMethod}</span></div>"
        } else ""

        val refHtml = if (record.transactionRef.isNotBlank()) {
            "<div class='row'><span>Tx Ref #:</span><span>${record.transactionRef}</span></div>"
        } else ""

        // The bank section is triggered by an account number, bank name or UPI id. An IFSC/routing
        // value alone does not show the section, but it is included once the section shows.
        val bankDepositDetails = if (staff.bankAccountNumber.isNotBlank() || staff.bankName.isNotBlank() || staff.upiId.isNotBlank()) {
            val bname = if (staff.bankName.isNotBlank()) {
                "<div class='row'><span>Bank:</span><span>${staff.bankName}</span></div>"
            } else ""
            val baccount = if (staff.bankAccountNumber.isNotBlank()) {
                "<div class='row'><span>A/C:</span><span>${staff.bankAccountNumber}</span></div>"
            } else ""
            val bifsc = if (staff.bankIfscOrRouting.isNotBlank()) {
                "<div class='row'><span>IFSC:</span><span>${staff.bankIfscOrRouting}</span></div>"
            } else ""
            val bupi = if (staff.upiId.isNotBlank()) {
                "<div class='row'><span>UPI:</span><span>${staff.upiId}</span></div>"
            } else ""
            """
                    <div class="divider"></div>
                    <div class="bold">DIRECT DEPOSIT BANK</div>
                    $bname
                    $baccount
                    $bifsc
                    $bupi
                """.trimIndent()
        } else ""

        val htmlPayslip = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="utf-8">
                <style>
                    body { font-family: 'Courier New', monospace; margin: 0; padding: 12px; font-size: 13px; color: #000; width: 300px; }
                    .center { text-align: center; }
                    .bold { font-weight: bold; }
                    .header { font-size: 16px; font-weight: bold; margin-bottom: 2px; }
                    .divider { border-top: 1px dashed #000; margin: 8px 0; }
                    .double-divider { border-top: 2px solid #000; margin: 8px 0; }
                    .row { display: flex; justify-content: space-between; margin: 3px 0; }
                    .grand-total { font-size: 15px; font-weight: bold; }
                    .footer { font-size: 11px; text-align: center; margin-top: 12px; }
                    .logo-img { max-height: 140px; max-width: 270px; object-fit: contain; margin-bottom: 8px; }
                </style>
            </head>
            <body>
                <div class="center"><img class="logo-img" src="data:image/png;base64,$logoBase64" alt="Logo" /></div>
                <div class="center header">$sName</div>
                <div class="center">$sTagline</div>
                <div class="center">$sAddr, $sCsz</div>
                <div class="center">Phone: $sPhone</div>
                <div class="double-divider"></div>
                <div class="center bold">STAFF SALARY PAYSLIP</div>
                <div class="double-divider"></div>
                <div class="row"><span>Pay Period:</span><span class="bold">$monthYear</span></div>
                <div class="row"><span>Date:</span><span>$dateStr</span></div>
                <div class="row"><span>Staff Name:</span><span class="bold">$txName</span></div>
                <div class="row"><span>Staff ID:</span><span>$txStaffId</span></div>
                <div class="row"><span>Role:</span><span>$txRole</span></div>
                <div class="divider"></div>
                <div class="bold center">EARNINGS</div>
                <div class="divider"></div>
                <div class="row"><span>Base Salary:</span><span>${sym}${baseStr}</span></div>
                <div class="row"><span>Commission ($comPercent%):</span><span>${sym}${comStr}</span></div>
                $bonusHtml
                <div class="row bold"><span>Gross Earnings:</span><span>${sym}${grossStr}</span></div>
                $deductionsHtml
                <div class="double-divider"></div>
                <div class="row grand-total"><span>NET PAYABLE:</span><span>${sym}${netPayableStr}</span></div>
                <div class="double-divider"></div>
                <div class="row"><span>Disbursal Status:</span><span class="bold">[$disbursalStatus]</span></div>
                <div class="row"><span>Paid Amount:</span><span>${sym}${paidStr}</span></div>
                $methodHtml
                $refHtml
                $bankDepositDetails
                <div class="divider"></div>
                <div class="footer">Thank you for your dedicated service!<br><br><span style="font-size:10px;font-weight:bold;color:#475569;">App Developed By Sample Apps Studio</span></div>
            </body>
            </html>
        """.trimIndent()

        // This matches the invoice client, with the payslip job name captured from this function.
        class PrintSalarySlipWebViewClient(private val webView: WebView) : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                val printAdapter = webView.createPrintDocumentAdapter(jobName)
                if (printAdapter != null) {
                    printManager.print(jobName, printAdapter, PrintAttributes.Builder().build())
                }
            }
        }

        val webView = WebView(context)
        webView.webViewClient = PrintSalarySlipWebViewClient(webView)
        webView.loadDataWithBaseURL(null, htmlPayslip, "text/html", "UTF-8", null)
    }
}
