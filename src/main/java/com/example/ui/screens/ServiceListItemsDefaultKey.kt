/*
 * Key function that ignores its argument and always returns null.
 */
package com.example.ui.screens

object ServiceListItemsDefaultKey : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
