/*
 * A content-type function that returns null for every item.
 */
package com.example.ui.screens

internal object NullContentType : (Any?) -> Nothing? {
        override fun invoke(item: Any?): Nothing? = null
    }
