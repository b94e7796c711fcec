/*
 * Maps a grid index to a key by applying key to the item at that index.
 */
package com.example.ui.screens

class ItemKeySecond(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any {
        return key(items[p1])
    }
}
