package com.example.ui.components

import android.graphics.Rect

/**
 * Represents a single detected face's bounding box in source image coordinates.
 */
data class DetectedFaceData(
    val bounds: Rect,
    val sourceWidth: Int,
    val sourceHeight: Int,
    val isFront: Boolean,
)
