/*
 * Turns an index into a key by applying key to items[index].
 */
package com.example.ui.screens

private class ItemKeyIndexLookup<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
