/*
 * Groups an icon, its tint colour, a title and a subtitle into one immutable private value.
 */
package com.example.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

private data class SalonInsight(
    val icon: ImageVector,
    val iconColor: Color,
    val title: String,
    val subtitle: String
)
