/*
 * Deserializes a stored embedding and, if it has 192 values and matches another client, sets the
 * duplicate match and a warning status. Unlike checkFaceForNewClient, it leaves both states
 * untouched when the vector is invalid or no match is found.
 */
package com.example.ui.components

import androidx.compose.runtime.MutableState

internal fun checkInitialFaceEmbedding(
    initialFaceEmbedding: String,
    context: android.content.Context,
    existingClients: List<com.example.data.model.Client>,
    client: com.example.data.model.Client?,
    duplicateClientMatchState: MutableState<Pair<com.example.data.model.Client, Float>?>,
    faceDetectionStatusState: MutableState<String>
) {
    val vec = com.example.util.FaceRecognitionHelper.deserializeVector(initialFaceEmbedding)
    if (vec != null && vec.size == 192) {
        val duplicate = com.example.util.FaceRecognitionHelper.findDuplicateClientFace(context, vec, existingClients, client?.id ?: 0L)
        if (duplicate != null) {
            duplicateClientMatchState.value = duplicate
            // This uses the same 70–99 clamp as checkFaceForNewClient.
            val pct = (duplicate.second * 100f).toInt().coerceIn(70, 99)
            faceDetectionStatusState.value = "⚠️ Face matches registered client: ${duplicate.first.name} ($pct%)"
        }
    }
}
