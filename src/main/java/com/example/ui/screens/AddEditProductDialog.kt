package com.example.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.data.model.SalonProductCategoryInfo

/** The units a product is counted in; the first is a new product's. */
internal val ProductUnits = listOf("Bottles", "Jars", "Tubs", "Tubes", "Pieces", "Packs", "Boxes")

// The product form's category and unit state, as its chip pickers read and write it.
internal fun addEditProductDialogCategory(s: MutableState<String>): String = s.value
internal fun addEditProductDialogUnit(s: MutableState<String>): String = s.value

internal class AddEditProductCategoryClick(
    private val cat: SalonProductCategoryInfo,
    private val categoryState: MutableState<String>,
) : () -> Unit {
    override fun invoke() { categoryState.value = cat.name }
}

internal class AddEditProductUnitClick(
    private val unit: String,
    private val unitState: MutableState<String>,
) : () -> Unit {
    override fun invoke() { unitState.value = unit }
}

internal fun AddEditProductCategoryLabel(cat: SalonProductCategoryInfo, isSelected: Boolean): @Composable () -> Unit = {
    Box(Modifier.padding(horizontal = 10.dp, vertical = 6.dp)) { ChipLabel("${cat.emoji} ${cat.shortName}", isSelected) }
}

internal fun AddEditProductUnitLabel(isSelected: Boolean, unit: String): @Composable () -> Unit = {
    Box(Modifier.padding(horizontal = 10.dp, vertical = 6.dp)) { ChipLabel(unit, isSelected) }
}
