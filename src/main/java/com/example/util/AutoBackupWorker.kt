/*
 * Runs as a WorkManager coroutine job that builds a backup zip and, when the stored salon profile
 * enables it, uploads that zip to Google Drive. doWork creates the zip through AutoBackupManager,
 * reads the profile, then hands both to syncToGoogleDrive. syncToGoogleDrive checks Wi-Fi and
 * account connection before uploading with GoogleDriveBackupHelper, and it stores each outcome as
 * a status line on the profile.
 */
package com.example.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.example.data.db.SalonDatabase
import com.example.data.model.SalonProfile
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

class AutoBackupWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    /**
     * A failed zip or an exception outside the Drive step returns retry, so WorkManager schedules
     * the job again. Drive outcomes are written to the profile instead, and the worker can still
     * report success after them.
     */
    override suspend fun doWork(): Result {
        return try {
            val scope = CoroutineScope(Dispatchers.IO)
            val database = SalonDatabase.getDatabase(applicationContext, scope)

            // Export and create backup zip
            val zipResult = AutoBackupManager.performAutoBackup(applicationContext, database)
            
            if (zipResult.isFailure) {
                return Result.retry()
            }

            // The zip step succeeded at this point, so getOrThrow does not throw here.
            val backupFile = zipResult.getOrThrow()
            
            // Fetch current profile settings from database
            val profile = database.salonProfileDao().getProfileSync()
            // Upload only runs when a profile exists and its sync flag is on. Otherwise the backup
            // stays local and the result is success.
            if (profile != null && profile.isGoogleDriveSyncEnabled) {
                syncToGoogleDrive(profile, backupFile, database)
            }

            Result.success()
        } catch (e: Exception) {
            e.printStackTrace()
            Result.retry()
        }
    }

    /**
     * Each branch saves a copy of the profile read in doWork with only the status, and on success
     * the timestamp, changed. Other profile fields keep the values from that read.
     */
    private suspend fun syncToGoogleDrive(
        profile: SalonProfile,
        backupFile: File,
        database: SalonDatabase
    ) {
        try {
            // Check for Wi-Fi restriction
            val requireWifi = profile.googleDriveBackupOnlyOnWifi
            if (requireWifi) {
                val isWifi = isWifiConnected(applicationContext)
                // Waiting for Wi-Fi writes a skipped status and returns without uploading.
                if (!isWifi) {
                    // Update status in DB to show skipped
                    database.salonProfileDao().insertOrUpdateProfile(
                        profile.copy(lastGoogleDriveBackupStatus = "⏸ SKIPPED: Waiting for Wi-Fi connection")
                    )
                    return
                }
            }

            // Check connection
            if (!GoogleDriveBackupHelper.isConnected(applicationContext)) {
                database.salonProfileDao().insertOrUpdateProfile(
                    profile.copy(lastGoogleDriveBackupStatus = "⚠️ NOT CONNECTED: Please connect Google account in Settings")
                )
                return
            }

            // The salon name is passed as the Drive folder name for the upload.
            val folderName = profile.salonName
            val uploadResult = GoogleDriveBackupHelper.uploadBackupZip(applicationContext, backupFile, folderName)
            
            if (uploadResult.isSuccess) {
                val item = uploadResult.getOrThrow()
                database.salonProfileDao().insertOrUpdateProfile(
                    profile.copy(
                        lastGoogleDriveBackupTimestamp = System.currentTimeMillis(),
                        lastGoogleDriveBackupStatus = "✓ Uploaded: ${item.name} (${item.formattedSize})"
                    )
                )
            } else {
                // If the failure carries no message, a fixed fallback text is stored.
                val errorMsg = uploadResult.exceptionOrNull()?.message ?: "Unknown upload failure"
                database.salonProfileDao().insertOrUpdateProfile(
                    profile.copy(lastGoogleDriveBackupStatus = "❌ Upload Failed: $errorMsg")
                )
            }
        } catch (e: Exception) {
            database.salonProfileDao().insertOrUpdateProfile(
                profile.copy(lastGoogleDriveBackupStatus = "❌ Upload Error: ${e.message}")
            )
        }
    }

    /**
     * Returns false if the service, active network or its capabilities are missing. It returns
     * true only when the active network has Wi-Fi transport.
     */
    private fun isWifiConnected(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
        val network = connectivityManager.activeNetwork ?: return false
        val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }
}
