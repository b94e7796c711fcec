/*
 * Manages an app license and a free trial against a remote JSON endpoint, and caches each outcome
 * in a private SharedPreferences file so the plain properties can be read synchronously. Each
 * suspend function builds a JSON request with an action name plus app and device identifiers,
 * sends it through postJson on the IO dispatcher, and writes fields from the reply back into
 * preferences. The properties only read those stored keys, so they reflect the last call that
 * completed; the trial fields of licenseInfo, for instance, are written only by checkTrial. When
 * the server cannot be reached, verify allows seven days from the last successful check, and
 * checkTrial computes the remaining days from a stored expiry epoch.
 */
package com.example.license

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Every instance opens the same named preferences file, so state written through one instance is
 * visible through any other.
 */
class LicenseManager(private val context: Context) {
    
    /**
     * A snapshot built by licenseInfo from values read at that moment; it does not change when
     * preferences are later updated.
     */
    data class LicenseInfo(
        val isActivated: Boolean,
        val licenseKey: String,
        val customerName: String,
        val tier: String,
        val expiresAt: String,
        val isTrialActive: Boolean,
        val trialDaysLeft: Int,
        val trialMessage: String
    )

    /**
     * isHandshakeRequired is true only on the path where checkTrial fails before any online trial
     * check has stored trial_initialized.
     */
    data class TrialStatus(
        val isTrialActive: Boolean,
        val trialDaysLeft: Int,
        val message: String,
        val isHandshakeRequired: Boolean = false
    )

    /**
     * Returned only for a reply with success set to true; by then downloadUrl has already been
     * resolved by checkUpdate.
     */
    data class UpdateInfo(
        val hasUpdate: Boolean,
        val latestVersion: String,
        val appName: String,
        val downloadUrl: String,
        val fileSize: String,
        val minRequirements: String,
        val features: String
    )

    /**
     * Single backing store for activation, trial cache, fallback device id and verification
     * timestamps; MODE_PRIVATE keeps the file readable only by this app.
     */
    private val prefs = context.getSharedPreferences("app_license_vault", Context.MODE_PRIVATE)

    val isTrialInitialized: Boolean
        get() = prefs.getBoolean("trial_initialized", false)

