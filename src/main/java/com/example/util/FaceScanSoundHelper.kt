/*
 * A process-wide helper that plays a short packaged sound when a face is detected, and reads and
 * writes three face-scan settings in a private SharedPreferences file. init builds two reusable
 * playback resources: a standby MediaPlayer created inside a main-looper post, and a SoundPool
 * whose sample decodes asynchronously. playFaceDetectionSound checks the sound setting and a
 * cooldown, calls init so missing resources are rebuilt, then posts the playback chain to the main
 * looper. The chain stops at the first path that starts playing. release frees both resources, and
 * a later init recreates them.
 */
package com.example.util

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.media.SoundPool
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log
import com.example.R

/**
 * Plays the packaged `freesound.mp3` when a face is detected and stores
 * the face scan settings.
 *
 * Playback paths, tried in order:
 *  1. Pre-armed standby [MediaPlayer] on [AudioManager.STREAM_MUSIC].
 *  2. [SoundPool] with comparable attributes.
 *  3. A freshly created [MediaPlayer].
 *  4. [ToneGenerator] using STREAM_MUSIC, then STREAM_NOTIFICATION.
 *
 * Playback runs on the main looper.
 */
object FaceScanSoundHelper {

    private const val TAG = "FaceScanSoundHelper"
    /**
     * Preference file and keys. Reads default to sound on, auto-capture on and "FIT" when a key
     * has never been written.
     */
    private const val PREFS_NAME = "face_scan_settings"
    private const val KEY_SOUND_ENABLED = "enable_face_detection_sound"
    private const val KEY_AUTO_CAPTURE_ENABLED = "enable_face_auto_capture"
    private const val KEY_CAMERA_SCALE_TYPE = "face_scan_camera_scale_type"

    /** Cooldown between consecutive detection sounds in milliseconds. */
    private const val COOLDOWN_MS = 2500L

    /**
     * All playback, re-arming and delayed tone releases are posted here. They run on the main
     * thread in post order, so a caller on any thread only queues work.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Volatile because these fields are written by init, by the load-complete listener and by
     * release, and read inside main-looper posts.
     */
    @Volatile private var soundPool: SoundPool? = null
    /**
     * Sample id returned by SoundPool.load. Zero means nothing was loaded, and the SoundPool path
     * is then skipped.
     */
    @Volatile private var faceSoundId: Int = 0
    /**
     * Set only by the load-complete listener on a zero status. Until then, playback bypasses
     * SoundPool even though the pool exists.
     */
    @Volatile private var derivedIsSoundLoaded: Boolean = false

    /**
     * Assigned only inside the main-looper post in init. Cleared when it throws during playback or
     * on release, so the next init rebuilds it.
     */
    @Volatile private var standbyPlayer: MediaPlayer? = null

    /**
     * elapsedRealtime of the last scheduled play. For example, if the last play was at 10000 ms, a
     * call at 12000 ms is refused (2000 < 2500) and a call at 12500 ms is accepted.
     */
    @Volatile private var lastPlayTimestamp: Long = 0L

    /** In-memory cache of the saved settings. */
    @Volatile private var cachedSoundEnabled: Boolean? = null
    /**
     * Like cachedSoundEnabled, these start null, are filled once by getPrefs and are overwritten
     * by every getter and update call.
     */
    @Volatile private var cachedAutoCaptureEnabled: Boolean? = null
    @Volatile private var cachedCameraScaleType: String? = null

