/*
 * Drives the settings page in a ComponentActivity, whose activity the tests use for document
 * pickers and as the checkout context. The tests save the profile, region, logo and Wi-Fi printer,
 * then find them in a receipt and a test print. Others add a service, set the loyalty rate and
 * change the PIN, check the two-column services menu on a wide screen, and export and restore a
 * backup before using the licence actions. Each test gets a reset database and a licence server
 * that is started before it, stopped after it and published through a system property.
 */
package com.example.ui.screens

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.example.data.model.Client
import com.example.data.model.InvoiceItemLine
import com.example.data.model.PosWindowSession
import com.example.eventually
import com.example.openFromMore
import com.example.resetSalonDatabase
import com.example.startSalonApp
import com.example.stubs.license.LicenseServerStandIn
import com.example.stubs.printer.WifiPrinterStandIn
import com.example.util.EscPosPrinterHelper
import com.example.util.LogoHelper
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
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
class SettingsScreenTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    /**
     * Scrolls the matched field into view before returning it, since the page runs longer than the
     * screen.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label)).performScrollTo()
    // Through the click action: touch input misses some chips of the long scrolled page under Robolectric.
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun profileRegionLogoAndPrinterReachTheReceiptAndThePrinter() {
        val viewModel = rule.startSalonApp()
        rule.openFromMore("Settings")
        WifiPrinterStandIn().use { printer ->
            field("Salon name").performTextReplacement("Glow Studio")
            click("Change Region")
            // The last scrollable node is the region list just opened, scrolled until an India
            // entry is composed so it can be clicked.
            rule.onAllNodes(hasScrollToNodeAction()).onLast().performScrollToNode(hasText("India", substring = true))
            rule.onNodeWithText("India", substring = true).performClick()
            // Picking the second logo preset also sets that preset's default background colour,
            // which the profile asserts check.
            click(LogoHelper.PRESETS[1].name)
            click("Wi-Fi")
            field("Printer IP address").performTextReplacement(printer.host)
            field("Printer port").performTextReplacement(printer.port.toString())
            click("Save Settings")
            // Saving is asynchronous, so salonProfile is polled for the new name before any field
            // is read.
            rule.eventually { viewModel.salonProfile.value.salonName == "Glow Studio" }
            val profile = viewModel.salonProfile.value
            // Choosing India sets the currency code to INR.
            assertEquals("INR", profile.currencyCode)
            assertEquals(LogoHelper.PRESETS[1].id, profile.logoPreset)
            assertEquals(LogoHelper.PRESETS[1].defaultColorHex, profile.logoBackgroundColorHex)
            val invoice = runBlocking {
                // Checks out a single 45.00 haircut through the view model, using rule.activity as
                // the context.
                viewModel.checkoutPosWindow(rule.activity, PosWindowSession(cartItems = listOf(InvoiceItemLine("Haircut & Styling", 45.0))), 0.0, 0.0, 0.0, 0.0, 45.0)
            }
            val receipt = EscPosPrinterHelper.generateVisualReceiptText(invoice, profile)
            // The visual receipt prints the salon name in capitals, and the amount is matched with
            // the profile's own currency symbol rather than a fixed sign.
            assertTrue(receipt, receipt.contains("GLOW STUDIO") && receipt.contains("${profile.currencySymbol}45.00"))

            click("Test Print")
            // checkNotNull fails with a readable message when the test print sends nothing to the
            // saved IP and port.
            val job = String(checkNotNull(printer.nextJob()) { "nothing reached the printer" }, Charsets.ISO_8859_1)
            assertTrue(job.contains("TEST-PRINT"))
        }
    }

    @Test
    fun servicesLoyaltyRateAndPin() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        rule.openFromMore("Settings")
        click("Add Service")
        field("Service name").performTextReplacement("Keratin")
        field("Price").performTextReplacement("120")
        rule.onNodeWithText("Save Service").performClick()
        // The repository must hold the new service at 120.0, and then the list must show it; both
        // are polled.
        rule.eventually { runBlocking { repository.activeServices.first() }.any { it.name == "Keratin" && it.price == 120.0 } }
        rule.eventually { rule.onAllNodesWithText("Keratin").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Keratin").performScrollTo()

        field("Amount spent per point earned").performTextReplacement("5")
        rule.onNode(isToggleable() and hasText("Loyalty programme on")).performScrollTo().performClick()
        click("Save Loyalty Programme")
        // rupeePerPoint reads back the 5 typed into the amount-per-point field, together with the
        // enabled switch.
        rule.eventually { viewModel.loyaltyProgram.value.isEnabled && viewModel.loyaltyProgram.value.rupeePerPoint == 5.0 }
        runBlocking {
            repository.insertClient(Client(name = "Asha Rao", phone = "+15550101"))
            val asha = repository.getClientByPhone("+15550101")!!
            viewModel.checkoutPosWindow(rule.activity, PosWindowSession(selectedClient = asha, cartItems = listOf(InvoiceItemLine("Haircut & Styling", 100.0))), 0.0, 0.0, 0.0, 0.0, 100.0)
            assertEquals(20, repository.getClientByPhone("+15550101")!!.loyaltyPoints) // 100 at 5 a point
        }

        field("Current PIN").performTextReplacement("000000")
        field("New PIN").performTextReplacement("1234")
        click("Change PIN")
        // A four-digit PIN is refused with this message, and the Current PIN field keeps its value
        // for the retry.
        rule.onNodeWithText("New PIN must be exactly 6 numeric digits.").assertExists()
        field("New PIN").performTextReplacement("654321")
        click("Change PIN")
        rule.onNodeWithText("PIN changed").assertExists()
        // Protect Staff followed by Lock Now makes the Staff section report itself protected,
        // which the last check confirms.
        rule.onNode(isToggleable() and hasText("Protect Staff")).performScrollTo().performClick()
        click("Lock Now")
        rule.openFromMore("Staff")
        rule.onNodeWithText("Staff is protected").assertExists()
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    fun wideScreenListsTheServicesMenuTwoToARow() {
        val viewModel = rule.startSalonApp()
        rule.onNode(hasText("Settings") and isSelectable()).performClick()
        val services = runBlocking { viewModel.repository.activeServices.first() }
        val left = rule.onNodeWithText(services[0].name).performScrollTo().fetchSemanticsNode()
        val right = rule.onNodeWithText(services[1].name).fetchSemanticsNode()
        // The same y, and an x past the first card's right edge, mean the two services sit side by
        // side.
        assertEquals(left.positionInRoot.y, right.positionInRoot.y)
        assertTrue(right.positionInRoot.x > left.positionInRoot.x + left.size.width)
        click(services[1].name)
        // Clicking the second service opens its editor with the name prefilled.
        field("Service name").assertTextContains(services[1].name)
    }

    @Test
    fun backupExportVerifyRestoreAndTheLicence() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        runBlocking { repository.insertClient(Client(name = "Asha Rao", phone = "+15550101")) }
        rule.openFromMore("Settings")
        val activity = shadowOf(rule.activity)
        val target = File(rule.activity.cacheDir, "picked-backup.zip")

        click("Export")
        // Export launches its picker asynchronously, so the test waits for the pending
        // started-for-result intent.
        rule.eventually { activity.peekNextStartedActivityForResult() != null }
        val create = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.action)
        // Answering the create-document request with a file URI makes the export write the backup
        // there; a non-empty file marks completion.
        activity.receiveResult(create.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        rule.eventually { target.length() > 0 }

        // The client is deleted first, so its return after the restore can only come from the
        // backup.
        runBlocking { repository.deleteClient(repository.getClientByPhone("+15550101")!!) }
        click("Restore")
        val open = activity.nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.intent.action)
        // Returning the same file to the open-document request leads to the confirmation dialog.
        activity.receiveResult(open.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        rule.eventually { rule.onAllNodesWithText("Restore backup?").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Restore Now").performClick()
        rule.eventually { rule.onAllNodesWithText("Backup restored").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("Asha Rao", runBlocking { repository.getClientByPhone("+15550101") }?.name)
        rule.onNodeWithText("Done").performClick()

        click("Retry Trial")
        // Retrying the trial brings the licence server's refusal text onto the page.
        rule.eventually { rule.onAllNodesWithText(LicenseServerStandIn.REFUSAL).fetchSemanticsNodes().isNotEmpty() }
        click("Unlink Device")
        rule.onNodeWithText("Unlink this device?").assertExists()
        // Cancel keeps the device linked, and nothing after this depends on unlinking.
        rule.onNodeWithText("Cancel").performClick()
    }

    private lateinit var licenceServer: LicenseServerStandIn

    @Before
    fun startLicenceServer() {
        licenceServer = LicenseServerStandIn.start()
        // Publishes the server's url under the salon.license.server system property for the
        // duration of the test.
        System.setProperty("salon.license.server", licenceServer.url)
    }

    @After
    fun stopLicenceServer() {
        // The property is cleared before the server closes, so no later test picks up the address
        // of a closed server.
        System.clearProperty("salon.license.server")
        licenceServer.close()
    }
}
