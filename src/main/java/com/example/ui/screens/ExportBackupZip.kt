/*
 * Runs the view model's ZIP export under an exporting flag; on success it keeps the file in shared
 * state and opens the create-document launcher with a suggested name built from the salon name and
 * current time, and on failure it only shows a toast.
 */
package com.example.ui.screens

import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.example.data.model.SalonProfile
import com.example.ui.viewmodel.SalonViewModel

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Export the database backup as a ZIP archive, then open the SAF save dialog.
 */
suspend fun exportBackupZip(
    viewModel: SalonViewModel,
    context: Context,
    createBackupDocLauncher: ManagedActivityResultLauncher<String, Uri?>,
    isExporting: MutableState<Boolean>,
    pendingExportZipFile: MutableState<File?>,
    currentProfile: State<SalonProfile>
) {
    isExporting.value = true
    val result = viewModel.exportDatabaseBackupZip(context)
    // Cleared as soon as the export returns, before either branch, so the flag covers only the
    // export itself and never the save dialog.
    isExporting.value = false
    if (result.isSuccess) {
            val zipFile = result.getOrThrow()
            // Kept in shared state because the launcher receives only a filename; the file must
            // still be reachable when the chosen Uri comes back.
            pendingExportZipFile.value = zipFile
            // Build a friendly suggested filename
            val salonLabel = currentProfile.value.salonName
                .replace(Regex("[^a-zA-Z0-9_-]"), "_")
                .ifBlank { "Salon" }
            val dateLabel = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
            // A salon named "Hair & Co" becomes Hair___Co, giving SalonPOS_Backup_Hair___Co_
            // followed by the yyyyMMdd_HHmm stamp and .zip.
            createBackupDocLauncher.launch("SalonPOS_Backup_${salonLabel}_${dateLabel}.zip")
    } else {
        Toast.makeText(context, "❌ Export failed: ${result.exceptionOrNull()?.message}", Toast.LENGTH_LONG).show()
    }
}
