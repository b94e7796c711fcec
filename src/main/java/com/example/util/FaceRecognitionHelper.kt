/*
 * Turns faces found by ML Kit into 192-value embeddings with a TensorFlow Lite model, and matches
 * them by cosine similarity against stored staff and client embeddings. A live face passes a pose
 * gate and is cut out with padding, scaled to 112x112 and run through runModel, which
 * L2-normalises the output so that cosineSimilarity can be a plain dot product. Stored vectors are
 * comma-separated strings read by deserializeVector; if one is missing or has the wrong length, it
 * is rebuilt from the staff photo file or from the client image URI. Client vectors go into a map
 * supplied by the caller and keyed by client id. A match needs both an absolute score threshold
 * and a margin over the runner-up; other helpers save padded face crops and square-crop profile
 * photos.
 */
package com.example.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.util.Log
import com.example.data.model.Client
import com.example.data.model.Staff
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.io.File
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.channels.FileChannel
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.sqrt
import org.tensorflow.lite.Interpreter

object FaceRecognitionHelper {

    private const val TAG = "FaceRecognitionHelper"
    private const val MODEL_ASSET = "MobileFaceNet.tflite"
    /**
     * The best staff score must beat the second one by at least this much; for example, 0.71
     * against 0.70 differs by only 0.01 and is rejected as ambiguous.
     */
    private const val CONFIDENCE_GAP = 0.02f

    // Minimum cosine similarity for a staff match (MobileFaceNet, 192-d)
    private const val MATCH_THRESHOLD = 0.65f

    /**
     * Yaw and pitch limits for isFaceQualityAcceptable, the gate used before live matching;
     * isFaceRealAndUsable uses its own looser limits of 50 and 45 degrees.
     */
    private const val MAX_HEAD_YAW_DEG = 40f
    private const val MAX_HEAD_PITCH_DEG = 35f

    /**
     * Filled on the first successful load and reused from then on; if loading fails it stays null,
     * so the next call tries again.
     */
    private var interpreter: Interpreter? = null

    /**
     * Locked on the object, so two threads making the first call can't build two interpreters. The
     * model is memory-mapped read-only at the asset's offset and declared length; a Java mapping
     * stays valid after its channel and stream are closed, which lets both be closed right away.
     */
    @Synchronized
    private fun getInterpreter(context: Context): Interpreter? {
        if (interpreter != null) return interpreter
        return try {
            val buffer = context.assets.openFd(MODEL_ASSET).use { fd ->
                FileInputStream(fd.fileDescriptor).use { stream ->
                    stream.channel.map(
                        FileChannel.MapMode.READ_ONLY, fd.startOffset, fd.declaredLength
                    )
                }
            }
            // The interpreter runs inference with four threads.
            val options = Interpreter.Options().apply { setNumThreads(4) }
            interpreter = Interpreter(buffer, options)
            interpreter
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load $MODEL_ASSET", e)
            null
        }
    }

    // -------------------------------------------------------------------------
    // Detector options
    // -------------------------------------------------------------------------

    fun createFaceDetectorOptions(): FaceDetectorOptions {
        // Detector for live frames: landmarks and classification are on so that
        // isFaceRealAndUsable has landmarks or eye-open probabilities to check, and faces narrower
        // than 15% of the image width are not reported.
        return FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setMinFaceSize(0.15f)
            .build()
    }

    // -------------------------------------------------------------------------
    // Quality gate
    // -------------------------------------------------------------------------

    fun isFaceQualityAcceptable(face: Face): Boolean {
        // Only head pose is checked here; Y is yaw (turning left or right) and X is pitch
        // (nodding). Size is not checked.
        if (abs(face.headEulerAngleY) > MAX_HEAD_YAW_DEG) return false
        if (abs(face.headEulerAngleX) > MAX_HEAD_PITCH_DEG) return false
        return true
    }

    // -------------------------------------------------------------------------
    // Size, shape and pose checks for a detected face
    // -------------------------------------------------------------------------

