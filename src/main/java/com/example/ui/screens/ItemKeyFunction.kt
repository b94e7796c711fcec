/*
 * Turns a per-item key lambda into a lookup by list index; indexes outside the list throw.
 */
package com.example.ui.screens

internal class ItemKeyFunction<T>(private val key: (T) -> Any, private val items: List<T>) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key(items[p1])
}
