/*
 * Builds a single zip backup of the salon data in the app cache and returns it wrapped in a
 * Result. The exported database JSON is parsed back so that a manifest of record counts, face-data
 * counts and media totals can be derived from the same data. The manifest, the raw JSON and every
 * collected media file are then streamed into the zip in that order. Any exception along the way,
 * including a failed parse, ends up as a failed Result instead of escaping the call.
 */
package com.example.util

import android.content.Context
import com.example.data.db.SalonDatabase
import com.example.data.model.SalonProfile
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.json.JSONArray
import org.json.JSONObject

// ----------------- Export Operations -----------------

internal class ExportBackupZipAction(
    private val database: SalonDatabase,
    private val context: Context
) {
    /**
     * Exports the entire salon backup as a .zip file in the app's cache directory.
     * Contains manifest.json, database.json, and the collected multimedia files.
     */
    suspend operator fun invoke(): Result<File> = runCatching {
        // This exact string is stored unchanged as database.json, and it is also parsed back so
        // the manifest counts describe the same snapshot; getOrThrow turns a parse failure into a
        // failed Result through runCatching.
        val jsonString = BackupRestoreHelper.exportBackupJson(database)
        val backupData = BackupRestoreHelper.parseBackupJson(jsonString).getOrThrow()
        // A missing profile falls back to a default one, whose salonName then feeds the manifest,
        // the signature and the file name.
        val profile = backupData.profile ?: SalonProfile()
        val multimediaFiles = BackupRestoreHelper.collectMultimediaFiles(context, backupData)
        // Each pair holds a zip entry path and a source File; File.length reports 0 for a file
        // that does not exist, so such files add nothing to this total.
        val multimediaSize = multimediaFiles.sumOf { it.second.length() }

        // A staff member or client counts toward the face totals when either the embedding or the
        // photo field is non-blank, so one having both still counts once.
        val manifest = BackupRestoreHelper.BackupManifest(
            appIdentifier = "com.example.salonpos",
            appSlug = "salonpos",
            appName = "Salon POS",
            backupVersion = 2,
            appVersion = "1.0.4",
            exportTimestamp = backupData.exportTimestamp,
            exportDateFormatted = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
                .format(Date(backupData.exportTimestamp)),
            salonName = profile.salonName,
            totalClients = backupData.clients.size,
            totalServices = backupData.services.size,
            totalStaff = backupData.staff.size,
            totalInvoices = backupData.invoices.size,
            totalAppointments = backupData.appointments.size,
            totalCredits = backupData.credits.size,
            totalInventoryItems = backupData.inventoryItems.size,
            totalAttendanceRecords = backupData.attendanceRecords.size,
            totalOffers = backupData.offers.size,
            totalReturns = backupData.retailReturns.size,
            staffFacesCount = backupData.staff.count { it.faceEmbedding.isNotBlank() || it.facePhotoUri.isNotBlank() },
            clientFacesCount = backupData.clients.count { it.faceEmbedding.isNotBlank() || it.imageUri.isNotBlank() },
            multimediaCount = multimediaFiles.size,
            multimediaTotalBytes = multimediaSize,
            multimediaFiles = multimediaFiles.map { it.first },
            signature = "SALONPOS_SECURE_BACKUP_V2:${profile.salonName}:${backupData.exportTimestamp}"
        )

        // Keys match the manifest property names one to one, and the list of entry paths becomes a
        // JSON array.
        val manifestJsonObj = JSONObject().apply {
            put("appIdentifier", manifest.appIdentifier)
            put("appSlug", manifest.appSlug)
            put("appName", manifest.appName)
            put("backupVersion", manifest.backupVersion)
            put("appVersion", manifest.appVersion)
            put("exportTimestamp", manifest.exportTimestamp)
            put("exportDateFormatted", manifest.exportDateFormatted)
            put("salonName", manifest.salonName)
            put("totalClients", manifest.totalClients)
            put("totalServices", manifest.totalServices)
            put("totalStaff", manifest.totalStaff)
            put("totalInvoices", manifest.totalInvoices)
            put("totalAppointments", manifest.totalAppointments)
            put("totalCredits", manifest.totalCredits)
            put("totalInventoryItems", manifest.totalInventoryItems)
            put("totalAttendanceRecords", manifest.totalAttendanceRecords)
            put("totalOffers", manifest.totalOffers)
            put("totalReturns", manifest.totalReturns)
            put("staffFacesCount", manifest.staffFacesCount)
            put("clientFacesCount", manifest.clientFacesCount)
            put("multimediaCount", manifest.multimediaCount)
            put("multimediaTotalBytes", manifest.multimediaTotalBytes)
            put("multimediaFiles", JSONArray(manifest.multimediaFiles))
            put("signature", manifest.signature)
        }
        val manifestJson = manifestJsonObj.toString(2)

        val backupDir = File(context.cacheDir, "backups")
        if (!backupDir.exists()) {
            backupDir.mkdirs()
        }

        // Minute precision means two exports within the same minute get the same name, which the
        // delete below handles by replacing the earlier file.
        val timestampStr = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
        // Each character outside letters, digits, underscore and hyphen becomes an underscore, so
        // "Glam & Co" becomes "Glam___Co"; only an empty name ends up blank and falls back to
        // "Salon".
        val safeSalonName = profile.salonName.replace(Regex("[^a-zA-Z0-9_-]"), "_").takeIf { it.isNotBlank() } ?: "Salon"
        val backupFile = File(backupDir, "SalonPOS_Backup_${safeSalonName}_$timestampStr.zip")
        if (backupFile.exists()) {
            backupFile.delete()
        }

        // use closes the zip stream and with it the underlying FileOutputStream, which finishes
        // the archive even if a write throws.
        ZipOutputStream(FileOutputStream(backupFile)).use { zos ->
            // Add manifest.json
            zos.putNextEntry(ZipEntry("manifest.json"))
            zos.write(manifestJson.toByteArray(Charsets.UTF_8))
            zos.closeEntry()

            // Add database.json
            zos.putNextEntry(ZipEntry("database.json"))
            zos.write(jsonString.toByteArray(Charsets.UTF_8))
            zos.closeEntry()

            // Add multimedia files
            multimediaFiles.forEach { (zipPath, file) ->
                zos.putNextEntry(ZipEntry(zipPath))
                // Bytes are copied straight into the open entry; a file that cannot be opened
                // throws, and the whole export returns a failure.
                file.inputStream().use { it.copyTo(zos) }
                zos.closeEntry()
            }
        }

        // The zip is closed by this point, so the returned file is complete.
        backupFile
    }
}
