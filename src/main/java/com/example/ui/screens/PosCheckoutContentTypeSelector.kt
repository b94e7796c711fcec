/*
 * Maps an index to its item, then returns that item's content type.
 */
package com.example.ui.screens

internal class PosCheckoutContentTypeSelector(
    private val contentType: Function1<Any?, Any?>,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
