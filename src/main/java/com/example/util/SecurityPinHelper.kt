/*
 * Keeps a six-digit PIN and several lock flags in one private SharedPreferences file, plus an
 * in-memory session flag. verifyPin, changePin, unlockStartup and unlockSession set the session
 * flag, while armStartupLock and lockSession clear it. The session flag is not saved, so it starts
 * false in each new process. The startup lock counts as active when either the one-time armed flag
 * or the always-require setting is true. Per-screen protection flags are stored under keys built
 * from the lowercased screen name, and all the typed wrappers and counters go through that same
 * key scheme.
 */
package com.example.util

import android.content.Context

object SecurityPinHelper {

    private const val PREFS_NAME = "salon_security_prefs"
    private const val KEY_SETTINGS_PIN = "settings_pin"
    /**
     * Returned by getPin whenever no PIN has been stored yet.
     */
    const val DEFAULT_PIN = "000000"

    @Volatile
    private var sessionUnlocked = false

    fun getPin(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // The elvis fallback covers a null from getString, so callers always receive a non-null
        // string.
        return prefs.getString(KEY_SETTINGS_PIN, DEFAULT_PIN) ?: DEFAULT_PIN
    }

    /**
     * Rejects any input that is not exactly 6 characters before reading prefs, then compares it
     * exactly with the stored or default PIN. A mismatch leaves the session flag unchanged, so a
     * wrong entry does not re-lock an already unlocked session.
     */
    fun verifyPin(context: Context, inputPin: String): Boolean {
        if (inputPin.length != 6) return false
        val correct = getPin(context)
        val result = inputPin == correct
        if (result) {
            sessionUnlocked = true
        }
        return result
    }

    /**
     * Checks the old PIN first, then requires exactly six digits, so "12345" or "12a456" fails
     * with the format message and nothing is written.
     */
    fun changePin(context: Context, oldPin: String, newPin: String): Result<Unit> {
        val correct = getPin(context)
        if (oldPin != correct) {
            return Result.failure(IllegalArgumentException("Current PIN is incorrect."))
        }
        if (!newPin.matches(Regex("^\\d{6}$"))) {
            return Result.failure(IllegalArgumentException("New PIN must be exactly 6 numeric digits."))
        }
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // apply() saves asynchronously but updates the in-memory preferences at once, so a getPin
        // call right after this already returns newPin.
        prefs.edit().putString(KEY_SETTINGS_PIN, newPin).apply()
        // A successful PIN change also counts as unlocking the session.
        sessionUnlocked = true
        return Result.success(Unit)
    }

    fun isSessionUnlocked(): Boolean {
        return sessionUnlocked
    }

    fun unlockSession() {
        sessionUnlocked = true
    }

    fun lockSession() {
        sessionUnlocked = false
    }

    private const val KEY_STARTUP_LOCK_ACTIVE = "startup_lock_active"
    private const val KEY_ALWAYS_REQUIRE_STARTUP_PIN = "always_require_startup_pin"

    /**
     * These names build the pin_protect_ keys after lowercasing, so SCREEN_POS maps to
     * "pin_protect_pos".
     */
    const val SCREEN_INVOICES = "Invoices"
    const val SCREEN_STAFF = "Staff"
    const val SCREEN_INVENTORY = "Inventory"
    const val SCREEN_SETTINGS = "Settings"
    const val SCREEN_OFFERS = "Offers"
    const val SCREEN_CLIENTS = "Clients"
    const val SCREEN_APPOINTMENTS = "Appointments"
    const val SCREEN_POS = "Pos"

    fun isStartupLockActive(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Because of the OR, unlockStartup clearing the armed flag does not end the lock while
        // always-require is on.
        return prefs.getBoolean(KEY_STARTUP_LOCK_ACTIVE, false) || prefs.getBoolean(KEY_ALWAYS_REQUIRE_STARTUP_PIN, false)
    }

