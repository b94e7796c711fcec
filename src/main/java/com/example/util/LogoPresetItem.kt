/*
 * Holds one logo preset: id, display name, category, icon and default hex colour.
 */
package com.example.util

import androidx.compose.ui.graphics.vector.ImageVector

data class LogoPresetItem(
    val id: String,
    val name: String,
    val category: String,
    val icon: ImageVector,
    val defaultColorHex: String
)
