/*
 * Holds one booked visit as an immutable value, keeping client and staff names beside their ids,
 * with services, date and time as plain strings.
 */
package com.example.data.model

/**
 * Defaults make a new booking CONFIRMED, sixty minutes long, and stamped with its construction
 * time.
 */
data class Appointment(
    val id: Long = 0,
    val appointmentNumber: String,
    val clientId: Long = 0,
    val clientName: String,
    val clientPhone: String,
    val staffId: String,
    val staffName: String,
    val serviceNames: String,
    val appointmentDate: String,
    val appointmentTime: String,
    val estimatedDurationMin: Int = 60,
    val estimatedTotal: Double = 0.0,
    val status: String = "CONFIRMED",
    val notes: String = "",
    val createdAt: Long = System.currentTimeMillis()
)
