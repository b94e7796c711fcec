/*
 * Maps a grid index to a content type by applying contentType to that index's item.
 */
package com.example.ui.screens

class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
