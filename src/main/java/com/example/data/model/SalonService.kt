/*
 * Immutable value record for one salon service; only name, category and price must be given, every
 * other field has a default.
 */
package com.example.data.model

data class SalonService(
    val id: Long = 0,
    val name: String,
    val category: String,
    val price: Double,
    val durationMinutes: Int = 45,
    val description: String = "",
    val imageUrl: String = "",
    val isActive: Boolean = true
)
