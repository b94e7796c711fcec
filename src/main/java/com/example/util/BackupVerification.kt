/*
 * Checks a backup document the user picked and turns it into a verified package with a summary
 * manifest, or a failed Result. The first four bytes choose the path. A ZIP signature leads to
 * copying the archive into the cache directory, reading manifest.json and database.json, checking
 * the app identity fields, and building the manifest from manifest values with fallbacks taken
 * from the parsed data. Anything else is read as one JSON document, checked more loosely, and
 * summarised from the parsed data alone. On the ZIP path's success the cache copy is not deleted
 * but handed back inside the package.
 */
package com.example.util

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import org.json.JSONObject

/**
 * Every error() and rethrown exception below is caught by runCatching, so callers get a failed
 * Result rather than an exception.
 */
fun verifyBackupFileContents(context: Context, uri: Uri): Result<BackupRestoreHelper.VerifiedBackupPackage> = runCatching {
    // Detect if file is ZIP or JSON
    val bytes = context.contentResolver.openInputStream(uri)?.use { input ->
        val buffer = ByteArray(4)
        // A null stream, or a single read that returns fewer than four bytes, leaves bytes null,
        // which sends the document to the JSON path.
        if (input.read(buffer) == 4) {
            buffer
        } else null
    }

    val isZip = bytes != null && bytes.size == 4 &&
                bytes[0] == 0x50.toByte() && bytes[1] == 0x4B.toByte() &&
                bytes[2] == 0x03.toByte() && bytes[3] == 0x04.toByte()

    if (isZip) {
        // ZipFile needs a real File with random access, while a content URI only gives a stream,
        // so the archive is copied into the cache first.
        val tempZipFile = File(context.cacheDir, "temp_verify_${System.currentTimeMillis()}.zip")
        // The stream is opened a second time because the first one was used up by the four-byte
        // probe.
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(tempZipFile).use { output ->
                input.copyTo(output)
            }
        } ?: error("Failed to read selected archive file")

        // No ZipFile exists yet when opening fails, so only the copy is deleted here.
        val zipFile = try {
            ZipFile(tempZipFile)
        } catch (e: Exception) {
            tempZipFile.delete()
            error("The selected file is a corrupted or unreadable ZIP archive: ${e.message}")
        }

        val entries = zipFile.entries().toList()
        // Only the full entry name is matched, ignoring case, so a manifest inside a folder such
        // as "backup/manifest.json" is not found. With duplicate names, the first entry in archive
        // order wins.
        val manifestEntry = entries.find { it.name.equals("manifest.json", ignoreCase = true) }
        val dbEntry = entries.find { it.name.equals("database.json", ignoreCase = true) }

        if (manifestEntry == null) {
            zipFile.close()
            tempZipFile.delete()
            error("Verification Failed: Selected ZIP archive is missing 'manifest.json'. It is not a valid Salon POS backup.")
        }
        if (dbEntry == null) {
            zipFile.close()
            tempZipFile.delete()
            error("Verification Failed: Selected ZIP archive is missing 'database.json'. It is not a valid Salon POS backup.")
        }

        // An entry that fails to read closes the archive and deletes the copy before the error goes on.
        fun readEntry(entry: ZipEntry): String = try {
            // Kotlin's bufferedReader decodes as UTF-8 by default.
            zipFile.getInputStream(entry).bufferedReader().use { it.readText() }
        } catch (e: Exception) {
            zipFile.close()
            tempZipFile.delete()
            throw e
        }

        // Parse manifest.json
        val manifestJsonStr = readEntry(manifestEntry)
        val manifestJson = try {
            JSONObject(manifestJsonStr)
        } catch (e: Exception) {
            zipFile.close()
            tempZipFile.delete()
            error("Verification Failed: 'manifest.json' is corrupted or not valid JSON.")
        }

        // optString returns "" for absent keys, so a sparse manifest reaches the identity check
        // instead of throwing.
        val appIdentifier = manifestJson.optString("appIdentifier", "")
        val appSlug = manifestJson.optString("appSlug", "")
        val appName = manifestJson.optString("appName", "")

        // One match is enough. For example, appName "My Salon POS Lite" passes through contains
        // even when the identifier and slug are empty.
        val isValidApp = appIdentifier.equals("com.example.salonpos", ignoreCase = true) ||
                         appSlug.equals("salonpos", ignoreCase = true) ||
                         appName.contains("Salon POS", ignoreCase = true)

        if (!isValidApp) {
            zipFile.close()
            tempZipFile.delete()
            error("Verification Failed: This archive was NOT created by Salon POS (App Identifier '$appIdentifier' does not match). Restoration aborted for safety.")
        }

        // Parse database.json
        val dbJsonStr = readEntry(dbEntry)
        // parseBackupJson reports failure as a Result, and its message is carried into the error
        // text after cleanup.
        val backupData = BackupRestoreHelper.parseBackupJson(dbJsonStr).getOrElse { e ->
            zipFile.close()
            tempZipFile.delete()
            error("Verification Failed: Could not parse database.json: ${e.message}")
        }

        // The actual entries under multimedia/ set the count and byte total, but the name list
        // comes from the manifest's own array. The two can disagree, and the manifest list is the
        // one passed on as multimediaEntryNames.
        val multimediaEntries = entries.filter { it.name.startsWith("multimedia/") && !it.isDirectory }
        // A missing key, or a value that is not an array, gives an empty list.
        val multimediaFiles = manifestJson.optJSONArray("multimediaFiles")?.let { arr ->
            ArrayList<String>().apply {
                for (i in 0 until arr.length()) {
                    add(arr.getString(i))
                }
            }
        } ?: emptyList()

        // Values in the manifest take priority, and each count falls back to a size computed from
        // database.json. For example, a manifest without "totalStaff" and three staff records
        // gives 3. A person counts toward the face totals if either the embedding or the photo
        // field is non-blank.
        val manifestObj = BackupRestoreHelper.BackupManifest(
            appIdentifier = appIdentifier,
            appSlug = appSlug,
            appName = appName,
            backupVersion = manifestJson.optInt("backupVersion", 2),
            appVersion = manifestJson.optString("appVersion", "1.0.0"),
            exportTimestamp = manifestJson.optLong("exportTimestamp", backupData.exportTimestamp),
            exportDateFormatted = manifestJson.optString("exportDateFormatted", ""),
            salonName = manifestJson.optString("salonName", backupData.salonName),
            totalClients = manifestJson.optInt("totalClients", backupData.clients.size),
            totalServices = manifestJson.optInt("totalServices", backupData.services.size),
            totalStaff = manifestJson.optInt("totalStaff", backupData.staff.size),
            totalInvoices = manifestJson.optInt("totalInvoices", backupData.invoices.size),
            totalAppointments = manifestJson.optInt("totalAppointments", backupData.appointments.size),
            totalCredits = manifestJson.optInt("totalCredits", backupData.credits.size),
            totalInventoryItems = manifestJson.optInt("totalInventoryItems", backupData.inventoryItems.size),
            totalAttendanceRecords = manifestJson.optInt("totalAttendanceRecords", backupData.attendanceRecords.size),
            totalOffers = manifestJson.optInt("totalOffers", backupData.offers.size),
            totalReturns = manifestJson.optInt("totalReturns", backupData.retailReturns.size),
            staffFacesCount = manifestJson.optInt("staffFacesCount",
                backupData.staff.count { it.faceEmbedding.isNotBlank() || it.facePhotoUri.isNotBlank() }),
            clientFacesCount = manifestJson.optInt("clientFacesCount",
                backupData.clients.count { it.faceEmbedding.isNotBlank() || it.imageUri.isNotBlank() }),
            multimediaCount = multimediaEntries.size,
            multimediaTotalBytes = multimediaEntries.sumOf { it.size },
            multimediaFiles = multimediaFiles,
            signature = manifestJson.optString("signature", "")
        )

        // The archive is closed, but tempZipFile stays on disk because the returned package refers
        // to it.
        zipFile.close()

        BackupRestoreHelper.VerifiedBackupPackage(
            manifest = manifestObj,
            backupData = backupData,
            isLegacyJson = false,
            zipFile = tempZipFile,
            multimediaEntryNames = multimediaFiles
        )
    } else {
        // Legacy/JSON file format verification
        val contentStr = context.contentResolver.openInputStream(uri)?.bufferedReader().use { it?.readText() }
            ?: error("Unable to open stream for selected file")

        val jsonCheck = try {
            JSONObject(contentStr)
        } catch (e: Exception) {
            error("Verification Failed: The selected file is neither a valid ZIP archive nor a valid JSON document.")
        }

        val pkg = jsonCheck.optString("appPackage", "")
        val hasVersion = jsonCheck.has("schemaVersion")
        val salonNameCheck = jsonCheck.optString("salonName", "")

        // Any one signal is enough. For example, any JSON object with a non-blank "salonName"
        // passes even without appPackage or schemaVersion.
        val isSalon = pkg.contains("salonpos", ignoreCase = true) || hasVersion || salonNameCheck.isNotBlank()
        if (!isSalon) {
            error("Verification Failed: This JSON file was not generated by Salon POS (Missing schema and valid signature).")
        }

        // getOrThrow rethrows the parse failure, which runCatching then wraps.
        val loadedData = BackupRestoreHelper.parseBackupJson(contentStr).getOrThrow()

        // Formatted with the device's default locale and time zone, on a 12-hour clock with AM/PM.
        val formattedDate = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(loadedData.exportTimestamp))

        // Every count here comes from the parsed data. The version is fixed at 1 and the
        // multimedia fields at zero, because this path has no archive to read media from.
        val manifestObj = BackupRestoreHelper.BackupManifest(
            appIdentifier = if (pkg.isNotBlank()) pkg else "com.example.salonpos",
            appSlug = "salonpos",
            appName = "Salon POS",
            backupVersion = 1,
            appVersion = jsonCheck.optString("appVersion", "1.0.0"),
            exportTimestamp = loadedData.exportTimestamp,
            exportDateFormatted = formattedDate,
            salonName = loadedData.salonName,
            totalClients = loadedData.clients.size,
            totalServices = loadedData.services.size,
            totalStaff = loadedData.staff.size,
            totalInvoices = loadedData.invoices.size,
            totalAppointments = loadedData.appointments.size,
            totalCredits = loadedData.credits.size,
            totalInventoryItems = loadedData.inventoryItems.size,
            totalAttendanceRecords = loadedData.attendanceRecords.size,
            totalOffers = loadedData.offers.size,
            totalReturns = loadedData.retailReturns.size,
            staffFacesCount = loadedData.staff.count { it.faceEmbedding.isNotBlank() || it.facePhotoUri.isNotBlank() },
            clientFacesCount = loadedData.clients.count { it.faceEmbedding.isNotBlank() || it.imageUri.isNotBlank() },
            multimediaCount = 0,
            multimediaTotalBytes = 0L,
            multimediaFiles = emptyList()
        )

        BackupRestoreHelper.VerifiedBackupPackage(
            manifest = manifestObj,
            backupData = loadedData,
            isLegacyJson = true,
            zipFile = null,
            multimediaEntryNames = emptyList()
        )
    }
}
