/*
 * No-argument function that asks the view model to send a WhatsApp message for the captured
 * appointment. It passes along the context it stores.
 */
package com.example.ui.screens

import android.content.Context
import com.example.data.model.Appointment
import com.example.ui.viewmodel.SalonViewModel

internal class SendWhatsAppAction(
    private val viewModel: SalonViewModel,
    private val context: Context,
    private val appointment: Appointment
) : Function0<Unit> {
    override fun invoke() = viewModel.sendAppointmentWhatsApp(context, appointment)
}
