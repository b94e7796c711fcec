/*
 * Restores a verified backup in three ordered stages. If the package is a real ZIP, entries under
 * "multimedia/" are first copied into filesDir. Every media reference in the backup data (profile
 * logo and payment QR, staff faces, client, inventory and service images, attendance photos) is
 * then rewritten by relinkLocalUri to point at a file that exists locally. The rewritten data is
 * then handed to restoreBackup. Extraction must come before relinking because relinkLocalUri only
 * checks files on disk; the ZIP is deleted only after the database restore succeeds.
 */
package com.example.util

import android.content.Context
import android.net.Uri
import com.example.data.db.SalonDatabase
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipFile

/**
 * Extracts the multimedia files of a verified ZIP backup into the app's private filesDir,
 * relinks the media paths in the backup data and restores it into the database.
 */
suspend fun BackupRestoreHelper.restoreVerifiedData(
    verifiedPackage: BackupRestoreHelper.VerifiedBackupPackage,
    context: Context,
    database: SalonDatabase,
    replaceAll: Boolean
): Result<BackupRestoreHelper.BackupSummary> {
    // runCatching turns any exception, including the one getOrThrow raises from a failed
    // restoreBackup, into Result.failure, so a failed restore returns early and leaves the ZIP in
    // place.
    return runCatching {
        var fileCount = 0
        val targetZip = verifiedPackage.zipFile

        // 1. EXTRACT multimedia directory blocks directly to private local files dir (if real zip)
        if (!verifiedPackage.isLegacyJson && targetZip != null && targetZip.exists()) {
            val buffer = ByteArray(8192)
            ZipFile(targetZip).use { zipFile ->
                val entries = zipFile.entries()
                while (entries.hasMoreElements()) {
                    val ze = entries.nextElement()
                    if (ze.isDirectory) continue

                    if (ze.name.startsWith("multimedia/")) {
                        // The ZIP layout under multimedia/ mirrors filesDir, e.g.
                        // "multimedia/branding/salon_logo.png" is written to
                        // filesDir/branding/salon_logo.png.
                        val relPath = ze.name.removePrefix("multimedia/")
                        val destFile = File(context.filesDir, relPath)
                        // Skip entries whose path would leave filesDir
                        if (!destFile.canonicalPath.startsWith(context.filesDir.canonicalPath + File.separator)) continue
                        destFile.parentFile?.let { if (!it.exists()) it.mkdirs() }

                        // An existing file at the destination is overwritten with the backup's
                        // copy.
                        FileOutputStream(destFile).use { fos ->
                            zipFile.getInputStream(ze).use { istr ->
                                var len: Int
                                while (istr.read(buffer).also { len = it } != -1) {
                                    fos.write(buffer, 0, len)
                                }
                            }
                        }
                        // Counts only files actually written; directories, non-multimedia entries
                        // and entries rejected by the path check are not counted.
                        fileCount++
                    }
            }
            }
        }

        // 2. RELINK MEDIA LINKS & FIX LOCATIONS
        var data = verifiedPackage.backupData

        // Fix Logo / Branding
        if (data.profile != null) {
            val logoUriOriginal = data.profile.logoUri
            var relinkedLogoUri = logoUriOriginal
            val brandingDir = File(context.filesDir, "branding")
            val defaultLogoFile = File(brandingDir, "salon_logo.png")
            val defaultQrFile = File(brandingDir, "payment_qr.png")

            // A non-empty branding/salon_logo.png, usually the one just extracted, takes priority
            // over whatever URI the profile stored; otherwise a non-blank stored URI is relinked
            // and a blank one stays blank.
            if (defaultLogoFile.exists() && defaultLogoFile.length() > 0) {
                relinkedLogoUri = Uri.fromFile(defaultLogoFile).toString()
            } else if (logoUriOriginal.isNotBlank()) {
                relinkedLogoUri = relinkLocalUri(context, logoUriOriginal, "branding")
            }

            var relinkedQrUri = data.profile.paymentQrImageUri
            // The payment QR image follows the same rule as the logo, using
            // branding/payment_qr.png.
            if (defaultQrFile.exists() && defaultQrFile.length() > 0) {
                relinkedQrUri = Uri.fromFile(defaultQrFile).toString()
            } else if (data.profile.paymentQrImageUri.isNotBlank()) {
                relinkedQrUri = relinkLocalUri(context, data.profile.paymentQrImageUri, "branding")
            }

            // A restored logo image switches the logo type to IMAGE unless it is a preset
            val finalLogoType = if (defaultLogoFile.exists() && defaultLogoFile.length() > 0) {
                if (data.profile.logoType == "PRESET") "PRESET" else "IMAGE"
            } else {
                data.profile.logoType
            }

            data = data.copy(
                profile = data.profile.copy(
                    logoUri = relinkedLogoUri,
                    logoType = finalLogoType,
                    paymentQrImageUri = relinkedQrUri
                )
            )
        }

        // Fix Staff Face Assets
        val relinkedStaffList = data.staff.map { staff ->
            if (staff.facePhotoUri.isNotBlank()) {
                val resolved = relinkLocalUri(context, staff.facePhotoUri, "staff_faces")
                // Store file URIs as plain paths
                val canonicalPath = if (resolved.startsWith("file://")) {
                    Uri.parse(resolved).path ?: resolved
                } else {
                    resolved
                }
                staff.copy(facePhotoUri = canonicalPath)
            } else {
                staff
            }
        }
        data = data.copy(staff = relinkedStaffList)

        // Fix Clients Image assets
        val relinkedClients = data.clients.map { client ->
            if (client.imageUri.isNotBlank()) {
                client.copy(imageUri = relinkLocalUri(context, client.imageUri, "images/clients"))
            } else {
                client
            }
        }
        data = data.copy(clients = relinkedClients)

        // Fix Inventory Images
        val relinkedInventory = data.inventoryItems.map { inv ->
            if (inv.imageUri.isNotBlank()) {
                inv.copy(imageUri = relinkLocalUri(context, inv.imageUri, "images/products"))
            } else {
                inv
            }
        }
        data = data.copy(inventoryItems = relinkedInventory)

        // Fix Services Images
        val relinkedServices = data.services.map { svc ->
            if (svc.imageUrl.isNotBlank() && (svc.imageUrl.startsWith("file://") || svc.imageUrl.startsWith("/"))) {
                svc.copy(imageUrl = relinkLocalUri(context, svc.imageUrl, "images/services"))
            } else {
                svc
            }
        }
        data = data.copy(services = relinkedServices)

        // Fix Attendance check-in photos
        val relinkedAtt = data.attendanceRecords.map { rec ->
            if (rec.checkInPhotoUri.isNotBlank()) {
                // Check-in photos are looked up in the staff_faces folder, the same one used for
                // staff face photos.
                rec.copy(checkInPhotoUri = relinkLocalUri(context, rec.checkInPhotoUri, "staff_faces"))
            } else {
                rec
            }
        }
        data = data.copy(attendanceRecords = relinkedAtt)

        // 3. PERFORM RESTORE ONTO THE DATABASE
        val summaryResult = restoreBackup(database, data, replaceAll).getOrThrow()

        // 4. DELETE THE BACKUP ZIP AFTER THE RESTORE
        try {
            // Any error from deleting the ZIP is swallowed so that a restore that already
            // succeeded is still reported as a success.
            verifiedPackage.zipFile?.delete()
        } catch (e: Exception) {}

        // These counts come from the relinked records, not from files on disk, and a record counts
        // if it has either an embedding or a photo reference.
        val staffWithFaces = data.staff.count { it.faceEmbedding.isNotBlank() || it.facePhotoUri.isNotBlank() }
        val clientsWithFaces = data.clients.count { it.faceEmbedding.isNotBlank() || it.imageUri.isNotBlank() }

        summaryResult.copy(
            multimediaRestoredCount = fileCount,
            staffFacesRestoredCount = staffWithFaces,
            clientFacesRestoredCount = clientsWithFaces
        )
    }
}

