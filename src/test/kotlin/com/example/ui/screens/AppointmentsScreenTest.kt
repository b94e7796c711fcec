/*
 * Drives the Schedule screen through the composed app with one stylist, Mia (STF-101), inserted
 * into the repository. The first test books through the form, then checks clashes with an
 * appointment and with a task. It goes on to reschedule, check in and complete, send a reminder
 * intent, delete, and hand off to POS. It ends by checking that a new booking after a delete gets
 * its own number. Screen state is checked with eventually because Room rows reach the UI after a
 * delay. The second test saves a WiFi printer into the profile and reads back the slip the printer
 * receives.
 */
package com.example.ui.screens

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.Appointment
import com.example.data.model.Staff
import com.example.data.model.StaffTask
import com.example.stubs.printer.WifiPrinterStandIn
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.example.eventually
import com.example.resetSalonDatabase
import com.example.startSalonApp
import java.net.URLDecoder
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
class AppointmentsScreenTest {

    @get:Rule
    val rule = createComposeRule()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    /**
     * Matches an editable node showing the label, and scrolls to it because the form can be taller
     * than the screen.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label)).performScrollTo()
    /**
     * The last node with the text is taken because a dialog's button comes after the screen's own
     * nodes with that text. The click goes through the semantics action with no touch event, so it
     * still works when the node lies under an overlay.
     */
    private fun pick(text: String) = rule.onAllNodesWithText(text).onLast().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Fills the form in the order its dropdowns need: client, phone, stylist, service, time, then
     * Book. If the seeded service count changes from seven, the list matcher finds nothing.
     */
    private fun book(name: String, phone: String, time: String) {
        rule.onNodeWithText("Book New Appointment").performClick()
        field("Client name").performTextReplacement(name)
        field("Client phone").performTextReplacement(phone)
        pick("Mia")
        // The booking form's service list, a lazy list of the seven seeded services.
        val serviceList = SemanticsMatcher("the service list") { it.config.getOrElseNullable(SemanticsProperties.CollectionInfo) { null }?.rowCount == 7 }
        rule.onNode(hasScrollToNodeAction() and serviceList, useUnmergedTree = true).performScrollToNode(hasText("Haircut & Styling"))
        pick("Haircut & Styling")
        field("Time (e.g. 10:30 AM)").performTextReplacement(time)
        // The match is exact, so "Book New Appointment" does not count, and the dialog's button is
        // the last "Book".
        pick("Book")
    }

    @Test
    fun bookConflictRescheduleStatusRemindPayAndDelete() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        runBlocking { repository.insertStaff(Staff(staffId = "STF-101", name = "Mia", role = "Stylist", phone = "+15550900", email = "")) }
        rule.onNode(hasText("Schedule") and isSelectable()).performClick()
        // The bookings go on tomorrow's date, the same day as the task below, which is dated now
        // plus 24 hours.
        rule.onNodeWithContentDescription("Next Day").performClick()

        book("Asha Rao", "+15550101", "10:00 AM")
        book("Ben Ode", "+15550202", "11:00 AM")
        rule.eventually { rule.onAllNodesWithText("11:00 AM · Ben Ode", substring = true).fetchSemanticsNodes().isNotEmpty() } // Room's rows reach the grid a moment after the save
        rule.onNodeWithText("10:00 AM · Asha Rao", substring = true).assertExists()

