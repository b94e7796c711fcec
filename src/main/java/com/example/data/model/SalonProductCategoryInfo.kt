/*
 * Holds one product category's ID, display names, emoji and search aliases.
 */
package com.example.data.model

data class SalonProductCategoryInfo(
    val id: String,
    val name: String,
    val emoji: String,
    val shortName: String,
    val aliases: List<String>
)
