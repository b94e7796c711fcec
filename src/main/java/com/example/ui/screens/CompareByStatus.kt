package com.example.ui.screens

import com.example.data.model.Appointment

import kotlin.comparisons.compareValues

// Orders in-progress first, then confirmed, then completed, then any other status.
class CompareByStatus : Comparator<Appointment> {
    override fun compare(a: Appointment?, b: Appointment?): Int {
        // Case-insensitive rank: for example "confirmed" ranks 1, and unlisted statuses rank 3.
        fun status(s: String) = when (s.uppercase()) {
            "IN_PROGRESS" -> 0
            "CONFIRMED" -> 1
            "COMPLETED" -> 2
            else -> 3
        }
        // Null appointments throw here.
        return compareValues(status(a!!.status), status(b!!.status))
    }
}
