/*
 * A key function that returns null for any item passed to it.
 */
package com.example.ui.screens

internal object PosCheckoutNullKey : Function1<Any?, Nothing?> {
    override fun invoke(item: Any?): Nothing? = null
}
