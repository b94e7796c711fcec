/*
 * Click callback that, when invoked, passes the edit-target state and captured client to
 * clientsScreenLambda30.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Client

class SetClientToEdit(
    private val client: Client,
    private val clientToEdit: MutableState<Client?>,
) : Function0<Unit> {
    override fun invoke() {
        clientsScreenLambda30(clientToEdit, client)
    }
}
