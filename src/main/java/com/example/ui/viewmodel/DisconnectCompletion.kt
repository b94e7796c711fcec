package com.example.ui.viewmodel

/**
 * Invokes the completion callback after the Google Drive account is disconnected.
 */
internal fun disconnectCompletion(onComplete: () -> Unit) {
    // Called directly on the caller's thread, with no extra work.
    onComplete()
}
