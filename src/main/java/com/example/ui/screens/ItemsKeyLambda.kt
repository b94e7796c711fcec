package com.example.ui.screens

/**
 * Captures [key] + [items]; maps an index to the key of the element at that position.
 */
class ItemsKeyLambda(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must lie within items, or the list lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
