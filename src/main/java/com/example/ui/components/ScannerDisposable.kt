/*
 * Releases the barcode scanning resources when the Compose disposable effect ends.
 */
package com.example.ui.components

class ScannerDisposable(
    private val executor: java.util.concurrent.ExecutorService,
    private val barcodeScanner: com.google.mlkit.vision.barcode.BarcodeScanner
) : androidx.compose.runtime.DisposableEffectResult {
    override fun dispose() {
        executor.shutdown()
        // Any exception from close is ignored.
        try { barcodeScanner.close() } catch (_: Exception) {}
    }
}