        // 10:30 AM overlaps Asha's 10:00 AM booking. The form is expected to show a clash and
        // offer 12:00 PM as a free slot.
        book("Cara Lee", "+15550303", "10:30 AM")
        rule.onNodeWithText("Mia is booked", substring = true).assertExists()
        rule.onNodeWithText("12:00 PM").assertExists() // a free slot on the grid
        pick("Cancel")
        val tomorrow = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(System.currentTimeMillis() + 86_400_000L))
        // The due date has the format "yyyy-MM-dd hh:mm a", the format this test expects the
        // screen to read a task's time from.
        viewModel.assignTask(StaffTask(staffId = "STF-101", staffName = "Mia", title = "Stock count", dueDate = "$tomorrow 03:30 PM"))
        rule.eventually { runBlocking { repository.allTasks.first() }.isNotEmpty() }
        // Booking at the task's 03:30 PM must raise the task clash. The comment means the clash
        // check uses that time, not a default 9:00.
        book("Cara Lee", "+15550303", "03:30 PM") // the task's own time, not 9:00
        rule.eventually { rule.onAllNodesWithText("Mia has a task at", substring = true).fetchSemanticsNodes().isNotEmpty() }
        pick("Cancel")

        // The grid orders by time, so index 1 is Ben at 11:00 AM.
        rule.onAllNodesWithContentDescription("Reschedule")[1].performClick() // Ben, the later one
        field("Time (e.g. 10:30 AM)").performTextReplacement("02:00 PM")
        pick("Reschedule")
        rule.eventually { runBlocking { repository.allAppointments.first() }.single { it.clientName == "Ben Ode" }.appointmentTime == "02:00 PM" }

        rule.onNodeWithText("Switch to List View").performClick()
        // In list view, Asha's 10:00 AM row comes first.
        rule.onAllNodesWithText("Check-In")[0].performClick() // Asha at 10:00 comes first
        rule.eventually { rule.onAllNodesWithText("Complete").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Complete").performClick()
        rule.eventually { rule.onAllNodesWithText("Completed").fetchSemanticsNodes().isNotEmpty() }

        rule.onAllNodesWithText("Remind")[0].performClick() // Ben (confirmed) sorts before the completed Asha
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The reminder opens an activity whose URI carries the message URL-encoded. Decoding it
        // shows Ben's name and his new time.
        val message = URLDecoder.decode(shadowOf(app).nextStartedActivity.data.toString(), "UTF-8")
        assertTrue(message, message.contains("Ben Ode") && message.contains("02:00 PM"))

        // Ben's row now comes first, so index 1 is the completed Asha, and only Ben should remain.
        rule.onAllNodesWithContentDescription("Delete")[1].performClick()
        rule.eventually { runBlocking { repository.allAppointments.first() }.map { it.clientName } == listOf("Ben Ode") }

        rule.onNodeWithText("POS Pay").performClick()
        // POS Pay opens a POS window filled from the appointment's service and stylist.
        rule.eventually { viewModel.posWindows.any { it.clientName == "Ben Ode" } }
        val window = viewModel.posWindows.single { it.clientName == "Ben Ode" }
        assertEquals(listOf("Haircut & Styling"), window.cartItems.map { it.serviceName })
        assertEquals("STF-101", window.selectedStaffId)
        rule.onNodeWithText("Linked appointment", substring = true).assertExists()

        val ben = runBlocking { repository.allAppointments.first() }.single()
        // Resetting id and number makes bookAppointment treat this as new. With one row left after
        // the delete, the new number must still differ from Ben's.
        viewModel.bookAppointment(ben.copy(id = 0, appointmentNumber = "", clientId = 0, clientName = "Cara Lee", clientPhone = "+15550303", appointmentTime = "04:00 PM"))
        rule.eventually { runBlocking { repository.allAppointments.first() }.size == 2 }
        assertEquals(2, runBlocking { repository.allAppointments.first() }.map { it.appointmentNumber }.distinct().size) // a number of its own after a delete
    }

    @Test
    fun appointmentSlipPrintsOnTheProfilesPrinter() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        WifiPrinterStandIn().use { printer ->
            runBlocking { repository.saveProfile(repository.getProfileSync()!!.copy(printerType = "WIFI", printerIpAddress = printer.host, printerPort = printer.port)) }
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            viewModel.bookAppointment(Appointment(appointmentNumber = "", clientName = "Asha Rao", clientPhone = "+15550101", staffId = "STF-101", staffName = "Mia",
                serviceNames = "Haircut & Styling", appointmentDate = today, appointmentTime = "10:00 AM", estimatedDurationMin = 45, estimatedTotal = 45.0))
            rule.onNode(hasText("Schedule") and isSelectable()).performClick()
            rule.onNodeWithText("Switch to List View").performClick()
            // The test also waits for the profile flow to show WIFI. Otherwise Print could run
            // with the profile as it was before the save.
            rule.eventually { rule.onAllNodesWithText("Print").fetchSemanticsNodes().isNotEmpty() && viewModel.salonProfile.value.printerType == "WIFI" }
            rule.onNodeWithText("Print").performClick()
            // ISO-8859-1 turns each byte into one character, so the slip's text can be searched
            // whatever control bytes surround it.
            val slip = String(printer.nextJob()!!, Charsets.ISO_8859_1)
            listOf("APPOINTMENT CONFIRMATION", "Asha Rao", "Mia", "Haircut & Styling", today, "10:00 AM").forEach { assertTrue(slip, slip.contains(it)) }
        }
    }
}
