/*
 * Maps a grid index to a content type by applying contentType to the item stored at that index.
 */
package com.example.ui.screens

class ItemContentTypeSecond(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
