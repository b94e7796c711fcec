/*
 * Renders one client row of a lazy list: it picks the client at the given index and hands it, with
 * the current salon profile and loyalty program, to ClientCardItem. Each card action writes that
 * client into one of three shared MutableState holders (details, edit, delete), and the WhatsApp
 * action calls handleAdminContactIntent.
 */
package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.example.data.model.Client
import com.example.data.model.LoyaltyProgram
import com.example.data.model.SalonProfile

internal class ClientItemContent(
    private val items: List<Client>,
    private val profileState: State<SalonProfile>,
    private val context: Context,
    private val loyaltyProgramState: State<LoyaltyProgram>,
    private val selectedClientForDetails: MutableState<Client?>,
    private val clientToEdit: MutableState<Client?>,
    private val clientToDelete: MutableState<Client?>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val client = items[index]
        // Reading both State values during composition makes this row recompose when the profile
        // or program changes. The salon phone is read only when the WhatsApp action is clicked.
        ClientCardItem(
            client = client,
            profile = profileState.value,
            program = loyaltyProgramState.value,
            onDetailsClick = {
                selectedClientForDetails.value = client
            },
            onEditClick = {
                clientToEdit.value = client
            },
            onDeleteClick = {
                clientToDelete.value = client
            },
            onWhatsAppClick = {
                handleAdminContactIntent(
                    context = context,
                    client = client,
                    salonPhone = profileState.value.phone
                )
            }
        )
    }
}