    fun isFaceRealAndUsable(face: Face): Boolean {
        // Reject obviously small / distant faces
        val box = face.boundingBox
        // Both sides must be at least 40 px. Callers first filter at 35 or 30 px, so this stricter
        // bound is the one that decides.
        if (box.width() < 40 || box.height() < 40) return false

        // Reject extreme aspect ratios (very stretched photos)
        val aspect = box.width().toFloat() / box.height().toFloat().coerceAtLeast(1f)
        // A 100x300 box gives 0.33 and a 200x100 box gives 2.0, and both are rejected; a 100x120
        // box gives 0.83 and passes.
        if (aspect < 0.35f || aspect > 1.8f) return false

        // Pose limits – reject heavily turned/tilted faces
        if (abs(face.headEulerAngleY) > 50f) return false
        // X is pitch and Z is roll (in-plane tilt).
        if (abs(face.headEulerAngleX) > 45f) return false
        if (abs(face.headEulerAngleZ) > 45f) return false

        // Require either landmarks or at least one eye-open probability
        val landmarks = face.allLandmarks
        // Both detector configurations here request all landmarks, so an empty list means none
        // were located on this face.
        if (landmarks.isEmpty()) {
            // Fall back to eye-open probabilities if available
            val leftOpen = face.leftEyeOpenProbability
            val rightOpen = face.rightEyeOpenProbability
            // The face passes if either eye probability exists at all; the probability values are
            // not compared with anything.
            if (leftOpen == null && rightOpen == null) return false
        }

        return true
    }

    // -------------------------------------------------------------------------
    // Embedding extraction from a face in an already decoded frame bitmap
    // -------------------------------------------------------------------------

    fun extractFaceEmbedding(
        context: Context,
        face: Face,
        fullBitmap: Bitmap?
    ): FloatArray? {
        // A null bitmap or a model that can't be loaded gives null, which findBestMatch and
        // findBestClientMatch treat as "no match".
        if (fullBitmap == null) return null
        val tflite = getInterpreter(context) ?: return null
        return try {
            // 15% padding crop around detected face box (coerce against real image edges)
            val rect = face.boundingBox
            // Pads the box by 15% on each side. For example, a 100x120 box at (50,40) becomes
            // 35..165 by 22..178 before clamping. The lower bounds safeLeft+1 and safeTop+1 keep
            // the crop at least 1 px wide and high even if the box lies outside the bitmap.
            val padX = (rect.width() * 0.15f).toInt()
            val padY = (rect.height() * 0.15f).toInt()
            val safeLeft = (rect.left - padX).coerceIn(0, fullBitmap.width - 1)
            val safeTop = (rect.top - padY).coerceIn(0, fullBitmap.height - 1)
            val safeRight = (rect.right + padX).coerceIn(safeLeft + 1, fullBitmap.width)
            val safeBottom = (rect.bottom + padY).coerceIn(safeTop + 1, fullBitmap.height)

            val cropped = Bitmap.createBitmap(
                fullBitmap, safeLeft, safeTop,
                safeRight - safeLeft, safeBottom - safeTop
            )
            // 112x112 is the input size that runModel's buffer assumes. The crop's aspect ratio is
            // not kept, so a tall crop is squeezed horizontally.
            val scaled = Bitmap.createScaledBitmap(cropped, 112, 112, true)
            runModel(tflite, scaled)
        } catch (e: Exception) {
            Log.e(TAG, "Embedding extraction failed", e)
            null
        }
    }

    /**
     * No detection or cropping is done here: the whole decoded image is scaled to 112x112. This
     * differs from extractFaceCropAndEmbedding.
     */
    fun extractEmbeddingFromPhotoFile(
        context: Context,
        photoFile: File
    ): FloatArray? {
        if (!photoFile.exists()) return null
        val tflite = getInterpreter(context) ?: return null
        return try {
            // decodeFile returns null for unreadable or non-image files, and this method then
            // returns null too.
            val decoded = BitmapFactory.decodeFile(photoFile.absolutePath) ?: return null
            val scaled = Bitmap.createScaledBitmap(decoded, 112, 112, true)
            runModel(tflite, scaled)
        } catch (e: Exception) {
            Log.e(TAG, "Photo embedding extraction failed", e)
            null
        }
    }

