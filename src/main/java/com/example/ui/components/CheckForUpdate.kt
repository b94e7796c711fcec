/*
 * Checks for an update under a busy flag, then stores the result and opens the modal, or toasts
 * that the current version is latest.
 */
package com.example.ui.components

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.license.LicenseConfig
import com.example.license.LicenseManager

suspend fun checkForUpdate(
    manager: LicenseManager,
    context: Context,
    isCheckingUpdate: MutableState<Boolean>,
    updateResult: MutableState<LicenseManager.UpdateInfo?>,
    showUpdateModal: MutableState<Boolean>
) {
    isCheckingUpdate.value = true
    val result = manager.checkUpdate()
    isCheckingUpdate.value = false
    // A null result is treated as no update, so a failed check also shows the up-to-date toast.
    if (result != null && result.hasUpdate) {
        updateResult.value = result
        showUpdateModal.value = true
    } else {
        Toast.makeText(context, "✅ You are running the latest version (${LicenseConfig.APP_VERSION}).", Toast.LENGTH_SHORT).show()
    }
}
