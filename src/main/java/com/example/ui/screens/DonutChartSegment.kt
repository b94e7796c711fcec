/*
 * Describes one donut chart slice by label, value and color, with optional subtitle and badge.
 */
package com.example.ui.screens

import androidx.compose.ui.graphics.Color

data class DonutChartSegment(
    val label: String,
    val value: Double,
    val color: Color,
    val subtitle: String = "",
    val badge: String = ""
)
