/*
 * Draws one filter chip per (value, label) pair in a lazy row. Selection is shared through one
 * MutableState holding the chosen value, and clicking a chip writes its value there. Every chip
 * that reads the state recomposes, so the highlight moves to the chip whose value now matches.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.TextGrayMuted
import com.example.ui.theme.WhatsAppDarkGreen
import com.example.ui.theme.glassBorder

private class FilterTabItemContent(
    private val items: List<Pair<String, String>>,
    private val clientFilterTab: MutableState<String>
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val (value, label) = items[index]
        // For example, with pairs ("all","All") and ("sent","Sent") and the state holding "sent",
        // only the second chip is selected. Its label is bold and dark green, on a 12% green tint
        // with a green border.
        val isSelected = clientFilterTab.value == value
        FilterChip(
            selected = isSelected,
            onClick = remember(value) { { clientFilterTab.value = value } },
            label = {
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodySmall.copy(
                        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        color = if (isSelected) WhatsAppDarkGreen else TextGrayMuted
                    )
                )
            },
            colors = FilterChipDefaults.filterChipColors(
                selectedContainerColor = WhatsAppDarkGreen.copy(alpha = 0.12f),
                selectedLabelColor = WhatsAppDarkGreen
            ),
            border = FilterChipDefaults.filterChipBorder(
                enabled = true,
                selected = isSelected,
                borderColor = glassBorder,
                selectedBorderColor = WhatsAppDarkGreen
            ),
            shape = RoundedCornerShape(8.dp)
        )
    }
}
