/*
 * Wraps another comparator and, only when it reports a tie, orders appointments by their time
 * converted to minutes by ScheduleConflictHelper. On a tie both arguments must be non-null, since
 * !! throws.
 */
package com.example.ui.screens

import com.example.data.model.Appointment
import com.example.util.ScheduleConflictHelper

import kotlin.comparisons.compareValues

class ThenByConflictTime(private val comparator: Comparator<Appointment>) : Comparator<Appointment> {
    override fun compare(a: Appointment?, b: Appointment?): Int {
        val firstCmp = comparator.compare(a, b)
        return if (firstCmp != 0) firstCmp else compareValues(
            ScheduleConflictHelper.parseTimeToMinutes(a!!.appointmentTime),
            ScheduleConflictHelper.parseTimeToMinutes(b!!.appointmentTime)
        )
    }
}
