package com.example.ui.screens

import com.example.data.model.Appointment
import com.example.ui.viewmodel.SalonViewModel

/**
 * One-argument function the card calls with a new status string. The view model then updates the
 * appointment with the captured id.
 */
internal class UpdateStatusAction(
    private val viewModel: SalonViewModel,
    private val appointment: Appointment
) : Function1<String, Unit> {
    override fun invoke(it: String) = viewModel.updateAppointmentStatus(appointment.id, it)
}
