/*
 * Collects barcode scan events and, unless the current screen is Pos or Inventory, writes each
 * scanned code into shared global barcode state. Both values are Compose MutableState objects
 * passed in by the caller.
 */
package com.example.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.example.util.barcode.BarcodeScannerManager

import kotlinx.coroutines.flow.FlowCollector

internal class BarcodeScanCollector(
    private val currentScreenDelegate: MutableState<SalonScreen>,
    private val globalScannedBarcodeDelegate: MutableState<String?>
) : FlowCollector<BarcodeScannerManager.BarcodeScanEvent> {

    override suspend fun emit(event: BarcodeScannerManager.BarcodeScanEvent) {
        // The state is read on every event, so the check uses the screen that is showing when the
        // scan arrives.
        val currentScreen by currentScreenDelegate
        // On Pos or Inventory the event is dropped. On any other screen a newer scan overwrites an
        // earlier code still held in the state.
        if (currentScreen != SalonScreen.Pos && currentScreen != SalonScreen.Inventory) {
            var globalScannedBarcode by globalScannedBarcodeDelegate
            globalScannedBarcode = event.code
        }
    }
}
