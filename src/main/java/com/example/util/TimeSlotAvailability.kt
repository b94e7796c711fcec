/*
 * Pairs a slot's time text and minutes from midnight with status and label.
 */
package com.example.util

data class TimeSlotAvailability(
    val timeStr: String,
    val minutesFromMidnight: Int,
    val status: SlotStatus,
    val label: String
)
