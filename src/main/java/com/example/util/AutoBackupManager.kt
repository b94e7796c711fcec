/*
 * Keeps database backups as timestamped ZIP files in the first writable candidate folder, records
 * each outcome on the salon profile, and trims old copies. checkAndTriggerAutoBackup reads the
 * profile's frequency and last timestamp and, when the window has passed, calls performAutoBackup.
 * performAutoBackup resolves the folder through getAutoBackupDirectory, copies the exported ZIP
 * there, writes the status back to the profile and then calls pruneOldBackups. The frequency
 * strings OFF, DAILY, WEEKLY and MONTHLY drive scheduling, the due check and retention alike. The
 * "SalonPOS_" prefix and ".zip" suffix decide which files pruning and listing see.
 */
package com.example.util

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.example.data.db.SalonDatabase
import com.example.data.model.SalonProfile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds no mutable state; every function takes its Context and, where needed, the database from
 * the caller.
 */
object AutoBackupManager {

    /**
     * Leaf folder name under every candidate root, used both when writing backups and when
     * searching for them.
     */
    const val FOLDER_NAME = "Salon Back-Up"
    /**
     * Serves as both the unique work name and the tag, so cancelling and re-enqueueing always
     * refer to the same periodic job.
     */
    const val WORK_TAG = "SalonPOS_AutoBackup_Worker"

    /**
     * Retrieves or creates the backup directory in shared storage.
     * Checks that it is writable, and falls back to Documents, Downloads or the app's external folder if not.
     */
    fun getAutoBackupDirectory(context: Context): File {
        // Check 1: Folder at the root of external storage
        try {
            // Where the app lacks write access here, mkdirs or createNewFile fails or throws, and
            // control falls through to the next candidate.
            val customDir = File(Environment.getExternalStorageDirectory(), FOLDER_NAME)
            if (!customDir.exists()) {
                customDir.mkdirs()
            }
            // canWrite alone is not trusted; creating and deleting a probe file proves a real
            // write works. If a leftover probe already exists, createNewFile returns false and
            // this candidate is skipped.
            if (customDir.exists() && customDir.canWrite()) {
                val testFile = File(customDir, ".test_perm")
                if (testFile.createNewFile()) {
                    testFile.delete()
                    return customDir
                }
            }
        } catch (e: Exception) {
            // Ignore, try the public directories next
        }

        // Check 2: Public Documents folder
        try {
            val customDocsDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FOLDER_NAME)
            if (!customDocsDir.exists()) {
                customDocsDir.mkdirs()
            }
            if (customDocsDir.exists() && customDocsDir.canWrite()) {
                val testFile = File(customDocsDir, ".test_perm")
                if (testFile.createNewFile()) {
                    testFile.delete()
                    return customDocsDir
                }
            }
        } catch (e: Exception) {
            // Ignore
        }

