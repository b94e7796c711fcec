/*
 * The delete action for one row. It stores the item in itemToDelete and does nothing else itself.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.InventoryItem

internal class InventoryDeleteItem(
    private val item: InventoryItem,
    private val itemToDelete: MutableState<InventoryItem?>,
) : () -> Unit {
    override fun invoke() {
        inventoryScreenSetItemToDelete(s = itemToDelete, value0 = item)
    }
}
