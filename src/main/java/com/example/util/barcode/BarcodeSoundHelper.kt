/*
 * Plays audible feedback for barcode scans. A scan beep sounds a ToneGenerator tone and then a
 * pre-rendered sine clip from a static AudioTrack, while an error beep sounds only a longer tone.
 * Both beeps share one timestamp, so either one blocks the other for 90 ms. The generator and the
 * track are built when the object first loads and are rebuilt lazily when missing. release frees
 * only the generator, and the next tone recreates it.
 */
package com.example.util.barcode

import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.ToneGenerator
import android.util.Log
import kotlin.math.sin

object BarcodeSoundHelper {
    private const val TAG = "BarcodeSoundHelper"
    /**
     * Shared by playScanBeep and playErrorBeep. A call within 90 ms of the last accepted beep
     * returns silently and does not move the timestamp.
     */
    private const val MIN_BEEP_INTERVAL_MS = 90L

    private var activeToneGenerator: ToneGenerator? = null
    private var activeStreamType: Int = AudioManager.STREAM_MUSIC
    private var lastBeepTimestamp: Long = 0L
    private val lock = Object()

    // 2550 Hz beep generated at 44100 Hz
    private var staticAudioTrack: AudioTrack? = null

    /**
     * Failures here are swallowed. A null track is retried by playScanBeep, and a null generator
     * by each getToneGenerator call.
     */
    init {
        try {
            initStaticAudioTrack()
            getToneGenerator() // pre-warm initializer
        } catch (e: Exception) {
            // ignored
        }
    }

    private fun initStaticAudioTrack(): AudioTrack? {
        return try {
            val sampleRate = 44100
            val freqHz = 2550
            val durationMs = 85
            // Integer division gives 44100 * 85 / 1000 = 3748 samples, so the buffer size passed
            // below is 7496 bytes.
            val numSamples = (sampleRate * durationMs) / 1000
            val sampleData = ShortArray(numSamples)
            // Fade-in / fade-out length in samples
            val taperSamples = 120

            for (i in sampleData.indices) {
                val time = i.toDouble() / sampleRate
                // Linear 120-sample ramps, about 2.7 ms, at each end avoid clicks. For example, i
                // = 60 gives 0.5, and the fade-out starts after i = 3628.
                val amplitudeMultiplier = when {
                    i < taperSamples -> i.toDouble() / taperSamples
                    i > numSamples - taperSamples -> (numSamples - i).toDouble() / taperSamples
                    else -> 1.0
                }
                val sample = sin(2.0 * Math.PI * freqHz * time) * amplitudeMultiplier
                // Scaling by Short.MAX_VALUE keeps full-amplitude samples within the 16-bit range.
                sampleData[i] = (sample * Short.MAX_VALUE).toInt().toShort()
            }

            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build()

            val format = AudioFormat.Builder()
                .setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                .build()

            // MODE_STATIC needs the whole clip written before playback, which the following write
            // does once.
            val track = AudioTrack(
                attributes,
                format,
                sampleData.size * 2, // byte size
                AudioTrack.MODE_STATIC,
                AudioManager.AUDIO_SESSION_ID_GENERATE
            )
            track.write(sampleData, 0, sampleData.size)
            staticAudioTrack = track
            track
        } catch (e: Exception) {
            Log.w(TAG, "Failed initializing static AudioTrack: ${e.message}")
            null
        }
    }

    /**
     * Tries the streams in order and keeps the first that constructs at volume 100. If all fail,
     * it returns null and the next call tries again.
     */
    private fun getToneGenerator(): ToneGenerator? {
        synchronized(lock) {
            if (activeToneGenerator == null) {
                val streams = intArrayOf(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.STREAM_SYSTEM,
                    AudioManager.STREAM_NOTIFICATION
                )
                for (stream in streams) {
                    try {
                        val generator = ToneGenerator(stream, 100)
                        activeToneGenerator = generator
                        activeStreamType = stream
                        Log.d(TAG, "Initialized BarcodeSoundHelper with stream: $stream")
                        break
                    } catch (e: Exception) {
                        Log.w(TAG, "Failed initializing ToneGenerator on stream $stream: ${e.message}")
                    }
                }
            }
            return activeToneGenerator
        }
    }

    fun playScanBeep() {
        val now = System.currentTimeMillis()
        if (now - lastBeepTimestamp < MIN_BEEP_INTERVAL_MS) {
            return
        }
        lastBeepTimestamp = now

        // Play standard beep via ToneGenerator
        playTone(ToneGenerator.TONE_PROP_BEEP, 100)

        // Also play the pre-rendered static AudioTrack beep
        try {
            synchronized(lock) {
                var track = staticAudioTrack
                if (track == null) {
                    // initStaticAudioTrack also stores the new track, so a later call reuses it.
                    track = initStaticAudioTrack()
                }
                track?.let {
                    // stop and reloadStaticData rewind the static buffer, so a repeat scan replays
                    // the clip from its start. A track not in STATE_INITIALIZED stays silent.
                    if (it.state == AudioTrack.STATE_INITIALIZED) {
                        try {
                            it.stop()
                            it.reloadStaticData()
                            it.play()
                        } catch (e: Exception) {
                            // ignored
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Log.w(TAG, "AudioTrack play error: ${e.message}")
        }
    }

    fun playErrorBeep() {
        val now = System.currentTimeMillis()
        if (now - lastBeepTimestamp < MIN_BEEP_INTERVAL_MS) {
            return
        }
        lastBeepTimestamp = now
        playTone(ToneGenerator.TONE_PROP_BEEP2, 200)
    }

    /**
     * On any failure the generator is released and cleared, then one fresh generator is built and
     * tried once. A second failure is dropped.
     */
    fun playTone(toneType: Int, durationMs: Int) {
        try {
            val tg = getToneGenerator()
            if (tg != null) {
                tg.startTone(toneType, durationMs)
            }
        } catch (e: Exception) {
            Log.w(TAG, "Error playing barcode tone: ${e.message}. Recreating generator...")
            synchronized(lock) {
                try {
                    activeToneGenerator?.release()
                } catch (re: Exception) {
                    // ignored
                }
                activeToneGenerator = null
            }
            try {
                val tgFallback = getToneGenerator()
                if (tgFallback != null) {
                    tgFallback.startTone(toneType, durationMs)
                }
            } catch (e2: Exception) {
                // ignored
            }
        }
    }

    /**
     * Frees only the ToneGenerator; the static AudioTrack is left as it is.
     */
    fun release() {
        synchronized(lock) {
            try {
                activeToneGenerator?.release()
            } catch (e: Exception) {
                // ignored
            }
            activeToneGenerator = null
        }
    }
}
