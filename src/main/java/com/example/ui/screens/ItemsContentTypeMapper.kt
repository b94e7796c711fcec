/*
 * Turns a per-appointment content-type lambda into one keyed by index, by looking up the
 * appointment in items first.
 */
package com.example.ui.screens

import com.example.data.model.Appointment

internal class ItemsContentTypeMapper(
    private val contentType: (Appointment) -> Any?,
    private val items: List<Appointment>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? = contentType(items.get(index))
}
