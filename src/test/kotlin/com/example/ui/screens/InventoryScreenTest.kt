/*
 * Drives the Stock screen: adding products with categories and units, filtering, single-step and
 * typed stock changes, supplier reorders, lookup by scanned barcode, and generating and printing
 * barcode labels. The saved profile is pointed at a WifiPrinterStandIn opened with the test
 * instance, print jobs are read back from it, and it is closed after the test. Repository reads go
 * through a lambda that is set once the app has started. A local eventually helper polls with
 * short sleeps until stock writes and log entries show up.
 */
package com.example.ui.screens

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.openFromMore
import com.example.resetSalonDatabase
import com.example.startSalonApp
import com.example.stubs.printer.WifiPrinterStandIn
import com.example.util.barcode.BarcodeScannerManager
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InventoryScreenTest {

    @get:Rule
    val rule = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Built with the test instance, so its host and port exist before the profile is written;
     * stopPrinter closes it after the test.
     */
    private val printer = WifiPrinterStandIn()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    @After
    fun stopPrinter() = printer.close()

    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
    /**
     * Takes the first editable node as the screen's search box, which holds only while no form
     * with its own fields is open.
     */
    private fun search(text: String) = rule.onAllNodes(hasSetTextAction())[0].performTextReplacement(text)

    /**
     * Category and unit are clicked through their semantics action, which does not need the option
     * to be on screen; a null argument leaves whatever the form already has.
     */
    private fun addProduct(name: String, sku: String, stock: Int, minimum: Int, supplierPhone: String, category: String? = null, unit: String? = null) {
        rule.onNodeWithText("Add Product", useUnmergedTree = true).performClick()
        field("Product name *").performTextReplacement(name)
        field("SKU / Barcode").performTextReplacement(sku)
        // substring lets a short name such as Styling match the longer option text.
        category?.let { rule.onNodeWithText(it, substring = true).performSemanticsAction(SemanticsActions.OnClick) }
        unit?.let { rule.onNodeWithText(it).performSemanticsAction(SemanticsActions.OnClick) }
        field("Stock").performTextReplacement("$stock")
        field("Minimum stock").performTextReplacement("$minimum")
        field("Supplier WhatsApp phone").performTextReplacement(supplierPhone)
        rule.onNodeWithText("Save Product").performClick()
        rule.waitForIdle()
    }

    /** Lets the app's coroutines and Room's threads run until the condition holds (5 s at most). */
    private fun eventually(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        do {
            // The deadline is checked before each wait, so a condition that never holds fails with
            // this message instead of hanging. The condition is first tested only after one 100 ms
            // sleep and an idle.
            check(System.currentTimeMillis() < end) { "condition not met within 5 s" }
            Thread.sleep(100)
            rule.waitForIdle()
        } while (!condition())
    }

    /**
     * Reads the current items once and insists on exactly one item with that name.
     */
    private fun product(name: String) = runBlocking { viewModelRepository().allInventoryItems.first() }.single { it.name == name }
    /**
     * Set inside the test because the repository exists only after startSalonApp; calling
     * product() earlier throws, since the lateinit is still unset.
     */
    private lateinit var viewModelRepository: () -> com.example.data.repository.SalonRepository

    @Test
    fun productsStockBarcodesAndReorders() {
        val viewModel = rule.startSalonApp()
        viewModelRepository = { viewModel.repository }
        // Sends printing to the WifiPrinterStandIn's host and port, so Print Labels delivers its
        // bytes there.
        runBlocking { viewModel.repository.saveProfile(viewModel.repository.getProfileSync()!!.copy(printerType = "WIFI", printerIpAddress = printer.host, printerPort = printer.port)) }
        rule.openFromMore("Stock")

        addProduct("Argan Oil", "", 5, 3, "+15550400", category = "Styling", unit = "Jars")
        addProduct("Shampoo", "SHAMPOO-01", 10, 2, "")
        addProduct("Wax Strips", "", 4, 1, "", category = "Waxing") // its own chip, not Styling's "wax"
        rule.waitUntil(5_000) { runBlocking { viewModel.repository.allInventoryItems.first() }.map { it.name }.containsAll(listOf("Argan Oil", "Shampoo", "Wax Strips")) }
        // Argan Oil was given Styling and Jars and is stored as Styling & Finishing; Shampoo got
        // no unit and is expected to come out as Bottles.
        assertEquals("Styling & Finishing" to "Jars", product("Argan Oil").let { it.category to it.unit })
        assertEquals("Bottles", product("Shampoo").unit)
        rule.onNodeWithText("💈 Styling").performClick() // the Stock filter: that category alone
        rule.onNodeWithText("Argan Oil").assertExists()
        // Only one card, so one Adjust button, is expected under that filter.
        rule.onAllNodesWithText("Adjust").assertCountEquals(1)
        rule.onNodeWithText("💈 Styling").performClick() // and back to all
        assertTrue(rule.onAllNodesWithText("Adjust").fetchSemanticsNodes().size > 1)

        search("Argan Oil")
        // Each -1 press should lower stock by one, 5 → 4, 3, 2 for i = 0, 1, 2. Each step is
        // awaited before the next press, so a click never lands on a card showing stale stock.
        repeat(3) { i ->
            rule.onNodeWithText("-1").performClick()
            eventually { product("Argan Oil").stockQuantity == 4 - i }
        }
        // At 2 against a minimum of 3, the card is marked LOW.
        rule.onNodeWithText("LOW").assertExists()
        // Each of the three steps should have written one inventory log entry.
        eventually { runBlocking { viewModel.repository.allInventoryLogs.first() }.count { it.productName == "Argan Oil" } == 3 }

        rule.onNodeWithText("Adjust").performClick()
        // Taking 10 from 2 would go below zero; the test expects the stock to stop at 0.
        field("Change (e.g. 5 or -2)").performTextReplacement("-10")
        rule.onNodeWithText("Apply").performClick()
        eventually { product("Argan Oil").stockQuantity == 0 }

        rule.onNodeWithText("Reorder").performClick()
        // The supplier phone is expected in the link exactly as entered, plus sign included.
        assertTrue(shadowOf(app).nextStartedActivity.data.toString().contains("phone=+15550400"))

        search("")
        // Calls the scanner singleton directly with the HID_KEYBOARD source; the screen should
        // narrow to the product with that SKU.
        BarcodeScannerManager.onBarcodeScanned("SHAMPOO-01", BarcodeScannerManager.BarcodeSource.HID_KEYBOARD)
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Argan Oil").fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("Shampoo").assertExists()

        rule.onNodeWithText("Reorder").performClick()
        // Shampoo has no supplier phone, so Reorder only shows this toast.
        assertEquals("No supplier phone configured for this product", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithText("Barcode").performClick() // the generator opens on Shampoo
        field("Barcode / SKU Number").assertTextContains("SHAMPOO-01")
        rule.onNode(hasSetTextAction() and hasText("Search product name or category...")).performTextReplacement("argan")
        rule.onNode(hasText("Argan Oil · Styling & Finishing") and hasText("No Barcode")).performClick()
        field("Product Display Name").assertTextContains("Argan Oil")
        // Reads the field's editable text from its semantics, because assertTextContains cannot
        // return the value.
        val code = rule.onNode(hasSetTextAction() and hasText("Barcode / SKU Number")).fetchSemanticsNode().config[SemanticsProperties.EditableText].text
        // The generated code is expected to start with 200 and to differ from Shampoo's code.
        assertTrue(code, code.startsWith("200") && code != "SHAMPOO-01")
        rule.onNodeWithText("Save Code").performClick()
        eventually { product("Argan Oil").skuOrBarcode == code }
        // A single Increase press before printing.
        rule.onNodeWithContentDescription("Increase").performClick()
        rule.onNodeWithText("Print Labels").performClick()
        val job = printer.nextJob()!!
        // Decoding as ISO-8859-1 maps each byte to one char, so the regex counts the raw byte
        // sequence; the job is expected to hold it twice.
        assertEquals(2, Regex("\u001Dv0\u0000").findAll(String(job, Charsets.ISO_8859_1)).count())
    }
}
