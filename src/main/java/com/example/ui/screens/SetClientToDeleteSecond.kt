/*
 * Click callback that, each time it is invoked, hands clientToDelete and the captured client to
 * clientsScreenLambda33.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Client

class SetClientToDeleteSecond(
    private val client: Client,
    private val clientToDelete: MutableState<Client?>,
) : Function0<Unit> {
    override fun invoke() {
        clientsScreenLambda33(clientToDelete, client)
    }
}
