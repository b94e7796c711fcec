/*
 * Returns null as the content type, whatever item or row it gets.
 */
package com.example.ui.screens

internal object NullRowContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