        // Check 3: Public Downloads folder
        try {
            val publicDownloadsDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FOLDER_NAME)
            if (!publicDownloadsDir.exists()) {
                publicDownloadsDir.mkdirs()
            }
            if (publicDownloadsDir.exists() && publicDownloadsDir.canWrite()) {
                val testFile = File(publicDownloadsDir, ".test_perm")
                if (testFile.createNewFile()) {
                    testFile.delete()
                    return publicDownloadsDir
                }
            }
        } catch (e: Exception) {
            // Ignore
        }

        // Check 4: App-specific external folder
        val appExternalDir = File(context.getExternalFilesDir(null), FOLDER_NAME)
        // The last resort gets no write probe and is returned whether or not mkdirs succeeded, so
        // the function always yields a File.
        if (!appExternalDir.exists()) {
            appExternalDir.mkdirs()
        }
        return appExternalDir
    }

    /**
     * Resolves the folder again, which runs the probes and may create folders. For example,
     * "/storage/emulated/0/Documents/Salon Back-Up" under root "/storage/emulated/0" becomes
     * "Internal Storage > Documents > Salon Back-Up". A path outside the root is returned as is.
     */
    fun getHumanReadableFolderPath(context: Context): String {
        val dir = getAutoBackupDirectory(context)
        val absPath = dir.absolutePath
        val rootPath = Environment.getExternalStorageDirectory()?.absolutePath ?: "/storage/emulated/0"
        return if (absPath.startsWith(rootPath)) {
            "Internal Storage > " + absPath
                .removePrefix(rootPath)
                .trimStart('/')
                .replace("/", " > ")
        } else {
            absPath
        }
    }

    /**
     * Performs an actual immediate auto-backup.
     * Generates database backup ZIP, auto-names it with date/salon name, and prunes old backups.
     */
    suspend fun performAutoBackup(context: Context, database: SalonDatabase): Result<File> = withContext(Dispatchers.IO) {
        // Every step below throws into this runCatching, so any failure, including the export's,
        // becomes a failed Result and reaches onFailure.
        runCatching {
            // Without a stored row a default profile is used. Its frequency then drives pruning,
            // and the updated copy is passed to insertOrUpdateProfile.
            val profile = database.salonProfileDao().getProfileSync() ?: SalonProfile()
            
            val autoBackupDir = getAutoBackupDirectory(context)

            // Export actual database ZIP to a temp file
            val tempZipFile = BackupRestoreHelper.exportBackupZip(context, database).getOrThrow()

            // Format the target auto-backup name
            val datePattern = "yyyyMMdd_HHmmss"
            val currentDateFormatted = SimpleDateFormat(datePattern, Locale.getDefault()).format(Date())
            // Each disallowed character maps to one underscore, so "Glow & Co." becomes
            // "Glow___Co_". Only an empty name is blank after replacement, and it falls back to
            // "Salon".
            val sanitizedSalonName = profile.salonName.replace("[^A-Za-z0-9_-]".toRegex(), "_").ifBlank { "Salon" }
            
            // The prefix must stay "SalonPOS_", or pruning and listing will ignore the file. Two
            // runs within the same second produce the same name, and overwrite = true replaces the
            // earlier file.
            val backupZipName = "SalonPOS_AutoBackup_${sanitizedSalonName}_${currentDateFormatted}.zip"
            val targetFile = File(autoBackupDir, backupZipName)

            // Copy temp file into target directory
            tempZipFile.copyTo(targetFile, overwrite = true)
            // Runs only after copyTo returns. If the copy throws, the temp ZIP is left behind.
            tempZipFile.delete() // Clean up temp zip file

            // Request a media scan for the new file
            try {
                // Asks the media scanner to index the file so other apps can see it. Scanner
                // errors are swallowed so they never fail a finished backup.
                android.media.MediaScannerConnection.scanFile(
                    context.applicationContext,
                    arrayOf(targetFile.absolutePath),
                    arrayOf("application/zip"),
                    null
                )
            } catch (_: Exception) {
                // Ignore scanner error safely
            }

            // Update Last Backup timestamp and status
            val resultStatus = "✓ SUCCESS: ${targetFile.name} (${formatFileSize(targetFile.length())})"
            // Built from the profile read at the start, so other fields keep the values from that
            // read.
            val updatedProfile = profile.copy(
                lastAutoBackupTimestamp = System.currentTimeMillis(),
                lastAutoBackupStatus = resultStatus
            )
            database.salonProfileDao().insertOrUpdateProfile(updatedProfile)

            // Prune older backups (keep only the correct retention limit)
            pruneOldBackups(autoBackupDir, profile.autoBackupFrequency)

            targetFile
        }.onFailure { e ->
            // Write the failure status into the database
            withContext(Dispatchers.IO) {
                // The inner runCatching swallows database errors here, so the original failure is
                // still what the caller receives. Only an existing row is updated, and the
                // timestamp is left unchanged, so the next due check tries again.
                runCatching {
                    val dao = database.salonProfileDao()
                    dao.getProfileSync()?.let { currentProfile ->
                        val failedProfile = currentProfile.copy(
                            lastAutoBackupStatus = "❌ FAILED: ${e.message ?: "Unknown error"}"
                        )
                        database.salonProfileDao().insertOrUpdateProfile(failedProfile)
                    }
                }
            }
        }
    }

    /**
     * Checks if an auto-backup is due (older than frequency interval) and runs it if needed.
     */
    suspend fun checkAndTriggerAutoBackup(context: Context, database: SalonDatabase): Boolean = withContext(Dispatchers.IO) {
        runCatching {
            val dao = database.salonProfileDao()
            // No profile means there is nothing to schedule against, so it returns false without
            // backing up.
            val profile = dao.getProfileSync() ?: return@runCatching false
            // Locale.US keeps case mapping independent of the device language, so "daily" matches
            // "DAILY".
            val frequency = profile.autoBackupFrequency.uppercase(Locale.US)
            
            if (frequency == "OFF") return@runCatching false
            
            // Each window is shorter than the matching period in scheduleAutoBackupWork (1, 7 or
            // 30 days), so a periodic run that fires slightly early still finds the backup due.
            val freqMillis = when (frequency) {
                "DAILY" -> 20L * 3_600_000L // 20 hours
                "WEEKLY" -> 6L * 24L * 3_600_000L // 6 days
                "MONTHLY" -> 28L * 24L * 3_600_000L // 28 days
                else -> return@runCatching false
            }
            
            val nowMillis = System.currentTimeMillis()
            val lastBackupTimestamp = profile.lastAutoBackupTimestamp
            
            // Example: DAILY, last backup at 22:00 yesterday, now 19:00 gives 21 h ≥ 20 h, so it
            // runs. A clock set back below the last timestamp gives a negative difference, so it
            // is not due. Any exception makes the whole call return false.
            if (nowMillis - lastBackupTimestamp >= freqMillis) {
                // Trigger due backup
                val res = performAutoBackup(context, database)
                res.isSuccess
            } else {
                false
            }
        }.getOrDefault(false)
    }

    /**
     * Schedules the periodic WorkManager job with an initial delay up to the given hour of day.
     */
    fun scheduleAutoBackupWork(context: Context, frequency: String, hourOfDay: Int = 22) {
        val workManager = WorkManager.getInstance(context)
        val freqUpper = frequency.uppercase(Locale.US)
        
        // OFF removes the unique job entirely rather than enqueueing anything.
        if (freqUpper == "OFF") {
            workManager.cancelUniqueWork(WORK_TAG)
            return
        }
        
        // Plain calendar periods; the due check's shorter windows absorb early runs.
        val periodMillis: Long
        val unit: TimeUnit
        when (freqUpper) {
            "DAILY" -> {
                periodMillis = 1L
                unit = TimeUnit.DAYS
            }
            "WEEKLY" -> {
                periodMillis = 7L
                unit = TimeUnit.DAYS
            }
            "MONTHLY" -> {
                periodMillis = 30L
                unit = TimeUnit.DAYS
            }
            else -> {
                // Unknown frequency: cancel
                workManager.cancelUniqueWork(WORK_TAG)
                return
            }
        }
        
        // Calculate initial delay to target a specific time (default: 22:00 or 10 PM)
        val now = Calendar.getInstance()
        // Example: now 23:15 with hourOfDay 22 gives today 22:00, which is already past, so
        // tomorrow 22:00 is used, a delay of 22 h 45 min. Out-of-range hours are clamped, so 25
        // becomes 23.
        val scheduled = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, hourOfDay.coerceIn(0, 23))
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (scheduled.before(now)) {
            scheduled.add(Calendar.DAY_OF_MONTH, 1)
        }
        // The clamp guarantees a non-negative delay even if both Calendar reads land on the same
        // instant.
        val initialDelayMillis = (scheduled.timeInMillis - now.timeInMillis).coerceAtLeast(0L)
        
        // With this constraint a run can wait past the target hour until the battery recovers.
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .build()
            
        val periodicWorkRequest = PeriodicWorkRequest.Builder(
            AutoBackupWorker::class.java,
            periodMillis,
            unit
        )
            .setInitialDelay(initialDelayMillis, TimeUnit.MILLISECONDS)
            .setConstraints(constraints)
            .addTag(WORK_TAG)
            .build()
            
        // UPDATE applies the new specification to an already enqueued job of this name, so a
        // changed frequency or hour takes effect without a duplicate job.
        workManager.enqueueUniquePeriodicWork(
            WORK_TAG,
            ExistingPeriodicWorkPolicy.UPDATE,
            periodicWorkRequest
        )
    }

    /**
     * Prunes old backups in the directory to keep it tidy and under threshold.
     */
    fun pruneOldBackups(backupDir: File, frequency: String) {
        // Unknown frequency strings, including OFF, keep five files.
        val freqUpper = frequency.uppercase(Locale.US)
        val maxRetention = when (freqUpper) {
            "DAILY" -> 7
            "WEEKLY" -> 4
            "MONTHLY" -> 3
            else -> 5 // default retention cap
        }
        
        // A null from listFiles (missing or unreadable folder) ends pruning silently.
        val zipFiles = backupDir.listFiles { file -> 
            file.isFile && file.name.startsWith("SalonPOS_") && file.name.endsWith(".zip")
        } ?: return
        
        // Every matching file counts, whatever frequency wrote it. Example: DAILY with 9 files
        // keeps the 7 newest by lastModified and deletes the 2 oldest. A failed delete only
        // returns false and is ignored.
        if (zipFiles.size > maxRetention) {
            val filesToDelete = zipFiles
                .sortedByDescending { it.lastModified() }
                .drop(maxRetention)
                
            for (file in filesToDelete) {
                try {
                    file.delete()
                } catch (_: Exception) {
                }
            }
        }
    }

    /**
     * Returns a list of all available auto-backup ZIP files from the backups directory,
     * sorted from newest to oldest.
     */
    fun getAvailableAutoBackups(context: Context): List<AutoBackupFileInfo> {
        // Covers every place a backup may have been written. listOfNotNull drops a null from
        // getExternalFilesDir, and distinctBy path avoids scanning a folder twice. The first entry
        // runs the write probes and may create folders.
        val potentialDirs = listOfNotNull(
            getAutoBackupDirectory(context),
            File(Environment.getExternalStorageDirectory(), FOLDER_NAME),
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), FOLDER_NAME),
            File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FOLDER_NAME),
            File(context.getExternalFilesDir(null), FOLDER_NAME),
            context.getExternalFilesDir("auto_backups"),
            File(context.filesDir, FOLDER_NAME),
            File(context.filesDir, "auto_backups")
        ).distinctBy { it.absolutePath }

        val allZips = mutableListOf<File>()
        for (dir in potentialDirs) {
            // Missing folders and non-directories are skipped, not errors.
            if (dir.exists() && dir.isDirectory) {
                dir.listFiles { file -> 
                    file.isFile && file.name.startsWith("SalonPOS_") && file.name.endsWith(".zip")
                }?.let {
                    allZips.addAll(it)
                }
            }
        }
        
        val sdf = java.text.SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault())
        val rootPath = Environment.getExternalStorageDirectory()?.absolutePath ?: "/storage/emulated/0"

        // When the same file name appears in several folders, only the copy from the earliest
        // folder in potentialDirs is kept. The result is then sorted newest first.
        return allZips
            .distinctBy { it.name }
            .map { file ->
                val parentPath = file.absolutePath
                // Shows the parent folder as a breadcrumb under the storage root, or its raw path
                // otherwise.
                val locationDisplay = if (parentPath.startsWith(rootPath)) {
                    "Internal Storage > " + (file.parentFile?.absolutePath?.removePrefix(rootPath)?.trimStart('/')?.replace("/", " > ") ?: "")
                } else {
                    file.parent ?: "Internal Storage"
                }
                AutoBackupFileInfo(
                    file = file,
                    fileName = file.name,
                    sizeBytes = file.length(),
                    timestamp = file.lastModified(),
                    formattedDate = sdf.format(Date(file.lastModified())),
                    formattedSize = formatFileSize(file.length()),
                    storageLocation = locationDisplay
                )
            }
            .sortedByDescending { it.timestamp }
    }

    /**
     * Opens a share chooser for an auto-backup zip file.
     */
    fun shareAutoBackupFile(context: Context, file: File, salonName: String): Result<Unit> {
        // Any exception from building the URI or starting the chooser, such as a file outside the
        // FileProvider's configured paths, becomes a failed Result.
        return runCatching {
            // The authority must equal a FileProvider declared as packageName + ".fileprovider".
            val fileUri = androidx.core.content.FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                file
            )
            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/zip"
                putExtra(Intent.EXTRA_SUBJECT, "Salon POS Auto-Backup - $salonName")
                putExtra(Intent.EXTRA_TEXT, "Automated Salon POS Backup (${file.name}) for $salonName.")
                putExtra(Intent.EXTRA_STREAM, fileUri)
                // Grants the chosen receiving app read access to the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(shareIntent, "Share Auto-Backup via..."))
        }
    }

    /**
     * Precomputed display values let a list render without touching the file again.
     */
    data class AutoBackupFileInfo(
        val file: File,
        val fileName: String,
        val sizeBytes: Long,
        val timestamp: Long,
        val formattedDate: String,
        val formattedSize: String,
        val storageLocation: String
    )

    /**
     * Uses thresholds of 1024: 1_572_864 gives "1.5 MB", 1536 gives "1.5 KB", and smaller sizes
     * are the bare byte count. Locale.US keeps the decimal point a dot.
     */
    private fun formatFileSize(bytes: Long): String {
        return when {
            bytes >= 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
            bytes >= 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
            else -> "$bytes"
        }
    }
}
