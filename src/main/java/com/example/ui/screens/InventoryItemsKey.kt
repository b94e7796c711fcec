/*
 * Maps a row index to the key that key computes for items[index].
 */
package com.example.ui.screens

import com.example.data.model.InventoryItem

class InventoryItemsKey(
    private val key: (item: List<InventoryItem>) -> Any,
    private val items: List<List<InventoryItem>>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
