/*
 * Builds ESC/POS byte slips from records made in each test: invoice, appointment, salary, return
 * and barcode label. It sends each slip over TCP with printOverWifi to a loopback printer that the
 * profile's address and port point at. printAndRead takes the single job the printer received,
 * checks that it ends with the partial cut command and turns it into text. assertInOrder then
 * checks that the expected values appear in sequence. Several tests also check the matching
 * on-screen text, and the last one uses Robolectric shadows to check the hand-off to Android's
 * print manager.
 */
package com.example.util

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.Appointment
import com.example.data.model.Invoice
import com.example.data.model.RetailReturn
import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffSalaryRecord
import com.example.stubs.printer.WifiPrinterStandIn
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Each slip is built from records made here and printed over Wi-Fi to the printer stand-in, which
 * the profile's printer address points at.
 */
@RunWith(RobolectricTestRunner::class)
class EscPosPrinterHelperTest {

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()
    /**
     * JUnit creates a new test instance for each test, so each test gets its own listening
     * printer, and stopPrinter closes it afterwards.
     */
    private val printer = WifiPrinterStandIn()
    /**
     * The currency code is GBP, and the printed amounts are asserted as "GBP 75.00" and so on. The
     * on-screen text is only asserted on the bare numbers.
     */
    private val profile = SalonProfile(
        salonName = "Glow Studio", currencySymbol = "£", currencyCode = "GBP",
        printerType = "WIFI", printerIpAddress = printer.host, printerPort = printer.port, printerAutoCutMode = "PARTIAL"
    )
    /**
     * The expected cut bytes come from the same builder, using the same "PARTIAL" mode that the
     * profile sets.
     */
    private val cut = EscPosPrinterHelper.buildPaperCutCommand("PARTIAL")

    @After
    fun stopPrinter() = printer.close()

    /** Prints the bytes through the profile's Wi-Fi printer and returns what the printer kept, as text. */
    private fun printAndRead(bytes: ByteArray): String {
        val result = runBlocking { EscPosPrinterHelper.printOverWifi(profile.printerIpAddress, profile.printerPort, bytes) }
        assertTrue(result.exceptionOrNull()?.message, result.isSuccess)
        // Waits up to nextJob's default of 5 seconds. The `!!` fails the test if no connection
        // delivered a job.
        val job = printer.nextJob()!!
        // The last cut.size bytes of the job must be exactly the cut command, so the cut has to be
        // the final thing sent.
        assertArrayEquals(cut, job.copyOfRange(job.size - cut.size, job.size))
        // ISO-8859-1 maps each byte to exactly one character, so control bytes survive and
        // character positions equal byte positions.
        return String(job, Charsets.ISO_8859_1)
    }

    /**
     * Each part is searched for from the end of the previous match. In "A B A" with parts "B" then
     * "A", B is found at 2, `from` becomes 3 and A is found at 4. A repeated value must therefore
     * really appear again later.
     */
    private fun assertInOrder(text: String, vararg parts: String) {
        var from = 0
        parts.forEach { part ->
            val at = text.indexOf(part, from)
            assertTrue("'$part' after position $from in:\n$text", at >= 0)
            from = at + part.length
        }
    }

    @Test
    fun invoiceReceiptPrintsItsLinesAndMatchesTheScreenText() {
        val invoice = Invoice(
            invoiceNumber = "INV-0042", clientName = "Asha Rao", clientPhone = "+447700900123", staffId = "STF-101",
            staffName = "Mia", itemsSummary = "Haircut - £45.00, Argan Oil x2 - £30.00", subtotal = 75.0,
            discountAmount = 5.0, taxAmount = 7.0, grandTotal = 77.0, paidAmount = 77.0
        )
        val printed = printAndRead(EscPosPrinterHelper.buildInvoiceEscPosBytes(invoice, profile, context, 80))
        // The given amounts agree: a subtotal of 75, less a discount of 5, plus tax of 7, gives
        // the grand total of 77.
        assertInOrder(printed, "GLOW STUDIO", "INV-0042", "Asha Rao", "Haircut", "45.00", "Argan Oil x2", "30.00", "GBP 75.00", "GBP 77.00")

        val onScreen = EscPosPrinterHelper.generateVisualReceiptText(invoice, profile)
        assertInOrder(onScreen, "INV-0042", "Asha Rao", "Haircut", "45.00", "Argan Oil x2", "30.00", "75.00", "77.00")
    }

    @Test
    fun appointmentSlipPrintsTheBooking() {
        val appointment = Appointment(
            appointmentNumber = "APT-7", clientName = "Ben Ode", clientPhone = "+447700900456", staffId = "STF-102",
            staffName = "Leo", serviceNames = "Glow Facial", appointmentDate = "2026-12-18", appointmentTime = "10:30 AM", estimatedTotal = 75.0
        )
        val printed = printAndRead(EscPosPrinterHelper.buildAppointmentEscPosBytes(appointment, profile, context, 80))
        assertInOrder(printed, "GLOW STUDIO", "APT-7", "10:30 AM", "Ben Ode", "Leo", "Glow Facial", "GBP 75.00")
    }

