/*
 * Renders one filter chip per lazy list slot from a (days, label) pair. Selection is held in the
 * shared returnPeriodDays state. Tapping a chip stores its days value, which selects that chip and
 * deselects the others reading the same state.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.example.ui.theme.glassVioletPrimary

internal class ReturnPeriodChipContent(
    private val items: List<Pair<Int, String>>,
    private val returnPeriodDays: MutableIntState,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val (days, label) = items[index]
        // Selection is exact integer equality, so two entries with the same days would both show
        // as selected.
        val isSelected = returnPeriodDays.intValue == days
        FilterChip(
            selected = isSelected,
            onClick = { returnPeriodDays.intValue = days },
            label = { Text(label, style = MaterialTheme.typography.labelLarge) },
            shape = RoundedCornerShape(10.dp),
            colors =
                FilterChipDefaults.filterChipColors(
                    selectedContainerColor = if (days == 0) Color(
                        0xFFFEE2E2
                    ) else glassVioletPrimary,
                    selectedLabelColor = if (days == 0) Color(0xFFB91C1C) else Color.White,
                ),
        )
    }
}
