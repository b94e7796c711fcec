// Stand-in for the licence server, which can't be had here: a loopback HTTP server that refuses
// every request (activation, verification, trial, update check, deactivation). A run points the app
// at it with the system property salon.license.server (see LicenseConfig.serverUrl).
package com.example.stubs.license

import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import org.json.JSONObject

class LicenseServerStandIn private constructor(private val server: HttpServer) : AutoCloseable {

    /** The address to hand to salon.license.server. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/apps_suite/license.php"

    override fun close() = server.stop(0)

    companion object {
        const val REFUSAL = "Refused by the licence server stand-in: no key, trial or update is granted here."

        fun start(): LicenseServerStandIn {
            val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
            server.createContext("/") { exchange ->
                exchange.requestBody.readBytes()
                val body = JSONObject()
                    .put("success", false)
                    .put("trial_active", false)
                    .put("days_left", 0)
                    .put("status", "REFUSED")
                    .put("error", REFUSAL)
                    .put("message", REFUSAL)
                    .toString().toByteArray(Charsets.UTF_8)
                exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
                exchange.sendResponseHeaders(403, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            server.start()
            return LicenseServerStandIn(server)
        }
    }
}