private fun relinkLocalUri(context: Context, originalUriStr: String, category: String): String {
    if (originalUriStr.isBlank()) return ""

    // Extract file name from URI (e.g., "staff_123.jpg" or "customer_9.png")
    val fileName = try {
        if (originalUriStr.startsWith("file://")) {
            val parsed = Uri.parse(originalUriStr)
            File(parsed.path ?: "").name
        } else {
            File(originalUriStr).name
        }
    } catch (e: Exception) {
        ""
    }

    if (fileName.isNotBlank()) {
        // Construct target mapping under category folder
        val categoryFile = File(context.filesDir, "$category/$fileName")
        if (categoryFile.exists() && categoryFile.length() > 0) {
            return Uri.fromFile(categoryFile).toString()
        }

        // Alternative: use the part of the original path after "files/" under filesDir
        val rootSubPath = originalUriStr.substringAfter("files/", "")
        if (rootSubPath.isNotBlank()) {
            val rootPathFile = File(context.filesDir, rootSubPath)
            if (rootPathFile.exists() && rootPathFile.length() > 0) {
                return Uri.fromFile(rootPathFile).toString()
            }
        }

        // Alternative: Scan recursively to locate the file inside filesDir
        val foundFile = context.filesDir.walkTopDown().find { it.name == fileName && it.isFile && it.length() > 0 }
        if (foundFile != null) {
            return Uri.fromFile(foundFile).toString()
        }
    }
    // Reached when the name is blank or no candidate file exists, so the stored reference is kept
    // as it was in the backup.
    return originalUriStr
}
