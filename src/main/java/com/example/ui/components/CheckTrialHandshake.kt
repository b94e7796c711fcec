/*
 * An active trial toasts and passes its days left to the callback; otherwise the screen's error
 * message is set.
 */
package com.example.ui.components

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.license.LicenseManager

suspend fun checkTrialHandshake(
    manager: LicenseManager,
    context: Context,
    onHandshakeSuccess: (Int) -> Unit,
    isChecking: MutableState<Boolean>,
    errorMessage: MutableState<String>
) {
    val result = manager.checkTrial()
    // Only cleared here; this function never sets it to true.
    isChecking.value = false

    if (result.isTrialActive) {
        Toast.makeText(context, "✅ Trial started! You have ${result.trialDaysLeft} days remaining.", Toast.LENGTH_LONG).show()
        onHandshakeSuccess(result.trialDaysLeft)
    } else {
        // When a handshake is still required, a fixed connection message replaces the manager's
        // message.
        if (result.isHandshakeRequired) {
            errorMessage.value = "Unable to connect to license server. Please verify your internet or Wi-Fi connection and tap retry."
        } else {
            errorMessage.value = result.message
        }
    }
}
