package com.example.ui.components

import androidx.compose.ui.graphics.Color

/**
 * Immutable per-firefly parameters.
 */
internal data class FireflySpec(
    val initialXFactor: Float,
    val initialYFactor: Float,
    val speedX: Float,
    val speedY: Float,
    val driftAmplitudeX: Float,
    val driftAmplitudeY: Float,
    val phase: Float,
    val blinkSpeed: Float,
    val coreRadius: Float,
    val glowRadius: Float,
    val colorTone: Color
)
