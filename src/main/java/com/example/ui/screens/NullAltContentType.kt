/*
 * A content-type function that returns null for any item it receives.
 */
package com.example.ui.screens

internal object NullAltContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
