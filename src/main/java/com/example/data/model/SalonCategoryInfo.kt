/*
 * Holds a category's ID, display name, short name, emoji and aliases.
 */
package com.example.data.model

data class SalonCategoryInfo(
    val id: String,
    val name: String,
    val emoji: String,
    val shortName: String,
    val aliases: List<String>
)