    /**
     * Recomputed on every read and sent with every request, so it must stay stable across calls
     * for the server to recognise the device.
     */
    val deviceId: String
        get() {
            val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
            )
            // A blank ID, or one equal to this literal, is handled the same way and drops through
            // to the stored UUID.
            if (!androidId.isNullOrBlank() && androidId != "9774d56d682e549c") {
                return androidId
            }
            // Fallback persistent UUID
            var fallback = prefs.getString("fallback_device_uuid", null)
            // The UUID is generated once and persisted, so later reads return the same value even
            // without a usable ANDROID_ID.
            if (fallback.isNullOrBlank()) {
                fallback = UUID.randomUUID().toString()
                // apply writes asynchronously, but the in-memory value is returned at once, so
                // this call and later calls agree.
                prefs.edit().putString("fallback_device_uuid", fallback).apply()
            }
            return fallback
        }

    val deviceModel: String
        get() {
            // Only the first character is title-cased, so a manufacturer "samsung" becomes
            // "Samsung" and the rest is left unchanged.
            val manufacturer = Build.MANUFACTURER.replaceFirstChar { 
                if (it.isLowerCase()) it.titlecase(Locale.ROOT) else it.toString() 
            }
            return "$manufacturer ${Build.MODEL} (Android ${Build.VERSION.RELEASE})"
        }

    val isActivated: Boolean
        get() = prefs.getBoolean("is_activated", false)

    val savedKey: String?
        get() = prefs.getString("license_key", null)

    /**
     * Defaults to FREE_TRIAL until activate stores the tier from the server.
     */
    val tier: String
        get() = prefs.getString("tier", "FREE_TRIAL") ?: "FREE_TRIAL"

    val expiresAt: String
        get() = prefs.getString("expires_at", "Trial") ?: "Trial"

    val customerName: String
        get() = prefs.getString("customer_name", "") ?: ""

    /**
     * Before checkTrial has ever run, the trial fields default to an active trial with 3 days and
     * a generic message.
     */
    val licenseInfo: LicenseInfo
        get() = LicenseInfo(
            isActivated = isActivated,
            licenseKey = savedKey ?: "",
            customerName = customerName,
            tier = tier,
            expiresAt = expiresAt,
            isTrialActive = prefs.getBoolean("cached_trial_active", true),
            trialDaysLeft = prefs.getInt("cached_trial_days", 3),
            trialMessage = prefs.getString("cached_trial_message", "Trial is active.") ?: "Trial is active."
        )

    /**
     * Any exception, whether a network failure or an unparseable body, is turned into a failed
     * Result instead of being thrown.
     */
    suspend fun activate(key: String): Result<String> = withContext(Dispatchers.IO) {
        try {
            // Normalising first means " ab-12 " is sent and stored as "AB-12"; verify and
            // deactivate later send this stored form.
            val cleanedKey = key.trim().uppercase()
            val jsonRequest = JSONObject().apply {
                put("action", "activate")
                put("app_slug", LicenseConfig.APP_SLUG)
                put("license_key", cleanedKey)
                put("device_id", deviceId)
                put("device_model", deviceModel)
                put("app_version", LicenseConfig.APP_VERSION)
            }

            val responseText = postJson(LicenseConfig.serverUrl, jsonRequest)
            val jsonResponse = JSONObject(responseText)

            // A body of "{}" from postJson has no success field, so it takes the failure branch.
            if (jsonResponse.optBoolean("success", false)) {
                prefs.edit().apply {
                    putBoolean("is_activated", true)
                    putString("license_key", cleanedKey)
                    // Fields missing from the reply are replaced by fixed defaults, e.g. tier PRO
                    // and expiry Lifetime.
                    putString("tier", jsonResponse.optString("tier", "PRO"))
                    putString("expires_at", jsonResponse.optString("expires_at", "Lifetime"))
                    putString("customer_name", jsonResponse.optString("customer_name", "Valued Salon Owner"))
                    putString("token", jsonResponse.optString("token", ""))
                    // This timestamp starts the offline grace window that verify checks when the
                    // server cannot be reached.
                    putLong("last_verified_timestamp", System.currentTimeMillis())
                }.apply()

                Result.success(jsonResponse.optString("message", "License Activated Successfully!"))
            } else {
                // The server's error field takes precedence, then its message field, then a fixed
                // text.
                val msg = jsonResponse.optString("error", jsonResponse.optString("message", "Activation failed. Invalid or expired key."))
                Result.failure(Exception(msg))
            }
        } catch (e: Exception) {
            // localizedMessage is shown when present; the fixed connection text is used only when
            // it is null.
            Result.failure(Exception(e.localizedMessage ?: "Unable to connect to license server. Please check internet connection."))
        }
    }

    /**
     * Returns false without a network call when the device is not activated or no key is stored.
     */
    suspend fun verify(): Boolean = withContext(Dispatchers.IO) {
        if (!isActivated) return@withContext false
        val currentKey = savedKey ?: return@withContext false

        try {
            val jsonRequest = JSONObject().apply {
                put("action", "verify")
                put("app_slug", LicenseConfig.APP_SLUG)
                put("license_key", currentKey)
                put("device_id", deviceId)
            }

            val responseText = postJson(LicenseConfig.serverUrl, jsonRequest)
            val jsonResponse = JSONObject(responseText)

            if (jsonResponse.optBoolean("success", false)) {
                // A reply that omits status is treated as ACTIVE.
                val status = jsonResponse.optString("status", "ACTIVE")
                if (status.equals("ACTIVE", ignoreCase = true)) {
                    prefs.edit().apply {
                        putLong("last_verified_timestamp", System.currentTimeMillis())
                        // Only fields present in the reply overwrite stored values, so a reply
                        // without tier keeps the earlier tier.
                        if (jsonResponse.has("tier")) putString("tier", jsonResponse.optString("tier"))
                        if (jsonResponse.has("expires_at")) putString("expires_at", jsonResponse.optString("expires_at"))
                    }.apply()
                    return@withContext true
                } else {
                    // Clearing the flag makes every later verify return false at the first check
                    // until activate succeeds again; the key stays stored.
                    prefs.edit().putBoolean("is_activated", false).apply()
                    return@withContext false
                }
            } else {
                prefs.edit().putBoolean("is_activated", false).apply()
                return@withContext false
            }
        } catch (e: Exception) {
            // Offline fallback (7 days grace period from the last stored verification timestamp)
            val lastVerified = prefs.getLong("last_verified_timestamp", 0L)
            // A timestamp of 0 means no successful activation or verification was ever recorded,
            // so there is no grace window.
            if (lastVerified > 0L) {
                val elapsedMillis = System.currentTimeMillis() - lastVerified
                // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms; a check made 6 days 23 hours after the
                // last success still returns true.
                val gracePeriodMillis = 7L * 24 * 60 * 60 * 1000 // 7 days
                return@withContext elapsedMillis < gracePeriodMillis
            }
            return@withContext false
        }
    }

    /**
     * Always returns a successful Result; the exception path below only clears the activation flag
     * and leaves the key and token stored.
     */
    suspend fun deactivate(): Result<String> = withContext(Dispatchers.IO) {
        try {
            // With no stored key an empty string is sent, and the request is still made.
            val currentKey = savedKey ?: ""
            val jsonRequest = JSONObject().apply {
                put("action", "deactivate")
                put("app_slug", LicenseConfig.APP_SLUG)
                put("license_key", currentKey)
                put("device_id", deviceId)
            }

            val responseText = postJson(LicenseConfig.serverUrl, jsonRequest)
            val jsonResponse = JSONObject(responseText)

            // Clear local credentials to unlock in UI
            prefs.edit().apply {
                putBoolean("is_activated", false)
                putString("license_key", "")
                putString("token", "")
            }.apply()

            // Only the reply's message is read; the credentials above are cleared whatever the
            // success field says.
            Result.success(jsonResponse.optString("message", "Device unlinked successfully."))
        } catch (e: Exception) {
            // Unlink locally if API is down to let the user activate with another key
            prefs.edit().putBoolean("is_activated", false).apply()
            Result.success("Device unlinked locally.")
        }
    }

    /**
     * Licensed devices skip the trial entirely; otherwise the server is asked first and the local
     * calculation is used only when the request or parsing throws.
     */
    suspend fun checkTrial(): TrialStatus = withContext(Dispatchers.IO) {
        if (isActivated) {
            return@withContext TrialStatus(false, 0, "Licensed", false)
        }

        try {
            val jsonRequest = JSONObject().apply {
                put("action", "check_trial")
                put("app_slug", LicenseConfig.APP_SLUG)
                put("app_name", LicenseConfig.APP_NAME)
                put("device_id", deviceId)
                put("device_model", deviceModel)
            }

            val responseText = postJson(LicenseConfig.serverUrl, jsonRequest)
            val jsonResponse = JSONObject(responseText)

            // Fields missing from the reply fall back to an active trial with 7 days left.
            val isTrialActive = jsonResponse.optBoolean("trial_active", true)
            val trialDaysLeft = jsonResponse.optInt("days_left", 7)
            val message = jsonResponse.optString(
                "message",
                if (isTrialActive) "Trial is active ($trialDaysLeft days remaining)." else "Trial has expired."
            )
            val trialStartedAt = jsonResponse.optString("trial_started_at", "")
            val trialExpiresAt = jsonResponse.optString("trial_expires_at", "")
            // Without trial_expires_epoch the expiry is projected from days_left, e.g. 7 days adds
            // 604,800,000 ms to the current time.
            val trialExpiresEpoch = jsonResponse.optLong("trial_expires_epoch", System.currentTimeMillis() + (trialDaysLeft * 86400000L))
            val token = jsonResponse.optString("token", "")

            prefs.edit().apply {
                // This flag is what allows the offline branch below to compute a trial instead of
                // demanding a handshake.
                putBoolean("trial_initialized", true)
                putBoolean("cached_trial_active", isTrialActive)
                putInt("cached_trial_days", trialDaysLeft)
                putString("cached_trial_message", message)
                putLong("trial_expires_epoch", trialExpiresEpoch)
                putString("trial_token", token)
                if (trialStartedAt.isNotEmpty()) putString("trial_started_at", trialStartedAt)
                if (trialExpiresAt.isNotEmpty()) putString("trial_expires_at", trialExpiresAt)
                // Recording the current time here gives the rollback check below a reference
                // point.
                putLong("trial_last_known_epoch", System.currentTimeMillis())
            }.apply()

            return@withContext TrialStatus(isTrialActive, trialDaysLeft, message, false)

        } catch (e: Exception) {
            // Checking if the handshake was completed previously on first setup
            if (!prefs.getBoolean("trial_initialized", false)) {
                // No online check has ever succeeded, so there is no stored expiry to count down
                // from.
                return@withContext TrialStatus(
                    isTrialActive = false,
                    trialDaysLeft = 0,
                    message = "A one-time internet connection is required on initial setup to start your free trial.",
                    isHandshakeRequired = true
                )
            }

            // Offline fallback mode using local calculation
            val now = System.currentTimeMillis()
            // Both values default to 0 when never stored, which disables the rollback and expiry
            // checks that follow.
            val lastKnown = prefs.getLong("trial_last_known_epoch", 0L)
            val expiresEpoch = prefs.getLong("trial_expires_epoch", 0L)

            // Anti Rollback check
            if (lastKnown > 0L && now < lastKnown - 60000L) {
                // Reached when the clock reads more than 60,000 ms before the last recorded time,
                // e.g. last known 10:00:00 and now 09:58:59; smaller drifts are tolerated.
                prefs.edit().putBoolean("cached_trial_active", false).apply()
                return@withContext TrialStatus(
                    isTrialActive = false,
                    trialDaysLeft = 0,
                    message = "Device clock rollback detected. Please restore accurate time or activate a license key.",
                    isHandshakeRequired = false
                )
            }

            // Expiry check
            if (expiresEpoch > 0L && now >= expiresEpoch) {
                // The cache is updated so licenseInfo also reports the expired state.
                prefs.edit().apply {
                    putBoolean("cached_trial_active", false)
                    putInt("cached_trial_days", 0)
                    putString("cached_trial_message", "Trial has expired.")
                }.apply()
                return@withContext TrialStatus(
                    isTrialActive = false,
                    trialDaysLeft = 0,
                    message = "Trial has expired. Please activate your license to continue using Salon POS.",
                    isHandshakeRequired = false
                )
            }

            // Calculate remaining days locally
            val remainingMillis = if (expiresEpoch > 0L) expiresEpoch - now else 0L
            // Days are rounded up, so 36 hours left (1.5 days) gives 2.
            val daysLeft = if (remainingMillis > 0L) {
                Math.ceil(remainingMillis.toDouble() / (24 * 60 * 60 * 1000.0)).toInt()
            } else {
                // remainingMillis is positive whenever an expiry epoch is stored, so this branch
                // runs only when none is stored and reuses the cached count, defaulting to 1.
                prefs.getInt("cached_trial_days", 1)
            }

            val message = "Trial is active ($daysLeft days remaining offline)."
            prefs.edit().apply {
                // now may be up to one minute behind lastKnown here, so taking the maximum keeps
                // the recorded time from moving backwards.
                putLong("trial_last_known_epoch", Math.max(lastKnown, now))
                putBoolean("cached_trial_active", true)
                putInt("cached_trial_days", daysLeft)
                putString("cached_trial_message", message)
            }.apply()

            return@withContext TrialStatus(true, daysLeft, message, false)
        }
    }

    /**
     * Returns null on an unsuccessful reply or any exception, so callers cannot tell "no update
     * info" apart from a network error.
     */
    suspend fun checkUpdate(): UpdateInfo? = withContext(Dispatchers.IO) {
        try {
            val jsonRequest = JSONObject().apply {
                put("action", "check_update")
                put("app_slug", LicenseConfig.APP_SLUG)
            }

            val responseText = postJson(LicenseConfig.serverUrl, jsonRequest)
            val jsonResponse = JSONObject(responseText)

            if (jsonResponse.optBoolean("success", false)) {
                val latestVersion = jsonResponse.optString("latest_version", LicenseConfig.APP_VERSION)
                // hasUpdate is true only when the server's version compares higher; a missing
                // latest_version equals the current version, so the result is false.
                val hasUpdate = isVersionNewer(latestVersion, LicenseConfig.APP_VERSION)
                
                var downloadUrl = jsonResponse.optString("download_url", "").trim()
                // Absolute http or https links are kept unchanged; the scheme test ignores case.
                if (!downloadUrl.startsWith("http://", ignoreCase = true) && !downloadUrl.startsWith("https://", ignoreCase = true)) {
                    if (downloadUrl.isNotEmpty()) {
                        // Resolve relative path relative to base api path
                        val currentPrefix = LicenseConfig.serverUrl.substringBeforeLast('/') + "/"
                        // A relative path is joined to the server URL minus its last segment, so
                        // "files/app.apk" and "/files/app.apk" resolve to the same address.
                        downloadUrl = currentPrefix + downloadUrl.removePrefix("/")
                    } else {
                        // An empty download_url falls back to the store URL.
                        downloadUrl = LicenseConfig.STORE_URL
                    }
                }

                // Fields missing from the reply are filled with fixed display defaults.
                UpdateInfo(
                    hasUpdate = hasUpdate,
                    latestVersion = latestVersion,
                    appName = jsonResponse.optString("app_name", LicenseConfig.APP_NAME),
                    downloadUrl = downloadUrl,
                    fileSize = jsonResponse.optString("file_size", "24 MB"),
                    minRequirements = jsonResponse.optString("min_requirements", "Android 8.0+"),
                    features = jsonResponse.optString("features", "Performance updates and improvements.")
                )
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Compares numerically part by part, so "1.10" against "1.9" gives true, while "2.0" against
     * "2" pads with zeros and gives false.
     */
    private fun isVersionNewer(latest: String, current: String): Boolean {
        // Non-numeric parts are dropped rather than counted as zero, so "1.x.3" compares as [1,
        // 3].
        val latestParts = latest.split(".").mapNotNull { it.toIntOrNull() }
        val currentParts = current.split(".").mapNotNull { it.toIntOrNull() }
        val maxLen = Math.max(latestParts.size, currentParts.size)

        for (i in 0 until maxLen) {
            val latestVal = if (i in latestParts.indices) latestParts[i] else 0
            val currentVal = if (i in currentParts.indices) currentParts[i] else 0
            if (latestVal > currentVal) return true
            if (latestVal < currentVal) return false
        }
        return false
    }

    /**
     * Blocking HTTP call; each caller runs it inside withContext(Dispatchers.IO).
     */
    private fun postJson(urlString: String, payload: JSONObject): String {
        val url = URL(urlString)
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("Accept", "application/json")
        connection.doOutput = true
        // Connecting and reading each time out after 8000 ms, and the resulting exception drives
        // each caller's offline branch.
        connection.connectTimeout = 8000
        connection.readTimeout = 8000

        // use closes the output stream after the UTF-8 body is written, even if writing fails.
        connection.outputStream.use { os ->
            val input = payload.toString().toByteArray(Charsets.UTF_8)
            os.write(input, 0, input.size)
            os.flush()
        }

        val status = connection.responseCode
        // Non-2xx bodies are read as well, so the callers can parse a JSON error reply and show
        // its error or message field.
        val inputStream: InputStream? = if (status in 200..299) {
            connection.inputStream
        } else {
            // errorStream can be null, in which case "{}" is returned and the callers see no
            // success field.
            connection.errorStream
        }

        // No body available (e.g. no error stream) yields an empty JSON object
        return inputStream?.let { BufferedReader(InputStreamReader(it, Charsets.UTF_8)) }
            ?.use { it.readText() } ?: "{}"
    }
}
