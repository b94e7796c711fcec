/*
 * Maps an index to the key that key computes for the item there.
 */
package com.example.ui.screens

class DashboardItemsKey2(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
