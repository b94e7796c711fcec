/*
 * Saves an offer by inserting it when its id is 0 and updating the existing row for any other id.
 */
package com.example.ui.viewmodel

import com.example.data.model.SalonOffer
import com.example.data.repository.SalonRepository

suspend fun saveOffer(repository: SalonRepository, offer: SalonOffer) {
    if (offer.id == 0L) {
        repository.insertOffer(offer)
    } else {
        repository.updateOffer(offer)
    }
}
