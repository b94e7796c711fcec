/*
 * A key function that ignores its argument and always returns null.
 */
package com.example.ui.screens

internal object ServiceItemsNullKey : (Any?) -> Nothing? {
    override fun invoke(obj: Any?): Nothing? {
        return null
    }
}
