/*
 * Click callback that, when invoked, hands the details-selection state and the captured client to
 * clientsScreenLambda12.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState
import com.example.data.model.Client

class SetSelectedClientForDetails(
    private val client: Client,
    private val selectedClientForDetails: MutableState<Client?>,
) : Function0<Unit> {
    override fun invoke() {
        clientsScreenLambda12(selectedClientForDetails, client)
    }
}
