/*
 * Reports a failed download through onComplete with false, the exception message and no summary.
 */
package com.example.ui.viewmodel

import com.example.util.BackupRestoreHelper

suspend fun reportDownloadFailure(downloadResult: Result<*>, onComplete: (Boolean, String, BackupRestoreHelper.BackupSummary?) -> Unit) {
        onComplete(false, "Download failed: ${downloadResult.exceptionOrNull()?.message}", null)
    }
