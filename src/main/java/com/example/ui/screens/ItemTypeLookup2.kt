/*
 * Resolves an index to a possibly null content type from items[index].
 */
package com.example.ui.screens

internal class ItemTypeLookup2<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
