/*
 * Activates the typed key through the manager, updating loading and error state a Compose screen
 * reads; success toasts and calls back, failure stores the error text.
 */
package com.example.ui.components

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.example.license.LicenseManager

suspend fun activateLicense(
    manager: LicenseManager,
    context: Context,
    onActivationSuccess: () -> Unit,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String?>,
    licenseKeyInput: MutableState<String>
) {
    isLoading.value = true
    errorMessage.value = null

    val result = manager.activate(licenseKeyInput.value)
    // Reset before branching, so loading ends on both success and failure.
    isLoading.value = false

    result.onSuccess { msg ->
        Toast.makeText(context, "🎉 $msg", Toast.LENGTH_LONG).show()
        onActivationSuccess()
    }.onFailure { err ->
        errorMessage.value = err.message ?: "Activation failed"
    }
}
