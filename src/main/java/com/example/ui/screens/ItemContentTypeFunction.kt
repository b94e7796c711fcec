/*
 * Turns a per-item content-type lambda into a lookup by list index; indexes outside the list
 * throw.
 */
package com.example.ui.screens

internal class ItemContentTypeFunction<T>(private val contentType: (T) -> Any?, private val items: List<T>) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType(items[p1])
}
