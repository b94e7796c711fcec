/*
 * Turns a row index into a key computed from the entire row list.
 */
package com.example.ui.screens

internal class StaffRowKeyProvider(
    private val key: (item: Any) -> Any,
    private val items: List<List<Any>>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
