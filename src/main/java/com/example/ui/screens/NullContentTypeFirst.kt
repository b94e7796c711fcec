/*
 * Gives every item a null content type, whatever item is passed in.
 */
package com.example.ui.screens

object NullContentTypeFirst : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? = null
}
