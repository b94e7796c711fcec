/*
 * Function object that ignores its argument and always returns null.
 */
package com.example.ui.screens

internal object CreditBookNullSpan : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