    // -------------------------------------------------------------------------
    // Staff vector retrieval
    // -------------------------------------------------------------------------

    fun getStaffVector(context: Context, staff: Staff): FloatArray? {
        // 1) Stored vector, if its size matches the current model
        var vector = deserializeVector(staff.faceEmbedding)
        // Only 192-value vectors count; a stored vector of any other length falls through and is
        // recomputed.
        if (vector != null && vector.size == 192) return vector

        // 2) Recompute from photo
        if (staff.facePhotoUri.isNotBlank()) {
            val file = File(staff.facePhotoUri)
            if (file.exists()) {
                vector = extractEmbeddingFromPhotoFile(context, file)
                // The recomputed vector is returned but not stored back on the staff object, so
                // findBestMatch reruns the model for such staff on every frame. It may be null if
                // decoding fails.
                return vector
            }
        }
        return null
    }

    // -------------------------------------------------------------------------
    // findBestMatch – takes the frame bitmap and returns the score alongside
    // the staff. Returns null for ambiguous / low-confidence results.
    // -------------------------------------------------------------------------

    fun findBestMatch(
        context: Context,
        detectedFace: Face,
        bitmap: Bitmap?,
        enrolledStaff: List<Staff>,
        minConfidence: Float = MATCH_THRESHOLD
    ): Pair<Staff, Float>? {
        data class Hit(val staff: Staff, val score: Float)

        // The cheap pose check runs before the model, so badly turned faces never cost an
        // inference.
        if (!isFaceQualityAcceptable(detectedFace)) {
            Log.d(TAG, "Face rejected by quality gate")
            return null
        }

        // All staff are compared against this one live embedding.
        val liveVector = extractFaceEmbedding(context, detectedFace, bitmap) ?: return null

        val candidateScores = mutableListOf<Hit>()
        for (staff in enrolledStaff) {
            val staffVector = getStaffVector(context, staff)
            if (staffVector == null || staffVector.size != 192) continue
            val score = cosineSimilarity(liveVector, staffVector)
            candidateScores.add(Hit(staff, score))
            Log.d(TAG, "  ${staff.name}: ${"%.3f".format(score)}")
        }

        // Empty when no enrolled staff member has a usable 192-value vector.
        if (candidateScores.isEmpty()) return null
        // Sorted highest first so that index 0 is the best score and index 1 the runner-up. For
        // example, 0.80 and 0.70 match (0.80 ≥ 0.65 and the gap is 0.10), while 0.80 and 0.79 are
        // rejected by the gap check.
        candidateScores.sortByDescending { it.score }
        val best = candidateScores[0]
        val second = candidateScores.getOrNull(1)

        // 1. Absolute threshold
        if (best.score < minConfidence) {
            // Scores below minConfidence, which defaults to MATCH_THRESHOLD, never match, however
            // far ahead of the others they are.
            Log.d(TAG, "Rejected: ${best.staff.name} score=${best.score} < $minConfidence")
            return null
        }

        // 2. Gap to the runner-up
        if (second != null && best.score - second.score < CONFIDENCE_GAP) {
            // With only one candidate there is no gap check, so the threshold alone decides.
            Log.d(TAG, "Ambiguous match – gap too small: ${best.score - second.score}")
            return null
        }

        Log.d(TAG, "Matched: ${best.staff.name} (${best.score})")
        return Pair(best.staff, best.score)
    }

