/*
 * Renders a filter chip's text at 11sp, bolding it when the chip is selected so the active choice
 * stands out.
 */
package com.example.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
internal fun ChipLabel(
    label: String,
    isSelected: Boolean,
) {
    Text(
        text = label,
        fontSize = 11.sp,
        fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
    )
}
