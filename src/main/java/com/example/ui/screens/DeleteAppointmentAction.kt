/*
 * Wraps the delete call as a no-argument function, so the card can trigger deletion of the
 * captured appointment through the view model.
 */
package com.example.ui.screens

import com.example.data.model.Appointment
import com.example.ui.viewmodel.SalonViewModel

internal class DeleteAppointmentAction(
    private val viewModel: SalonViewModel,
    private val appointment: Appointment
) : Function0<Unit> {
    override fun invoke() = viewModel.deleteAppointment(appointment)
}
