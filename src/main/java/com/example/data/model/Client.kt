/*
 * Holds one client's profile as an immutable value: contact details, visit and spending totals,
 * loyalty standing, and an image and face embedding kept as strings.
 */
package com.example.data.model

/**
 * A client built with defaults starts with zero visits, spending and points, in the SILVER tier.
 */
data class Client(
    val id: Long = 0,
    val name: String,
    val phone: String,
    val email: String = "",
    val gender: String = "Female",
    val notes: String = "",
    val totalVisits: Int = 0,
    val totalSpent: Double = 0.0,
    val preferredStaffId: String = "",
    val lastVisitDate: Long = 0L,
    val createdAt: Long = System.currentTimeMillis(),
    val loyaltyPoints: Int = 0,
    val lifetimeLoyaltyPointsEarned: Int = 0,
    val loyaltyTier: String = "SILVER",
    val imageUri: String = "",
    val faceEmbedding: String = ""
)
