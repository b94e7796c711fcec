// Stand-in for a Wi-Fi (TCP, port 9100 style) thermal printer, a device that can't be had here:
// it listens on loopback and keeps the bytes of each job it receives (one job per connection).
// A run points the salon profile's printer address and port at it.
package com.example.stubs.printer

import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class WifiPrinterStandIn : AutoCloseable {
    private val server = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val received = LinkedBlockingQueue<ByteArray>()

    val host: String = "127.0.0.1"
    val port: Int get() = server.localPort

    init {
        thread(isDaemon = true, name = "wifi-printer-stand-in") {
            while (!server.isClosed) {
                val socket = try { server.accept() } catch (e: Exception) { break }
                socket.use { received.put(it.getInputStream().readBytes()) }
            }
        }
    }

    /** The next job's bytes, waiting up to timeoutMs for it; null when none came. */
    fun nextJob(timeoutMs: Long = 5_000): ByteArray? = received.poll(timeoutMs, TimeUnit.MILLISECONDS)

    override fun close() = server.close()
}
