/*
 * Click handler that writes its captured service into the shared edit state when invoked.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.SalonService

class SalonServiceEditClick(
    private val srv: SalonService,
    private val serviceToEdit: MutableState<SalonService?>
) : (() -> Unit) {
    override fun invoke() {
        serviceToEdit.value = srv
    }
}
