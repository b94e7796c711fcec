package com.example.util

import com.example.data.model.Appointment
import com.example.data.model.Staff
import com.example.data.model.StaffDutyStatus
import com.example.data.model.StaffTask
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlin.math.min

/**
 * Shift Conflict & Smart Scheduling Helper
 * Centralized utility to evaluate real-time staff availability and compute dynamic scheduling slots.
 */
object ScheduleConflictHelper {

    /** A clock time such as "3:30 PM" or "15:30" inside a task's due text. */
    private val CLOCK_TIME = Regex("\\d{1,2}:\\d{2}\\s*([AaPp][Mm])?")

    /**
     * Parses standard 12-hour or 24-hour time strings into minutes from midnight.
     * Handles formats: "09:30 AM", "01:15 PM", "14:45", "09:00"
     */
    fun parseTimeToMinutes(timeStr: String): Int {
        return try {
            val clean = timeStr.trim().uppercase(Locale.ROOT)
            // AM/PM is detected anywhere in the string, not only as a suffix.
            if (clean.contains("AM") || clean.contains("PM")) {
                val isPM = clean.contains("PM")
                val timePart = clean.replace("AM", "").replace("PM", "").trim()
                val parts = timePart.split(":")
                // Any text before the hour, or a missing hour, leaves it unparsed, so it falls
                // back to 9.
                var hour = parts[0].trim().toIntOrNull() ?: 9
                val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
                
                // "12 PM" stays 12 and "12 AM" becomes 0; "01:15 PM" gives 13*60+15 = 795.
                if (isPM && hour < 12) {
                    hour += 12
                } else if (!isPM && hour == 12) {
                    hour = 0
                }
                (hour * 60 + minute).coerceIn(0, 1439)
            } else if (clean.contains(":")) {
                // Already 24-hour format
                val parts = clean.split(":")
                // Out-of-range values are clamped rather than rejected: "25:00" gives 1500,
                // clamped to 1439.
                val hour = parts[0].trim().toIntOrNull() ?: 9
                val minute = parts.getOrNull(1)?.trim()?.toIntOrNull() ?: 0
                (hour * 60 + minute).coerceIn(0, 1439)
            } else {
                9 * 60 // No recognizable time, fall back to 9:00 AM
            }
        } catch (e: Exception) {
            9 * 60 // Fallback to 9:00 AM
        }
    }

    /**
     * Formats minutes from midnight back into a standard "HH:MM AM/PM" string.
     */
    fun minutesToFormattedTime(minutes: Int): String {
        // Kotlin's % keeps the sign of the dividend, so negatives are shifted up next: -30 → 1410
        // → "11:30 PM", and 1500 → 60 → "01:00 AM".
        val m = minutes % 1440
        val safeM = if (m < 0) m + 1440 else m
        val h24 = safeM / 60
        val min = safeM % 60
        
        val isPM = h24 >= 12
        val h12 = when {
            // Hour 0 shows as 12 AM and hour 12 as 12 PM.
            h24 == 0 -> 12
            h24 in 1..12 -> h24
            else -> h24 - 12
        }
        val ampm = if (isPM) "PM" else "AM"
        return String.format(Locale.US, "%02d:%02d %s", h12, min, ampm)
    }

    /**
     * Calculates the expected end time given a start time string and services duration.
     */
    fun calculateEndTime(startTimeStr: String, durationMinutes: Int): String {
        val start = parseTimeToMinutes(startTimeStr)
        // The end can pass midnight and wraps: "11:50 PM" plus 30 gives "12:20 AM".
        val end = start + durationMinutes.coerceAtLeast(10) // Minimum 10 min duration
        return minutesToFormattedTime(end)
    }

    /**
     * Determines if two time intervals [startA, endA) and [startB, endB) overlap.
     */
    fun isIntervalOverlapping(
        startA: Int,
        endA: Int,
        startB: Int,
        endB: Int
    ): Boolean {
        // Intervals are half-open, so back-to-back bookings do not clash: 600–630 and 630–660 give
        // max 630 < min 630, which is false.
        return max(startA, startB) < min(endA, endB)
    }

