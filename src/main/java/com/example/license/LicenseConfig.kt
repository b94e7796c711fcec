package com.example.license

/**
 * App identity used by the licensing code.
 */
object LicenseConfig {
    const val APP_NAME    = "Salon Manager"
    /**
     * APP_SLUG must stay equal to the slug parameter in STORE_URL; change both together.
     */
    const val APP_SLUG    = "salonpos"
    const val APP_VERSION = "1.0.4"

    // ── Endpoints ────────────────────────────────────────────────────────
    const val SERVER_URL = "https://licensing.example/apps_suite/license.php"
    /**
     * The licence server that LicenseManager posts to: SERVER_URL, unless the system property
     * salon.license.server names another (a run here points it at the stand-in in stubs/).
     */
    val serverUrl: String
        get() = System.getProperty("salon.license.server") ?: SERVER_URL
    const val PORTAL_URL = "https://licensing.example/apps_suite/portal.php"

    // Store landing page for this app.
    const val STORE_URL  = "https://licensing.example/apps_suite/product.php?slug=salonpos"
}
