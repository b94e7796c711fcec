package com.example.util.barcode

import android.content.Context
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * One stream of scans from every hardware source: the keyboard-wedge interceptor and the
 * enterprise broadcast receiver. The app shell and the Stock screen collect scanEvents.
 */
object BarcodeScannerManager {

    enum class BarcodeSource { HID_KEYBOARD, ENTERPRISE_INTENT }

    data class BarcodeScanEvent(val code: String, val source: BarcodeSource, val timestamp: Long = System.currentTimeMillis())

    private val events = MutableSharedFlow<BarcodeScanEvent>(extraBufferCapacity = 16)
    val scanEvents: SharedFlow<BarcodeScanEvent> = events.asSharedFlow()

    private var appContext: Context? = null

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * Trims the code and passes it on with a beep; a blank code is dropped.
     */
    fun onBarcodeScanned(code: String, source: BarcodeSource) {
        val trimmed = code.trim()
        if (trimmed.isEmpty()) return
        if (appContext != null) BarcodeSoundHelper.playScanBeep()
        events.tryEmit(BarcodeScanEvent(trimmed, source))
    }

    /**
     * Lets go of what initialize took; scans still arrive afterwards, without the beep.
     */
    fun disconnectBluetoothScanner() {
        appContext = null
    }
}
