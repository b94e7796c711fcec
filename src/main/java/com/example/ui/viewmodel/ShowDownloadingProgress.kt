/*
 * Sends a fixed Google Drive download status message to onProgress.
 */
package com.example.ui.viewmodel

suspend fun showDownloadingProgress(onProgress: (String) -> Unit) {
        onProgress("Downloading archive from Google Drive...")
    }