    // -------------------------------------------------------------------------
    // Decodes a bitmap from a stored URI string, trying local file paths
    // before the content resolver.
    // -------------------------------------------------------------------------
    fun decodeBitmapSafely(context: Context, rawUriString: String): Bitmap? {
        // Blank input gives null without touching storage.
        if (rawUriString.isBlank()) return null
        return try {
            val resolved = com.example.util.ImageStorageHelper.resolveDisplayUri(context, rawUriString)
            
            // Local File Fast Path
            val file = when {
                resolved.startsWith("file://") -> File(Uri.parse(resolved).path ?: "")
                resolved.startsWith("/") -> File(resolved)
                else -> null
            }
            
            if (file != null && file.exists()) {
                return BitmapFactory.decodeFile(file.absolutePath)
            }

            // Standard Content URI fallback
            val uri = Uri.parse(resolved)
            // If openInputStream returns null, the whole expression is null. Any exception, such
            // as a missing file or a denied permission, is logged and also gives null.
            context.contentResolver.openInputStream(uri)?.use { stream ->
                BitmapFactory.decodeStream(stream)
            }
        } catch (e: Exception) {
            Log.e(TAG, "decodeBitmapSafely failed for $rawUriString", e)
            null
        }
    }

    // -------------------------------------------------------------------------
    // Face crop + embedding extraction for static photos
    // -------------------------------------------------------------------------
    /**
     * Detector options for static profile photos:
     * - PERFORMANCE_MODE_ACCURATE
     * - Lower minFaceSize than the live detector to catch smaller faces
     * - Landmarks and classification enabled
     */
    fun createEnrollmentDetectorOptions(): FaceDetectorOptions {
        return FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setMinFaceSize(0.1f) // detect slightly smaller faces in group photos
            .build()
    }

    /**
     * Builds a new detector on every call and closes it in finally. Tasks.await blocks for up to 4
     * seconds, and Play services refuses to await on the main thread, so callers must run this on
     * a background thread. A timeout or a detection error is caught and gives null.
     */
    fun extractFaceCropAndEmbedding(context: Context, fullBitmap: Bitmap): Pair<Bitmap, FloatArray>? {
        val tflite = getInterpreter(context) ?: return null
        val detector = FaceDetection.getClient(createEnrollmentDetectorOptions())
        try {
            val image = InputImage.fromBitmap(fullBitmap, 0)
            val faces = Tasks.await(detector.process(image), 4, java.util.concurrent.TimeUnit.SECONDS)

            // 1) Drop tiny faces (< 35px).
            // 2) Apply the size, shape and pose checks of isFaceRealAndUsable.
            // The largest remaining face is used.
            val usableFaces = faces
                .filter { it.boundingBox.width() >= 35 && it.boundingBox.height() >= 35 }
                .filter { isFaceRealAndUsable(it) }
            // When several faces pass, the one with the largest box area is used.
            val face = usableFaces.maxByOrNull { it.boundingBox.width() * it.boundingBox.height() }

            if (face == null) {
                Log.w(TAG, "extractFaceCropAndEmbedding: No valid human face detected in image (${fullBitmap.width}x${fullBitmap.height})")
                return null
            }

            // The same 15% padding and clamping as extractFaceEmbedding, so enrollment and live
            // embeddings come from equally framed crops.
            val rect = face.boundingBox
            val padX = (rect.width() * 0.15f).toInt()
            val padY = (rect.height() * 0.15f).toInt()
            val safeLeft = (rect.left - padX).coerceIn(0, fullBitmap.width - 1)
            val safeTop = (rect.top - padY).coerceIn(0, fullBitmap.height - 1)
            val safeRight = (rect.right + padX).coerceIn(safeLeft + 1, fullBitmap.width)
            val safeBottom = (rect.bottom + padY).coerceIn(safeTop + 1, fullBitmap.height)

            val cropped = Bitmap.createBitmap(
                fullBitmap, safeLeft, safeTop,
                safeRight - safeLeft, safeBottom - safeTop
            )
            val scaled = Bitmap.createScaledBitmap(cropped, 112, 112, true)
            val emb = runModel(tflite, scaled)
            // Returns the padded crop at its full resolution, not the 112x112 copy that went
            // through the model.
            return Pair(cropped, emb)
        } catch (e: Exception) {
            Log.e(TAG, "extractFaceCropAndEmbedding failed", e)
            return null
        } finally {
            try {
                // Errors while closing are ignored, so they can't replace the method's result.
                detector.close()
            } catch (e: Exception) { }
        }
    }

