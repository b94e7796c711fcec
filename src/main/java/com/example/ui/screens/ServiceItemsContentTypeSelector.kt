/*
 * Turns a lazy-list index into the content type of the item there.
 */
package com.example.ui.screens

internal class ServiceItemsContentTypeSelector(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
