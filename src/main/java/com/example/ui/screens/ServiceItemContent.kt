package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.SalonCategories
import com.example.data.model.SalonService
import com.example.ui.theme.glassBorder
import com.example.ui.theme.glassTextPrimary

/**
 * Quick-pick services items content lambdas
 */
class ServiceItemContent(
    private val items: List<SalonService>,
    private val applicableServices: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val service = items[index]
        // Tile style never changes, so these quick picks show no selected state.
        Surface(
            modifier = Modifier.clickable { 
                val current = applicableServices.value
                // Only adds; a service already named in the text, matched case-insensitively as a
                // whole comma-separated entry, is left alone, so tapping never removes it.
                if (current.split(",").none { it.trim().equals(service.name, ignoreCase = true) }) {
                    // Blank text or a storewide scope is replaced; otherwise the name
                    // is appended, e.g. "Cut" becomes "Cut, Color".
                    applicableServices.value = if (current.isBlank() || SalonCategories.isStorewideScope(current)) service.name else "${current}, ${service.name}"
                }
            },
            shape = RoundedCornerShape(8.dp),
            color = Color.White,
            border = BorderStroke(1.dp, glassBorder)
        ) {
            Text(service.name, modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp), fontSize = 10.sp, color = glassTextPrimary)
        }
    }
}
