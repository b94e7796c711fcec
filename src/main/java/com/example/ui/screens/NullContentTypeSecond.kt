/*
 * Returns null as the content type for any item, ignoring its argument.
 */
package com.example.ui.screens

object NullContentTypeSecond : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
