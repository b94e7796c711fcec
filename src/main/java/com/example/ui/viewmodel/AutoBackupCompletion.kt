/*
 * Turns an auto-backup result into a single onComplete call: true with the file name, or false
 * with the error message.
 */
package com.example.ui.viewmodel

import java.io.File

internal class AutoBackupCompletion(
    private val result: Result<File>,
    private val onComplete: (Boolean, String) -> Unit
) {
        fun complete() {
            if (result.isSuccess) {
                val file = result.getOrThrow()
                onComplete(true, "✅ Auto-backup saved in 'Salon Back-Up' folder: ${file.name}")
            } else {
                // A null exception message yields Unknown error.
                val error = result.exceptionOrNull()?.message ?: "Unknown error"
                onComplete(false, "❌ Auto-backup failed: $error")
            }
        }
}
