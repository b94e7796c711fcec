/*
 * Composes a single client row for a list index. It looks the client up in items, takes its sent
 * flag and time from the id-keyed snapshot map, and gives ClientDispatchRowItem a remembered send
 * action. Reading the map subscribes the row to changes in that entry.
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

private class ClientRowNestedItemContent(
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
        // The sent flag comes from key presence alone. Since the map's values are non-null Long,
        // sentTime is null exactly when isSent is false.
        val isSent = sentClientTimestamps.containsKey(client.id)
        val sentTime = sentClientTimestamps[client.id]
        val clientCurrencySymbol = profile.currencySymbol

        // Remember keys exclude sentClientTimestamps, so only changes to the other five inputs
        // create a new action.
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
