/*
 * Adapts a per-item content-type function to the index-based form that lazy lists expect.
 */
package com.example.ui.screens

internal class AddEditProductUnitItemsContentType(
    private val contentType: Function1<String, Any?>,
    private val items: List<String>,
) : Function1<Int, Any?> {
    override operator fun invoke(it: Int) = contentType(items[it])
}
