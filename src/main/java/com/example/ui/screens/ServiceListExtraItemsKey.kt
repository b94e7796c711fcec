/*
 * Maps an index to key of the string there; out-of-range indexes throw.
 */
package com.example.ui.screens

class ServiceListExtraItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
