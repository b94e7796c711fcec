/*
 * Lists three loyalty tiers, each with a display label and an emoji.
 */
package com.example.data.model

enum class LoyaltyTier(val label: String, val emoji: String) {
    SILVER("Silver", "🥈"),
    GOLD("Gold", "🥇"),
    PLATINUM("Platinum", "💎")
}
