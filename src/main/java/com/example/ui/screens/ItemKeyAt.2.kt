/*
 * Maps a list index to the key computed from the item at that index.
 */
package com.example.ui.screens

private class ItemKeyAt<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
