/*
 * Releases scanning resources when a Compose effect is disposed: the executor stops accepting
 * tasks, then the barcode scanner is closed, with any close exception swallowed.
 */
package com.example.ui.components

import androidx.compose.runtime.DisposableEffectResult
import com.google.mlkit.vision.barcode.BarcodeScanner
import java.util.concurrent.ExecutorService

class CameraScannerDisposable(
    private val executor: ExecutorService,
    private val barcodeScanner: BarcodeScanner
) : DisposableEffectResult {
    override fun dispose() {
        executor.shutdown()
        try {
            barcodeScanner.close()
        } catch (e: Exception) {
            // ignore
        }
    }
}
