/*
 * Content-type function that gives every invoice row the same null type.
 */
package com.example.ui.screens

import com.example.data.model.Invoice

internal object InvoicesScreenNullContentType : (List<Invoice>) -> Any? {
    override fun invoke(item: List<Invoice>) = null
}
