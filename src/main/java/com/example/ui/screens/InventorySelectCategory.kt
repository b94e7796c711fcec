/*
 * A category chip action that toggles the filter. Tapping the category that is already selected
 * resets it to ALL_CATEGORIES, and any other tap selects the tapped category.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class InventorySelectCategory(
    private val cat: String,
    private val selectedCategory: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // The comparison ignores case, so with "Hair" selected, tapping "hair" also resets the
        // filter to ALL_CATEGORIES.
        inventoryScreenSetSelectedCategory(
            s = selectedCategory,
            value0 = if (inventoryScreenSelectedCategory(s = selectedCategory).equals(
                    other = cat,
                    ignoreCase = true
                )
            ) {
                "ALL_CATEGORIES"
            } else {
                cat
            }
        )
    }
}
