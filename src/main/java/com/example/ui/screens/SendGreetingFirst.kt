/*
 * Sends the client a WhatsApp greeting that names the salon. The profile is resolved through
 * clientsScreenLambda4 each time invoke runs, not at construction, so the text uses the profile
 * current at tap time.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.State
import com.example.data.model.Client
import com.example.data.model.SalonProfile
import com.example.util.WhatsAppHelper

class SendGreetingFirst(
    private val client: Client,
    private val context: Context,
    private val profile: State<SalonProfile>,
) : Function0<Unit> {
    override fun invoke() {
        val message =
            "Hi ${client.name}! Greetings from ${clientsScreenLambda4(profile).salonName} ✨ We'd love to assist you with your next hair & wellness session!"
        // The dial code taken from that profile goes to WhatsAppHelper alongside the client's
        // phone and the composed message.
        WhatsAppHelper.sendViaWhatsApp(context, client.phone, message, clientsScreenLambda4(profile).dialCode())
    }
}
