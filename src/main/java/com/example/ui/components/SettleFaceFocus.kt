package com.example.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * After a short delay, ends the focusing phase and marks the face as focused.
 */
internal suspend fun settleFaceFocus(
    isFaceFocusingDelegate: MutableState<Boolean>,
    isFaceFocusedDelegate: MutableState<Boolean>
) {
    // Cancellation during the delay leaves both flags unchanged, so focusing stays true.
    delay(350L)
    isFaceFocusingDelegate.value = false
    isFaceFocusedDelegate.value = true
}
