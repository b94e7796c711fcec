package com.example.ui.viewmodel

import com.example.util.GoogleDriveBackupHelper

/**
 * Passes the listed cloud backups, or an empty list and the error message, to the callback.
 */
internal fun deliverCloudBackups(
    result: Result<List<GoogleDriveBackupHelper.DriveBackupItem>>,
    onResult: (List<GoogleDriveBackupHelper.DriveBackupItem>, String?) -> Unit
) {
    if (result.isSuccess) {
        onResult(result.getOrThrow(), null)
    } else {
        // On failure the message may still be null if the exception has none.
        onResult(emptyList(), result.exceptionOrNull()?.message)
    }
}
