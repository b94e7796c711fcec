package com.example.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import com.example.data.model.SalonProfile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EscPosPrinterHelper {

    fun isBluetoothEnabled(context: Context? = null): Boolean {
        return try {
            val bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            // Falls back to the default adapter when no context is given or the service lookup
            // yields no BluetoothManager.
            val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            bluetoothAdapter != null && bluetoothAdapter.isEnabled
        } catch (e: Exception) {
            // Any exception reports Bluetooth as off rather than reaching the caller.
            false
        }
    }

    fun isThermalPrinterDevice(deviceName: String?, majorDeviceClass: Int? = null): Boolean {
        val name = deviceName ?: ""
        // Matches are case-insensitive substrings, so any name containing "58", "80" or "pos"
        // counts. A null name becomes empty, which leaves only the Bluetooth class check able to
        // match.
        return name.contains("pos", true) ||
               name.contains("printer", true) ||
               name.contains("thermal", true) ||
               name.contains("receipt", true) ||
               name.contains("mpt", true) ||
               name.contains("rpp", true) ||
               name.contains("58", true) ||
               name.contains("80", true) ||
               name.contains("bluetooth printer", true) ||
               name.contains("innerprinter", true) ||
               name.contains("goojprt", true) ||
               name.contains("xprinter", true) ||
               name.contains("zebra", true) ||
               name.contains("epson", true) ||
               name.contains("star", true) ||
               name.contains("sunmi", true) ||
               name.contains("bixolon", true) ||
               name.contains("rongta", true) ||
               // Check by Bluetooth class if supplied (IMAGING class)
               (majorDeviceClass != null && majorDeviceClass == BluetoothClass.Device.Major.IMAGING)
    }

    fun getPairedBluetoothPrinters(context: Context): List<BluetoothDeviceInfo> {
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
                return emptyList()
            }
            
            // A null bonded set is treated as no paired devices.
            val pairedDevices = bluetoothAdapter.bondedDevices ?: emptySet<BluetoothDevice>()
            // Likely printers sort first, then by name in plain string order.
            return pairedDevices.map { device ->
                val name = device.name ?: "Unknown Device"
                val address = device.address ?: ""
                val majorClass = device.bluetoothClass?.majorDeviceClass
                val isLikely = isThermalPrinterDevice(name, majorClass)
                BluetoothDeviceInfo(
                    name = name,
                    address = address,
                    isLikelyPrinter = isLikely,
                    isPaired = true
                )
            }.sortedWith(compareByDescending<BluetoothDeviceInfo> { it.isLikelyPrinter }.thenBy { it.name })
        } catch (e: Exception) {
            // Any failure while reading devices yields an empty list, just as when Bluetooth is
            // off.
            return emptyList()
        }
    }

    fun isDevicePaired(context: Context, address: String): Boolean {
        // A blank address is rejected before touching the adapter.
        if (address.isBlank()) return false
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) return false
            
            // Trimming is what matters here; the comparison below ignores case anyway.
            val cleanAddress = address.trim().uppercase()
            val pairedDevices = bluetoothAdapter.bondedDevices
            if (pairedDevices.isNullOrEmpty()) return false
            
            // Devices with a null address never match.
            return pairedDevices.any { it.address != null && it.address.equals(cleanAddress, ignoreCase = true) }
        } catch (e: Exception) {
            return false
        }
    }

    fun checkPrinterReadiness(context: Context, profile: SalonProfile): PrinterReadiness {
        val fallbackName = "Bluetooth POS Printer"
        // Order matters: for SYSTEM_PRINT a blank address gives NoPrinterLinked even with
        // Bluetooth off, while BLUETOOTH reports BluetoothOff before checking the link. Unknown
        // types map to NoPrinterLinked.
        return when (profile.printerType) {
            "SYSTEM_PRINT" -> {
                // A linked Bluetooth printer is optional for system printing
                if (profile.printerBluetoothAddress.isBlank()) {
                    PrinterReadiness.NoPrinterLinked
                } else if (!isBluetoothEnabled(context)) {
                    PrinterReadiness.BluetoothOff
                } else if (!isDevicePaired(context, profile.printerBluetoothAddress)) {
                    PrinterReadiness.NotPaired(
                        profile.printerBluetoothName.ifBlank { fallbackName },
                        profile.printerBluetoothAddress
                    )
                } else {
                    PrinterReadiness.Ready
                }
            }
            "USB" -> PrinterReadiness.Ready
            "WIFI" -> {
                // Only a non-blank IP is required; the port and reachability are not checked.
                if (profile.printerIpAddress.isBlank()) {
                    PrinterReadiness.WifiNotConfigured
                } else {
                    PrinterReadiness.Ready
                }
            }
            "BLUETOOTH" -> {
                if (!isBluetoothEnabled(context)) {
                    PrinterReadiness.BluetoothOff
                } else if (profile.printerBluetoothAddress.isBlank()) {
                    PrinterReadiness.NoPrinterLinked
                } else if (!isDevicePaired(context, profile.printerBluetoothAddress)) {
                    PrinterReadiness.NotPaired(
                        profile.printerBluetoothName.ifBlank { fallbackName },
                        profile.printerBluetoothAddress
                    )
                } else {
                    PrinterReadiness.Ready
                }
            }
            else -> PrinterReadiness.NoPrinterLinked
        }
    }

    // ─── Sending Data ──────────────────────────────────────────────────────────────────────────

    suspend fun printOverWifi(ipAddress: String, port: Int, data: ByteArray): Result<String> = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher so blocking I/O stays off the caller's thread.
        sendOverWifi(ipAddress, port, data)
    }

    suspend fun printOverBluetooth(deviceAddress: String, data: ByteArray): Result<String> = withContext(Dispatchers.IO) {
        sendOverBluetooth(deviceAddress, data)
    }

    suspend fun printOverUsb(context: Context, data: ByteArray): Result<String> = withContext(Dispatchers.IO) {
        sendOverUsb(context, data)
    }
}
