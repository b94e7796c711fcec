/*
 * Singleton function that ignores its item and always returns null as the key.
 */
package com.example.ui.screens

internal data object NoItemKey : (Any) -> Nothing? {
    override fun invoke(item: Any) = null
}
