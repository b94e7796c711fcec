/*
 * Tears down camera use when the effect is disposed: unbinds all camera use cases, shuts down the
 * executor, then closes the face detector; exceptions from unbinding or closing are swallowed so
 * the remaining steps still run.
 */
package com.example.ui.components

import android.content.Context
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.compose.runtime.DisposableEffectResult
import com.google.mlkit.vision.face.FaceDetector
import java.util.concurrent.ExecutorService

/**
 * Releases camera and ML resources when the scanning surface leaves the composition.
 */
class FaceScanningDisposer(
    private val context: Context,
    private val executor: ExecutorService,
    private val faceDetector: FaceDetector
) : DisposableEffectResult {
    override fun dispose() {
        try {
            ProcessCameraProvider.getInstance(context).get().unbindAll()
        } catch (e: Exception) {
        }
        // shutdown() lets already submitted tasks finish but rejects new ones.
        executor.shutdown()
        try {
            faceDetector.close()
        } catch (e: Exception) {
        }
    }
}
