/*
 * The adjust action for one inventory row. It stores the row's item in itemToAdjust and then sets
 * showAdjustDialog to true, both through the screen's setter functions.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.InventoryItem

internal class InventoryOpenAdjustDialog(
    private val item: InventoryItem,
    private val itemToAdjust: MutableState<InventoryItem?>,
    private val showAdjustDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        inventoryScreenSetItemToAdjust(s = itemToAdjust, value0 = item)
        inventoryScreenSetShowAdjustDialog(s = showAdjustDialog, value0 = true)
    }
}
