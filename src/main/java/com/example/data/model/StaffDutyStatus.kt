/*
 * Defines the four duty states for staff, each with a stored code, display label and emoji, and
 * looks a state up from its code.
 */
package com.example.data.model

/**
 * Duty/shift status for Staff.
 */
enum class StaffDutyStatus(val code: String, val label: String, val emoji: String) {
    ON_DUTY("ON_DUTY", "On Duty", "🟢"),
    OFF_DUTY("OFF_DUTY", "Off Duty", "🔴"),
    ON_BREAK("ON_BREAK", "On Break", "🟡"),
    ON_LEAVE("ON_LEAVE", "On Leave", "🟣");

    companion object {
        fun fromCode(code: String): StaffDutyStatus {
            // Matching ignores case, so "on_break" gives ON_BREAK; any unknown code falls back to
            // ON_DUTY instead of throwing.
            return values().find { it.code.equals(code, ignoreCase = true) } ?: ON_DUTY
        }
    }
}
