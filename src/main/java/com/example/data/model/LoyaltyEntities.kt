package com.example.data.model

// ----------------- PURE HELPERS -----------------

/**
 * Determine a client's tier from their lifetime spend and the configured thresholds.
 * Highest tier whose threshold has been met.
 */
fun computeTier(lifetimeSpend: Double, program: LoyaltyProgram): LoyaltyTier {
    // Checked highest first and inclusive, so spend equal to platinumThreshold is PLATINUM.
    if (lifetimeSpend >= program.platinumThreshold) {
        return LoyaltyTier.PLATINUM
    }
    if (lifetimeSpend >= program.goldThreshold) {
        return LoyaltyTier.GOLD
    }
    // Any spend below goldThreshold, including zero, falls here.
    return LoyaltyTier.SILVER
}

/**
 * Points multiplier configured for the given tier.
 */
fun tierMultiplier(tier: LoyaltyTier, program: LoyaltyProgram): Double = when (tier) {
    LoyaltyTier.SILVER -> program.silverMultiplier
    LoyaltyTier.GOLD -> program.goldMultiplier
    LoyaltyTier.PLATINUM -> program.platinumMultiplier
}
