/*
 * Walks the clients with photos and, for each one whose id is not yet in the cache, calls
 * FaceRecognitionHelper.getClientVector with the cache passed along.
 */
package com.example.ui.components

internal fun loadClientVectors(
    clientsWithPhoto: List<com.example.data.model.Client>,
    clientVectorCache: androidx.compose.runtime.snapshots.SnapshotStateMap<Long, FloatArray>,
    context: android.content.Context
) {
    clientsWithPhoto.forEach { client ->
        if (!clientVectorCache.containsKey(client.id)) {
            com.example.util.FaceRecognitionHelper.getClientVector(context, client, clientVectorCache)
        }
    }
}
