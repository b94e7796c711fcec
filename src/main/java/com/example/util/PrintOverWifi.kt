/*
 * Sends a raw byte payload to a network printer over TCP on the IO dispatcher. Connection and
 * write errors are reported in the returned Result instead of being thrown.
 */
package com.example.util

import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sendOverWifi(ipAddress: String, port: Int, data: ByteArray): Result<String> = withContext(Dispatchers.IO) {
    var socket: Socket? = null
    var outputStream: OutputStream? = null
    try {
        socket = Socket()
        // Fails after 4000 ms if the printer does not accept the connection.
        socket.connect(InetSocketAddress(ipAddress, port), 4000)
        outputStream = socket.getOutputStream()
        outputStream.write(data)
        outputStream.flush()
        Result.success("Successfully printed to WiFi printer at $ipAddress:$port")
    } catch (e: Exception) {
        // When the exception has no message, "Connection timed out" is used as the error text.
        Result.failure(Exception("WiFi Thermal Print Error ($ipAddress:$port): ${e.localizedMessage ?: "Connection timed out"}"))
    } finally {
        // Both are closed whether sending succeeded or failed; close errors are ignored.
        try {
            outputStream?.close()
            socket?.close()
        } catch (ex: Exception) {}
    }
}
