package com.example

import com.example.data.db.SalonDatabase

/**
 * Closes and forgets the app's database singleton, so that a test starts on a fresh database
 * (Robolectric gives each test new app folders but keeps static state within its sandbox).
 */
fun resetSalonDatabase() {
    val instance = SalonDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (instance.get(null) as SalonDatabase?)?.close()
    instance.set(null, null)
}
