/*
 * Key function that returns null for every appointment, whatever its contents.
 */
package com.example.ui.screens

import com.example.data.model.Appointment

internal object ItemsDefaultKey : Function1<Appointment, Any?> {
    override fun invoke(it: Appointment): Any? = null
}
