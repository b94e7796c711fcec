/*
 * Turns a per-row content-type function into an index lookup over items for lazy lists.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal class InvoicesScreenItemContentType(
    private val contentType: (List<Invoice>) -> Any?,
    private val items: List<List<Invoice>>
) : (Int) -> Any? {
    override fun invoke(i: Int) = contentType(items[i])
}
