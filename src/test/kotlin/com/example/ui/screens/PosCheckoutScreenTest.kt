/*
 * Exercises the point-of-sale checkout against a freshly reset database, mixing UI gestures with
 * direct repository and view-model calls. One test opens two order windows and fills the second
 * with a client, a service and a product added by both a hardware scan and the camera dialog. It
 * then applies a coupon and loyalty points, pays cash, and checks the invoice, stock log and
 * client totals. Another covers refused coupons and a credit sale with an advance, a third follows
 * line prices to a Wi-Fi printer job and the home screen, and a plain unit test checks loyalty
 * expiry. Steps share the open window, so their order matters.
 */
package com.example.ui.screens

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.Client
import com.example.data.model.InvoiceItemLine
import com.example.data.model.PosWindowSession
import com.example.stubs.printer.WifiPrinterStandIn
import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTransaction
import com.example.util.LoyaltyHelper
import com.example.eventually
import com.example.resetSalonDatabase
import com.example.startSalonApp
import com.example.util.barcode.BarcodeScannerManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class PosCheckoutScreenTest {

    @get:Rule
    val rule = createComposeRule()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    /**
     * Matches an editable node by its visible label or content, so once a value is typed the label
     * may no longer match, which is why the coupon field is later found by its typed text.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
    // The catalogue arrives from Room after the window is composed and can push the list, so this waits until the node is found.
    private fun scrollTo(text: String) = rule.eventually {
        runCatching {
            // Uses the first vertically scrollable container able to scroll to a node; runCatching
            // turns a target that is not yet present into a retry instead of a failure.
            rule.onAllNodes(hasScrollToNodeAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange)).onFirst()
                .performScrollToNode(hasText(text, substring = true))
        }.isSuccess
    }
    /**
     * Requires the node to be selectable, so other text reading POS is ignored.
     */
    private fun openPos() = rule.onNode(hasText("POS") and isSelectable()).performClick()

    @Test
    fun twoWindowsAndACheckoutWithCouponPointsAndScannedProducts() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        runBlocking {
            // The programme is enabled so the redeem row and points earning take part; the client
            // starts with 300 points.
            repository.saveLoyaltyProgram(LoyaltyProgram(isEnabled = true))
            repository.insertClient(Client(name = "Asha Rao", phone = "+15550101", loyaltyPoints = 300))
            val serum = repository.allInventoryItems.first().first { it.name.startsWith("Argan") }
            // Giving the serum a known barcode lets both scan paths below resolve to the same
            // inventory item.
            repository.updateInventoryItem(serum.copy(skuOrBarcode = "SKU-SERUM"))
        }
        openPos()
        scrollTo("Haircut & Styling")
        // The haircut goes into the first window; New Window opens a second one, which the final
        // step uses to show each window keeps its own cart.
        rule.onNodeWithText("Haircut & Styling").performClick()
        rule.onNodeWithContentDescription("New Window").performClick()

        field("Search Existing Client by Name or Phone...").performTextReplacement("asha")
        rule.onNodeWithText("Asha Rao · +15550101").performClick()
        scrollTo("Glow Facial Treatment")
        rule.onNodeWithText("Glow Facial Treatment").performClick()
        // Calls the scanner manager directly as a HID keyboard scan, adding one serum unit with no
        // UI gesture.
        BarcodeScannerManager.onBarcodeScanned("SKU-SERUM", BarcodeScannerManager.BarcodeSource.HID_KEYBOARD) // a hardware scanner
        scrollTo("Products")
        rule.onNodeWithContentDescription("Scan Barcode with Camera").performClick() // the camera dialog's typed entry
        rule.onNode(hasSetTextAction() and hasText("Type SKU or Barcode manually...")).performTextReplacement("SKU-SERUM")
        rule.onNodeWithText("Enter").performClick()
        rule.onNodeWithText("Done").performClick()
        scrollTo("Cart (")
        // Cart (3) counts the facial and the two serum units, one from each scan path.
        rule.eventually { rule.onAllNodesWithText("Cart (3)").fetchSemanticsNodes().isNotEmpty() }

        scrollTo("Enter client coupon code")
        rule.onNode(hasSetTextAction() and hasText("Enter client coupon code (e.g. GLOW20)")).performTextReplacement("GLOW20")
        rule.onNodeWithText("Apply").performClick()
        rule.eventually { rule.onAllNodesWithText("GLOW20 applied", substring = true).fetchSemanticsNodes().isNotEmpty() }
        scrollTo("pts available")
        rule.onNodeWithText("Redeem").performClick()
        field("Points to Redeem").performTextReplacement("50") // below the programme's 100-point minimum
        rule.onAllNodesWithText("Redeem").onLast().performClick()
        // The refusal names the range from the programme minimum to the client's 300-point
        // balance, and the dialog stays open for the retry below.
        assertEquals("Redeem between 100 and 300 points", ShadowToast.getTextOfLatestToast())
        field("Points to Redeem").performTextReplacement("300")
        // The row button and the dialog's confirm share the label Redeem, so the last match is the
        // dialog's.
        rule.onAllNodesWithText("Redeem").onLast().performClick()
        scrollTo("Cash tendered")
        field("Cash tendered").performTextReplacement("200")
        scrollTo("Checkout")
        // Cart 75 + 2 × 36 = 147, less 20% of the facial (15) and 300 points (30), plus 8% tax.
        rule.onNodeWithText("Checkout · $110.16").performClick()
        rule.eventually { rule.onAllNodesWithText("Receipt INV-", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Argan Hair Serum", substring = true).assertExists()
        rule.onNodeWithContentDescription("Salon logo").assertExists()

        runBlocking {
            val invoice = repository.allInvoices.first().single()
            // The discount of 45 is the coupon's 15 plus the points' 30; 147 − 45 = 102, and 102 ×
            // 1.08 = 110.16.
            assertEquals(110.16, invoice.grandTotal, 0.001)
            assertEquals(45.0, invoice.discountAmount, 0.001)
            val serum = repository.allInventoryItems.first().first { it.skuOrBarcode == "SKU-SERUM" }
            // Stock ends at 10, and a single log row records −2 for both scanned units together.
            assertEquals(10, serum.stockQuantity)
            assertEquals(-2, repository.allInventoryLogs.first().single { it.productId == serum.id }.quantityChanged)
            val asha = repository.getClientByPhone("+15550101")!!
            assertEquals(1, asha.totalVisits)
            assertEquals(110.16, asha.totalSpent, 0.001)
            assertEquals(11, asha.loyaltyPoints) // all 300 redeemed, 11 earned on the bill
        }
        rule.onNodeWithText("Done / Close").performClick()
        rule.onNodeWithText("Order 1").performClick()
        // Back in the first window the cart shows only the haircut, so checkout emptied just the
        // second window.
        rule.eventually { scrollTo("Cart ("); rule.onAllNodesWithText("Cart (1)").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun pointsSpentBeforeTheExpiryWindowLeaveRecentPointsSpendable() {
        val now = System.currentTimeMillis()
        fun entry(type: String, points: Int, daysAgo: Int) =
            LoyaltyTransaction(clientId = 1, clientName = "Asha Rao", type = type, points = points, balanceBefore = 0, balanceAfter = 0, timestamp = now - daysAgo * 86_400_000L)
        val history = listOf(entry("EARN", 100, 400), entry("REDEEM", -100, 390), entry("EARN", 50, 10))
        // The 100 earned 400 days ago lies past the 365-day window but was fully redeemed 390 days
        // ago, so nothing is left to expire and the 50 earned 10 days ago stays spendable.
        assertEquals(50, LoyaltyHelper.effectiveBalance(50, history, LoyaltyProgram(expiryDays = 365)))
    }

    @Test
    fun refusedCouponsAndACreditSaleWithAnAdvance() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        openPos()
        scrollTo("Beard Trim & Grooming")
        rule.onNodeWithText("Beard Trim & Grooming").performClick()
        scrollTo("Enter client coupon code")
        val coupon = rule.onNode(hasSetTextAction() and hasText("Enter client coupon code (e.g. GLOW20)"))
        coupon.performTextReplacement("NOPE")
        rule.onNodeWithText("Apply").performClick()
        // An unknown code is refused by name, and the field keeps the typed NOPE, which is how the
        // next line finds it.
        rule.eventually { rule.onAllNodesWithText("Coupon NOPE does not exist").fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction() and hasText("NOPE")).performTextReplacement("STYLE15")
        rule.onNodeWithText("Apply").performClick()
        // STYLE15 is refused because its 40.00 minimum exceeds the 25 beard trim, so no discount
        // reaches the checkout below.
        rule.eventually { rule.onAllNodesWithText("STYLE15 needs a minimum spend of $40.00").fetchSemanticsNodes().isNotEmpty() }

        scrollTo("Client Full Name *")
        field("Client Full Name *").performTextReplacement("Ben Ode")
        scrollTo("Credit")
        rule.onNodeWithText("Credit").performClick()
        scrollTo("Advance Paid Now")
        field("Advance Paid Now").performTextReplacement("10")
        scrollTo("Checkout")
        rule.onNodeWithText("Checkout · $27.00").performClick() // 25 + 8% tax
        rule.eventually { runBlocking { repository.allCreditRecords.first() }.isNotEmpty() }
        runBlocking {
            val record = repository.allCreditRecords.first().single()
            assertEquals("Ben Ode", record.clientName)
            // Of the 27.00 bill, 10 was paid up front, leaving 17 due on a credit record named
            // after the typed client, and the invoice is marked PARTIAL.
            assertEquals(17.0, record.dueAmount, 0.001)
            assertEquals("PARTIAL", repository.getInvoiceById(record.invoiceId)!!.paymentStatus)
        }
    }

    @Test
    fun saleLinesCarryTheirPricesToTheReceiptAndTheReport() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        val app = ApplicationProvider.getApplicationContext<Application>()
        WifiPrinterStandIn().use { printer ->
            val invoice = runBlocking {
                // Points the saved profile at the printer's host and port, so printing goes over a
                // socket whose bytes the test reads back.
                repository.saveProfile(repository.getProfileSync()!!.copy(printerType = "WIFI", printerIpAddress = printer.host, printerPort = printer.port))
                val serum = repository.allInventoryItems.first().first { it.name.startsWith("Argan") }
                // Checks out directly through the view model with two serum units at 36 and a
                // haircut at 45; the final 117 equals 72 + 45.
                viewModel.checkoutPosWindow(app, PosWindowSession(cartItems = listOf(InvoiceItemLine(serum.name, 36.0, 2, itemType = "PRODUCT", productId = serum.id),
                    InvoiceItemLine("Haircut & Styling", 45.0))), 0.0, 0.0, 0.0, 0.0, 117.0)
            }
            // The profile reaches salonProfile through a flow, so the new printer type is awaited
            // before printing.
            rule.eventually { viewModel.salonProfile.value.printerType == "WIFI" }
            viewModel.printInvoice(app, invoice)
            val printed = String(printer.nextJob()!!, Charsets.ISO_8859_1)
            // ISO-8859-1 maps each byte to one character, so the regexes can match the line total
            // 2 × 36 = 72.00 after any run of padding spaces.
            assertTrue(printed, Regex("Argan Hair Serum 100ml \\(2\\) +\\$72\\.00").containsMatchIn(printed))
            assertTrue(printed, Regex("Haircut & Styling \\(1\\) +\\$45\\.00").containsMatchIn(printed))
        }
        rule.eventually { rule.onAllNodesWithText("Argan Hair Serum 100ml ×2 · $72.00").fetchSemanticsNodes().isNotEmpty() } // Home's top products
    }
}
