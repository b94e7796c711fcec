/*
 * Resolves index i to key(items[i]) and throws when i is outside items.
 */
package com.example.ui.screens

class DashboardItemsKey6(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
