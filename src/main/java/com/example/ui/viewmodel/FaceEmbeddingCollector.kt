/*
 * Backfills face embeddings as client lists arrive. Each client with a portrait, no embedding and
 * an id not yet in checkedClients is marked checked. Its image is then run through extraction, and
 * only a 192-element result is serialized and saved through updateClient.
 */
package com.example.ui.viewmodel

import android.app.Application
import com.example.data.model.Client
import com.example.util.FaceRecognitionHelper
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects the clients flow and stores a face embedding for each client
 * that has a portrait but no embedding yet.
 */
internal class FaceEmbeddingCollector(
    private val checkedClients: MutableSet<Long>,
    private val application: Application,
    private val viewModel: SalonViewModel
) : FlowCollector<List<Client>> {
    override suspend fun emit(value: List<Client>) {
        // The id is added before extraction, so a client whose extraction fails or returns another
        // size is not retried while the set lives.
        value.filter { it.imageUri.isNotBlank() && it.faceEmbedding.isBlank() && !checkedClients.contains(it.id) }.forEach { client ->
            checkedClients.add(client.id)
            val embeddingArray = FaceRecognitionHelper.extractEmbeddingFromUri(application, client.imageUri)
            if (embeddingArray != null && embeddingArray.size == 192) {
                val serializedEmbedding = FaceRecognitionHelper.serializeVector(embeddingArray)
                viewModel.repository.updateClient(client.copy(faceEmbedding = serializedEmbedding))
            }
        }
    }
}
