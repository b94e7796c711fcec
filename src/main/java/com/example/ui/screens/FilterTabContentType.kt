/*
 * Turns a content-type lambda over (value, label) pairs into an index-based function using
 * items[index].
 */
package com.example.ui.screens

internal class FilterTabContentType(
    private val contentType: (Pair<String, String>) -> Any?,
    private val items: List<Pair<String, String>>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(this.items[index])
    }
}