    /**
     * Checks if a staff member is free to perform a service of [durationMinutes]
     * starting at [startTimeStr] on a specific [date].
     * Excludes the given [excludeAppointmentId] to allow modifying an existing booking.
     */
    fun checkStaffAvailability(
        staff: Staff,
        date: String,
        startTimeStr: String,
        durationMinutes: Int,
        allAppointments: List<Appointment>,
        allTasks: List<StaffTask>,
        excludeAppointmentId: Long? = null
    ): StaffAvailabilityResult {
        // 1. Duty Status Check
        val statusObj = StaffDutyStatus.fromCode(staff.dutyStatus)
        // Off-duty staff are reported before any time is checked. A blank off-duty reason falls
        // back to the status label.
        if (statusObj != StaffDutyStatus.ON_DUTY) {
            val reason = staff.offDutyReason.takeIf { !it.isNullOrBlank() } ?: statusObj.label
            return StaffAvailabilityResult.OffDuty(
                staffName = staff.name,
                dutyStatus = staff.dutyStatus,
                reason = reason
            )
        }

        // This uses a 15-minute floor, unlike the 10-minute floor in calculateEndTime.
        val targetStart = parseTimeToMinutes(startTimeStr)
        // Booking occupies at least 15 minutes
        val targetEnd = targetStart + durationMinutes.coerceAtLeast(15)

        // 2. Client Appointment Check
        val conflictingAppointments = allAppointments.filter { apt ->
            apt.staffId.equals(staff.staffId, ignoreCase = true) &&
            apt.appointmentDate.equals(date.trim(), ignoreCase = true) &&
            !apt.status.equals("CANCELLED", ignoreCase = true) &&
            !apt.status.equals("COMPLETED", ignoreCase = true) &&
            (excludeAppointmentId == null || apt.id != excludeAppointmentId)
        }

        // The first overlap in list order is returned, which is not necessarily the earliest in
        // time.
        for (conflict in conflictingAppointments) {
            val cStart = parseTimeToMinutes(conflict.appointmentTime)
            // Existing appointment occupies at least 15 minutes
            val cEnd = cStart + conflict.estimatedDurationMin.coerceAtLeast(15)
            if (isIntervalOverlapping(targetStart, targetEnd, cStart, cEnd)) {
                return StaffAvailabilityResult.ConflictAppointment(
                    staffName = staff.name,
                    appointment = conflict,
                    startTime = conflict.appointmentTime,
                    endTime = minutesToFormattedTime(cEnd)
                )
            }
        }

        // 3. Priority Tasks Check
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        // This matches only when the date is in the same yyyy-MM-dd form as the device's current
        // date.
        val isTodayBooking = date.equals(todayStr, ignoreCase = true)

        val conflictingTasks = allTasks.filter { task ->
            task.staffId.equals(staff.staffId, ignoreCase = true) &&
            !task.status.equals("COMPLETED", ignoreCase = true)
        }

        // Appointment conflicts take precedence over task conflicts.
        for (task in conflictingTasks) {
            val dueRaw = task.dueDate.trim()
            // Check if the task's due date matches our booking date
            val isMatch = dueRaw.contains(date, ignoreCase = true) ||
                          (isTodayBooking && (dueRaw.contains("Today", ignoreCase = true) || dueRaw.contains("Mins", ignoreCase = true)))
            if (isMatch) {
                // The time is read from the clock time in the due text, after any date or "Today".
                val taskTime = parseTimeToMinutes(CLOCK_TIME.find(dueRaw)?.value ?: dueRaw)
                // Task blocks from 15 minutes before to 20 minutes after its due time
                if (isIntervalOverlapping(targetStart, targetEnd, (taskTime - 15).coerceAtLeast(0), taskTime + 20)) {
                    return StaffAvailabilityResult.ConflictTask(
                        staffName = staff.name,
                        task = task,
                        dueTime = dueRaw
                    )
                }
            }
        }

        return StaffAvailabilityResult.Available
    }

    /**
     * Generates a complete, ordered list of time slots (from 9:00 AM to 9:00 PM)
     * along with their availability statuses and descriptions for the given staff on the given date.
     */
    fun generateDaySlots(
        staff: Staff,
        date: String,
        durationMinutes: Int,
        allAppointments: List<Appointment>,
        allTasks: List<StaffTask>,
        startHour: Int = 9,     // 09:00 AM
        endHour: Int = 21,      // 09:00 PM
        stepMinutes: Int = 30,  // slot grid interval
        overrideNowMinutes: Int? = null // Replaces the current time in minutes when set
    ): List<TimeSlotAvailability> {
        val results = mutableListOf<TimeSlotAvailability>()
        val minStartMinutes = startHour * 60
        val maxEndMinutes = endHour * 60

        // With zero-padded yyyy-MM-dd strings, the plain string comparison below orders dates
        // chronologically.
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val isTodayBooking = date.trim().equals(todayStr, ignoreCase = true)
        // Dates before today are entirely in the past
        val isPastDate = date.trim().isNotBlank() && date.trim() < todayStr
        
        // current live time in minutes
        val calendar = Calendar.getInstance()
        // Setting overrideNowMinutes pins "now" so results do not depend on the clock.
        val currentMinutesNow = overrideNowMinutes ?: (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))

