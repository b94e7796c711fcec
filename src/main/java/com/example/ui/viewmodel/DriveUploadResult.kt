/*
 * Handles a Google Drive upload result by recording the outcome on the salon profile in the
 * background and reporting it through onComplete. Success stores the current time and an upload
 * status; failure stores only the error status, so the profile's earlier timestamp is kept.
 */
package com.example.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.data.model.SalonProfile
import com.example.util.GoogleDriveBackupHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class DriveUploadResult(
            private val uploadResult: Result<GoogleDriveBackupHelper.DriveBackupItem>,
            private val model: SalonViewModel,
            private val onComplete: (Boolean, String) -> Unit,
            private val profile: SalonProfile
        ) {
        fun handle() {
            if (uploadResult.isSuccess) {
                val item = uploadResult.getOrThrow()
                val statusMsg = "✓ Uploaded: ${item.name} (${item.formattedSize})"
                // The profile save is launched on IO and not awaited, so onComplete runs before
                // the save finishes.
                model.viewModelScope.launch(Dispatchers.IO) {
                    model.repository.saveProfile(profile.copy(
                        lastGoogleDriveBackupTimestamp = System.currentTimeMillis(),
                        lastGoogleDriveBackupStatus = statusMsg
                    ))
                }
                onComplete(true, "✅ Uploaded to Google Drive: ${item.name}")
            } else {
                // Falls back to Unknown upload failure when there is no exception message.
                val error = uploadResult.exceptionOrNull()?.message ?: "Unknown upload failure"
                model.viewModelScope.launch(Dispatchers.IO) {
                    model.repository.saveProfile(profile.copy(
                        lastGoogleDriveBackupStatus = "❌ Failed: $error"
                    ))
                }
                onComplete(false, "❌ Google Drive upload failed: $error")
            }
        }
}
