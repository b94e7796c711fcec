package com.example

import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.example.data.db.SalonDatabase
import com.example.data.repository.SalonRepository
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

/**
 * Closes and forgets the app's database singleton, so that a test starts on a fresh database
 * (Robolectric gives each test new app folders but keeps static state within its sandbox).
 */
fun resetSalonDatabase() {
    val instance = SalonDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (instance.get(null) as SalonDatabase?)?.close()
    instance.set(null, null)
    androidx.test.core.app.ApplicationProvider.getApplicationContext<android.content.Context>().deleteDatabase("salon_manager_database")
}

/** Waits for the first start's seed rows, whose offers go in last. */
fun awaitSeed(repository: SalonRepository) {
    val end = System.currentTimeMillis() + 10_000
    while (runBlocking { repository.allOffers.first() }.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
}

/** Runs the main looper until a callback-style call reports back, and returns what it reported. */
fun <T> awaitCallback(start: ((T) -> Unit) -> Unit): T {
    var result: Result<T>? = null
    start { result = Result.success(it) }
    val end = System.currentTimeMillis() + 15_000
    while (result == null && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    return checkNotNull(result) { "no answer within 15 s" }.getOrThrow()
}

/** Composes the main app as it stands behind the licence gate, on a fresh database, and returns its view model. */
fun androidx.compose.ui.test.junit4.ComposeContentTestRule.startSalonApp(): com.example.ui.viewmodel.SalonViewModel {
    // Made here rather than by viewModel(): the default factory keeps the first test's Application.
    val viewModel = com.example.ui.viewmodel.SalonViewModel(androidx.test.core.app.ApplicationProvider.getApplicationContext())
    setContent { com.example.ui.theme.MyApplicationTheme { com.example.ui.SalonMainApp(viewModel) } }
    waitForIdle()
    awaitSeed(viewModel.repository)
    return viewModel
}

/** Opens a tab from the More sheet. */
fun androidx.compose.ui.test.junit4.ComposeContentTestRule.openFromMore(title: String) {
    onNode(androidx.compose.ui.test.hasText("More") and androidx.compose.ui.test.isSelectable()).performClick()
    onNodeWithText(title).performScrollTo().performClick()
    waitForIdle()
}

/** Lets the app's coroutines and Room's threads run until the condition holds (5 s at most). */
fun androidx.compose.ui.test.junit4.ComposeContentTestRule.eventually(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    do {
        check(System.currentTimeMillis() < end) { "condition not met within 5 s" }
        Thread.sleep(100)
        waitForIdle()
    } while (!condition())
}
