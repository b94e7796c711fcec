/*
 * Click action that sends one salon offer to one client through WhatsAppHelper, then records when
 * it was sent. The time goes into a snapshot state map keyed by client id, so Compose readers of
 * that map recompose after each send.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.data.model.Client
import com.example.data.model.SalonOffer
import com.example.data.model.SalonProfile
import com.example.util.WhatsAppHelper

internal class SendOfferToClientAction(
    private val context: Context,
    private val client: Client,
    private val offer: SalonOffer,
    private val profile: SalonProfile,
    private val defaultDialCode: String,
    private val sentClientTimestamps: SnapshotStateMap<Long, Long>,
) : () -> Unit {

    override fun invoke() {
        WhatsAppHelper.sendOfferToClient(
            context = context,
            client = client,
            offer = offer,
            profile = profile,
            defaultDialCode = defaultDialCode,
        )
        // Runs only after the helper call returns, and a repeated send overwrites that client's
        // earlier timestamp.
        sentClientTimestamps[client.id] = System.currentTimeMillis()
    }

}
