/*
 * A one-argument function that ignores its input and always returns null.
 */
package com.example.ui.screens

internal object FilterTabNoKey : Function1<Any, Void?> {
    override fun invoke(item: Any): Void? = null
}
