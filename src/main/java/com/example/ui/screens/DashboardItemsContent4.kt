/*
 * Renders one staff entry of a lazy list: the item at index i is cast to Staff and shown in a
 * fixed-width rounded card, and tapping the card runs a remembered DashboardStaffClick.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.Staff
import com.example.ui.components.FrostedGlassCard
import com.example.ui.viewmodel.SalonViewModel

class DashboardItemsContent4(
    private val items: List<*>,
    private val viewModel: SalonViewModel,
    private val onNavigateToStaff: () -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // items[i] throws when i is out of range, and the cast throws ClassCastException when the
        // item isn't a Staff.
        val staff = items[i] as Staff
        // Keyed on all three inputs, so the handler is rebuilt only when one of them changes.
        val onClick = remember(viewModel, staff, onNavigateToStaff) {
            DashboardStaffClick(viewModel, staff, onNavigateToStaff)
        }
        FrostedGlassCard(
            modifier = Modifier
                .width(156.dp)
                .clickable(onClick = onClick),
            shape = RoundedCornerShape(18.dp)
        ) {
            DashboardStaffCardContent(staff = staff)
        }
    }
}
