/*
 * Composes the main app through startSalonApp on a fresh database for each test, and drives it by
 * its visible texts. One test walks every tab in the bottom bar and in the More sheet. Another
 * locks the Staff tab behind the PIN. The third feeds a broadcast into EnterpriseBarcodeReceiver
 * and waits for the app's message naming the matching stock item.
 */
package com.example.ui

import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.InventoryItem
import com.example.ui.theme.MyApplicationTheme
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.SecurityPinHelper
import com.example.util.barcode.EnterpriseBarcodeReceiver
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import com.example.resetSalonDatabase
import com.example.startSalonApp
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The main app as it stands behind the licence gate.
 */
@RunWith(RobolectricTestRunner::class)
class SalonMainAppTest {

    @get:Rule
    val rule = createComposeRule()

    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    private fun startApp(): SalonViewModel {
        return rule.startSalonApp()
    }

    @Test
    fun opensEveryTabFromTheBarAndMore() {
        startApp()
        // Matching on Role.Tab picks the bar item, not other nodes with the same text. The loop
        // ends back on Home.
        listOf("Schedule", "POS", "Invoices", "Home").forEach { title ->
            val tab = hasText(title) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)
            rule.onNode(tab).performClick()
            rule.onNode(tab).assertIsSelected()
        }
        listOf("Clients", "Offers", "Staff", "Stock", "Settings").forEach { title ->
            rule.onNodeWithText("More").performClick()
            // The More sheet may list this entry below the visible area, so the test scrolls to it
            // first.
            rule.onNodeWithText(title).performScrollTo().performClick()
            rule.onNodeWithText(title).assertExists() // the top bar's title
            // This text is expected to be gone once a tab from More is open.
            rule.onNodeWithText("Roster, attendance, payroll and tasks").assertDoesNotExist()
        }
    }

    @Test
    fun protectedTabAsksForThePin() {
        // Protection is turned on and the session locked before the app is composed, so the first
        // visit to Staff meets the PIN screen.
        SecurityPinHelper.setStaffProtected(context, true)
        SecurityPinHelper.lockSession()
        startApp()
        rule.onNodeWithText("More").performClick()
        rule.onNodeWithText("Staff").performClick()
        rule.onNodeWithText("Staff is protected").assertExists()
        // Six presses of 1 is a PIN the app must reject.
        repeat(6) { rule.onNodeWithText("1").performClick() }
        rule.onNodeWithText("Incorrect PIN. Try again.").assertExists()
        // Six zeros is the PIN this test expects to unlock Staff.
        repeat(6) { rule.onNodeWithText("0").performClick() }
        rule.onNodeWithText("Staff is protected").assertDoesNotExist()
        rule.onNodeWithText("Staff").assertExists()
    }

    @Test
    fun scannedBarcodeFindsItsProduct() {
        val viewModel = startApp()
        // The item is inserted after start, so the lookup has to see a row written while the app
        // is running.
        runBlocking { viewModel.repository.insertInventoryItem(InventoryItem(name = "Argan Oil", skuOrBarcode = "SKU-4455", stockQuantity = 5)) }
        val scan = Intent("com.symbol.datawedge.data_string").putExtra("com.symbol.datawedge.data_string", "SKU-4455")
        // The receiver is called directly with the DataWedge action and extra, with no system
        // broadcast involved.
        EnterpriseBarcodeReceiver().onReceive(context, scan)
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Scanned SKU-4455: Argan Oil (5 in stock)").fetchSemanticsNodes().isNotEmpty() }
    }
}

