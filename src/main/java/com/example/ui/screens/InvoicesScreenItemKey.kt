/*
 * Maps a row index to that row's key by applying key to items[i].
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class InvoicesScreenItemKey(
    private val key: (List<Invoice>) -> Any,
    private val items: List<List<Invoice>>
) : (Int) -> Any {
    override fun invoke(i: Int) = key(items[i])
}
