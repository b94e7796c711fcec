/*
 * Covers the staff screen through its roster, payroll and tasks tabs on a reset database. Two
 * staff members are added through the form, one is put on leave, and two invoices tagged with the
 * first member's ID feed that member's commission into payroll. A disbursal is then confirmed, its
 * slip is sent through WhatsApp, the roster is exported as CSV, and a task is assigned to the
 * second member and completed. Each step reads state left by the ones before it, so the order of
 * calls matters.
 */
package com.example.ui.screens

import android.app.Application
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.Invoice
import com.example.eventually
import com.example.openFromMore
import com.example.resetSalonDatabase
import com.example.startSalonApp
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StaffScreenTest {

    @get:Rule
    val rule = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    /**
     * Fills every field of the Add Staff form by replacement; the default empty phone clears the
     * field rather than leaving it untouched.
     */
    private fun addStaff(id: String, name: String, salary: String, commission: String, phone: String = "") {
        rule.onNodeWithText("Add Staff").performClick()
        field("Staff ID * (e.g. STF-101)").performTextReplacement(id)
        field("Full Name *").performTextReplacement(name)
        field("Contact Phone").performTextReplacement(phone)
        field("Monthly salary").performTextReplacement(salary)
        field("Commission (%)").performTextReplacement(commission)
        rule.onNodeWithText("Save Staff").performClick()
    }

    @Test
    fun rosterDutyPayrollSlipExportAndTasks() {
        val viewModel = rule.startSalonApp()
        rule.openFromMore("Staff")
        rule.onNodeWithText("Payroll").performClick()
        // With no staff yet, payroll shows its empty state before the roster tab is used.
        rule.onNodeWithText("No staff registered").assertExists()
        rule.onNodeWithText("Roster").performClick()
        // Sets the profile to INR and India directly in the repository; the WhatsApp step later
        // relies on this region.
        runBlocking { viewModel.repository.saveProfile(viewModel.repository.getProfileSync()!!.copy(currencyCode = "INR", regionName = "India")) }
        addStaff("STF-101", "Mia", "2000", "10", phone = "9123456789")
        rule.eventually { rule.onAllNodesWithText("STF-101 Mia").fetchSemanticsNodes().isNotEmpty() }
        addStaff("STF-102", "Leo", "1500", "5")
        rule.eventually { rule.onAllNodesWithText("STF-102 Leo").fetchSemanticsNodes().isNotEmpty() }

        rule.onAllNodesWithText("Duty Status")[1].performClick() // the roster lists by staff ID
        rule.onNodeWithText("🟣 On Leave").performClick()
        field("Reason (e.g. Weekly Off)").performTextReplacement("Sick Leave")
        rule.onNodeWithText("Save Duty Status").performClick()
        rule.eventually { rule.onAllNodesWithText("🟣 On Leave — Sick Leave").fetchSemanticsNodes().isNotEmpty() }

        runBlocking {
            // Both invoices carry STF-101, so that member's commission base is 300 + 200 = 500.
            viewModel.repository.insertInvoice(Invoice(invoiceNumber = "INV-1", clientName = "Asha", clientPhone = "1", staffId = "STF-101", staffName = "Mia", itemsSummary = "Haircut", subtotal = 300.0, grandTotal = 300.0))
            viewModel.repository.insertInvoice(Invoice(invoiceNumber = "INV-2", clientName = "Ben", clientPhone = "2", staffId = "STF-101", staffName = "Mia", itemsSummary = "Color", subtotal = 200.0, grandTotal = 200.0))
        }
        rule.onNodeWithText("Payroll").performClick()
        // Net 2050.00 is the 2000 salary plus 10% of the 500 in commission.
        rule.eventually { rule.onAllNodesWithText("Net $2050.00").fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithText("Confirm Disbursal")[0].performClick() // the highest net pay first: Mia
        field("Leaves Taken").performTextReplacement("1")
        field("Transaction Reference / Bank UTR #").performTextReplacement("UTR-42")
        // The dialog's confirm button shares the card's label, so the last match is the one inside
        // the dialog.
        rule.onAllNodesWithText("Confirm Disbursal").onLast().performClick()
        rule.eventually { runBlocking { viewModel.repository.allSalaryRecords.first() }.any { it.staffId == "STF-101" && it.netPayable == 2050.0 && it.status == "PAID" } }
        val record = runBlocking { viewModel.repository.allSalaryRecords.first() }.single()
        assertEquals("UTR-42", record.transactionRef)
        // The leave count is kept as note text, and the net stays 2050 with one leave taken.
        assertEquals("Leaves taken: 1", record.notes)
        rule.onNodeWithText("Salary Slip").performClick()
        // The slip text, with the transfer's reference and the leaves taken
        rule.onNode(hasText("2050.00", substring = true) and hasText("STF-101", substring = true) and hasText("UTR-42", substring = true) and hasText("Leaves taken: 1", substring = true)).assertExists()
        // The region saved earlier must reach salonProfile before sending, so the test waits for
        // INR there.
        rule.eventually { viewModel.salonProfile.value.currencyCode == "INR" }
        rule.onNodeWithText("Send via WhatsApp").performClick() // Mia's local number, sent to +91
        val chat = shadowOf(app).nextStartedActivity.data.toString()
        // The trailing & checks that the phone parameter ends right after 91 and the ten local
        // digits.
        assertTrue(chat, chat.contains("phone=919123456789&"))
        rule.onNodeWithText("Close").performClick()

        rule.onNodeWithText("Excel").performClick()
        // The export leaves exactly one CSV under cacheDir/exports; single fails if there are none
        // or several.
        val csv = File(app.cacheDir, "exports").listFiles()!!.single { it.name.endsWith(".csv") }.readText()
        assertTrue(csv, csv.contains("STF-101") && csv.contains("STF-102"))

        rule.onNodeWithText("Tasks").performClick()
        rule.onNodeWithText("No tasks in this category").assertExists()
        rule.onNodeWithText("Assign Task").performClick()
        field("Task").performTextReplacement("Deep clean chairs")
        rule.onNodeWithText("Leo").performClick()
        rule.onNodeWithText("Assign").performClick()
        // The new task is shown before it is marked done.
        rule.eventually { rule.onAllNodesWithText("Deep clean chairs").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Done").performClick()
        rule.onNodeWithText("COMPLETED").performClick()
        // After Done, the COMPLETED tab lists the row with the assignee, MEDIUM and the status.
        rule.eventually { rule.onAllNodesWithText("Leo · MEDIUM · COMPLETED").fetchSemanticsNodes().isNotEmpty() }
        // The member picked by name in the dialog is stored as staff ID STF-102.
        assertEquals("STF-102", runBlocking { viewModel.repository.allTasks.first() }.single().staffId)
    }
}