    /**
     * Safe to call repeatedly: each resource is built only while its field is null, and the lock
     * stops two threads from building two SoundPools at once. The standby player is built later on
     * the main looper, so its null check is repeated inside the post.
     */
    @Synchronized
    fun init(context: Context) {
        // Keeps the application context rather than the caller's context, because the posted
        // lambdas and the delayed re-arm keep a reference to it.
        val appContext = context.applicationContext
        // Called only to fill the setting caches; the returned preferences are not needed here.
        getPrefs(appContext)

        // 1. Pre-initialize standby MediaPlayer on main thread.
        if (standbyPlayer == null) {
            // Several init calls can queue this post before the first one runs, which is why the
            // inner check is needed to avoid creating a second player.
            mainHandler.post {
                if (standbyPlayer == null) {
                    try {
                        // MediaPlayer.create returns an already prepared player, or null when the
                        // resource cannot be opened; the null case just leaves standbyPlayer
                        // empty.
                        val mp = MediaPlayer.create(appContext, R.raw.freesound)
                        if (mp != null) {
                            mp.setVolume(1.0f, 1.0f)
                            // Rewinds after each completion so the next start plays from the
                            // beginning without any further preparation.
                            mp.setOnCompletionListener { player ->
                                try {
                                    player.seekTo(0)
                                } catch (e: Exception) { /* ignore */ }
                            }
                            standbyPlayer = mp
                            Log.d(TAG, "Standby MediaPlayer initialized successfully for freesound.mp3")
                        }
                    } catch (e: Exception) {
                        Log.e(TAG, "Failed to create standby MediaPlayer: ${e.message}", e)
                    }
                }
            }
        }

        // 2. Pre-initialize SoundPool as secondary path
        if (soundPool == null) {
            try {
                // USAGE_MEDIA routes SoundPool output like music, matching the STREAM_MUSIC volume
                // that playback raises when it is muted.
                val audioAttributes = AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build()

                // At most two overlapping plays of the sample; the cooldown normally keeps this to
                // one.
                val pool = SoundPool.Builder()
                    .setMaxStreams(2)
                    .setAudioAttributes(audioAttributes)
                    .build()

                // Load status 0 means the sample decoded successfully; any other status leaves
                // derivedIsSoundLoaded false, so SoundPool is never used for playback.
                pool.setOnLoadCompleteListener { _, sampleId, status ->
                    if (status == 0) {
                        derivedIsSoundLoaded = true
                        Log.d(TAG, "freesound.mp3 loaded into SoundPool (id=$sampleId)")
                    } else {
                        Log.w(TAG, "SoundPool sample load failed with status=$status")
                    }
                }
                // load returns immediately with the id. The sample is playable only after the
                // listener above reports success.
                faceSoundId = pool.load(appContext, R.raw.freesound, /* priority = */ 1)
                soundPool = pool
            } catch (e: Exception) {
                Log.e(TAG, "Failed to initialize SoundPool: ${e.message}", e)
            }
        }
    }

    /**
     * Fills each cache field from disk only while it is still null, then returns the preferences
     * so callers can read current stored values themselves.
     */
    private fun getPrefs(context: Context): SharedPreferences {
        val prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        if (cachedSoundEnabled == null) {
            cachedSoundEnabled = prefs.getBoolean(KEY_SOUND_ENABLED, true)
        }
        if (cachedAutoCaptureEnabled == null) {
            cachedAutoCaptureEnabled = prefs.getBoolean(KEY_AUTO_CAPTURE_ENABLED, true)
        }
        if (cachedCameraScaleType == null) {
            // getString can still return null when a null was stored, so "FIT" is applied again.
            cachedCameraScaleType = prefs.getString(KEY_CAMERA_SCALE_TYPE, "FIT") ?: "FIT"
        }
        return prefs
    }

    /**
     * Reads the stored value on every call, defaulting to true, and overwrites the cache with it.
     */
    fun isFaceDetectionSoundEnabled(context: Context): Boolean {
        val enabled = getPrefs(context).getBoolean(KEY_SOUND_ENABLED, true)
        cachedSoundEnabled = enabled
        return enabled
    }

    /**
     * Same pattern as the sound setting: a fresh read, defaulting to true, then the cache is
     * overwritten.
     */
    fun isFaceAutoCaptureEnabled(context: Context): Boolean {
        val enabled = getPrefs(context).getBoolean(KEY_AUTO_CAPTURE_ENABLED, true)
        cachedAutoCaptureEnabled = enabled
        return enabled
    }

    /** Returns the saved auto-capture camera scale type: "FIT" or "FILL". */
    fun getFaceCameraScaleType(context: Context): String {
        val prefs = getPrefs(context)
        val scaleType = prefs.getString(KEY_CAMERA_SCALE_TYPE, "FIT") ?: "FIT"
        cachedCameraScaleType = scaleType
        return scaleType
    }

    /** True unless the saved camera scale type is "FILL". */
    fun isFaceCameraFitMode(context: Context): Boolean {
        // Any case of "FILL" gives false. "FIT", "" or any other string gives true.
        return !getFaceCameraScaleType(context).equals("FILL", ignoreCase = true)
    }