    fun armStartupLock(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_STARTUP_LOCK_ACTIVE, true).apply()
        // Arming the lock also drops any in-memory session unlock.
        sessionUnlocked = false
    }

    fun unlockStartup(context: Context) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_STARTUP_LOCK_ACTIVE, false).apply()
        sessionUnlocked = true
    }

    fun isAlwaysRequireStartupPin(context: Context): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean(KEY_ALWAYS_REQUIRE_STARTUP_PIN, false)
    }

    fun setAlwaysRequireStartupPin(context: Context, enabled: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean(KEY_ALWAYS_REQUIRE_STARTUP_PIN, enabled).apply()
    }

    /**
     * Both lookup and storage lowercase the name, so "Staff" and "staff" share one key. An unknown
     * name reads false because absent keys default to false.
     */
    fun isScreenProtected(context: Context, screenName: String): Boolean {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        return prefs.getBoolean("pin_protect_${screenName.lowercase()}", false)
    }

    fun setScreenProtected(context: Context, screenName: String, isProtected: Boolean) {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        prefs.edit().putBoolean("pin_protect_${screenName.lowercase()}", isProtected).apply()
    }

    fun isInvoicesProtected(context: Context): Boolean = isScreenProtected(context, SCREEN_INVOICES)
    fun setInvoicesProtected(context: Context, isProtected: Boolean) = setScreenProtected(context, SCREEN_INVOICES, isProtected)

    fun isStaffProtected(context: Context): Boolean = isScreenProtected(context, SCREEN_STAFF)
    fun setStaffProtected(context: Context, isProtected: Boolean) = setScreenProtected(context, SCREEN_STAFF, isProtected)

    fun isStockProtected(context: Context): Boolean = isScreenProtected(context, SCREEN_INVENTORY)
    fun setStockProtected(context: Context, isProtected: Boolean) = setScreenProtected(context, SCREEN_INVENTORY, isProtected)

    fun isSettingsProtected(context: Context): Boolean = isScreenProtected(context, SCREEN_SETTINGS)
    fun setSettingsProtected(context: Context, isProtected: Boolean) = setScreenProtected(context, SCREEN_SETTINGS, isProtected)

    fun isOffersProtected(context: Context): Boolean = isScreenProtected(context, SCREEN_OFFERS)
    fun setOffersProtected(context: Context, isProtected: Boolean) = setScreenProtected(context, SCREEN_OFFERS, isProtected)

    fun isClientsProtected(context: Context): Boolean = isScreenProtected(context, SCREEN_CLIENTS)
    fun setClientsProtected(context: Context, isProtected: Boolean) = setScreenProtected(context, SCREEN_CLIENTS, isProtected)

    fun isAppointmentsProtected(context: Context): Boolean = isScreenProtected(context, SCREEN_APPOINTMENTS)
    fun setAppointmentsProtected(context: Context, isProtected: Boolean) = setScreenProtected(context, SCREEN_APPOINTMENTS, isProtected)

    fun isPosProtected(context: Context): Boolean = isScreenProtected(context, SCREEN_POS)
    fun setPosProtected(context: Context, isProtected: Boolean) = setScreenProtected(context, SCREEN_POS, isProtected)

    /**
     * Counts only the Settings, Inventory, Staff, Invoices and Offers flags, so the result is 0 to
     * 5. For example, with only Settings and Offers on, it returns 2.
     */
    fun getProtectedScreensCount(context: Context): Int {
        var count = 0
        if (isSettingsProtected(context)) count++
        if (isStockProtected(context)) count++
        if (isStaffProtected(context)) count++
        if (isInvoicesProtected(context)) count++
        if (isOffersProtected(context)) count++
        return count
    }

    /**
     * Adds the Pos, Clients and Appointments flags to the five above, giving a range of 0 to 8.
     */
    fun getAllProtectedScreensCount(context: Context): Int {
        var count = getProtectedScreensCount(context)
        if (isPosProtected(context)) count++
        if (isClientsProtected(context)) count++
        if (isAppointmentsProtected(context)) count++
        return count
    }

    /**
     * Writes the same five keys that getProtectedScreensCount reads, in one editor batch applied
     * once. The Pos, Clients and Appointments flags are left as they were.
     */
    fun setAllSensitiveProtected(context: Context, enabled: Boolean) {
        val editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        editor.putBoolean("pin_protect_${SCREEN_SETTINGS.lowercase()}", enabled)
        editor.putBoolean("pin_protect_${SCREEN_INVENTORY.lowercase()}", enabled)
        editor.putBoolean("pin_protect_${SCREEN_STAFF.lowercase()}", enabled)
        editor.putBoolean("pin_protect_${SCREEN_INVOICES.lowercase()}", enabled)
        editor.putBoolean("pin_protect_${SCREEN_OFFERS.lowercase()}", enabled)
        editor.apply()
    }
}
