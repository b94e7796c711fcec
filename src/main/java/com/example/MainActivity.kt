/*
 * Hosts the Compose UI and ties the barcode and sound helpers to the activity lifecycle. onCreate
 * initialises the scanner manager and face-scan sounds before setting content. onStart registers
 * the enterprise barcode broadcast receiver and onStop removes it, with isReceiverRegistered
 * keeping those two calls paired across repeated start and stop cycles. Every key event goes to
 * the hardware key interceptor first, and the interceptor may consume it before normal dispatch.
 * onDestroy disconnects the Bluetooth scanner and releases both sound helpers.
 */
package com.example

import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.example.ui.SalonPointOfSaleApp
import com.example.ui.theme.MyApplicationTheme
import com.example.util.FaceScanSoundHelper
import com.example.util.barcode.BarcodeScannerManager
import com.example.util.barcode.BarcodeSoundHelper
import com.example.util.barcode.EnterpriseBarcodeReceiver
import com.example.util.barcode.HardwareBarcodeKeyInterceptor

class MainActivity : ComponentActivity() {

    private val hardwareKeyInterceptor = HardwareBarcodeKeyInterceptor()
    private val enterpriseBarcodeReceiver = EnterpriseBarcodeReceiver()
    /**
     * Tracks whether the receiver is currently registered, so onStart never registers it twice and
     * onStop never unregisters a receiver whose registration threw.
     */
    private var isReceiverRegistered = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarcodeScannerManager.initialize(this)
        FaceScanSoundHelper.init(this)
        enableEdgeToEdge()
        setContent {
            MyApplicationTheme {
                SalonPointOfSaleApp()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Register enterprise barcode broadcast receiver once the activity becomes visible
        if (!isReceiverRegistered) {
            try {
                val filter: IntentFilter = EnterpriseBarcodeReceiver.createIntentFilter()
                // From API 33 a receiver registered at runtime must declare whether it is
                // exported; RECEIVER_EXPORTED lets broadcasts sent by other apps reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    registerReceiver(enterpriseBarcodeReceiver, filter, Context.RECEIVER_EXPORTED)
                } else {
                    @Suppress("UnspecifiedRegisterReceiverFlag")
                    registerReceiver(enterpriseBarcodeReceiver, filter)
                }
                // Set only after registration succeeds, so a failed attempt is tried again on the
                // next onStart.
                isReceiverRegistered = true
            } catch (e: Exception) {
                // Ignore any errors registering broadcast receivers
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregister broadcast receiver safely
        if (isReceiverRegistered) {
            try {
                unregisterReceiver(enterpriseBarcodeReceiver)
            } catch (e: Exception) {
                // Ignore any errors unregistering the receiver
            }
            // Cleared even when unregistering threw, so the next onStart registers a fresh
            // receiver.
            isReceiverRegistered = false
        }
    }

    /**
     * When the interceptor returns true the key is treated as consumed and never reaches views or
     * Compose; otherwise dispatch continues as normal.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Intercept raw hardware key presses globally at the Activity level
        if (hardwareKeyInterceptor.onKeyEvent(event)) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        BarcodeScannerManager.disconnectBluetoothScanner()
        BarcodeSoundHelper.release()
        FaceScanSoundHelper.release()
    }
}
