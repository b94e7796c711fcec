/*
 * Runs the backup features that SalonViewModel offers under Robolectric. Setup resets the
 * database, makes sure WorkManager exists, waits for seeding and adds two clients, one invoice and
 * one inventory item. Each test then works on that data: it exports a ZIP, verifies it and
 * restores it by wiping or merging; it refuses a file that is not a backup; it runs a due auto
 * backup; and it sends a backup through Google Drive and back. Results are read back from the
 * repository's flows or from the profile.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import com.example.awaitCallback
import com.example.awaitSeed
import com.example.data.model.Client
import com.example.data.model.InventoryItem
import com.example.data.model.Invoice
import com.example.resetSalonDatabase
import com.example.util.AutoBackupManager
import com.example.util.BackupRestoreHelper
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Backups as a salon owner makes them: through the view model that the Settings screen calls.
 */
@RunWith(RobolectricTestRunner::class)
class BackupRestoreTest {

    /**
     * A getter, so each use fetches the application context that Robolectric holds for the current
     * test.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var viewModel: SalonViewModel

    @Before
    fun salonWithData() {
        resetSalonDatabase()
        // WorkManager.initialize throws if it is called twice in one process, so the check lets
        // every test's setup run this line.
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        viewModel = SalonViewModel(app)
        awaitSeed(viewModel.repository)
        runBlocking {
            // The id that insertClient returns ties the invoice below to the first client.
            val asha = viewModel.repository.insertClient(Client(name = "Asha Rao", phone = "+15550101"))
            viewModel.repository.insertClient(Client(name = "Ben Ode", phone = "+15550102"))
            viewModel.repository.insertInvoice(Invoice(invoiceNumber = "INV-1", clientId = asha, clientName = "Asha Rao", clientPhone = "+15550101", staffId = "STF-101", staffName = "Mia", itemsSummary = "Haircut", subtotal = 45.0, grandTotal = 45.0))
            viewModel.repository.insertInventoryItem(InventoryItem(name = "Argan Oil", skuOrBarcode = "SKU-4455", stockQuantity = 5))
        }
    }

    /**
     * Takes one snapshot of each flow with first() and returns the client, invoice and inventory
     * counts in that order.
     */
    private fun counts() = runBlocking {
        Triple(viewModel.repository.allClients.first().size, viewModel.repository.allInvoices.first().size, viewModel.repository.allInventoryItems.first().size)
    }

    @Test
    fun exportVerifyAndRestoreReplacingOrMerging() = runBlocking {
        val before = counts()
        val zip = viewModel.exportDatabaseBackupZip(app).getOrThrow()
        val verified = viewModel.verifyBackupFile(app, Uri.fromFile(zip)).getOrThrow()
        // Clients and invoices are fixed at 2 and 1 by setup. Inventory is compared with
        // before.third because that count is read after seeding, so it can include seeded items as
        // well as the one added here.
        assertEquals(Triple(2, 1, before.third), Triple(verified.manifest.totalClients, verified.manifest.totalInvoices, verified.manifest.totalInventoryItems))

        // Removing one client means a restore that wipes existing data must bring it back, giving
        // 2 clients again.
        viewModel.repository.deleteClient(viewModel.repository.allClients.first().first { it.name == "Ben Ode" })
        val summary = viewModel.restoreVerifiedBackupPackage(app, verified, wipeExisting = true).getOrThrow()
        assertEquals(2, summary.totalClients)
        // A wiping restore must return every table to the counts taken before the export, for
        // example (2, 1, n).
        assertEquals(before, counts())
        assertEquals(setOf("Asha Rao", "Ben Ode"), viewModel.repository.allClients.first().map { it.name }.toSet())

        // The client added here is not in the backup. A merging restore must keep it alongside the
        // backup's rows.
        viewModel.repository.insertClient(Client(name = "Cara Lee", phone = "+15550103"))
        viewModel.restoreVerifiedBackupPackage(app, verified, wipeExisting = false).getOrThrow()
        assertTrue(viewModel.repository.allClients.first().any { it.name == "Cara Lee" })
    }

