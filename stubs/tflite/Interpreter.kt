// Stand-in for the TensorFlow Lite interpreter running MobileFaceNet (the runtime's native library
// loads only on Android, and the model is a placeholder asset): the members FaceRecognitionHelper
// calls. Its 192 values are the 112x112 RGB input's mean per channel over an 8x8 grid, less the
// image's mean, so one face gives one vector and a different face another.
package org.tensorflow.lite

import java.nio.ByteBuffer

class Interpreter(model: ByteBuffer, options: Options) : AutoCloseable {

    class Options {
        fun setNumThreads(threads: Int) = this
    }

    fun run(input: Any, output: Any) {
        val floats = (input as ByteBuffer).duplicate().apply { rewind() }.order(input.order()).asFloatBuffer()
        val sums = FloatArray(192)
        for (y in 0 until 112) for (x in 0 until 112) for (c in 0 until 3) {
            sums[((y / 14) * 8 + x / 14) * 3 + c] += floats.get((y * 112 + x) * 3 + c) / 196f
        }
        for (c in 0 until 3) {
            val mean = (c until 192 step 3).map { sums[it] }.average().toFloat()
            for (i in c until 192 step 3) sums[i] -= mean
        }
        @Suppress("UNCHECKED_CAST")
        sums.copyInto((output as Array<FloatArray>)[0])
    }

    override fun close() {}
}