    /**
     * Discards the crop and keeps only the embedding. Null if decoding, detection or inference
     * fails.
     */
    fun extractEmbeddingFromUri(context: Context, rawUriString: String): FloatArray? {
        val fullBitmap = decodeBitmapSafely(context, rawUriString) ?: return null
        return extractFaceCropAndEmbedding(context, fullBitmap)?.second
    }

    // -------------------------------------------------------------------------
    // Client matching
    // -------------------------------------------------------------------------
    fun getClientVector(context: Context, client: Client, cache: MutableMap<Long, FloatArray>): FloatArray? {
        // Cached entries are returned without checks; this method only ever inserts 192-value
        // vectors.
        cache[client.id]?.let { return it }

        // 1) Stored serialized vector
        if (client.faceEmbedding.isNotBlank()) {
            val vector = deserializeVector(client.faceEmbedding)
            if (vector != null && vector.size == 192) {
                cache[client.id] = vector
                return vector
            }
        }

        // 2) Fallback: compute from the source image URI
        if (client.imageUri.isNotBlank()) {
            // The costly path is decode, detection and inference. A success is cached, so later
            // calls with the same map skip it; a failure is not cached and is retried on the next
            // call.
            val emb = extractEmbeddingFromUri(context, client.imageUri)
            if (emb != null && emb.size == 192) {
                cache[client.id] = emb
                return emb
            }
        }

        return null
    }

    /**
     * Find best client match for an input face. Returns match only if highly confident.
     */
    fun findBestClientMatch(
        context: Context,
        detectedFace: Face,
        bitmap: Bitmap?,
        clients: List<Client>,
        cache: MutableMap<Long, FloatArray>,
        minConfidence: Float = 0.58f
    ): Pair<Client, Float>? {
        data class ClientHit(val client: Client, val score: Float)

        // Same pose gate as staff matching, but a rejection here is not logged.
        if (!isFaceQualityAcceptable(detectedFace)) return null

        val liveEmbedding = extractFaceEmbedding(context, detectedFace, bitmap) ?: return null

        val candidates = mutableListOf<ClientHit>()
        
        // Only compare with clients who have at least some source data / vector
        val eligibleClients = clients.filter { c ->
            c.imageUri.isNotBlank() || c.faceEmbedding.isNotBlank()
        }

        // Only clients with a stored vector or an image are tried. getClientVector would return
        // null for the others anyway.
        for (client in eligibleClients) {
            val clientVec = getClientVector(context, client, cache)
            if (clientVec == null || clientVec.size != 192) continue

            val score = cosineSimilarity(liveEmbedding, clientVec)
            candidates.add(ClientHit(client, score))
            Log.d(TAG, "Candidate ${client.name} [${client.id}]: score=$score")
        }

        // With the default 0.58 threshold and a 0.015 gap: 0.62 against 0.61 is ambiguous (gap
        // 0.01), while 0.62 against 0.60 matches.
        if (candidates.isEmpty()) return null
        candidates.sortByDescending { it.score }

        // Index 0 holds the highest score after the descending sort.
        val best = candidates[0]
        val second = candidates.getOrNull(1)

        // 1. Absolute threshold
        if (best.score < minConfidence) {
            Log.d(TAG, "Best match ${best.client.name} score ${best.score} < $minConfidence")
            return null
        }

        // 2. Second-best gap threshold (to ensure the selected client is decisively the correct identity)
        if (second != null && best.score - second.score < 0.015f) {
            // Both names are logged to show which identities were too close to separate.
            Log.d(TAG, "Ambiguous match between ${best.client.name} and ${second.client.name}")
            return null
        }

        Log.d(TAG, "MATCHED client: ${best.client.name} with score=${best.score}")
        return Pair(best.client, best.score)
    }

