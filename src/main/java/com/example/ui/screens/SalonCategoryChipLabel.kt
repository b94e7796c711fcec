/*
 * Renders a category chip's label as emoji, short name and count in parentheses, bold only when
 * the chip is selected.
 */
package com.example.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.example.data.model.SalonCategoryInfo

class SalonCategoryChipLabel(
    private val cat: SalonCategoryInfo,
    private val count: Int,
    private val isSel: Boolean
) {
    @Composable
    fun Content() {
        // For short name Nails and count 4 the text ends in "Nails (4)".
        Text(
            text = "${cat.emoji} ${cat.shortName} ($count)",
            fontSize = 11.sp,
            fontWeight = if (isSel) FontWeight.Bold else FontWeight.Normal
        )
    }
}
