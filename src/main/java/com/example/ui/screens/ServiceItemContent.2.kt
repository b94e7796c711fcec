/*
 * Shows a salon service as a clickable white rounded card with its name and category. Tapping the
 * card toggles the service's name in or out of a shared list of applicable service names. The
 * handler changes the list held by the state in place and never assigns a new list to the state.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.data.model.SalonService
import com.example.ui.theme.TextPrimary
import com.example.ui.theme.TextSecondary
import com.example.ui.theme.glassBorder

/**
 * Membership is tracked by service name, so two services with equal names count as one entry.
 */
internal class SelectServiceAction(
    private val service: SalonService,
    private val applicableServices: MutableState<MutableList<String>>
) : () -> Unit {
    override fun invoke() {
        // If the name is present it is removed, otherwise it is appended. For example, [Cut,
        // Color] tapped on Cut gives [Color], and a second tap gives [Color, Cut]. If the name
        // appears twice, remove drops only the first copy.
        if (applicableServices.value.contains(service.name)) {
            applicableServices.value.remove(service.name)
        } else {
            applicableServices.value.add(service.name)
        }
    }
}

@Composable
fun LazyItemScope.ServiceItemContent(
    services: List<SalonService>,
    index: Int,
    applicableServices: MutableState<MutableList<String>>
) {
    // Throws if index is outside services.
    val service = services[index]
    // The click handler is remembered with service as its only key, so it keeps the
    // applicableServices holder it was first built with.
    Surface(
        modifier = Modifier
            .clickable(
                onClick = remember(service) { SelectServiceAction(service, applicableServices) }
            ),
        shape = RoundedCornerShape(8.dp),
        color = Color.White,
        border = BorderStroke(1.dp, glassBorder)
    ) {
        Row(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The weighted column takes all of the row's remaining width, so SpaceBetween has no
            // gap to spread here.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = service.name,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 14.sp,
                    color = TextPrimary
                )
                // Category goes under the name in smaller secondary text.
                Text(
                    text = service.category,
                    fontSize = 11.sp,
                    color = TextSecondary
                )
            }
        }
    }
}
