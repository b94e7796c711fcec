/*
 * Turns a list index into the content type computed for the item at that position.
 */
package com.example.ui.screens

internal class AltRowContentTypeProvider(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
