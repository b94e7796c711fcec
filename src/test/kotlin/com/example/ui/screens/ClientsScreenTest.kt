/*
 * Drives the Clients screen end to end under Robolectric, starting from a reset database:
 * required-field validation, adding, editing, searching, WhatsApp greetings, deletion and handing
 * a client to booking. Each step acts through the Compose test rule. It then checks either the UI
 * tree or the repository that the started app's view model exposes, and uses waitUntil or
 * eventually while coroutines and Room catch up. Some data is written straight to the repository
 * (the loyalty program, the salon profile, an invoice), and it has to land before the UI step that
 * reads it. WhatsApp links are read back as the activities recorded by Robolectric's shadow
 * application.
 */
package com.example.ui.screens

import android.app.Application
import java.net.URLDecoder
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.Invoice
import com.example.data.model.LoyaltyProgram
import com.example.eventually
import com.example.openFromMore
import com.example.resetSalonDatabase
import com.example.startSalonApp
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
class ClientsScreenTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * A getter rather than a stored value, so it resolves the Application that Robolectric set up
     * for the test that is running.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Runs before every test, so each test starts from what resetSalonDatabase leaves rather than
     * from another test's data.
     */
    @Before
    fun freshDatabase() = resetSalonDatabase()

    /**
     * hasText also matches a field's typed text, which is why the search box can later be found by
     * the "asha" it holds; substring lets a label match with extra text around it.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label, substring = true))

    /**
     * Fills only non-empty arguments, so an empty name leaves that field blank for the validation
     * case. It does not close the form, so a refused save leaves the dialog open for the caller.
     */
    private fun addClient(name: String, phone: String) {
        rule.onNodeWithText("Add Client", useUnmergedTree = true).performClick()
        if (name.isNotEmpty()) field("Client Name").performTextReplacement(name)
        if (phone.isNotEmpty()) field("WhatsApp Phone").performTextReplacement(phone)
        rule.onNodeWithText("Save Client").performClick()
        rule.waitForIdle()
    }

    /**
     * Requires the icon to sit inside a node naming the client, so the same icon on another
     * client's card is not picked.
     */
    private fun onCard(name: String, description: String) =
        rule.onNode(hasContentDescription(description) and hasAnyAncestor(hasText(name, substring = true)))

    @Test
    fun addEditFindGreetAndDeleteClients() {
        val viewModel = rule.startSalonApp()
        // A 50-point welcome bonus is switched on before any client exists, so each client added
        // afterwards should show 50 pts.
        runBlocking { viewModel.repository.saveLoyaltyProgram(LoyaltyProgram(isEnabled = true, welcomeBonusPoints = 50)) }
        rule.openFromMore("Clients")

        // With no name the save is refused with the required-fields message, and the still-open
        // form has to be cancelled by hand.
        addClient("", "+15550199")
        rule.onNodeWithText("Client name and WhatsApp phone number are required.").assertExists()
        rule.onNodeWithText("Cancel").performClick()

        addClient("Asha Rao", "+15550101")
        addClient("Ben Ode", "+15550102")
        // Two clients give two welcome bonuses, so the wait is for exactly two nodes showing 50
        // pts.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("50 pts", substring = true).fetchSemanticsNodes().size == 2 }

        onCard("Ben Ode", "Edit Client").performClick()
        field("WhatsApp Phone").performTextReplacement("9876501234")
        rule.onNodeWithText("Save Changes").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("9876501234").fetchSemanticsNodes().isNotEmpty() }
        // The salon moves to an Indian +91 phone, and the test waits for the view model's profile
        // state to show it before tapping WhatsApp on the card.
        runBlocking { viewModel.repository.saveProfile(viewModel.repository.getProfileSync()!!.copy(phone = "+919876543210", currencyCode = "INR", regionName = "India")) }
        rule.eventually { viewModel.salonProfile.value.phone == "+919876543210" }
        onCard("Ben Ode", "WhatsApp").performClick() // a local number takes the salon phone's +91
        val chat = shadowOf(app).nextStartedActivity.data.toString()
        // 9876501234 has no country code, so the link is expected to carry 919876501234; the
        // trailing & checks that the number ends there.
        assertTrue(chat, chat.contains("phone=919876501234&"))
        rule.onNodeWithText("Ben Ode").performClick()
        rule.onNodeWithText("WhatsApp").performClick() // the greeting, to the salon region's +91
        val greetingToBen = shadowOf(app).nextStartedActivity.data.toString()
        assertTrue(greetingToBen, greetingToBen.contains("phone=919876501234&"))
        rule.onNodeWithText("Close").performClick()

        // Looked up by the phone she was saved with, so the invoice carries her real client id.
        val asha = runBlocking { viewModel.repository.getClientByPhone("+15550101")!! }
        runBlocking {
            viewModel.repository.insertInvoice(Invoice(invoiceNumber = "INV-0007", clientId = asha.id, clientName = asha.name, clientPhone = asha.phone, staffId = "STF-101", staffName = "Mia", itemsSummary = "Haircut", subtotal = 45.0, grandTotal = 45.0))
        }

        // The test expects lowercase "asha" to keep Asha Rao and to hide Ben Ode.
        field("Search by name").performTextReplacement("asha")
        rule.onNodeWithText("Ben Ode").assertDoesNotExist()
        rule.onNodeWithText("Asha Rao").performClick()
        // The details dialog should list the invoice that was inserted straight into the
        // repository.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("INV-0007").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("WhatsApp").performClick()
        // The link text is URL-encoded, so it is decoded before the greeting and salon name are
        // looked for.
        val greeting = URLDecoder.decode(shadowOf(app).nextStartedActivity.data.toString(), "UTF-8")
        assertTrue(greeting, greeting.contains("Hi Asha Rao! Greetings from My Salon & Spa"))
        rule.onNodeWithText("Close").performClick()
        // The search box now holds "asha", so it is found by that text and cleared to bring Ben
        // Ode back for deletion.
        field("asha").performTextReplacement("")

        // The card's delete icon only asks; the dialog's own Delete Client button, pressed next,
        // confirms.
        onCard("Ben Ode", "Delete Client").performClick()
        rule.onNodeWithText("Delete Client Profile?").assertExists()
        rule.onNodeWithText("Delete Client").performClick()
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Ben Ode").fetchSemanticsNodes().isEmpty() }
        // The repository, not just the screen, must hold only the remaining client.
        assertEquals(listOf("Asha Rao"), runBlocking { viewModel.repository.allClients.first() }.map { it.name })

        rule.onNodeWithText("Asha Rao").performClick()
        rule.onNodeWithText("Book").performClick() // opens Schedule's booking form for her
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Book Appointment", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // The booking form's client field should arrive already filled with her name.
        rule.onNode(hasSetTextAction() and hasText("Client name")).assertTextContains("Asha Rao")
    }
}