    @Test
    fun salarySlipPrintsPayAndMatchesTheScreenText() {
        val staff = Staff(staffId = "STF-101", name = "Mia", role = "Stylist", phone = "+447700900789", email = "", baseMonthlySalary = 2000.0)
        val record = StaffSalaryRecord(
            staffId = "STF-101", staffName = "Mia", monthYear = "2026-12", baseSalary = 2000.0, commissionEarned = 50.0,
            netPayable = 2050.0, amountPaid = 2050.0, status = "PAID", transactionRef = "BANK-991"
        )
        val printed = printAndRead(EscPosPrinterHelper.buildSalarySlipEscPosBytes(record, staff, profile, context, 80))
        assertInOrder(printed, "GLOW STUDIO", "Mia", "GBP 2000.00", "GBP 50.00", "GBP 2050.00")
        assertInOrder(EscPosPrinterHelper.generateVisualSalarySlipText(record, staff, profile, 80), "Mia", "2000.00", "50.00", "2050.00")
    }

    @Test
    fun returnSlipPrintsTheRefundAndMatchesTheScreenText() {
        val returned = RetailReturn(
            returnNumber = "RET-3", invoiceId = 42, invoiceNumber = "INV-0042", clientName = "Asha Rao", productId = 9,
            productName = "Argan Oil", quantityReturned = 1, refundUnitAmount = 15.0, refundTotalAmount = 15.0, refundMethod = "CASH"
        )
        val printed = printAndRead(EscPosPrinterHelper.buildReturnReceiptEscPosBytes(returned, profile, context, 80))
        assertInOrder(printed, "GLOW STUDIO", "RET-3", "INV-0042", "Asha Rao", "Argan Oil", "GBP 15.00")
        assertInOrder(EscPosPrinterHelper.generateVisualReturnReceiptText(returned, profile, 80), "RET-3", "INV-0042", "Argan Oil", "15.00")
    }

    @Test
    fun barcodeLabelsPrintOneRasterPerCopyAndCut() {
        val bytes = EscPosPrinterHelper.buildBarcodeLabelEscPosBytes("Glow Studio", "Argan Oil", "£15.00", "SKU-4455", paperWidthMm = 80, copies = 2)
        val printed = printAndRead(bytes)
        // ESC @ resets the printer and ESC a 1 centres the text, so the label must start with
        // exactly these two commands.
        assertTrue(printed.startsWith("\u001B@\u001Ba\u0001"))
        // GS v 0 with mode byte 0 starts a raster bit image, so two copies must give exactly two
        // such headers.
        assertEquals(2, Regex("\u001Dv0\u0000").findAll(printed).count())
    }

    @Test
    fun centredFooterKeepsItsWordsWhole() {
        val invoice = Invoice(invoiceNumber = "INV-1", clientName = "Asha", clientPhone = "", staffId = "S", staffName = "Mia", itemsSummary = "Cut - £10.00", subtotal = 10.0, grandTotal = 10.0)
        // A 58 width is narrower than the 80 used elsewhere. The footer phrase must still appear
        // unbroken, with no line break or padding inserted inside its 22 characters.
        val printed = printAndRead(EscPosPrinterHelper.buildInvoiceEscPosBytes(invoice, profile.copy(invoiceFooterNote = "Thank you for visiting"), context, 58))
        assertTrue(printed, printed.contains("Thank you for visiting"))
    }

    /**
     * The shadows make the WebView finish loading at once and record print jobs instead of
     * printing them.
     */
    @Test
    @Config(shadows = [LoadingWebViewShadow::class, RecordingPrintManagerShadow::class])
    fun systemPrintHandsTheReceiptToThePrintManager() {
        // The job list is static and outlives each test, so it is emptied first.
        RecordingPrintManagerShadow.jobs.clear()
        val invoice = Invoice(invoiceNumber = "INV-0042", clientName = "Asha Rao", clientPhone = "", staffId = "S", staffName = "Mia", itemsSummary = "Cut - £10.00", subtotal = 10.0, grandTotal = 10.0)
        EscPosPrinterHelper.printOverSystem(context, invoice, profile)
        // Running the main looper's pending tasks lets any work that printOverSystem posted, up to
        // the print call, complete before the count is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, RecordingPrintManagerShadow.jobs.size)
        assertTrue(RecordingPrintManagerShadow.jobs.single(), RecordingPrintManagerShadow.jobs.single().contains("INV-0042"))
    }
}
