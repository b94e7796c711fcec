/*
 * Sends a fixed status message for the verification step to onProgress.
 */
package com.example.ui.viewmodel

suspend fun showVerifyingProgress(onProgress: (String) -> Unit) {
        onProgress("Verifying backup authenticity...")
    }
