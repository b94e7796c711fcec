/*
 * Adapts a per-row content-type function to take an index, looking up items[index] first.
 */
package com.example.ui.screens

import com.example.data.model.InventoryItem

class InventoryRowContentType(
    private val contentType: (item: List<InventoryItem>) -> Any?,
    private val items: List<List<InventoryItem>>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
