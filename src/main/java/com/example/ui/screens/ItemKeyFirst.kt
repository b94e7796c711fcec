/*
 * Maps a grid index to a key by applying key to that index's item.
 */
package com.example.ui.screens

class ItemKeyFirst(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
