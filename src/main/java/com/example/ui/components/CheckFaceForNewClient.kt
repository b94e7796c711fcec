/*
 * Extracts a face embedding from the image URI in state and checks it against the existing clients
 * for a duplicate face. All results go back through the passed MutableState holders: the
 * serialized embedding, the last processed URI, any duplicate match and the status text.
 */
package com.example.ui.components

import androidx.compose.runtime.MutableState

internal fun checkFaceForNewClient(
    context: android.content.Context,
    existingClients: List<com.example.data.model.Client>,
    client: com.example.data.model.Client?,
    imageUriState: MutableState<String?>,
    faceEmbeddingState: MutableState<String>,
    lastExtractedUriState: MutableState<String?>,
    duplicateClientMatchState: MutableState<Pair<com.example.data.model.Client, Float>?>,
    faceDetectionStatusState: MutableState<String>
) {
    val imageUri = imageUriState.value
    val faceVector = com.example.util.FaceRecognitionHelper.extractEmbeddingFromUri(context, imageUri ?: "")
    // A null vector, or one with any length other than 192, falls through to the else branch.
    if (faceVector != null && faceVector.size == 192) {
        faceEmbeddingState.value = com.example.util.FaceRecognitionHelper.serializeVector(faceVector)
        lastExtractedUriState.value = imageUriState.value
        val duplicate = com.example.util.FaceRecognitionHelper.findDuplicateClientFace(context, faceVector, existingClients, client?.id ?: 0L)
        if (duplicate != null) {
            duplicateClientMatchState.value = duplicate
            // The score is shown as a clamped percentage: 0.853 shows 85, 0.6 shows 70 and 1.0
            // shows 99.
            val pct = (duplicate.second * 100f).toInt().coerceIn(70, 99)
            faceDetectionStatusState.value = "⚠️ Face matches registered client: ${duplicate.first.name} ($pct%)"
        } else {
            faceDetectionStatusState.value = "✓ Face biometrics enrolled (192-D, unique)"
        }
    } else {
        faceEmbeddingState.value = ""
        // The URI is recorded even when extraction fails, so it marks the last URI attempted.
        lastExtractedUriState.value = imageUriState.value
        faceDetectionStatusState.value = "⚠️ No Face Available"
    }
}
