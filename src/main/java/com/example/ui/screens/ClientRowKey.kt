/*
 * Turns a per-client key lambda into an index-based function returning items[index]'s non-null
 * key.
 */
package com.example.ui.screens

import com.example.data.model.Client

internal class ClientRowKey(
    private val key: (Client) -> Any,
    private val items: List<Client>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return this.key.invoke(this.items[index])
    }
}
