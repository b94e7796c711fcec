/*
 * After a 350 ms pause, switches the face state from focusing to focused.
 */
package com.example.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun faceFocusDelay(
    isFaceFocusing: MutableState<Boolean>,
    isFaceFocused: MutableState<Boolean>
) {
    delay(350)
    isFaceFocusing.value = false
    isFaceFocused.value = true
}
