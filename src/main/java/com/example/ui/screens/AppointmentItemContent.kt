/*
 * Renders one appointment cell of a lazy grid from its index. It picks the appointment from items,
 * finds the matching client for an image, and reads the salon profile. It then wraps each card
 * action in a small callable object bound to that appointment and hands them all to
 * AppointmentCard. Deleting, status changes, WhatsApp and printing go to the view model.
 * Rescheduling only sets shared state, and the point-of-sale action calls the supplied callback.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.data.model.Appointment
import com.example.data.model.Client
import com.example.data.model.SalonProfile
import com.example.ui.viewmodel.SalonViewModel

/**
 * Client list and profile arrive as State holders. Reading their value inside the composable
 * invoke makes this cell recompose when either changes. The reschedule holder is written to rather
 * than read.
 */
internal class AppointmentItemContent(
    private val items: List<Appointment>,
    private val viewModel: SalonViewModel,
    private val context: Context,
    private val onNavigateToPosWithAppointment: (Appointment) -> Unit,
    private val clientListDelegate: State<List<Client>>,
    private val profileDelegate: State<SalonProfile>,
    private val appointmentToRescheduleDelegate: MutableState<Appointment?>
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // The index must lie within items, or the list lookup throws. A grid index mapped onto the
        // same list meets this.
        val appointment = items[i]
        val clientList = clientListDelegate.value
        // Match by client id, or by phone when the appointment has one
        val client = clientList.find { it.id == appointment.clientId || (appointment.clientPhone.isNotBlank() && it.phone == appointment.clientPhone) }
        // find returns the first client in list order that matches. With no match, or a null
        // imageUri, the card gets an empty string.
        val currentClientImageUri = client?.imageUri ?: ""
        
        val profile = profileDelegate.value
        
        // These action objects are created again on every recomposition, and each one captures
        // this cell's appointment.
        val onSendWhatsApp = SendWhatsAppAction(viewModel, context, appointment)
        val onUpdateStatus = UpdateStatusAction(viewModel, appointment)
        val onReschedule = RescheduleAction(appointment, appointmentToRescheduleDelegate)
        val onNavigateToPos = NavigateToPosAction(onNavigateToPosWithAppointment, appointment)
        val onDelete = DeleteAppointmentAction(viewModel, appointment)
        
        // Printing is the one action passed as an inline lambda rather than an action class; it
        // calls the view model with the same context and appointment.
        AppointmentCard(
            appointment = appointment,
            profile = profile,
            clientImageUri = currentClientImageUri,
            onSendWhatsApp = onSendWhatsApp,
            onUpdateStatus = onUpdateStatus,
            onReschedule = onReschedule,
            onNavigateToPos = onNavigateToPos,
            onDelete = onDelete,
            onPrint = { viewModel.printAppointmentSlip(context, appointment) }
        )
    }
}
