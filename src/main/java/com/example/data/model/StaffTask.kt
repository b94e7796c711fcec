/*
 * One task assigned to a staff member; priority, status and assigner default to fixed strings, and
 * createdAt to the construction time in epoch milliseconds.
 */
package com.example.data.model

data class StaffTask(
    val id: Long = 0,
    val staffId: String,
    val staffName: String,
    val title: String,
    val description: String = "",
    val priority: String = "MEDIUM",
    val status: String = "PENDING",
    val dueDate: String = "",
    val assignedBy: String = "Receptionist",
    val createdAt: Long = System.currentTimeMillis()
)
