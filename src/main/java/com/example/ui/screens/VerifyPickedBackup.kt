/*
 * Checks a backup file the user picked through the view model and writes the outcome into Compose
 * state. On success it stores the verified package and opens the restore dialog. On failure it
 * stores a message and opens the error dialog.
 */
package com.example.ui.screens

import android.content.Context
import android.net.Uri

import androidx.compose.runtime.MutableState

import com.example.ui.viewmodel.SalonViewModel
import com.example.util.BackupRestoreHelper

suspend fun verifyPickedBackup(
    viewModel: SalonViewModel,
    context: Context,
    uri: Uri,
    isRestoring: MutableState<Boolean>,
    pendingVerifiedPackage: MutableState<BackupRestoreHelper.VerifiedBackupPackage?>,
    showRestoreDialog: MutableState<Boolean>,
    verificationErrorMessage: MutableState<String>,
    showVerificationErrorDialog: MutableState<Boolean>
) {
    // Raised before the suspending check so the UI can show progress while it runs.
    isRestoring.value = true
    val verifyResult = viewModel.verifyBackupFile(context, uri)
    isRestoring.value = false
    if (verifyResult.isSuccess) {
        // The package is stored before the dialog flag is set, so the restore dialog finds it
        // already present.
        pendingVerifiedPackage.value = verifyResult.getOrThrow()
        showRestoreDialog.value = true
    } else {
        // Uses a fixed message when the failure carries none.
        val error = verifyResult.exceptionOrNull()?.message
            ?: "The selected file is not a valid Salon POS backup archive."
        verificationErrorMessage.value = error
        showVerificationErrorDialog.value = true
    }
}