    /**
     * Anti-duplicate check: returns the existing client whose face embedding is
     * most similar to the given embedding, if that similarity reaches [threshold].
     * The client with [excludeClientId] is skipped.
     */
    fun findDuplicateClientFace(
        context: Context,
        embedding: FloatArray,
        existingClients: List<Client>,
        excludeClientId: Long = 0L,
        threshold: Float = 0.68f
    ): Pair<Client, Float>? {
        // A wrong-length embedding or an empty client list gives null at once.
        if (embedding.size != 192 || existingClients.isEmpty()) return null
        
        var bestDup: Pair<Client, Float>? = null
        // A new cache on every call, so each eligible client without a stored 192-value vector is
        // recomputed from its image every time this runs.
        val localCache = mutableMapOf<Long, FloatArray>()

        val eligibleClients = existingClients.filter {
            // With the default excludeClientId of 0L, a client whose id is 0 is also skipped.
            it.id != excludeClientId &&
                    (it.faceEmbedding.isNotBlank() || it.imageUri.isNotBlank())
        }

        for (client in eligibleClients) {
            val clientVec = getClientVector(context, client, localCache)
            if (clientVec == null || clientVec.size != 192) continue
            val sim = cosineSimilarity(embedding, clientVec)
            // Keeps the highest similarity at or above the threshold; for example, with 0.70 and
            // 0.75 both above 0.68, the 0.75 client is returned. There is no runner-up gap check
            // here.
            if (sim >= threshold) {
                if (bestDup == null || sim > bestDup.second) {
                    bestDup = Pair(client, sim)
                }
            }
        }
        return bestDup
    }


    // -------------------------------------------------------------------------
    // Math + persistence helpers
    // -------------------------------------------------------------------------

    fun computeCosineSimilarity(a: FloatArray, b: FloatArray): Float {
        // Public entry point to the private dot-product similarity. It expects vectors that are
        // already unit length.
        return cosineSimilarity(a, b)
    }

    fun serializeVector(vector: FloatArray): String {
        // Locale.US makes the decimal separator '.', so it can't clash with the ',' between
        // values; six decimals per value.
        return vector.joinToString(",") { String.format(java.util.Locale.US, "%.6f", it) }
    }

    fun deserializeVector(encoded: String): FloatArray? {
        // A blank string means "no stored vector".
        if (encoded.isBlank()) return null
        return try {
            // Any piece that doesn't parse, including an empty piece from a trailing comma, makes
            // the whole result null. Length is not checked here; callers check for 192.
            encoded.split(",").map { it.trim().toFloat() }.toFloatArray()
        } catch (e: Exception) {
            null
        }
    }

    // -------------------------------------------------------------------------
    // Face crop savers
    // -------------------------------------------------------------------------

