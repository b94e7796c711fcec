/*
 * Maps a lazy-list index to contentType of the emoji pair at that index.
 */
package com.example.ui.screens

class EmojiGridItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Pair<String, String>>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
