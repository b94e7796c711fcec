package com.example.ui.screens

/**
 * Captures [contentType] + [items]; maps an index to the content type of the element at that position.
 */
class ItemsContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Unlike ItemsKeyLambda, this may return null; the index must still be in bounds.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
