// Stand-in for Google sign-in and Google Drive, which can't be had here. Sign-in takes the account
// that the user types; the drive is a folder on this machine (the system property salon.drive.dir,
// else "google-drive" in the app's files), with one subfolder per Drive folder.
package com.example.stubs.drive

import android.content.Context
import java.io.File

object GoogleDriveStandIn {

    data class DriveFile(val id: String, val name: String, val sizeBytes: Long, val modifiedTime: Long)

    private const val PREFS = "google_drive_stand_in"
    private const val KEY_ACCOUNT = "account"

    private fun prefs(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    private fun root(context: Context): File =
        File(System.getProperty("salon.drive.dir") ?: File(context.filesDir, "google-drive").path).apply { mkdirs() }

    fun signIn(context: Context, email: String): Result<String> {
        val account = email.trim()
        // Sign-in only checks the email's form and stores it, whereas real Google sign-in
        // authenticates the account.
        if (!Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$").matches(account)) {
            return Result.failure(IllegalArgumentException("Enter a valid Google account email."))
        }
        prefs(context).edit().putString(KEY_ACCOUNT, account).apply()
        return Result.success(account)
    }

    fun signedInAccount(context: Context): String? = prefs(context).getString(KEY_ACCOUNT, null)

    fun signOut(context: Context) {
        prefs(context).edit().remove(KEY_ACCOUNT).apply()
    }

    private fun folder(context: Context, folderName: String): File {
        val account = signedInAccount(context) ?: throw IllegalStateException("Not signed in to Google.")
        return File(File(root(context), account), folderName).apply { mkdirs() }
    }

    /**
     * File ids are paths relative to the root folder, whereas Drive assigns opaque ids.
     */
    private fun File.asDriveFile(context: Context) =
        DriveFile(relativeTo(root(context)).path, name, length(), lastModified())

    fun upload(context: Context, folderName: String, file: File): DriveFile =
        file.copyTo(File(folder(context, folderName), file.name), overwrite = true).asDriveFile(context)

    fun list(context: Context, folderName: String): List<DriveFile> =
        folder(context, folderName).listFiles()?.filter { it.isFile }?.map { it.asDriveFile(context) }.orEmpty()

    fun download(context: Context, fileId: String, destination: File): File {
        signedInAccount(context) ?: throw IllegalStateException("Not signed in to Google.")
        return File(root(context), fileId).copyTo(destination, overwrite = true)
    }
}
