package com.example.ui.viewmodel

import com.example.util.BackupRestoreHelper

/**
 * Reports the outcome of a backup restore to [onComplete], passing the summary on success.
 */
internal fun handleRestoreResult(
    restoreResult: Result<BackupRestoreHelper.BackupSummary>,
    onComplete: (success: Boolean, message: String, summary: BackupRestoreHelper.BackupSummary?) -> Unit
) {
    // On success getOrThrow cannot throw; on failure a null exception message appears as the text
    // "null".
    if (restoreResult.isSuccess) {
        val summary = restoreResult.getOrThrow()
        onComplete(true, "✅ Successfully restored backup from Google Drive!", summary)
    } else {
        val e = restoreResult.exceptionOrNull()
        onComplete(false, "Restoration failed: ${e?.message}", null)
    }
}
