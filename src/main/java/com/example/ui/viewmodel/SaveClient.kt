/*
 * Persists a client: an id of 0 is treated as new and inserted, and any other id updates.
 */
package com.example.ui.viewmodel

import com.example.data.model.Client
import com.example.data.repository.SalonRepository

suspend fun saveClient(repository: SalonRepository, client: Client) {
    if (client.id == 0L) {
        repository.insertClient(client)
    } else {
        repository.updateClient(client)
    }
}
