/*
 * Renders one client card in a lazy grid. invoke looks up the client at the given index, resolves
 * the profile and loyalty program from their State holders, and passes them to ClientCardItem
 * together with four click callbacks. Each callback is a small Function0 object that captures the
 * client plus a shared MutableState, or the profile State.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import com.example.data.model.Client
import com.example.data.model.LoyaltyProgram
import com.example.data.model.SalonProfile

class ClientGridItem(
    private val items: List<Client>,
    private val profileState: State<SalonProfile>,
    private val context: Context,
    private val loyaltyProgramState: State<LoyaltyProgram>,
    private val selectedClientForDetails: MutableState<Client?>,
    private val clientToEdit: MutableState<Client?>,
    private val clientToDelete: MutableState<Client?>,
) {
    @Composable
    operator fun invoke(
        p1: LazyGridItemScope,
        p2: Int,
    ) {
        // p2 is the item index, and an index outside items throws IndexOutOfBoundsException.
        val client = items[p2]
        val profile = clientsScreenLambda4(profileState)
        val program = clientsScreenLambda5(loyaltyProgramState)
        ClientCardItem(
            client = client,
            profile = profile,
            program = program,
            onDetailsClick =
                remember(client) {
                    SetSelectedClientForDetails(
                        client,
                        selectedClientForDetails,
                    )
                },
            onEditClick = remember(client) { SetClientToEdit(client, clientToEdit) },
            onDeleteClick =
                remember(client) {
                    SetClientToDeleteFirst(
                        client,
                        clientToDelete,
                    )
                },
            onWhatsAppClick =
                remember(client, profileState, context) {
                    SendGreetingFirst(
                        client,
                        context,
                        profileState,
                    )
                },
        )
    }
}
