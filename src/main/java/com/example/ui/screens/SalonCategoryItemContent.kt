/*
 * Renders one filter chip for the category at index in a lazy list. The chip is selected when the
 * shared filter text equals the category name, ignoring case, and its label shows how many
 * services match that category. The count is rebuilt on each recomposition by scanning the whole
 * service list. A click goes to SalonCategoryFilterClick, which gets the same MutableState that
 * selection is read from.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp

import com.example.data.model.SalonCategories
import com.example.data.model.SalonCategoryInfo
import com.example.data.model.SalonService
import com.example.ui.theme.GlassBorder
import com.example.ui.theme.GlassVioletDark
import com.example.ui.theme.GlassVioletLight

@Composable
internal fun LazyItemScope.SalonCategoryItemContent(
    items: List<SalonCategoryInfo>,
    index: Int,
    serviceCategoryFilterDelegate: MutableState<String>,
    servicesDelegate: State<List<SalonService>>
) {
    // items[index] throws if index is outside items, so the caller must pass a valid position.
    val cat = items[index]
    val filter: String = serviceCategoryFilterDelegate.value
    // For example, a filter of "hair" selects a category named "Hair".
    val isSelected = filter.equals(cat.name, ignoreCase = true)
    // Services that belong to this category, either by resolved id or by short name in the category text
    var count = 0
    for (service in servicesDelegate.value) {
        val matchedCat = SalonCategories.findCategory(service.category)
        // Each service adds at most one, even when both tests pass. The short-name test is a
        // substring match, so it can count a service that findCategory resolved to another
        // category or to null.
        if (matchedCat?.id == cat.id || service.category.contains(cat.shortName, ignoreCase = true)) {
            count++
        }
    }
    // Keyed on cat only, so the handler is rebuilt when the category changes but not when a
    // different state object is passed.
    val onSelect = remember(cat) { SalonCategoryFilterClick(cat, serviceCategoryFilterDelegate) }
    FilterChip(
        selected = isSelected,
        onClick = onSelect,
        label = { SalonCategoryChipLabel(cat, count, isSelected).Content() },
        shape = RoundedCornerShape(10.dp),
        colors = FilterChipDefaults.filterChipColors(
            selectedContainerColor = GlassVioletLight,
            selectedLabelColor = GlassVioletDark
        ),
        border = FilterChipDefaults.filterChipBorder(
            enabled = true,
            selected = isSelected,
            borderColor = GlassBorder
        )
    )
}
