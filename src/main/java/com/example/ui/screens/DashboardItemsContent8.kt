/*
 * Renders the StaffTask at index i of a lazy list inside a full-width rounded card, and passes the
 * task and the view model to DashboardTaskContent.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.StaffTask
import com.example.ui.components.FrostedGlassCard
import com.example.ui.viewmodel.SalonViewModel

class DashboardItemsContent8(
    private val items: List<*>,
    private val viewModel: SalonViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // The cast throws ClassCastException for any item that isn't a StaffTask, and items[i]
        // throws when i is out of range.
        val task = items[i] as StaffTask
        FrostedGlassCard(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(18.dp)
        ) {
            DashboardTaskContent(task = task, viewModel = viewModel)
        }
    }
}
