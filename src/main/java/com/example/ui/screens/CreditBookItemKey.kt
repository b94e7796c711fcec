/*
 * Adapts a per-item key function into a lookup by index over items.
 */
package com.example.ui.screens

internal class CreditBookItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
