/*
 * Describes one staff entry offered as a choice in a dropdown.
 */
package com.example.ui.components

data class StaffDropdownOption(
    val id: String,
    val name: String,
    val role: String,
    val initials: String
)
