/*
 * Adapts a per-item key function to index-based lookup; an out-of-range index throws.
 */
package com.example.ui.screens

class ItemKeyAt(private val key: (Any) -> Any, private val items: List<Any>) : (Int) -> Any {
    override fun invoke(i: Int): Any = key(items[i])
}
