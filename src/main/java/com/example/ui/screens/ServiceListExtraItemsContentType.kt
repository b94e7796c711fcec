/*
 * Maps an index to contentType of the string at that index.
 */
package com.example.ui.screens

class ServiceListExtraItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<String>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
