/*
 * Turns a key lambda over (value, label) pairs into an index-based function using items[index].
 */
package com.example.ui.screens

internal class FilterTabKey(
    private val key: (Pair<String, String>) -> Any,
    private val items: List<Pair<String, String>>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key.invoke(this.items[index])
    }
}
