/*
 * Writes a service to the repository, inserting when the id equals 0 and otherwise updating it in
 * place.
 */
package com.example.ui.viewmodel

import com.example.data.model.SalonService
import com.example.data.repository.SalonRepository

suspend fun saveService(repository: SalonRepository, service: SalonService) {
    if (service.id == 0L) {
        repository.insertService(service)
    } else {
        repository.updateService(service)
    }
}
