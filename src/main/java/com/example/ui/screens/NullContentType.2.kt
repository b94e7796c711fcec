/*
 * Content-type function that returns null for whatever item it is given.
 */
package com.example.ui.screens

object NullContentType : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? = null
}
