package com.example.ui.screens

/**
 * Returns null for every item.
 */
object ItemsNullKey : (Any?) -> Any? {
    /**
     * Returns the same value for any input, so it never tells items apart.
     */
    override fun invoke(item: Any?): Any? = null
}
