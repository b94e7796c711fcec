/*
 * Releases camera resources when its Compose effect is disposed: it unbinds the camera provider,
 * deletes any temporary capture file, shuts down the executor and closes the face detector.
 */
package com.example.ui.components

import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.google.mlkit.vision.face.FaceDetector
import java.io.File
import java.util.concurrent.ExecutorService

class CameraResourceDisposer(
    private val cameraExecutor: ExecutorService,
    private val faceDetector: FaceDetector,
    private val cameraProvider: MutableState<ProcessCameraProvider?>,
    private val capturedTempFile: MutableState<File?>
) : DisposableEffectResult {
    override fun dispose() {
        try {
            cameraProvider.value?.unbindAll()
            capturedTempFile.value?.delete()
        } catch (_: Exception) {
        }
        
        // This is a separate try block, so a failure while unbinding or deleting still lets the
        // executor and detector be released.
        try {
            cameraExecutor.shutdown()
            faceDetector.close()
        } catch (_: Exception) {
        }
    }
}
