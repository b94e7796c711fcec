/*
 * Maps an index to key of the emoji pair there; out-of-range indexes throw.
 */
package com.example.ui.screens

class EmojiGridItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Pair<String, String>>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
