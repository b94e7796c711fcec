/*
 * Renders one entry of a lazy client list as a tappable rounded card that shows the client's name
 * and, below it, the phone number. The holder is built once with the client list and the shared
 * checkout state holders, then invoked once per index from a lazy list item. A tap copies the
 * chosen client into those holders, possibly preselects staff, and then sets the browse-dialog
 * flag to false.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.data.model.Client
import com.example.data.model.Staff
import com.example.ui.theme.glassBorderSubtle
import com.example.ui.theme.glassVioletLight
import com.example.ui.theme.textDark

internal class PosCheckoutClientItem(
    private val items: List<Client>,
    private val selectedClient: MutableState<Client?>,
    private val clientName: MutableState<String>,
    private val clientPhone: MutableState<String>,
    private val effectiveStaffList: List<Staff>,
    private val selectedStaffId: MutableState<String>,
    private val showClientBrowseDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, otherwise the lookup throws; the scope parameter is not
        // needed for this lookup.
        val client = items[index]
        val shape = RoundedCornerShape(10.dp)
        // The card background is the theme's light violet at half alpha, framed by a 1dp subtle
        // border.
        val containerColor = glassVioletLight.copy(alpha = 0.5f)
        val border = BorderStroke(1.dp, glassBorderSubtle)
        Surface(
            modifier = Modifier.fillMaxWidth().clickable {
                // Fill the checkout form from the picked client and close the browser
                selectedClient.value = client
                clientName.value = client.name
                clientPhone.value = client.phone
                // Staff is preselected only when the client's preferred staff id matches an entry
                // in effectiveStaffList; firstOrNull takes the first match if ids repeat. With no
                // match, selectedStaffId keeps whatever value it already had, since it is not
                // cleared. For example, a preferred id s2 against the list [s1, s2] selects s2,
                // while against [s1] nothing changes.
                effectiveStaffList.firstOrNull { it.staffId == client.preferredStaffId }?.let {
                    selectedStaffId.value = it.staffId
                }
                showClientBrowseDialog.value = false
            },
            shape = shape,
            color = containerColor,
            border = border,
        ) {
            Column(
                modifier = Modifier.padding(12.dp),
            ) {
                Text(
                    text = client.name,
                    color = textDark,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyMedium,
                )
                Text(
                    text = client.phone,
                    color = textDark,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
