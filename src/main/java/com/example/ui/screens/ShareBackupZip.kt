/*
 * Exports the backup ZIP through the view model under an exporting flag, then hands the file and
 * salon name to BackupRestoreHelper for sharing. Export failures and share failures each show
 * their own toast, and a successful share shows nothing here.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.example.data.model.SalonProfile
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.BackupRestoreHelper

/**
 * Export the backup ZIP and hand it to BackupRestoreHelper for sharing.
 */
suspend fun shareBackupZip(
    viewModel: SalonViewModel,
    context: Context,
    isExporting: MutableState<Boolean>,
    currentProfile: State<SalonProfile>
) {
    isExporting.value = true
    val result = viewModel.exportDatabaseBackupZip(context)
    // Cleared before sharing starts, so the flag covers only the export.
    isExporting.value = false
    if (result.isSuccess) {
            val zipFile = result.getOrThrow()
            // Unlike the save flow, the file is not kept in shared state, and the salon name is
            // passed unsanitized.
            val shareResult = BackupRestoreHelper.shareBackupZipFile(
                context = context,
                zipFile = zipFile,
                salonName = currentProfile.value.salonName
            )
            if (shareResult.isFailure) {
                Toast.makeText(context, "❌ Share failed: ${shareResult.exceptionOrNull()?.message}", Toast.LENGTH_LONG).show()
            }
    } else {
        Toast.makeText(context, "❌ Export failed: ${result.exceptionOrNull()?.message}", Toast.LENGTH_LONG).show()
    }
}
