/*
 * Connects the app to a Google Drive account and moves backup ZIP files to and from named Drive
 * folders, passing all work to GoogleDriveStandIn. The connection calls all read or change the
 * same signed-in account, so isConnected and connectedAccount always agree. Upload, list and
 * download run on Dispatchers.IO and never throw. Any exception comes back as a failed Result.
 * Drive file records become DriveBackupItem through toItem, which also adds a readable size.
 */
package com.example.util

import android.content.Context
import com.example.stubs.drive.GoogleDriveStandIn
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Backups in the salon owner's Google Drive: the account connection, and upload, listing and
 * download of backup ZIPs, each salon's in a folder of its name.
 */
object GoogleDriveBackupHelper {

    /**
     * The id is the handle downloadBackup passes back to Drive, and modifiedTime is the sort key
     * for listBackups.
     */
    data class DriveBackupItem(
        val id: String,
        val name: String,
        val sizeBytes: Long,
        val modifiedTime: Long,
        val formattedSize: String
    )

    fun isConnected(context: Context): Boolean = GoogleDriveStandIn.signedInAccount(context) != null

    fun connectedAccount(context: Context): String? = GoogleDriveStandIn.signedInAccount(context)

    fun connect(context: Context, accountEmail: String): Result<String> = GoogleDriveStandIn.signIn(context, accountEmail)

    fun disconnect(context: Context) = GoogleDriveStandIn.signOut(context)

    /**
     * The folder is given by name, and a failed upload returns Result.failure rather than throwing
     * to the caller.
     */
    suspend fun uploadBackupZip(context: Context, zipFile: File, folderName: String): Result<DriveBackupItem> = withContext(Dispatchers.IO) {
        runCatching { GoogleDriveStandIn.upload(context, folderName, zipFile).toItem() }
    }

    /** The folder's backup ZIPs, newest first. */
    suspend fun listBackups(context: Context, folderName: String): Result<List<DriveBackupItem>> = withContext(Dispatchers.IO) {
        runCatching {
            // The suffix check is case-sensitive, so a file named "X.ZIP" is left out of the list.
            GoogleDriveStandIn.list(context, folderName).filter { it.name.endsWith(".zip") }
                .map { it.toItem() }.sortedByDescending { it.modifiedTime }
        }
    }

    /** Copies the backup into the cache, ready for verification and restore. */
    suspend fun downloadBackup(context: Context, item: DriveBackupItem): Result<File> = withContext(Dispatchers.IO) {
        runCatching {
            // The local name is the Drive name, so two backups with the same name share one cache
            // path.
            val target = File(File(context.cacheDir, "backups").apply { mkdirs() }, item.name)
            GoogleDriveStandIn.download(context, item.id, target)
        }
    }

    private fun GoogleDriveStandIn.DriveFile.toItem() = DriveBackupItem(id, name, sizeBytes, modifiedTime, formatSize(sizeBytes))

    /**
     * The thresholds are binary. 1536 bytes gives "1.5 KB", 1048576 gives "1.0 MB" and 1023 gives
     * "1023 B". Locale.US keeps the decimal point a dot.
     */
    private fun formatSize(bytes: Long): String = when {
        bytes >= 1024 * 1024 -> String.format(Locale.US, "%.1f MB", bytes / (1024.0 * 1024.0))
        bytes >= 1024 -> String.format(Locale.US, "%.1f KB", bytes / 1024.0)
        else -> "$bytes B"
    }
}
