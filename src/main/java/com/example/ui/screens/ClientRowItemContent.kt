/*
 * Composes one client row by index: reads the client's sent state from a snapshot map keyed by
 * client id, remembers a send action, and passes both to ClientDispatchRowItem. Reading the map
 * here makes the row recompose when its entry changes.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.example.data.model.Client
import com.example.data.model.SalonOffer
import com.example.data.model.SalonProfile

internal class ClientRowItemContent(
    private val items: List<Client>,
    private val sentClientTimestamps: SnapshotStateMap<Long, Long>,
    private val profile: SalonProfile,
    private val context: Context,
    private val offer: SalonOffer,
    private val defaultDialCode: String
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val client = items[index]
        // A client counts as sent whenever its id is a key, and sentTime is then non-null. For an
        // absent id, isSent is false and sentTime is null.
        val isSent = sentClientTimestamps.containsKey(client.id)
        val sentTime = sentClientTimestamps[client.id]
        val clientCurrencySymbol = profile.currencySymbol

        // The action is rebuilt only when one of these five keys changes. The timestamps map is
        // handed to it but is not a key.
        val onClientCampaignSend = remember(context, client, offer, profile, defaultDialCode) {
            SendOfferToClientAction(context, client, offer, profile, defaultDialCode, sentClientTimestamps)
        }

        ClientDispatchRowItem(
            client,
            isSent,
            sentTime,
            clientCurrencySymbol,
            onClientCampaignSend
        )
    }
}
