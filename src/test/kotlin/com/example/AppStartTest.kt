/*
 * Starts a LicenseServerStandIn once per class and points the salon.license.server system property
 * at its url. This happens before the rule launches MainActivity, so the app checks its licence
 * against that server. The single test waits through the splash to the licence gate. It counts
 * refusal messages on screen to tell each server answer apart: first the automatic trial check,
 * then a key activation, then a trial retry. saveScreen records each state as a PNG and a text
 * dump.
 */
package com.example

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.example.stubs.license.LicenseServerStandIn
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start as a new user meets it: MainActivity under Robolectric, with the licence server
 * stand-in running. Saves target/screenshots/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashThenLicenceGateRefusesTrialAndKey() {
        // Seeing "Skip" confirms the splash rendered, before the test waits longer for the gate.
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Skip").fetchSemanticsNodes().isNotEmpty() }
        // Exactly one refusal is expected here, from the trial check made on start.
        rule.waitUntil(20_000) { rule.onAllNodesWithText(LicenseServerStandIn.REFUSAL).fetchSemanticsNodes().size == 1 }
        rule.onNodeWithText("Activate Salon POS").assertExists()
        saveScreen("start")

        rule.onNode(hasSetTextAction()).performTextInput("SALON-TEST-KEY")
        rule.onNodeWithText("Activate").performClick()
        // The key activation gets its own refusal, so the count rises to two.
        rule.waitUntil(20_000) { rule.onAllNodesWithText(LicenseServerStandIn.REFUSAL).fetchSemanticsNodes().size == 2 }

        rule.onNodeWithText("Retry trial check").performClick()
        rule.waitUntil(20_000) { rule.onAllNodesWithText("Retry trial check").fetchSemanticsNodes().isNotEmpty() }
        // The retry must not leave a third refusal on screen, so the count stays at two.
        assertEquals(2, rule.onAllNodesWithText(LicenseServerStandIn.REFUSAL).fetchSemanticsNodes().size)
        rule.onNode(hasText("Free trial")).assertExists()
        saveScreen("start-after-retry")
    }

    /**
     * The path is relative to the working directory. Reading the unmerged tree lists each child's
     * text on its own line instead of the merged texts of clickable parents.
     */
    private fun saveScreen(name: String) {
        val dir = File("target/screenshots").apply { mkdirs() }
        val file = File(dir, "$name.png")
        file.outputStream().use { rule.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = rule.onAllNodes(SemanticsMatcher("has text") { SemanticsProperties.Text in it.config }, useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("Screen '$name' (${file.path}):\n" + texts.joinToString("\n") { "  $it" })
    }

    companion object {
        private lateinit var licenceServer: LicenseServerStandIn

        @JvmStatic
        @BeforeClass
        fun startLicenceServer() {
            // This must run before the rule starts the activity, because the app reads the
            // property to find the server.
            licenceServer = LicenseServerStandIn.start()
            System.setProperty("salon.license.server", licenceServer.url)
        }

        @JvmStatic
        @AfterClass
        fun stopLicenceServer() {
            // The property is cleared so that later test classes in the same JVM do not reach for
            // a server that is closing.
            System.clearProperty("salon.license.server")
            licenceServer.close()
        }
    }
}
