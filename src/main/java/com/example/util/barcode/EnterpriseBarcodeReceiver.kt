package com.example.util.barcode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log

/**
 * Takes scanner broadcasts and forwards the first non-blank barcode as an ENTERPRISE_INTENT scan.
 */
class EnterpriseBarcodeReceiver : BroadcastReceiver() {

    companion object {
        private const val TAG = "EnterpriseBarcodeRecv"

        /**
         * Registered through createIntentFilter. Every listed action is handled the same way, except
         * that Result API broadcasts skip the scan of all extras.
         */
        val SCAN_ACTIONS = arrayOf(
            "com.symbol.datawedge.data_string",                // Zebra DataWedge
            "com.symbol.datawedge.api.RESULT_ACTION",          // DataWedge Result API
            "com.honeywell.decode.intent.action.SCAN_RESULT",  // Honeywell
            "com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED",     // Sunmi
            "com.datalogic.decodewedge.decode_action",         // Datalogic
            "android.intent.action.SCANNER_RESULT",            // Generic OEM scanner fallback
            "scan.rcv.message",
            "nlscan.action.SCANNER_RESULT",                    // Newland
            "com.android.server.scannerservice.broadcast",
            "ACTION_BARCODE_SERVICE_BROADCAST",
            "com.example.ACTION_BARCODE_SCANNED"               // Internal broadcast triggers
        )

        /**
         * Checked in this order, and the first key with a usable value wins.
         */
        private val BARCODE_EXTRAS = arrayOf(
            "com.symbol.datawedge.data_string", // Zebra default
            "data_string",
            "data",
            "barcode",
            "scannerdata",
            "barcode_string",
            "barcode_data",
            "value",
            "SCAN_BARCODE1",
            "text"
        )

        fun createIntentFilter(): IntentFilter {
            return IntentFilter().apply {
                for (action in SCAN_ACTIONS) {
                    addAction(action)
                }
            }
        }
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null) return
        // Broadcasts with no action are ignored. The action itself is only logged.
        val action = intent.action ?: return

        Log.d(TAG, "Enterprise scanner broadcast received: action=$action")

        val codeContents = extractBarcodeString(intent)
        // A missing or blank result produces no scan event.
        if (!codeContents.isNullOrBlank()) {
            BarcodeScannerManager.onBarcodeScanned(
                codeContents,
                BarcodeScannerManager.BarcodeSource.ENTERPRISE_INTENT
            )
        }
    }

    private fun extractBarcodeString(intent: Intent): String? {
        // 1. Check known key string matches
        for (key in BARCODE_EXTRAS) {
            // Check standard Strings first
            val str = intent.getStringExtra(key)
            if (!str.isNullOrBlank()) {
                return str.trim()
            }
            // Check ByteArray fallback
            val bytes = intent.getByteArrayExtra(key)
            // Some senders put the code in a byte array, which is read as UTF-8.
            if (bytes != null && bytes.isNotEmpty()) {
                val decoded = String(bytes, Charsets.UTF_8).trim()
                if (decoded.isNotEmpty()) {
                    return decoded
                }
            }
        }

        // 2. Fallback: Scan all extras for the first non-blank string value
        // Result API broadcasts carry status and command strings, not barcode data.
        if (intent.action == "com.symbol.datawedge.api.RESULT_ACTION") return null
        val extras = intent.extras ?: return null
        // Bundle key order is not defined, so if several string extras qualify, any one of them
        // may be returned.
        for (key in extras.keySet()) {
            val value = extras.get(key)
            // Values shorter than two characters are skipped. Length is checked before trimming.
            if (value is String && value.isNotBlank()) {
                // Skip very short values
                if (value.length >= 2) {
                    return value.trim()
                }
            }
        }
        return null
    }
}
