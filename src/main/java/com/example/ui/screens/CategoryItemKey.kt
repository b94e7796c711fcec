/*
 * Adapts a per-item key function into a per-index key lookup.
 */
package com.example.ui.screens

/** Key lambda for Category */
class CategoryItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    /**
     * The index must lie inside items or the lookup throws.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
