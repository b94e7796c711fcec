package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.example.data.model.SalonProductCategories
import com.example.ui.theme.GlassVioletLight
import com.example.ui.theme.GlassVioletPrimary

// Filter chip for one category in the inventory category row; known categories show emoji and short name.
@Composable
internal fun LazyItemScope.CategoryChipItem(
    category: String,
    selectedCategory: MutableState<String>
) {
    val categoryInfo = SalonProductCategories.findCategory(category)
    // Unknown categories fall back to the raw category string as the label.
    val label = if (categoryInfo != null) "${categoryInfo.emoji} ${categoryInfo.shortName}" else category
    // Case-insensitive, so a selection stored as "hair" still highlights the "Hair" chip.
    val isSelected = selectedCategory.value.equals(category, ignoreCase = true)
    // Kept per category so recompositions reuse the same click action; it stores this chip's exact
    // spelling as the selection, and a second tap goes back to all categories.
    val onClick = remember(category) { InventorySelectCategory(category, selectedCategory) }
    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { Text(label, style = MaterialTheme.typography.bodySmall) },
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = GlassVioletLight,
            selectedLabelColor = GlassVioletPrimary
        )
    )
}
