/*
 * No-argument function that forwards the captured appointment to the point-of-sale navigation
 * callback it was given.
 */
package com.example.ui.screens

import com.example.data.model.Appointment

internal class NavigateToPosAction(
    private val onNavigateToPosWithAppointment: (Appointment) -> Unit,
    private val appointment: Appointment
) : Function0<Unit> {
    override fun invoke() = onNavigateToPosWithAppointment(appointment)
}
