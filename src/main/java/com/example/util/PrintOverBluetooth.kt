/*
 * Sends a byte payload to a Bluetooth device given by MAC address and reports the outcome as a
 * Result carrying a status message. It checks the adapter, normalizes and validates the address,
 * then tries three socket factories in order until one connects. The data is then written in
 * chunks. Exceptions become failure Results instead of escaping, and the finally block closes the
 * stream and socket on every exit.
 */
package com.example.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket
import java.io.OutputStream

suspend fun sendOverBluetooth(
    deviceAddress: String,
    data: ByteArray,
): Result<String> {
    var socket: BluetoothSocket? = null
    var os: OutputStream? = null
    var historyName: String? = null
    try {
        val adapter = BluetoothAdapter.getDefaultAdapter()
            ?: return Result.failure(Exception("Bluetooth adapter not available on this device"))
        if (!adapter.isEnabled) {
            return Result.failure(Exception("Bluetooth is currently turned OFF. Please enable Bluetooth in your device settings."))
        }

        // checkBluetoothAddress accepts only upper-case hex pairs joined by colons, so "
        // aa:bb:cc:dd:ee:ff " becomes "AA:BB:CC:DD:EE:FF".
        val cleanAddress = deviceAddress.trim().uppercase()
        if (!BluetoothAdapter.checkBluetoothAddress(cleanAddress)) {
            return Result.failure(Exception("Invalid Bluetooth MAC Address format: '$deviceAddress'"))
        }
        
        val device = adapter.getRemoteDevice(cleanAddress)
        // An ongoing discovery scan slows RFCOMM connections, so it is stopped first.
        adapter.cancelDiscovery()

        // Try secure SPP, then insecure SPP, then a reflective RFCOMM socket on channel 1
        val socketStrategies = listOf(
            { device.createRfcommSocketToServiceRecord(EscPosPrinterHelper.SPP_UUID) },
            { device.createInsecureRfcommSocketToServiceRecord(EscPosPrinterHelper.SPP_UUID) },
            { 
                // A reflection failure here is caught by the loop just like a failed connect.
                val method = device.javaClass.getMethod("createRfcommSocket", Int::class.java)
                method.invoke(device, 1) as BluetoothSocket
            }
        )

        var lastError: Exception? = null
        var connected = false
        // The first factory whose connect succeeds wins. A failed attempt closes and clears its
        // socket and keeps its exception, so the last error can be reported.
        for (factory in socketStrategies) {
            try {
                socket = factory()
                socket.connect()
                connected = true
                lastError = null
                break
            } catch (e: Exception) {
                lastError = e
                try { socket?.close() } catch (ce: Exception) {}
                socket = null
            }
        }

        if (connected && socket?.isConnected == true) {
            os = socket.outputStream
            // Transmit in 128-byte blocks with a short pause between them
            val chunkSize = 128
            var offset = 0
            // For 300 bytes this writes 128, 128 and 44, sleeping 15 ms only between blocks.
            while (offset < data.size) {
                val length = minOf(chunkSize, data.size - offset)
                os.write(data, offset, length)
                os.flush()
                offset += length
                if (offset < data.size) {
                    Thread.sleep(15)
                }
            }
            Thread.sleep(250) // Pause before the connection is closed
            historyName = device.name ?: cleanAddress
            return Result.success("Receipt successfully dispatched to Bluetooth printer ($historyName)")
        }

        // This is reached when all three strategies failed.
        val errorDetail = lastError?.localizedMessage ?: "Could not establish connection."
        return Result.failure(Exception("Bluetooth Connection Failed ($cleanAddress): $errorDetail. Ensure printer is paired, turned ON, and in range."))
    } catch (e: Exception) {
        return Result.failure(Exception("Bluetooth Thermal Print Error: ${e.localizedMessage ?: "Transmission failure"}"))
    } finally {
        try { os?.close() } catch (e: Exception) {}
        try { socket?.close() } catch (e: Exception) {}
    }
}
