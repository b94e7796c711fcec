/*
 * Holds what one entry leading to a SalonScreen shows: its title, subtitle, icon, colour and badge
 * count.
 */
package com.example.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

internal data class MoreDestination(
    val screen: SalonScreen,
    val title: String,
    val subtitle: String,
    val icon: ImageVector,
    val color: Color,
    val badgeCount: Int
)
