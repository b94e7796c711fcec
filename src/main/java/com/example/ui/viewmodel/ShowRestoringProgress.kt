/*
 * Sends a fixed status message for the restore step to onProgress.
 */
package com.example.ui.viewmodel

suspend fun showRestoringProgress(onProgress: (String) -> Unit) {
        onProgress("Restoring database & multimedia...")
    }
