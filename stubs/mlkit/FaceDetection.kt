// Stand-in for ML Kit face detection (com.google.mlkit:face-detection is not served here): the
// members FaceRecognitionHelper and the face-scan dialog call. It finds one face as the region of
// the bitmap that stands out from the image's border colour; a blank image holds none.
package com.google.mlkit.vision.face

import android.graphics.Color
import android.graphics.Rect
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import kotlin.math.abs

class FaceLandmark

class Face(
    val boundingBox: Rect,
    val headEulerAngleX: Float = 0f,
    val headEulerAngleY: Float = 0f,
    val headEulerAngleZ: Float = 0f,
    val leftEyeOpenProbability: Float? = 1f,
    val rightEyeOpenProbability: Float? = 1f,
    val allLandmarks: List<FaceLandmark> = emptyList()
)

class FaceDetectorOptions private constructor(val minFaceSize: Float) {
    class Builder {
        private var minFaceSize = 0.1f
        fun setPerformanceMode(mode: Int) = this
        fun setLandmarkMode(mode: Int) = this
        fun setClassificationMode(mode: Int) = this
        fun setMinFaceSize(size: Float) = apply { minFaceSize = size }
        fun build() = FaceDetectorOptions(minFaceSize)
    }

    companion object {
        const val PERFORMANCE_MODE_FAST = 1
        const val PERFORMANCE_MODE_ACCURATE = 2
        const val LANDMARK_MODE_ALL = 2
        const val CLASSIFICATION_MODE_ALL = 2
    }
}

class FaceDetector internal constructor(private val options: FaceDetectorOptions) : AutoCloseable {

    fun process(image: InputImage): Task<List<Face>> = Tasks.forResult(listOfNotNull(image.bitmapInternal?.let { find(it) }))

    override fun close() {}

    /** The bounding box of the pixels that differ from the mean border colour, if it is big enough. */
    private fun find(bitmap: android.graphics.Bitmap): Face? {
        val w = bitmap.width
        val h = bitmap.height
        val step = maxOf(1, maxOf(w, h) / 160)
        val border = (0 until w step step).flatMap { listOf(bitmap.getPixel(it, 0), bitmap.getPixel(it, h - 1)) } +
            (0 until h step step).flatMap { listOf(bitmap.getPixel(0, it), bitmap.getPixel(w - 1, it)) }
        val r = border.map { Color.red(it) }.average()
        val g = border.map { Color.green(it) }.average()
        val b = border.map { Color.blue(it) }.average()
        var left = w; var top = h; var right = -1; var bottom = -1
        for (y in 0 until h step step) for (x in 0 until w step step) {
            val p = bitmap.getPixel(x, y)
            if (abs(Color.red(p) - r) + abs(Color.green(p) - g) + abs(Color.blue(p) - b) > 60) {
                left = minOf(left, x); top = minOf(top, y); right = maxOf(right, x); bottom = maxOf(bottom, y)
            }
        }
        if (right < 0) return null
        val box = Rect(left, top, minOf(w, right + step), minOf(h, bottom + step))
        return if (box.width() >= options.minFaceSize * minOf(w, h) && box.height() >= options.minFaceSize * minOf(w, h)) Face(box) else null
    }
}

object FaceDetection {
    fun getClient(options: FaceDetectorOptions): FaceDetector = FaceDetector(options)
}
