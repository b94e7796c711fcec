/*
 * Deactivates the license, then refreshes the screen's info, closes the unbind confirmation and
 * toasts.
 */
package com.example.ui.components

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.license.LicenseManager

suspend fun unlinkDevice(
    manager: LicenseManager,
    context: Context,
    info: MutableState<LicenseManager.LicenseInfo?>,
    showUnbindConfirm: MutableState<Boolean>
) {
    manager.deactivate()
    // Read after deactivate so the screen shows the manager's post-unlink state.
    info.value = manager.licenseInfo
    showUnbindConfirm.value = false
    Toast.makeText(context, "Device unlinked successfully.", Toast.LENGTH_SHORT).show()
}
