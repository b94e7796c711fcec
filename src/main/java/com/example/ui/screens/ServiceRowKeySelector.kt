/*
 * Turns a lazy-list index into the key of the row there.
 */
package com.example.ui.screens

internal class ServiceRowKeySelector(
    private val key: (Any?) -> Any,
    private val items: List<*>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
