/*
 * Turns a row index into a content type by passing the whole row list to contentType.
 */
package com.example.ui.screens

internal class StaffRowContentTypeProvider(
    private val contentType: (item: Any) -> Any?,
    private val items: List<List<Any>>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
