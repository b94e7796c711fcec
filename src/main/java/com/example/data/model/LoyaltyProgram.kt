/*
 * Holds the loyalty program settings as one immutable record: an enable flag, name and
 * description, point conversion rates, redemption limits, expiry days, a welcome bonus, and the
 * spend thresholds and multipliers for three tiers.
 */
package com.example.data.model

/**
 * Every field has a default, so calling LoyaltyProgram() with no arguments gives a disabled
 * program with these settings.
 */
data class LoyaltyProgram(
    val id: Int = 1,
    val isEnabled: Boolean = false,
    val programName: String = "Glamour Rewards",
    val programDescription: String = "Earn points on every visit and redeem for discounts!",
    val rupeePerPoint: Double = 10.0,
    val pointsPerRupee: Double = 10.0,
    val minimumRedeemPoints: Int = 100,
    val maxRedeemPercent: Int = 50,
    val expiryDays: Int = 365,
    val welcomeBonusPoints: Int = 50,
    val goldThreshold: Double = 5000.0,
    val platinumThreshold: Double = 15000.0,
    val silverMultiplier: Double = 1.0,
    val goldMultiplier: Double = 1.5,
    val platinumMultiplier: Double = 2.0
)
