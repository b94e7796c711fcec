/*
 * Shows a lock icon, a title, a subtitle, a six-slot progress row, an optional error line and a
 * twelve-key phone-style pad for entering a numeric PIN. Each key press rebuilds the entered
 * string in remembered state, and the row of filled and empty dots re-renders from its length.
 * Reaching six digits hands the string to the caller and resets the pad, and an optional Cancel
 * button is shown below.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.CrimsonAlert
import com.example.ui.theme.GlassVioletPrimary
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted

/**
 * One pad button: digit is the label shown and, for number keys, the text appended; letters is the
 * small caption under it, empty for none; isAction marks keys that edit the entry instead of
 * appending.
 */
private data class PinKey(
    val digit: String,
    val letters: String,
    val isAction: Boolean = false
)

/**
 * Listed row by row in phone layout; the order matters because the panel cuts this list into rows
 * of three.
 */
private val PIN_PAD_KEYS = listOf(
    PinKey("1", ""), PinKey("2", "ABC"), PinKey("3", "DEF"),
    PinKey("4", "GHI"), PinKey("5", "JKL"), PinKey("6", "MNO"),
    PinKey("7", "PQRS"), PinKey("8", "TUV"), PinKey("9", "WXYZ"),
    PinKey("Clear", "", isAction = true), PinKey("0", ""), PinKey("⌫", "", isAction = true)
)

/**
 * A 6-digit PIN pad: the sixth digit hands the PIN to onPinComplete and empties the pad.
 */
@Composable
fun PinPadPanel(
    title: String,
    subtitle: String,
    errorText: String?,
    onPinComplete: (String) -> Unit,
    modifier: Modifier = Modifier,
    onCancel: (() -> Unit)? = null
) {
    /**
     * Held with remember, so the partial PIN survives recomposition but is lost if the panel
     * leaves composition.
     */
    var entered by remember { mutableStateOf("") }
    Column(
        modifier = modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Icon(Icons.Filled.Lock, contentDescription = null, tint = GlassVioletPrimary, modifier = Modifier.size(40.dp))
        Text(title, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = TextDark)
        Text(subtitle, fontSize = 14.sp, color = TextMuted, textAlign = TextAlign.Center)
        // The length stays between 0 and 6 because the pad resets at six, so both repeat counts
        // are non-negative: 4 digits show ●●●●○○.
        Text("●".repeat(entered.length) + "○".repeat(6 - entered.length), fontSize = 22.sp, letterSpacing = 6.sp, color = GlassVioletPrimary)
        if (errorText != null) Text(errorText, color = CrimsonAlert, fontSize = 13.sp)
        PIN_PAD_KEYS.chunked(3).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                row.forEach { key ->
                    OutlinedButton(
                        onClick = {
                            entered = when {
                                // Clear is tested first because it is also an action key; any
                                // other action key, here only ⌫, removes the last digit, and
                                // dropLast leaves an empty string empty.
                                key.digit == "Clear" -> ""
                                key.isAction -> entered.dropLast(1)
                                else -> entered + key.digit
                            }
                            if (entered.length == 6) {
                                // The value is copied before the state is reset, so the callback
                                // receives all six digits while the pad returns to empty slots.
                                val pin = entered
                                entered = ""
                                onPinComplete(pin)
                            }
                        },
                        modifier = Modifier.size(width = 84.dp, height = 56.dp)
                    ) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally) {
                            Text(key.digit, fontSize = if (key.isAction) 13.sp else 18.sp, fontWeight = FontWeight.SemiBold, color = TextDark)
                            if (key.letters.isNotEmpty()) Text(key.letters, fontSize = 8.sp, color = TextMuted)
                        }
                    }
                }
            }
        }
        if (onCancel != null) TextButton(onClick = onCancel) { Text("Cancel") }
    }
}
