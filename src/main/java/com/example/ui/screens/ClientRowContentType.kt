/*
 * Turns a per-client content-type lambda into an index-based function by first looking up
 * items[index].
 */
package com.example.ui.screens

import com.example.data.model.Client

internal class ClientRowContentType(
    private val contentType: (Client) -> Any?,
    private val items: List<Client>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return this.contentType.invoke(this.items[index])
    }
}
