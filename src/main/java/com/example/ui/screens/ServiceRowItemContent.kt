/*
 * Lays out one row of service cards side by side, with the row width shared equally and every card
 * stretched to the tallest card's height. All cards take the shared profile's currency symbol and
 * write to one shared edit-target state.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.data.model.SalonProfile
import com.example.data.model.SalonService

internal class ServiceRowItemContent(
    private val items: List<List<SalonService>>,
    private val currentProfile: State<SalonProfile>,
    private val serviceToEdit: MutableState<SalonService?>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        val row = items[index]
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            for (service in row) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                    contentAlignment = Alignment.TopStart
                ) {
                    ServiceItemCard(
                        service = service,
                        currencySymbol = currentProfile.value.currencySymbol,
                        onEdit = remember(service) { SalonServiceEditTap(service, serviceToEdit) },
                        modifier = Modifier.fillMaxHeight()
                    )
                }
            }
            // A lone card in the last row keeps the width of one column.
            if (row.size == 1) {
                // The spacer takes a second equal share, so one card gets half the width, as each
                // card in a two-card row does.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
