package com.example.data.model

/**
 * Staff attendance record.
 * Features:
 * - Timestamps (check-in/check-out times)
 * - Check-in photo URI path
 */
data class StaffAttendanceRecord(
    val id: Long = 0,
    val staffId: String,
    val staffName: String,
    val date: String,
    val checkInTime: Long = 0L,
    val checkOutTime: Long = 0L,
    val checkInTimeString: String = "",
    val checkOutTimeString: String = "",
    val workDurationMinutes: Int = 0,
    val status: String = "PRESENT",
    val verificationMethod: String = "FACE_RECOGNITION",
    val checkInPhotoUri: String = "",
    val notes: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
