/*
 * The edit action for one row. It puts the item into itemToEdit and then sets showAddEditDialog to
 * true through the screen's setter functions.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.InventoryItem

internal class InventoryOpenEditDialog(
    private val item: InventoryItem,
    private val itemToEdit: MutableState<InventoryItem?>,
    private val showAddEditDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        inventoryScreenSetItemToEdit(s = itemToEdit, value0 = item)
        inventoryScreenSetShowAddEditDialog(s = showAddEditDialog, value0 = true)
    }
}
