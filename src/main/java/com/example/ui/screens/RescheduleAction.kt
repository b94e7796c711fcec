/*
 * No-argument function that marks one appointment for rescheduling. It writes that appointment
 * into shared mutable state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Appointment

internal class RescheduleAction(
    private val appointment: Appointment,
    private val appointmentToReschedule: MutableState<Appointment?>
) : Function0<Unit> {
    override fun invoke() {
        // Observers of this state, such as a reschedule dialog, recompose with the new value.
        // Setting it again replaces any earlier pending appointment.
        appointmentToReschedule.value = appointment
    }
}
