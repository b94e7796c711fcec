/*
 * Turns a per-item key function into an index-based one by reading items[it].
 */
package com.example.ui.screens

internal class AddEditProductUnitItemsKey(
    private val key: Function1<String, Any>,
    private val items: List<String>,
) : Function1<Int, Any> {
    override operator fun invoke(it: Int) = key(items[it])
}