    fun saveFaceCrop(context: Context, fullBitmap: Bitmap, box: Rect, staffId: String): String? {
        // Writes under filesDir/staff_faces. The name includes staffId and the current time, so
        // repeated saves make new files instead of overwriting old ones.
        return try {
            val dir = File(context.filesDir, "staff_faces")
            dir.mkdirs()
            val file = File(dir, "face_${staffId}_${System.currentTimeMillis()}.jpg")

            // The padding (25% wide, 30% high) is wider than the 15% used for embeddings, to
            // include more of the head.
            val padX = (box.width() * 0.25f).toInt()
            val padY = (box.height() * 0.30f).toInt()
            val left = (box.left - padX).coerceAtLeast(0)
            val top = (box.top - padY).coerceAtLeast(0)
            // Only the outer edges are clamped here. If the box lies outside the bitmap, the width
            // or height becomes zero or negative, createBitmap throws, and the catch returns null.
            val right = (box.right + padX).coerceAtMost(fullBitmap.width)
            val bottom = (box.bottom + padY).coerceAtMost(fullBitmap.height)

            val cropped = Bitmap.createBitmap(
                fullBitmap, left, top, right - left, bottom - top
            )
            // Scaled to 320x320 whatever the crop's aspect ratio, and saved as JPEG at quality 92.
            val resized = Bitmap.createScaledBitmap(cropped, 320, 320, true)
            file.outputStream().use { out ->
                resized.compress(Bitmap.CompressFormat.JPEG, 92, out)
            }
            file.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "saveFaceCrop failed", e)
            null
        }
    }

    /**
     * Same crop as saveFaceCrop, but stored under client_faces with a name made only from the time
     * and scaled to 360x360.
     */
    fun saveClientFaceCrop(context: Context, fullBitmap: Bitmap, box: Rect): String? {
        return try {
            val dir = File(context.filesDir, "client_faces")
            dir.mkdirs()
            val file = File(dir, "client_face_${System.currentTimeMillis()}.jpg")

            val padX = (box.width() * 0.25f).toInt()
            val padY = (box.height() * 0.30f).toInt()
            val left = (box.left - padX).coerceAtLeast(0)
            val top = (box.top - padY).coerceAtLeast(0)
            val right = (box.right + padX).coerceAtMost(fullBitmap.width)
            val bottom = (box.bottom + padY).coerceAtMost(fullBitmap.height)

            val cropped = Bitmap.createBitmap(
                fullBitmap, left, top, right - left, bottom - top
            )
            val resized = Bitmap.createScaledBitmap(cropped, 360, 360, true)
            file.outputStream().use { out ->
                resized.compress(Bitmap.CompressFormat.JPEG, 92, out)
            }
            file.absolutePath
        } catch (e: Exception) {
            Log.e(TAG, "saveClientFaceCrop failed", e)
            null
        }
    }

    // -------------------------------------------------------------------------
    // Face-fit cropper for profile images
    // Crops the photo to a square around the largest usable face and scales it
    // to targetSize; returns the original bitmap if no face is found.
    // -------------------------------------------------------------------------
    fun cropToFaceFitIfDetected(fullBitmap: Bitmap, targetSize: Int = 480): Bitmap {
        // Always returns a bitmap: the input itself when no face qualifies or when anything fails.
        // The detector is closed by use, and detection may block for up to 3 seconds.
        return try {
            val image = InputImage.fromBitmap(fullBitmap, 0)
            val detector = FaceDetection.getClient(createFaceDetectorOptions())
            val faces = detector.use { Tasks.await(it.process(image), 3000, TimeUnit.MILLISECONDS) } // Fast timeout of 3s
            // Same gate as above: drop tiny faces and apply isFaceRealAndUsable
            // before we zoom-crop.
            val usableFaces = faces
                .filter { it.boundingBox.width() >= 30 && it.boundingBox.height() >= 30 }
                .filter { isFaceRealAndUsable(it) }
            // As elsewhere, the largest box among the usable faces is chosen.
            val face = usableFaces.maxByOrNull { it.boundingBox.width() * it.boundingBox.height() }

            if (face != null) {
                val box = face.boundingBox
                // Expand box by a padding to capture hair, forehead, and neck
                val padX = (box.width() * 0.25f).toInt()
                val padY = (box.height() * 0.30f).toInt()

                // Example: a 100x100 box at (200,200) pads to 175..325 by 170..330, giving width
                // 150 and height 160. The width is then widened by 5 on each side to 170..330,
                // giving a 160x160 square.
                var left = (box.left - padX).coerceAtLeast(0)
                var top = (box.top - padY).coerceAtLeast(0)
                var right = (box.right + padX).coerceAtMost(fullBitmap.width)
                var bottom = (box.bottom + padY).coerceAtMost(fullBitmap.height)

                var width = (right - left).coerceAtLeast(1)
                var height = (bottom - top).coerceAtLeast(1)

                // Widen the shorter side around its centre to approach a square
                if (width < height) {
                    val diff = height - width
                    val adjustLeft = diff / 2
                    left = (left - adjustLeft).coerceAtLeast(0)
                    // Near the image edges the clamping can stop the widening early, so the sides
                    // may still differ; finalSize then takes the smaller side.
                    right = (right + (diff - adjustLeft)).coerceAtMost(fullBitmap.width)
                    width = (right - left).coerceAtLeast(1)
                } else if (height < width) {
                    val diff = width - height
                    val adjustTop = diff / 2
                    top = (top - adjustTop).coerceAtLeast(0)
                    bottom = (bottom + (diff - adjustTop)).coerceAtMost(fullBitmap.height)
                    height = (bottom - top).coerceAtLeast(1)
                }

                // Build square crop
                val finalSize = minOf(width, height).coerceAtLeast(1)
                // left+finalSize ≤ right and top+finalSize ≤ bottom, so the square stays inside
                // the bitmap. It is anchored at the top-left, so near an edge the face can sit
                // off-centre.
                val cropped = Bitmap.createBitmap(fullBitmap, left, top, finalSize, finalSize)
                val scaled = Bitmap.createScaledBitmap(cropped, targetSize, targetSize, true)
                // createScaledBitmap can return the same object when the size already matches. The
                // crop is recycled only when it is a separate bitmap, so the returned one is never
                // freed; fullBitmap is left untouched.
                if (scaled != cropped) {
                    cropped.recycle()
                }
                Log.d(TAG, "Successfully cropped client image to face fit (${targetSize}x${targetSize})")
                return scaled
            } else {
                Log.d(TAG, "No face detected in photo for cropping, keeping original")
            }
            fullBitmap
        } catch (e: Exception) {
            Log.w(TAG, "cropToFaceFitIfDetected failed: ${e.message}", e)
            fullBitmap
        }
    }

    // -------------------------------------------------------------------------
    // Internal helpers
    // -------------------------------------------------------------------------

    private fun runModel(tflite: Interpreter, scaled: Bitmap): FloatArray {
        // 4 bytes per float × 112×112 pixels × 3 channels, written pixel by pixel as interleaved
        // R, G, B. Native byte order is what TensorFlow Lite expects for a direct buffer.
        val input = ByteBuffer.allocateDirect(4 * 112 * 112 * 3)
        input.order(ByteOrder.nativeOrder())
        input.rewind()

        val pixels = IntArray(112 * 112)
        scaled.getPixels(pixels, 0, 112, 0, 0, 112, 112)
        for (pixel in pixels) {
            // Maps each 0..255 channel to about -1..1: 0 → -1, 128 → 0, 255 → 0.992. Alpha is
            // dropped.
            val r = ((pixel shr 16) and 0xFF) / 128f - 1f
            val g = ((pixel shr 8) and 0xFF) / 128f - 1f
            val b = (pixel and 0xFF) / 128f - 1f
            input.putFloat(r)
            input.putFloat(g)
            input.putFloat(b)
        }

        // The model's output shape is one row of 192 floats; this is the 192 that every size check
        // in this object compares against.
        val output = Array(1) { FloatArray(192) }
        tflite.run(input, output)
        // Unit length is what lets cosineSimilarity skip dividing by the norms.
        return l2Normalize(output[0])
    }

    private fun l2Normalize(v: FloatArray): FloatArray {
        var norm = 0.0
        for (x in v) norm += x * x
        // The 1e-6 floor prevents a division by zero on an all-zero output. The array is scaled in
        // place and returned.
        val s = sqrt(norm).toFloat().coerceAtLeast(1e-6f)
        for (i in v.indices) v[i] = v[i] / s
        return v
    }

    private fun cosineSimilarity(a: FloatArray, b: FloatArray): Float {
        var sum = 0f
        val n = a.size
        // Reads a.size entries from both arrays, so b must be at least as long as a; callers check
        // that both are 192. The clamp absorbs float rounding slightly past ±1.
        for (i in 0 until n) sum += a[i] * b[i]
        return sum.coerceIn(-1f, 1f)
    }
}
