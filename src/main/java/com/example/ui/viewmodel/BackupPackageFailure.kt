/*
 * Reports a failed export through onComplete with false; a missing exception message appears as
 * null in the text.
 */
package com.example.ui.viewmodel

internal class BackupPackageFailure(
    private val onComplete: (Boolean, String) -> Unit,
    private val exportResult: Result<Any?>
) {
        fun report() {
            onComplete(false, "Failed to create backup package: ${exportResult.exceptionOrNull()?.message}")
        }
}
