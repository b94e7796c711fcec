/*
 * Lists five slot states, from FREE through PAST.
 */
package com.example.util

enum class SlotStatus { FREE, BOOKED, TASK, OFF_DUTY, PAST }
