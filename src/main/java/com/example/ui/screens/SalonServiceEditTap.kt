package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.SalonService

/** Tap to select the service for editing. */
class SalonServiceEditTap(
    private val srv: SalonService,
    private val serviceToEdit: MutableState<SalonService?>
) : (() -> Unit) {
    override fun invoke() {
        // Same effect as SalonServiceEditClick; the tapped service replaces any earlier one.
        serviceToEdit.value = srv
    }
}
