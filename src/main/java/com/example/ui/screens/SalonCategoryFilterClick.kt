package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.SalonCategoryInfo

/**
 * Chip click that selects a service category as the filter.
 */
class SalonCategoryFilterClick(
    private val cat: SalonCategoryInfo,
    private val serviceCategoryFilter: MutableState<String>
) : (() -> Unit) {
    override fun invoke() {
        // The filter stores the full name, while the chip label shows shortName.
        serviceCategoryFilter.value = cat.name
    }
}