        // A zero or negative step would never advance the loop.
        require(stepMinutes > 0) { "Step must be positive, was: $stepMinutes." }

        var currentMins = minStartMinutes
        // The bound is inclusive, so endHour itself gets a slot: 9 to 21 at 30-minute steps gives
        // 25 slots.
        while (currentMins <= maxEndMinutes) {
            val formattedTimeStr = minutesToFormattedTime(currentMins)
            
            // Base result from the full availability engine
            val evalResult = checkStaffAvailability(
                staff = staff,
                date = date,
                startTimeStr = formattedTimeStr,
                durationMinutes = durationMinutes,
                allAppointments = allAppointments,
                allTasks = allTasks,
                excludeAppointmentId = null
            )

            // Evaluate state
            var status: SlotStatus
            var desc: String

            // Past status overrides every availability result. A slot exactly at the current
            // minute is not past.
            if (isPastDate || (isTodayBooking && currentMins < currentMinutesNow)) {
                status = SlotStatus.PAST
                desc = "Past"
            } else {
                when (evalResult) {
                    is StaffAvailabilityResult.Available -> {
                        status = SlotStatus.FREE
                        desc = "Available"
                    }
                    is StaffAvailabilityResult.OffDuty -> {
                        status = SlotStatus.OFF_DUTY
                        desc = "Off Duty: ${evalResult.reason}"
                    }
                    is StaffAvailabilityResult.ConflictAppointment -> {
                        status = SlotStatus.BOOKED
                        // Service names are cut to their first 20 characters.
                        desc = "Booked: ${evalResult.appointment.clientName} (${evalResult.appointment.serviceNames.take(20)})"
                    }
                    is StaffAvailabilityResult.ConflictTask -> {
                        status = SlotStatus.TASK
                        desc = "Task: ${evalResult.task.title}"
                    }
                }
            }

            results.add(
                TimeSlotAvailability(
                    timeStr = formattedTimeStr,
                    minutesFromMidnight = currentMins,
                    status = status,
                    label = desc
                )
            )

            currentMins += stepMinutes
        }
        return results
    }

    /**
     * Calculates the most suitable "Next Available Time" start string.
     * Prioritizes real live time, searching forward for free slots,
     * and avoid picking already booked or taskbased slots.
     */
    fun recommendInitialTimeSlot(
        staff: Staff,
        date: String,
        durationMinutes: Int,
        allAppointments: List<Appointment>,
        allTasks: List<StaffTask>,
        startHour: Int = 9,
        endHour: Int = 21,
        stepMinutes: Int = 30,
        overrideNowMinutes: Int? = null
    ): String {
        val slots = generateDaySlots(
            staff = staff,
            date = date,
            durationMinutes = durationMinutes,
            allAppointments = allAppointments,
            allTasks = allTasks,
            startHour = startHour,
            endHour = endHour,
            stepMinutes = stepMinutes,
            overrideNowMinutes = overrideNowMinutes
        )

        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
        val isTodayBooking = date.trim().equals(todayStr, ignoreCase = true)
        
        if (isTodayBooking) {
            val calendar = Calendar.getInstance()
            val currentMinutesNow = overrideNowMinutes ?: (calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE))
            
            // First slot that is >= current minutes and FREE
            val nextFree = slots.firstOrNull { it.minutesFromMidnight >= currentMinutesNow && it.status == SlotStatus.FREE }
            // The search starts from the current minute, so earlier free slots are ignored.
            if (nextFree != null) return nextFree.timeStr
            
            // If no free forward slot available, pick the next best grid slot >= current minutes
            val bestAfter = slots.firstOrNull { it.minutesFromMidnight >= currentMinutesNow }
            // The slot returned here may be booked, on a task or off duty; it is only the next
            // grid time.
            if (bestAfter != null) return bestAfter.timeStr
            
            // Now is after the last slot on the grid.
            return "" // End of the business day reached
        } else {
            // Other dates: default to first available free slot of the day, or 09:00 AM
            return slots.firstOrNull { it.status == SlotStatus.FREE }?.timeStr ?: slots.firstOrNull()?.timeStr ?: "09:00 AM"
        }
    }
}
