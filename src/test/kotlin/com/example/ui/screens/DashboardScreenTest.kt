/*
 * Checks the dashboard's period figures, CSV export, task completion, low-stock alert and staff
 * shortcut, and also its empty state. Staff, invoices, stock and a task are written straight to
 * the repository before the screen is inspected. One invoice is dated far outside the default
 * period, so switching to All-Time visibly changes the totals. Sections further down are reached
 * by scrolling the first scrollable node, which the test expects to contain every section it looks
 * for.
 */
package com.example.ui.screens

import android.app.Application
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.onFirst
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.InventoryItem
import com.example.data.model.Invoice
import com.example.data.model.Staff
import com.example.data.model.StaffTask
import com.example.resetSalonDatabase
import com.example.startSalonApp
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashboardScreenTest {

    @get:Rule
    val rule = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    /**
     * Builds a fully paid invoice for the given staff member and moment; the items summary embeds
     * the total with two decimals.
     */
    private fun invoice(number: String, staff: Staff, total: Double, at: Long) = Invoice(
        invoiceNumber = number, clientName = "Asha Rao", clientPhone = "+15550101", staffId = staff.staffId, staffName = staff.name,
        itemsSummary = "Haircut & Styling - $${"%.2f".format(total)}", subtotal = total, grandTotal = total, paidAmount = total, timestamp = at
    )

    /**
     * Scrolls the first scrollable container until a node containing the text is reached, since
     * sections off screen may not be in the semantics tree yet.
     */
    private fun scrollTo(text: String) = rule.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(hasText(text, substring = true))

    @Test
    fun homeShowsThePeriodFiguresStaffTasksAndAlerts() {
        val viewModel = rule.startSalonApp()
        val mia = Staff(staffId = "STF-101", name = "Mia", role = "Stylist", phone = "1", email = "")
        val leo = Staff(staffId = "STF-102", name = "Leo", role = "Colorist", phone = "2", email = "")
        // One clock reading anchors every timestamp: INV-1 at now, INV-2 a minute earlier, INV-3
        // 400 days back.
        val now = System.currentTimeMillis()
        runBlocking {
            viewModel.repository.insertStaff(mia)
            viewModel.repository.insertStaff(leo)
            viewModel.repository.insertInvoice(invoice("INV-1", mia, 100.0, now))
            viewModel.repository.insertInvoice(invoice("INV-2", leo, 50.0, now - 60_000))
            // The L keeps the product in Long, since 400 × 86,400,000 is 34.56 billion, beyond
            // Int's range. The default period then shows 100 + 50 = 150 from two invoices, and
            // All-Time shows 350 from three.
            viewModel.repository.insertInvoice(invoice("INV-3", mia, 200.0, now - 400L * 86_400_000))
            // Stock 1 against a minimum of 3 should raise the low-stock alert.
            viewModel.repository.insertInventoryItem(InventoryItem(name = "Argan Oil", stockQuantity = 1, minStockThreshold = 3))
            // Due today, written in yyyy-MM-dd, so the task is listed with a Mark Done button.
            viewModel.repository.insertTask(StaffTask(staffId = "STF-101", staffName = "Mia", title = "Restock towels", dueDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())))
        }
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Revenue $150.00").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Invoices 2", substring = true).assertExists()

        rule.onNodeWithText("All-Time").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Revenue $350.00").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Invoices 3", substring = true).assertExists()

        rule.onNodeWithText("Export CSV").performClick()
        // single() fails unless the exports folder holds exactly one CSV file.
        val csv = File(app.cacheDir, "exports").listFiles()!!.single { it.name.endsWith(".csv") }.readText()
        // The CSV figures follow All-Time, the period chosen just before the export.
        assertTrue(csv, csv.contains("Gross Revenue,350.00") && csv.contains("Total Invoices Count,3"))
        // The PDF goes through android.graphics.pdf.PdfDocument, whose native half Robolectric lacks.

        scrollTo("Salon Services")
        rule.onNodeWithText("Salon Services", substring = true).assertExists()

        scrollTo("Mark Done")
        rule.onNodeWithText("Mark Done").performClick()
        // Reads the repository rather than the UI to confirm that the only task became COMPLETED.
        rule.waitUntil(5_000) { runBlocking { viewModel.repository.allTasks.first() }.single().status == "COMPLETED" }

        scrollTo("Low stock: Argan Oil")
        rule.onNodeWithText("Low stock: Argan Oil", substring = true).assertExists()

        scrollTo("Colorist")
        rule.onNodeWithText("Leo").performClick()
        // Tapping a staff name should open Staff; !isSelectable excludes the selectable navigation
        // entry with the same text.
        rule.onNode(hasText("Staff") and !isSelectable()).assertExists()
    }

    @Test
    fun periodWithoutInvoicesShowsZeros() {
        rule.startSalonApp()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Revenue $0.00").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Invoices 0", substring = true).assertExists()
        rule.onNodeWithText("No sales in this period.").assertExists()
        assertEquals(0, rule.onAllNodesWithText("Mark Done").fetchSemanticsNodes().size)
    }
}
