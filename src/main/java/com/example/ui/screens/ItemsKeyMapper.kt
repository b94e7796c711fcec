/*
 * Turns a per-appointment key lambda into one keyed by index, using the appointment stored at that
 * position.
 */
package com.example.ui.screens

import com.example.data.model.Appointment

internal class ItemsKeyMapper(
    private val key: (Appointment) -> Any,
    private val items: List<Appointment>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = key(items.get(index))
}
