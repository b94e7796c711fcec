package com.example.util.barcode

import android.view.InputDevice
import android.view.KeyEvent

/**
 * Buffers fast printable keystrokes from a keyboard-wedge scanner. When Enter or Tab ends the
 * burst, the text goes to onBarcodeCaptured.
 */
class HardwareBarcodeKeyInterceptor(
    private val maxInterKeyDelayMs: Long = 100L,
    private val onBarcodeCaptured: (String) -> Unit = { code ->
        BarcodeScannerManager.onBarcodeScanned(code, BarcodeScannerManager.BarcodeSource.HID_KEYBOARD)
    }
) {
    private val buffer = StringBuilder()
    private var lastKeyTime: Long = 0L
    private var isCurrentlyInBarcodeBurst: Boolean = false

    /**
     * Evaluates KeyEvents for barcode scanner keyboard-wedge input.
     * Returns true if the event was consumed as a barcode terminator.
     * Returns false otherwise, so the event keeps its normal handling.
     */
    fun onKeyEvent(event: KeyEvent): Boolean {
        val now = System.currentTimeMillis()
        // For the first key lastKeyTime is 0, so elapsed is huge and the key starts a fresh
        // buffer.
        val elapsed = now - lastKeyTime

        // If we just finished typing a burst, consume the terminator's up event
        if (event.action == KeyEvent.ACTION_UP) {
            // The terminator's key-up is swallowed only after a capture, so the UI never sees a
            // lone Enter release.
            if (isCurrentlyInBarcodeBurst && isTerminatorKey(event.keyCode)) {
                isCurrentlyInBarcodeBurst = false
                return true
            }
            return false
        }

        if (event.action != KeyEvent.ACTION_DOWN) {
            return false
        }

        val keyCode = event.keyCode

        // 1. Terminator logic (Enter or Tab)
        if (isTerminatorKey(keyCode)) {
            // Counts as a terminator only with at least two buffered characters and a gap of at
            // most 3x the key delay (300 ms by default).
            if (buffer.isNotEmpty() && elapsed <= maxInterKeyDelayMs * 3 && buffer.length >= 2) {
                val captured = buffer.toString().trim()
                buffer.clear()
                lastKeyTime = 0L
                // Set so that the matching key-up is consumed too.
                isCurrentlyInBarcodeBurst = true
                if (captured.isNotEmpty()) {
                    onBarcodeCaptured(captured)
                }
                return true
            } else {
                // Buffer is dormant or unmapped Enter -> standard UI behavior
                buffer.clear()
                lastKeyTime = 0L
                isCurrentlyInBarcodeBurst = false
                return false
            }
        }

        // 2. Standard system navigation keys -> skip buffering and don't consume
        if (isSystemKey(keyCode)) {
            buffer.clear()
            lastKeyTime = 0L
            return false
        }

        // 3. Translate printable character
        val metaState = event.metaState
        val unicodeCharId = event.keyCharacterMap.get(keyCode, metaState)
        // Keys that map to no character, such as Shift or the arrows, leave the buffer and timer
        // untouched.
        if (unicodeCharId == 0) {
            return false
        }

        val char = unicodeCharId.toChar()
        // Only printable ASCII is buffered.
        if (char.code in 32..126) {
            // Check if this keystroke is coming from a physical keyboard source
            val device = event.device
            if (device != null && !device.isVirtual) {
                val keyboardSource = device.sources and InputDevice.SOURCE_KEYBOARD
            }

            // If the gap between keypresses is excessive, start a new buffer
            if (buffer.isNotEmpty() && elapsed > maxInterKeyDelayMs) {
                buffer.clear()
            }

            buffer.append(char)
            lastKeyTime = now

            // Treat fast keystrokes or a longer buffer as a scanner burst
            if (elapsed < 45 || buffer.length > 3) {
                isCurrentlyInBarcodeBurst = true
            }
        }

        // Characters are never consumed, so they still reach the focused view.
        return false
    }

    private fun isSystemKey(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK ||
                keyCode == KeyEvent.KEYCODE_HOME ||
                keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_POWER ||
                keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == KeyEvent.KEYCODE_APP_SWITCH
    }

    private fun isTerminatorKey(keyCode: Int): Boolean {
        return keyCode == KeyEvent.KEYCODE_ENTER ||
                keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER ||
                keyCode == KeyEvent.KEYCODE_TAB
    }
}
