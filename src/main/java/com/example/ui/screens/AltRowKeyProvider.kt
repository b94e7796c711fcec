/*
 * Turns a list index into the key computed for that item.
 */
package com.example.ui.screens

internal class AltRowKeyProvider(
    private val key: (item: Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