    /** Saves the auto-capture camera scale type as "FIT" (default) or "FILL". */
    fun updateCameraScaleType(context: Context, scaleType: String) {
        // Stores only the two canonical values; for example, "fill" becomes "FILL" and "crop"
        // becomes "FIT".
        val sanitized = if (scaleType.equals("FILL", ignoreCase = true)) "FILL" else "FIT"
        cachedCameraScaleType = sanitized
        // commit writes synchronously on the calling thread; its success result is ignored.
        getPrefs(context).edit().putString(KEY_CAMERA_SCALE_TYPE, sanitized).commit()
    }

    /** Persists the settings synchronously (blocks until written). */
    fun updateSettings(
        context: Context,
        soundEnabled: Boolean,
        autoCaptureEnabled: Boolean,
        cameraScaleType: String? = null
    ) {
        // Caches are updated before the write, so they hold the new values even if the commit
        // fails.
        cachedSoundEnabled = soundEnabled
        cachedAutoCaptureEnabled = autoCaptureEnabled
        // A null scale type leaves both the cached and the stored scale type unchanged.
        if (cameraScaleType != null) {
            cachedCameraScaleType = if (cameraScaleType.equals("FILL", ignoreCase = true)) "FILL" else "FIT"
        }
        val editor = getPrefs(context).edit()
            .putBoolean(KEY_SOUND_ENABLED, soundEnabled)
            .putBoolean(KEY_AUTO_CAPTURE_ENABLED, autoCaptureEnabled)
        if (cameraScaleType != null) {
            // Stores the normalised value computed above, not the raw argument.
            editor.putString(KEY_CAMERA_SCALE_TYPE, cachedCameraScaleType)
        }
        editor.commit() // synchronous — disk write is immediate
    }

