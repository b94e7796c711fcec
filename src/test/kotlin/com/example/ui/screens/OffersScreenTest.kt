/*
 * Drives the offers screen of a freshly started app end to end under Robolectric, checking each
 * step both in the Compose tree and in the repository's offer flows. The test first clears all
 * existing offers and adds one client. It then creates a percentage offer narrowed to two
 * categories and a flat-amount offer, and edits, deactivates, copies, broadcasts and deletes them,
 * so later steps rely on the list order that earlier ones leave behind. Saves made through the UI
 * reach Room asynchronously, so each check after a save polls with eventually before reading the
 * flows.
 */
package com.example.ui.screens

import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.example.data.model.Client
import com.example.eventually
import com.example.openFromMore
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
class OffersScreenTest {

    @get:Rule
    val rule = createComposeRule()

    /**
     * Read on each use through ApplicationProvider, giving the Application whose clipboard and
     * started activities the assertions inspect.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun freshDatabase() = resetSalonDatabase()

    /**
     * Matches an editable node whose label or content holds the given text; performTextReplacement
     * then swaps the whole value, so a prefilled field never keeps old digits.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    @Test
    fun createEditSwitchCopyBroadcastAndDeleteOffers() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        runBlocking {
            // Starting with no offers is what lets the later size == 1 and single() checks count
            // only what this test creates.
            repository.allOffers.first().forEach { repository.deleteOffer(it) }
            repository.insertClient(Client(name = "Asha Rao", phone = "+15550101"))
        }
        rule.openFromMore("Offers")

        rule.onNodeWithText("Create Offer", useUnmergedTree = true).performClick()
        field("Title *").performTextReplacement("Facial Glow")
        field("Coupon code *").performTextReplacement("FACE20")
        field("Discount value").performTextReplacement("20")
        rule.onNodeWithText("🧖").performSemanticsAction(SemanticsActions.OnClick) // a banner emoji tile
        // Two category cards replace the storewide default; the service picks narrow to their services.
        rule.onNodeWithText("Facial").performSemanticsAction(SemanticsActions.OnClick)
        rule.onNodeWithText("Grooming").performSemanticsAction(SemanticsActions.OnClick)
        field("Applicable services").assertTextContains("Facial & Skincare, Beard & Men's Grooming")
        rule.onNodeWithText("Haircut & Styling").assertDoesNotExist()
        rule.onNodeWithText("Glow Facial Treatment").assertExists()
        field("Minimum spend").performTextReplacement("50")
        rule.onNodeWithText("Save Offer").performClick()
        // The save is asynchronous, so the offer count is polled; a single first() read could
        // still see the empty list.
        rule.eventually { runBlocking { repository.allOffers.first() }.size == 1 }
        assertEquals("🧖", runBlocking { repository.allOffers.first() }.single().bannerEmoji)
        rule.onNodeWithText("🧖 Facial Glow").assertExists()
        rule.onNodeWithText("For: Facial & Skincare, Beard & Men's Grooming").assertExists()
        rule.onNodeWithText("Create Offer", useUnmergedTree = true).performClick()
        field("Title *").performTextReplacement("Five Off")
        field("Coupon code *").performTextReplacement("FLAT5")
        // Switching the discount type here is why FLAT5 is stored as FLAT_AMOUNT below, while
        // FACE20 keeps the percentage type and shows as 20% off.
        rule.onNodeWithText("Flat amount").performClick()
        field("Discount value").performTextReplacement("5")
        rule.onNodeWithText("Save Offer").performClick()
        rule.eventually { rule.onAllNodesWithText("Code FLAT5", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Code FACE20 · 20% off").assertExists()
        assertEquals("FLAT_AMOUNT", runBlocking { repository.allOffers.first() }.single { it.code == "FLAT5" }.discountType)

        rule.onAllNodesWithText("Edit")[1].performClick() // newest first: FLAT5, then FACE20
        field("Discount value").performTextReplacement("25")
        rule.onNodeWithText("Save Offer").performClick()
        // Replacing 20 with 25 on FACE20 must update the existing card, which the new card text
        // shows.
        rule.eventually { rule.onAllNodesWithText("Code FACE20 · 25% off").fetchSemanticsNodes().isNotEmpty() }

        // The first toggle belongs to FLAT5, the newest offer; switching it off leaves FACE20 as
        // the only active code.
        rule.onAllNodes(isToggleable())[0].performClick()
        rule.eventually { runBlocking { repository.activeOffers.first() }.map { it.code } == listOf("FACE20") }

        rule.onAllNodesWithText("Copy")[0].performClick() // active first: FACE20
        val clipboard = app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Robolectric keeps a working clipboard, so the copied coupon can be read back from its
        // primary clip.
        assertEquals("FACE20", clipboard.primaryClip!!.getItemAt(0).text.toString())

        rule.onAllNodesWithText("Broadcast")[0].performClick()
        // The broadcast sheet lists clients from Room, so it waits for the seeded client before
        // filtering.
        rule.eventually { rule.onAllNodesWithText("Asha Rao").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Gold & Platinum").performClick() // Asha is a new Silver client
        rule.onNodeWithText("Asha Rao").assertDoesNotExist()
        rule.onNodeWithText("Away 60+ days").performClick() // nor lapsed, having never visited
        rule.onNodeWithText("Asha Rao").assertDoesNotExist()
        rule.onNodeWithText("All").performClick()
        rule.onNodeWithText("Send").performClick()
        // Send starts an external activity whose data URI is URL-encoded, so it is decoded before
        // looking for the code and the phone digits, which appear without the plus sign.
        val message = URLDecoder.decode(shadowOf(app).nextStartedActivity.data.toString(), "UTF-8")
        assertTrue(message, message.contains("FACE20") && message.contains("phone=15550101"))
        rule.onNodeWithText("✓ Sent", substring = true).assertExists()
        rule.onNodeWithText("Close").performClick()

        rule.onAllNodesWithText("Delete")[1].performClick() // the inactive FLAT5 comes last
        rule.onNodeWithText("Delete FLAT5?").assertExists()
        rule.onNodeWithText("Delete Offer").performClick()
        // Confirming in the dialog removes FLAT5 and leaves FACE20 alone in the repository.
        rule.eventually { runBlocking { repository.allOffers.first() }.map { it.code } == listOf("FACE20") }
    }
}
