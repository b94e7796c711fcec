/*
 * A key function that ignores its argument and always returns null.
 */
package com.example.ui.screens

object DashboardItemsDefaultKey1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
