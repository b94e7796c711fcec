package com.example.ui.components

import android.graphics.Bitmap
import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.face.Face
import kotlinx.coroutines.delay

/**
 * Clears the detected face, captured bitmap and captured vector after a short delay.
 */
internal suspend fun clearCaptureState(
    detectedFaceDelegate: MutableState<Face?>,
    capturedBitmapDelegate: MutableState<Bitmap?>,
    capturedVectorDelegate: MutableState<FloatArray?>
) {
    // If the calling coroutine is cancelled during this delay, none of the three states is
    // cleared.
    delay(100L)
    detectedFaceDelegate.value = null
    capturedBitmapDelegate.value = null
    capturedVectorDelegate.value = null
}
