/*
 * Turns a list index into a content type by applying contentType to items[index].
 */
package com.example.ui.screens

class ItemContentTypeLambda(private val contentType: (Any) -> Any?, private val items: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return contentType(item)
    }
}
