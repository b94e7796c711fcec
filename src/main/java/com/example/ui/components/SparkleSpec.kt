package com.example.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Holds one sparkle's float, sway and twinkle settings; sizes and offsets are in pixels, and phase
 * shifts its start.
 */
private data class SparkleSpec(
    val initialX: Float,
    val initialY: Float,
    val speedY: Int = 1,             // slow floating speed
    val swayAmp: Float = 10f,        // horizontal sway in px
    val swayCycles: Int = 1,
    val twinkleCycles: Int = 3,
    val phase: Float = 0f,           // 0..1 starting time offset for this sparkle
    val baseSize: Float = 5f,        // baseline size in px
    val baseAlpha: Float = 0.6f,     // minimum brightness/opacity
    val color: Color = Color(0xFFFDE047)
)
