/*
 * Ignores its argument and always returns null, whatever input is given.
 */
package com.example.ui.screens

object InventoryItemsNullContentType : Function1<Any?, Nothing?> { override fun invoke(it: Any?): Nothing? = null }