    @Test
    fun corruptFileIsRefusedWithItsMessage() = runBlocking {
        // The file has a .zip name but holds plain text, so verification must reject it by its
        // content and not by its extension.
        val corrupt = File(app.cacheDir, "broken.zip").apply { writeText("this is not a backup") }
        val result = viewModel.verifyBackupFile(app, Uri.fromFile(corrupt))
        assertFalse(result.isSuccess)
        assertEquals(
            "Verification Failed: The selected file is neither a valid ZIP archive nor a valid JSON document.",
            result.exceptionOrNull()?.message
        )
    }

    @Test
    fun dueAutoBackupWritesADatedFileAndRecordsItsStatus() = runBlocking {
        // Daily frequency with a last-run timestamp of 0 makes a backup due. The `!!` relies on
        // seeding having created a profile.
        viewModel.repository.saveProfile(viewModel.repository.getProfileSync()!!.copy(salonName = "Glow & Co", autoBackupFrequency = "DAILY", lastAutoBackupTimestamp = 0L))
        // awaitCallback blocks until the view model's success/message callback fires and returns
        // its arguments as a pair.
        val (ok, message) = awaitCallback<Pair<Boolean, String>> { done -> viewModel.runAutoBackupNow(app) { s, m -> done(s to m) } }
        assertTrue(message, ok)
        val file = AutoBackupManager.getAvailableAutoBackups(app).single().file
        // The salon name appears with the space, '&' and space each turned into an underscore,
        // giving three underscores. It is followed by an 8-digit and a 6-digit group before .zip.
        assertTrue(file.name, Regex("SalonPOS_AutoBackup_Glow___Co_\\d{8}_\\d{6}\\.zip").matches(file.name))
        val profile = viewModel.repository.getProfileSync()!!
        // The recorded status names the exact file written and ends with its size in KB inside
        // parentheses.
        assertTrue(profile.lastAutoBackupStatus, profile.lastAutoBackupStatus.startsWith("✓ SUCCESS: ${file.name} (") && profile.lastAutoBackupStatus.endsWith("KB)"))
        assertTrue(profile.lastAutoBackupTimestamp > 0)
    }

    @Test
    fun googleDriveUploadListDownloadAndRestore() {
        // The account is given by email. The callback's message is ignored and only the success
        // flag is checked.
        val (connected, _) = awaitCallback<Pair<Boolean, String>> { done -> viewModel.connectGoogleDrive(app, "owner@glow.example") { s, m -> done(s to m) } }
        assertTrue(connected)
        val (uploaded, message) = awaitCallback<Pair<Boolean, String>> { done -> viewModel.uploadBackupToGoogleDrive(app) { s, m -> done(s to m) } }
        assertTrue(message, uploaded)
        // The upload's status is saved in the profile after it reports back.
        val status = { runBlocking { viewModel.repository.getProfileSync()!! }.lastGoogleDriveBackupStatus }
        // The status is written after the upload callback has already fired, so the test polls
        // every 20 ms for up to 5 seconds before asserting.
        val end = System.currentTimeMillis() + 5_000
        while (!status().startsWith("✓ Uploaded:") && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(status(), status().startsWith("✓ Uploaded:"))
        // A null error with exactly one item shows that the upload is the only backup listed for
        // this account.
        val (items, error) = awaitCallback<Pair<List<com.example.util.GoogleDriveBackupHelper.DriveBackupItem>, String?>> { done -> viewModel.loadGoogleDriveBackups(app) { l, e -> done(l to e) } }
        assertEquals(null, error)
        assertEquals(1, items.size)

        // Deleting a client before a wiping restore proves the downloaded backup, and not the
        // current data, supplies the final rows.
        runBlocking { viewModel.repository.deleteClient(viewModel.repository.allClients.first().first { it.name == "Ben Ode" }) }
        val (restored, restoreMessage) = awaitCallback<Pair<Boolean, String>> { done ->
            viewModel.restoreFromGoogleDrive(app, items.single(), wipeExisting = true, onProgress = {}) { s, m, _ -> done(s to m) }
        }
        assertTrue(restoreMessage, restored)
        assertTrue(runBlocking { viewModel.repository.allClients.first() }.any { it.name == "Ben Ode" })
    }
}
