/*
 * Draws one filter chip in a lazy row of catalog categories, reading its label and selected look
 * from shared Compose state. The label is taken from the product category table when
 * selectedCatalogTab holds "PRODUCTS" and from the service table for any other tab value. A click
 * is handled by SelectCategoryAction, which is given the chip's category together with the
 * selectedCategory holder itself rather than its current value.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.SalonCategories
import com.example.data.model.SalonProductCategories
import com.example.ui.theme.GlassBorder
import com.example.ui.theme.GlassVioletDark
import com.example.ui.theme.GlassVioletLight

/**
 * Item content for the catalog category row: one filter chip per category,
 * labelled from the product or service category tables depending on the active tab.
 */
class CategoryChipItem(
    private val items: List<String>,
    private val selectedCategory: MutableState<String>,
    private val selectedCatalogTab: MutableState<String>
) {

    /**
     * The index must be within items, or the lookup throws; the LazyItemScope parameter is not
     * used here.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
            val category = items[index]
            // "ALL" is a reserved key whose label depends only on the tab, for example "PRODUCTS"
            // gives "All Products" and "SERVICES" gives "All Services".
            val label = if (category == "ALL") {
                if (selectedCatalogTab.value == "PRODUCTS") "All Products" else "All Services"
            } else {
                // A category found in the table is shown as its emoji and short name; an unknown
                // code is shown as the raw string.
                if (selectedCatalogTab.value == "PRODUCTS") {
                    val catInfo = SalonProductCategories.findCategory(category)
                    if (catInfo != null) "${catInfo.emoji} ${catInfo.shortName}" else category
                } else {
                    val catInfo = SalonCategories.findCategory(category)
                    if (catInfo != null) "${catInfo.emoji} ${catInfo.shortName}" else category
                }
            }
            // Selection is plain string equality, so the "ALL" chip is selected exactly when
            // selectedCategory holds "ALL".
            val isSelected = selectedCategory.value == category
            // Keying on category and the state holder keeps the same click handler across
            // recompositions until this slot shows a different category.
            val onSelectClick = remember(category, selectedCategory) {
                SelectCategoryAction(category, selectedCategory)
            }
            // The border's selected flag repeats the isSelected comparison, so fill and border
            // always agree.
            FilterChip(
                selected = isSelected,
                onClick = onSelectClick,
                label = {
                    Text(
                        text = label,
                        fontSize = 11.sp
                    )
                },
                shape = RoundedCornerShape(10.dp),
                colors = FilterChipDefaults.filterChipColors(
                    selectedContainerColor = GlassVioletLight,
                    selectedLabelColor = GlassVioletDark
                ),
                border = FilterChipDefaults.filterChipBorder(
                    borderColor = GlassBorder,
                    enabled = true,
                    selected = selectedCategory.value == category
                )
            )
    }
}
