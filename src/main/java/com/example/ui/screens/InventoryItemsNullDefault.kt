/*
 * Accepts any argument and always returns null as its result.
 */
package com.example.ui.screens

object InventoryItemsNullDefault : Function1<Any?, Nothing?> { override fun invoke(it: Any?): Nothing? = null }
