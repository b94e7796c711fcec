/*
 * Waits one second, then starts an automatic photo only if none has been taken yet, no preview
 * image is set and no capture is running. In that case it marks auto capture as done, clears the
 * countdown and posts a haptic pulse and a photo capture to the main thread. The shared state
 * holders are handed to takePhoto, which uses them to record capture progress, the job, the temp
 * file and the preview URI.
 */
package com.example.ui.components

import android.content.Context
import android.net.Uri
import androidx.camera.core.ImageCapture
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

suspend fun autoCaptureDelay(
    context: Context,
    hasAutoCaptured: MutableState<Boolean>,
    capturedPreviewUri: MutableState<Uri?>,
    isCapturing: MutableState<Boolean>,
    autoCaptureCountdown: MutableState<Int?>,
    haptic: HapticFeedback,
    imageCapture: ImageCapture,
    autoCaptureJob: MutableState<Job?>,
    isClientCapture: Boolean,
    cameraExecutor: ExecutorService,
    capturedTempFile: MutableState<File?>
) {
    delay(1000)
    // The check runs after the delay, so a capture or preview that began during the wait makes
    // this call do nothing.
    if (!hasAutoCaptured.value && capturedPreviewUri.value == null && !isCapturing.value) {
        hasAutoCaptured.value = true
        autoCaptureCountdown.value = null
        
        // Haptic feedback and capture run on the main thread
        val mainExecutor: Executor = ContextCompat.getMainExecutor(context)
        mainExecutor.execute {
            try {
                // A haptic failure is swallowed so that it cannot stop the photo from being taken.
                haptic.performHapticFeedback(HapticFeedbackType.LongPress)
            } catch (_: Exception) {
            }
            
            takePhoto(
                context,
                imageCapture,
                isCapturing,
                autoCaptureJob,
                autoCaptureCountdown,
                isClientCapture,
                cameraExecutor,
                capturedTempFile,
                capturedPreviewUri
            )
        }
    }
}
