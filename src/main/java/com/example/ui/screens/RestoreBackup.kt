/*
 * Restores a backup package that was already verified and stored in shared state, with a restoring
 * flag held for the duration. The replace-mode flag decides whether existing data is wiped.
 * Success stores the summary and opens the success dialog; failure shows a toast.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.example.ui.viewmodel.SalonViewModel
import com.example.util.BackupRestoreHelper

/**
 * Execute the restore flow for a pre-verified ZIP.
 */
suspend fun restoreBackup(
    viewModel: SalonViewModel,
    context: Context,
    isRestoring: MutableState<Boolean>,
    pendingVerifiedPackage: MutableState<BackupRestoreHelper.VerifiedBackupPackage?>,
    restoreModeReplace: MutableState<Boolean>,
    showRestoreDialog: MutableState<Boolean>,
    restoreSummaryResult: MutableState<BackupRestoreHelper.BackupSummary?>,
    showRestoreSuccessDialog: MutableState<Boolean>
) {
    isRestoring.value = true
    // Precondition: the package must already be set, since a null here throws after the restoring
    // flag has been raised.
    val verified = pendingVerifiedPackage.value!!
    val result = viewModel.restoreVerifiedBackupPackage(
        context = context,
        verifiedPackage = verified,
        wipeExisting = restoreModeReplace.value
    )
    isRestoring.value = false
    // The restore dialog closes on success and on failure alike.
    showRestoreDialog.value = false
    if (result.isSuccess) {
        restoreSummaryResult.value = result.getOrThrow()
        showRestoreSuccessDialog.value = true
    } else {
        Toast.makeText(context, "❌ Restore failed: ${result.exceptionOrNull()?.message}", Toast.LENGTH_LONG).show()
    }
}