    /**
     * Plays the face detection notification. The actual `MediaPlayer` /
     * `SoundPool` calls are dispatched onto the main looper.
     *
     * Returns true if the sound was scheduled for playback.
     */
    fun playFaceDetectionSound(context: Context, force: Boolean = false): Boolean {
        val appContext = context.applicationContext

        // force skips both the setting check and the cooldown.
        if (!force && !isFaceDetectionSoundEnabled(appContext)) {
            return false
        }

        val now = SystemClock.elapsedRealtime()
        // Uses elapsedRealtime, which is unaffected by wall-clock changes.
        if (!force && (now - lastPlayTimestamp) < COOLDOWN_MS) {
            return false
        }
        // Updated before playback runs and also on forced calls, so a preview starts a new
        // cooldown window for normal detections.
        lastPlayTimestamp = now

        // Ensure sounds are loaded if not already
        init(appContext)

        // Everything below runs later on the main thread. Its outcome is only logged and cannot
        // change the value this method returns.
        mainHandler.post {
            try {
                // Raise STREAM_MUSIC when it is muted so the sound can be heard.
                val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
                if (audioManager != null) {
                    // STREAM_MUSIC is raised only when it is exactly 0. A maximum of 15 gives (15
                    // × 0.7) → 10, and a maximum of 1 gives 0, which is lifted to 1.
                    val currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                    val maxVol = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
                    if (currentVol == 0 && maxVol > 0) {
                        val safeLevel = (maxVol * 0.7f).toInt().coerceAtLeast(1)
                        try {
                            // Flags 0 changes the volume without showing the system volume UI.
                            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, safeLevel, 0)
                        } catch (e: Exception) { /* ignore */ }
                    }
                }

                // 1. Try instance standbyPlayer (pre-loaded resource)
                val mp = standbyPlayer
                if (mp != null) {
                    try {
                        // Pausing and rewinding restarts a sound that is still playing from the
                        // beginning instead of ignoring the new request.
                        if (mp.isPlaying) {
                            mp.pause()
                        }
                        mp.seekTo(0)
                        mp.setVolume(1.0f, 1.0f)
                        mp.start()
                        Log.d(TAG, "Played freesound.mp3 via standby MediaPlayer")
                        // Returns only from the posted lambda, skipping the remaining paths.
                        return@post
                    } catch (e: Exception) {
                        Log.w(TAG, "Standby MediaPlayer error: ${e.message}, falling to fresh player")
                        try {
                            // A player that threw is released and dropped, so the delayed init
                            // after the fresh-player path can build a new one.
                            mp.release()
                        } catch (e2: Exception) { /* ignore */ }
                        standbyPlayer = null
                    }
                }

                // 2. Try instance SoundPool if loaded
                val sp = soundPool
                // Requires a successful load and a nonzero sample id; otherwise this path is
                // skipped.
                if (sp != null && derivedIsSoundLoaded && faceSoundId != 0) {
                    try {
                        val streamId = sp.play(faceSoundId, 1.0f, 1.0f, 1, 0, 1.0f)
                        // play returns 0 when no stream could be started, which falls through to a
                        // fresh player.
                        if (streamId != 0) {
                            Log.d(TAG, "Played freesound.mp3 via SoundPool (streamId=$streamId)")
                            return@post
                        }
                    } catch (e: Exception) {
                        Log.w(TAG, "SoundPool play error: ${e.message}")
                    }
                }

                // 3. Try creating a brand-new MediaPlayer
                try {
                    // A one-off player. It releases itself on completion because nothing else
                    // keeps a reference to it.
                    val freshMp = MediaPlayer.create(appContext, R.raw.freesound)
                    if (freshMp != null) {
                        freshMp.setVolume(1.0f, 1.0f)
                        freshMp.setOnCompletionListener { player ->
                            try {
                                player.release()
                            } catch (e: Exception) { /* ignore */ }
                        }
                        // After starting, init is posted again after 500 ms to rebuild a standby
                        // player that was dropped above.
                        freshMp.start()
                        Log.d(TAG, "Played freesound.mp3 via fresh MediaPlayer")

                        // Re-arm the standby player shortly afterwards
                        mainHandler.postDelayed({ init(appContext) }, 500L)
                        return@post
                    }
                } catch (e: Exception) {
                    Log.w(TAG, "Fresh MediaPlayer creation failed: ${e.message}")
                }

                // 4. Last-resort fallback: ToneGenerator using STREAM_MUSIC, else STREAM_NOTIFICATION
                try {
                    // ToneGenerator volume runs from 0 to 100, so this is full volume for a 180 ms
                    // beep.
                    val tg = ToneGenerator(AudioManager.STREAM_MUSIC, 100)
                    tg.startTone(ToneGenerator.TONE_PROP_BEEP2, 180)
                    // Each generator is released on the main looper once its tone has had time to
                    // finish.
                    releaseToneAfterPlay(tg)
                    Log.d(TAG, "Played fallback tone via ToneGenerator STREAM_MUSIC")
                } catch (e: Exception) {
                    // Reached only when the STREAM_MUSIC generator cannot be created or started;
                    // the notification stream is used instead.
                    val tg = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
                    tg.startTone(ToneGenerator.TONE_PROP_BEEP2, 180)
                    releaseToneAfterPlay(tg)
                    Log.d(TAG, "Played fallback tone via ToneGenerator STREAM_NOTIFICATION")
                }
            } catch (e: Exception) {
                // Catches anything thrown by the notification-stream attempt above, then tries a
                // notification beep once more and ignores any failure.
                Log.e(TAG, "All audio playback paths failed: ${e.message}", e)
                // Ultimate safety tone
                try {
                    val tg = ToneGenerator(AudioManager.STREAM_NOTIFICATION, 100)
                    tg.startTone(ToneGenerator.TONE_PROP_BEEP2, 180)
                    releaseToneAfterPlay(tg)
                } catch (ex: Exception) { /* ignore */ }
            }
        }

        // True means playback was queued, not that any path actually produced sound.
        return true
    }

    /** Releases the tone generator once its 180 ms tone has finished. */
    private fun releaseToneAfterPlay(tg: ToneGenerator) {
        // The delay matches the 180 ms tone passed to startTone.
        mainHandler.postDelayed({
            try { tg.release() } catch (_: Exception) {}
        }, 180L)
    }

    /** Plays the sound regardless of the sound setting and cooldown. */
    fun previewSound(context: Context) {
        // Because playback is forced, this also resets the cooldown timestamp.
        playFaceDetectionSound(context, force = true)
    }

    /**
     * Shares the init lock. Afterwards, the next play's init call rebuilds both resources from
     * scratch.
     */
    @Synchronized
    fun release() {
        try { soundPool?.release() } catch (_: Exception) {}
        soundPool = null
        // Clearing the id and the load flag keeps the SoundPool path disabled until a new pool
        // reports a successful load.
        faceSoundId = 0
        derivedIsSoundLoaded = false

        try { standbyPlayer?.release() } catch (_: Exception) {}
        standbyPlayer = null
    }
}
