/*
 * Exercises face enrolment and matching for clients and staff by feeding synthetic photos into the
 * app's gallery and picker flows. Each photo is a two-colour block drawn on a white bitmap and
 * saved as a PNG in the activity's cache. The same image is expected to match, and a different
 * colour layout is not. pickPhoto answers whatever activity-for-result the app has just started,
 * so it must follow the tap that opens the picker. Native graphics mode lets Robolectric really
 * draw and encode the bitmaps, and ML Kit is initialised by hand before each test.
 */
package com.example.ui.screens

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.example.data.model.Staff
import com.example.eventually
import com.example.openFromMore
import com.example.resetSalonDatabase
import com.example.startSalonApp
import com.google.mlkit.common.sdkinternal.MlKitContext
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
import org.robolectric.annotation.GraphicsMode

/** Faces through the app's photo paths (Robolectric has no camera): enrolment, duplicates, search and attendance. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FaceRecognitionTest {

    /**
     * An activity-backed rule, because photo and pickPhoto need the activity itself: its cache
     * directory and its shadow's started activities.
     */
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Before
    fun freshDatabase() {
        resetSalonDatabase()
        // On a device ML Kit's start-up provider does this (see the manifest); Robolectric starts no providers.
        MlKitContext.initializeIfNeeded(rule.activity)
    }

    /** A "face": a block on a plain background, its two halves in the given colours. */
    private fun photo(name: String, first: Int, second: Int, vertical: Boolean): Uri {
        // A 300 × 320 white canvas; in both layouts the coloured block spans x 90–210 and y
        // 80–240.
        val bitmap = Bitmap.createBitmap(300, 320, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        val canvas = Canvas(bitmap)
        // vertical splits the block at x 150 into left and right halves, otherwise at y 160 into
        // top and bottom. For example, vertical gives the first colour 90–150 × 80–240 and the
        // second 150–210 × 80–240.
        canvas.drawRect(90f, 80f, if (vertical) 150f else 210f, if (vertical) 240f else 160f, Paint().apply { color = first })
        canvas.drawRect(if (vertical) 150f else 90f, if (vertical) 80f else 160f, 210f, 240f, Paint().apply { color = second })
        val file = File(rule.activity.cacheDir, "$name.png")
        // PNG is lossless, so the app decodes exactly the pixels drawn here.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    /** Answers the activity-for-result the app just started (gallery or photo picker) with the photo. */
    private fun pickPhoto(uri: Uri) {
        val activity = shadowOf(rule.activity)
        // Waits until the launch is recorded, since it may not be by the time the click returns;
        // nextStartedActivityForResult then removes it, so the next call sees the next launch.
        rule.eventually { activity.peekNextStartedActivityForResult() != null }
        val started = activity.nextStartedActivityForResult
        // Answering with the started intent routes the result to the launcher that asked for it;
        // the returned Intent carries the photo Uri as its data.
        activity.receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Leaves the form open after the pick; callers wait for the face status message before saving.
     */
    private fun addClient(name: String, phone: String, face: Uri) {
        rule.onNodeWithText("Add Client", useUnmergedTree = true).performClick()
        rule.onNode(hasSetTextAction() and hasText("Client Name *")).performTextReplacement(name)
        rule.onNode(hasSetTextAction() and hasText("WhatsApp Phone Number *")).performTextReplacement(phone)
        rule.onNodeWithText("Change Photo").performClick()
        rule.onNodeWithText("Choose from Gallery").performClick()
        pickPhoto(face)
    }

    @Test
    fun clientEnrolmentDuplicateWarningAndSearchByFace() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        val asha = photo("asha", Color.RED, Color.BLUE, vertical = true)
        rule.openFromMore("Clients")

        addClient("Asha Rao", "+15550101", asha)
        // Enrolment completes only after the pick, so Save waits until the form reports that the
        // face was enrolled.
        rule.eventually { rule.onAllNodesWithText("Face biometrics enrolled", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Save Client").performClick()
        addClient("Ben Ode", "+15550202", photo("ben", Color.GREEN, Color.MAGENTA, vertical = false))
        rule.eventually { rule.onAllNodesWithText("Face biometrics enrolled", substring = true).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Save Client").performClick()
        // Both saved clients must carry a face embedding before the duplicate check, which
        // compares against the stored embeddings.
        rule.eventually { runBlocking { repository.allClients.first() }.count { it.faceEmbedding.isNotBlank() } == 2 }

        // The very same photo under a new name and phone should be recognised as Asha Rao.
        addClient("Asha Twin", "+15550303", asha)
        rule.eventually { rule.onAllNodesWithText("Face matches registered client: Asha Rao", substring = true).fetchSemanticsNodes().isNotEmpty() }
        // This first Save only raises the warning.
        rule.onNodeWithText("Save Client").performClick()
        assertEquals(2, runBlocking { repository.allClients.first() }.size) // held back until Save Anyway
        rule.onNodeWithText("Save Anyway").performClick()
        // Save Anyway stores the third client despite the match.
        rule.eventually { runBlocking { repository.allClients.first() }.size == 3 }

        rule.onNodeWithContentDescription("Search by Face").performClick()
        rule.onNodeWithText("Pick Photo").performClick()
        // Ben's layout is drawn again into a new file, so any match comes from the image content,
        // not from a reused file or Uri.
        pickPhoto(photo("ben-again", Color.GREEN, Color.MAGENTA, vertical = false))
        // Ben's details open: his name on the card and in the dialog, which alone lists past invoices.
        rule.eventually { rule.onAllNodesWithText("No past invoices recorded yet.", substring = true).fetchSemanticsNodes().isNotEmpty() }
        assertEquals(2, rule.onAllNodesWithText("Ben Ode", substring = true).fetchSemanticsNodes().size)
    }

    @Test
    fun staffFaceEnrolmentAndAttendance() {
        val viewModel = rule.startSalonApp()
        val repository = viewModel.repository
        runBlocking {
            // Mia is inserted and face attendance is enabled in the profile before the Staff
            // screen opens.
            repository.insertStaff(Staff(staffId = "STF-101", name = "Mia", role = "Stylist", phone = "", email = ""))
            repository.saveProfile(repository.getProfileSync()!!.copy(enableFaceRecognitionAttendance = true))
        }
        val mia = photo("mia", Color.rgb(200, 120, 60), Color.DKGRAY, vertical = true)
        rule.openFromMore("Staff")
        // Waits for her row, inserted just before, to appear with its Enrol Face button.
        rule.eventually { rule.onAllNodesWithText("Enrol Face").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Enrol Face").performClick()
        pickPhoto(mia)
        rule.eventually { runBlocking { repository.getStaffById("STF-101") }!!.faceEmbedding.isNotBlank() }

        // The first matched photo is expected to check Mia in and the second to check her out.
        repeat(2) {
            rule.onNodeWithText("Face Attendance").performClick()
            rule.onNodeWithText("Pick Photo").performClick()
            pickPhoto(mia)
            rule.eventually { rule.onAllNodesWithText(if (it == 0) "Mia checked in" else "Mia checked out", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
        // single() insists that both scans updated one record rather than creating two.
        val record = runBlocking { repository.allAttendanceRecords.first() }.single()
        // Check-out is only required not to precede check-in, so equal times pass.
        assertTrue(record.checkInTime > 0 && record.checkOutTime >= record.checkInTime)
    }
}
