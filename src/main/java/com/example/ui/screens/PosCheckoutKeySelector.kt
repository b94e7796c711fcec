/*
 * Maps an index to its item, then returns the key computed for it.
 */
package com.example.ui.screens

internal class PosCheckoutKeySelector(
    private val key: Function1<Any?, Any>,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items[index])
}
