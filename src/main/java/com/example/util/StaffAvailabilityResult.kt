/*
 * Result of a staff availability check: either Available or one of three blocking cases. Each
 * blocking case carries the staff name, and times are plain strings. Because the class is sealed,
 * a when over it can cover every case without else.
 */
package com.example.util

import com.example.data.model.Appointment
import com.example.data.model.StaffTask

sealed class StaffAvailabilityResult {
    object Available : StaffAvailabilityResult()
    
    data class ConflictAppointment(
        val staffName: String,
        val appointment: Appointment,
        val startTime: String,
        val endTime: String
    ) : StaffAvailabilityResult()
    
    data class ConflictTask(
        val staffName: String,
        val task: StaffTask,
        val dueTime: String
    ) : StaffAvailabilityResult()
    
    data class OffDuty(
        val staffName: String,
        val dutyStatus: String,
        val reason: String
    ) : StaffAvailabilityResult()
}
