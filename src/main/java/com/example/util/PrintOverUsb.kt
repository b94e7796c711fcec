package com.example.util

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import androidx.core.content.ContextCompat
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

private const val ACTION_USB_PERMISSION = "com.example.USB_PERMISSION"

/** Asks the user to let the app use the USB device, and waits for the answer. */
private suspend fun requestUsbPermission(context: Context, manager: UsbManager, device: UsbDevice): Boolean = suspendCancellableCoroutine { answer ->
    val receiver = object : BroadcastReceiver() {
        override fun onReceive(received: Context, intent: Intent) {
            context.unregisterReceiver(this)
            if (answer.isActive) answer.resume(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))
        }
    }
    ContextCompat.registerReceiver(context, receiver, IntentFilter(ACTION_USB_PERMISSION), ContextCompat.RECEIVER_NOT_EXPORTED)
    answer.invokeOnCancellation { runCatching { context.unregisterReceiver(receiver) } }
    val request = Intent(ACTION_USB_PERMISSION).setPackage(context.packageName)
    manager.requestPermission(device, PendingIntent.getBroadcast(context, 0, request, PendingIntent.FLAG_MUTABLE))
}

suspend fun sendOverUsb(context: Context, data: ByteArray): Result<String> {
    try {
        val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val deviceList = manager.deviceList
        var targetDevice: UsbDevice? = null
        var targetInterface: UsbInterface? = null
        
        // Prefer a device with a printer (7) or vendor-specific (255) interface, else take the first device
        for (device in deviceList.values) {
            for (i in 0 until device.interfaceCount) {
                val intf = device.getInterface(i)
                if (intf.interfaceClass == 7 || intf.interfaceClass == 255) {
                    targetDevice = device
                    targetInterface = intf
                    break
                }
            }
            // The inner break leaves only the interface loop. This stops the device scan at the
            // first match.
            if (targetDevice != null) break
        }

        // With no matching interface, any attached USB device is tried.
        if (targetDevice == null && deviceList.isNotEmpty()) {
            targetDevice = deviceList.values.first()
        }

        if (targetDevice == null) {
            return Result.failure(Exception("No USB POS printer device detected. Please connect USB OTG data cable."))
        }

        // A printer the app may not use yet is asked for; a refusal ends in the failure below.
        val permitted = manager.hasPermission(targetDevice) || requestUsbPermission(context, manager, targetDevice)
        val connection = (if (permitted) manager.openDevice(targetDevice) else null)
            ?: return Result.failure(Exception("Permission denied or failed to open USB printer connection"))

        // The printer's interface (or, on a device picked without one, interface 0) is claimed
        // with force, which detaches a kernel driver bound to it.
        val intf = targetInterface ?: targetDevice.getInterface(0)
        connection.claimInterface(intf, true)

        // Find an OUT endpoint, defaulting to the first endpoint
        var endpointOut = intf.getEndpoint(0)
        // If there is no OUT endpoint, endpoint 0 is kept as it is.
        for (i in 0 until intf.endpointCount) {
            val ep = intf.getEndpoint(i)
            if (ep.direction == android.hardware.usb.UsbConstants.USB_DIR_OUT) {
                endpointOut = ep
                break
            }
        }

        val timeoutMs = 5000
        // The whole payload goes in one bulk transfer. It returns the bytes sent, or a negative
        // value on error or after the 5 s timeout.
        val transferred = connection.bulkTransfer(endpointOut, data, data.size, timeoutMs)
        
        connection.close()
        
        // Only a transfer of the whole payload counts as success.
        if (transferred == data.size) {
            return Result.success("Successfully sent receipt over USB data cable")
        } else {
            return Result.failure(Exception("USB data transfer failed with code $transferred"))
        }
    } catch (e: Exception) {
        return Result.failure(Exception("USB Print Error: ${e.localizedMessage ?: "USB transmission failure"}"))
    }
}
