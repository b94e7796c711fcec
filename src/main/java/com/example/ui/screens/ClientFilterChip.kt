/*
 * Draws one chip of a lazy row of client filters, taking its key and label from the pair at the
 * given index. The chip counts as selected when the shared state holds its key. Tapping it writes
 * that key into the state, so every chip reading the same state recomposes with the new selection.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import com.example.ui.theme.WhatsAppDarkGreen
import com.example.ui.theme.glassBorder

@Composable
internal fun LazyItemScope.ClientFilterChip(
    index: Int,
    items: List<Pair<String, String>>,
    clientFilterTab: MutableState<String>,
) {
    // The index must lie within items, otherwise this throws IndexOutOfBoundsException.
    val (key, chipLabel) = items[index]
    // Selection compares keys, not labels; for example, a state of "all" selects only the pair
    // whose first value is "all".
    val isSelected = clientFilterTab.value == key
    FilterChip(
        selected = isSelected,
        onClick = remember(key) { ClientFilterTabSetter(key, clientFilterTab) },
        label = { ChipLabel(chipLabel, isSelected) },
        shape = RoundedCornerShape(8.dp),
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = WhatsAppDarkGreen.copy(alpha = 0.12f),
            selectedLabelColor = WhatsAppDarkGreen,
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = isSelected,
            borderColor = glassBorder,
            selectedBorderColor = WhatsAppDarkGreen,
        ),
    )
}
