/*
 * Draws the service card at one index, with the currency symbol from the shared profile state and
 * the shared edit-target state passed to the edit callback.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.example.data.model.SalonProfile
import com.example.data.model.SalonService

internal class ServiceCatalogItemContent(
    private val items: List<SalonService>,
    private val currentProfile: State<SalonProfile>,
    private val serviceToEdit: MutableState<SalonService?>
) {
    @Composable
    fun LazyItemScope.invoke(index: Int) {
        // Throws IndexOutOfBoundsException when index falls outside items.
        val service = items[index]
        ServiceItemCard(
            service = service, 
            currencySymbol = currentProfile.value.currencySymbol, 
            onEdit = remember(service) { SalonServiceEditClick(service, serviceToEdit) }
        )
    }
}
