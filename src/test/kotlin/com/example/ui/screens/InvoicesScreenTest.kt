/*
 * Covers the Invoices screen: list and search, the thermal receipt, a partial return that puts
 * stock back, the returns log and collecting dues in the credit book, plus a wide-screen layout
 * check. The invoices come from the view model's checkoutPosWindow rather than the UI. In the
 * first test one sale is paid in full and one is on credit with a down payment. The tests then
 * open the Invoices tab and work its dialogs. After each write, state is checked in the UI and
 * through the repository, waiting with eventually where coroutines or Room must catch up.
 */
package com.example.ui.screens

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.InvoiceItemLine
import com.example.data.model.PosWindowSession
import com.example.eventually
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
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class InvoicesScreenTest {

    @get:Rule
    val rule = createComposeRule()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    /**
     * Counts every node whose text contains INV-, so it equals the number of invoice cards only
     * while nothing else on screen carries that prefix.
     */
    private fun invoiceCount() = rule.onAllNodesWithText("INV-", substring = true).fetchSemanticsNodes().size

    @Test
    fun listSearchReceiptReturnsAndTheCreditBook() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        val app = ApplicationProvider.getApplicationContext<Application>()
        // India and INR are set before checkout, so a local ten-digit phone is later sent with 91
        // in front.
        runBlocking { repository.saveProfile(repository.getProfileSync()!!.copy(currencyCode = "INR", regionName = "India")) }
        // Picks the first item whose name starts with Argan, which the reset database is expected
        // to provide.
        val serum = runBlocking { repository.allInventoryItems.first().first { it.name.startsWith("Argan") } }
        val credit = runBlocking {
            // The final 72.0 matches the cart: 36.0 × 2.
            viewModel.checkoutPosWindow(app, PosWindowSession(clientName = "Asha Rao", clientPhone = "9123456789",
                cartItems = listOf(InvoiceItemLine(serum.name, 36.0, 2, itemType = "PRODUCT", productId = serum.id))), 0.0, 0.0, 0.0, 0.0, 72.0)
            // runBlocking yields its last expression, so credit is this 45 credit sale with 5 paid
            // down.
            viewModel.checkoutPosWindow(app, PosWindowSession(clientName = "Ben Ode", clientPhone = "+15550202",
                cartItems = listOf(InvoiceItemLine("Haircut & Styling", 45.0)), paymentMethod = "CREDIT", creditDownPaymentInput = "5"), 0.0, 0.0, 0.0, 0.0, 45.0)
        }
        rule.onNode(hasText("Invoices") and isSelectable()).performClick()
        rule.eventually { invoiceCount() == 2 }
        // The only editable node on this tab is taken as the search box.
        rule.onNode(hasSetTextAction()).performTextReplacement("asha")
        rule.eventually { invoiceCount() == 1 }
        rule.onNodeWithText("Thermal").performClick()
        assertEquals(2, rule.onAllNodesWithText("Argan Hair Serum", substring = true).fetchSemanticsNodes().size) // the card and the receipt
        rule.onNodeWithText("Close").performClick()

        rule.onNodeWithText("Return").performClick()
        // The return dialog starts at one unit of the two sold.
        rule.onNodeWithText("1 of 2").assertExists()
        rule.onNodeWithText("Confirm Return & Refund").performClick()
        // Also waits for INR to reach the view model's profile, since the dialog's WhatsApp number
        // depends on the salon region.
        rule.eventually { rule.onAllNodesWithText("Return RET-", substring = true).fetchSemanticsNodes().isNotEmpty() && viewModel.salonProfile.value.currencyCode == "INR" }
        // The semantics action fires without needing the button to have a visible position.
        rule.onAllNodesWithText("WhatsApp").onLast().performSemanticsAction(SemanticsActions.OnClick) // the dialog's: a local Indian number, sent to +91
        val receipt = shadowOf(app).nextStartedActivity.data.toString()
        // 9123456789 is expected as 919123456789.
        assertTrue(receipt, receipt.contains("phone=919123456789&"))
        rule.onNodeWithText("Done").performClick()
        runBlocking {
            // Eleven in stock means one of the two units sold is back after the return.
            assertEquals(11, repository.getInventoryItemById(serum.id)!!.stockQuantity)
            // Returning one of the two units leaves the invoice PARTIALLY_REFUNDED.
            assertEquals("PARTIALLY_REFUNDED", repository.allInvoices.first().single { it.clientName == "Asha Rao" }.paymentStatus)
        }
        rule.onNodeWithText("Return").performClick()
        // Increase is pressed to show that the count cannot rise past the single unit that
        // remains.
        rule.onNodeWithContentDescription("Increase").performClick()
        rule.onNodeWithText("1 of 1").assertExists() // only what remains is offered
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Returns").performClick()
        rule.onNodeWithText("Asha Rao · Argan Hair Serum 100ml × 1", substring = true).assertExists()

        rule.onNodeWithText("Credit Book").performClick()
        rule.onNodeWithText("PENDING").assertExists()
        rule.onNodeWithText("Collect Due").performClick()
        rule.onNode(hasSetTextAction() and hasText("Amount received")).performTextReplacement("20")
        rule.onNodeWithText("Confirm & Record Payment").performClick()
        // 45 less 5 down left 40 due; collecting 20 should leave 20, with one payment log entry.
        rule.eventually { runBlocking { repository.getCreditRecordByInvoiceId(credit.id) }!!.dueAmount == 20.0 }
        rule.eventually { runBlocking { repository.allPaymentLogs.first() }.size == 1 }
        rule.onNodeWithText("Collect Due").performClick()
        // Full Settle clears the remaining due, after which the record is SETTLED and the invoice
        // PAID.
        rule.onNodeWithText("Full Settle").performClick()
        rule.onNodeWithText("Confirm & Record Payment").performClick()
        rule.eventually { runBlocking { repository.getCreditRecordByInvoiceId(credit.id) }!!.status == "SETTLED" }
        assertEquals("PAID", runBlocking { repository.getInvoiceById(credit.id) }!!.paymentStatus)
        rule.eventually { rule.onAllNodesWithText("✅ SETTLED").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun wideScreenListsInvoicesAndCreditsTwoToARow() {
        val viewModel = rule.startSalonApp()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Two identical credit sales that differ only in the client.
        val (asha, ben) = runBlocking {
            listOf("Asha Rao" to "+15550101", "Ben Ode" to "+15550202").map { (name, phone) ->
                viewModel.checkoutPosWindow(app, PosWindowSession(clientName = name, clientPhone = phone, cartItems = listOf(InvoiceItemLine("Haircut & Styling", 45.0)),
                    paymentMethod = "CREDIT", creditDownPaymentInput = "5"), 0.0, 0.0, 0.0, 0.0, 45.0)
            }
        }
        rule.onNode(hasText("Invoices") and isSelectable()).performClick()
        rule.eventually { invoiceCount() == 2 }
        // The same top edge and no horizontal overlap, in either order, means the two nodes share
        // a row.
        fun sideBySide(left: String, right: String) {
            val a = rule.onNodeWithText(left, substring = true).fetchSemanticsNode()
            val b = rule.onNodeWithText(right, substring = true).fetchSemanticsNode()
            assertEquals(a.positionInRoot.y, b.positionInRoot.y)
            assertTrue(a.positionInRoot.x + a.size.width < b.positionInRoot.x || b.positionInRoot.x + b.size.width < a.positionInRoot.x)
        }
        sideBySide(asha.invoiceNumber, ben.invoiceNumber)
        rule.onAllNodesWithText("Thermal")[0].performClick()
        rule.onAllNodesWithText("Haircut & Styling", substring = true).assertCountEquals(3) // two cards and the receipt
        rule.onNodeWithText("Close").performClick()

        rule.onNodeWithText("Credit Book").performClick()
        sideBySide("Asha Rao", "Ben Ode")
        // The second card's View Invoice opens a single receipt.
        rule.onAllNodesWithContentDescription("View Invoice")[1].performClick()
        // The receipt is titled by its invoice number alone; the cards show it with the phone.
        assertEquals(1, listOf(asha, ben).count { rule.onAllNodesWithText(it.invoiceNumber).fetchSemanticsNodes().isNotEmpty() })
        rule.onNodeWithText("Close").performClick()
        // Collect Due on the first credit card should open the payment form with its amount field.
        rule.onAllNodesWithText("Collect Due")[0].performClick()
        rule.onNode(hasSetTextAction() and hasText("Amount received")).assertExists()
    }
}
