package com.example.util

import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTier
import com.example.data.model.LoyaltyTransaction
import com.example.data.model.tierMultiplier
import kotlin.math.floor

/**
 * Pure loyalty math.
 */
object LoyaltyHelper {

    /** Points a customer EARNS from a completed bill for their [tier]. */
    fun computeEarnedPoints(
        billAmount: Double,
        program: LoyaltyProgram,
        tier: LoyaltyTier
    ): Int {
        if (!program.isEnabled || billAmount <= 0.0) return 0
        // A non-positive rate falls back to 10 rupees per point. For example, a bill of 255 gives
        // 25 base points, and a 1.5x tier gives 37.
        val perPoint = program.rupeePerPoint.takeIf { it > 0.0 } ?: 10.0
        val base = floor(billAmount / perPoint).toInt()
        // Multipliers below 1 are raised to 1, so a tier never reduces earned points.
        val mult = tierMultiplier(tier, program).coerceAtLeast(1.0)
        return floor(base * mult).toInt()
    }

    /** Converts a point balance to its rupee value. */
    fun pointsToRupees(points: Int, program: LoyaltyProgram): Double {
        if (points <= 0) return 0.0
        // This uses pointsPerRupee, a separate rate from rupeePerPoint. With the default of 10, 55
        // points -> 5.5 rupees.
        val perRupee = program.pointsPerRupee.takeIf { it > 0.0 } ?: 10.0
        return points / perRupee
    }

    /**
     * Most points a customer can use against [billAmount] right now.
     * The cap is in ₹ via [program.maxRedeemPercent], converted to points.
     */
    fun maxRedeemablePoints(
        billAmount: Double,
        availablePoints: Int,
        program: LoyaltyProgram
    ): Int {
        if (!program.isEnabled) return 0
        if (availablePoints < program.minimumRedeemPoints) return 0
        val perRupee = program.pointsPerRupee.takeIf { it > 0.0 } ?: 10.0
        // A non-positive percent caps at the whole bill. For example, a bill of 1000 at 20% gives
        // 200 rupees, which is 2000 points at 10 per rupee.
        val capRupees = if (program.maxRedeemPercent > 0) {
            billAmount * program.maxRedeemPercent / 100.0
        } else {
            billAmount
        }
        val capPoints = floor(capRupees * perRupee).toInt()
        return minOf(availablePoints, capPoints)
    }

    /**
     * Spendable points after expiry. Without an expiry window the given
     * balance is returned; otherwise non-expired EARN/MANUAL_ADJUST/WELCOME_BONUS
     * credits are summed and REDEEM/EXPIRE/negative MANUAL_ADJUST debits, less the expired
     * credits that they used up first, subtracted.
     */
    fun effectiveBalance(
        currentBalance: Int,
        transactions: List<LoyaltyTransaction>,
        program: LoyaltyProgram
    ): Int {
        if (program.expiryDays <= 0) return currentBalance
        // The Long math keeps large day counts from overflowing Int.
        val windowMs = program.expiryDays.toLong() * 86_400_000L
        val cutoff = System.currentTimeMillis() - windowMs
        val stillSpendable = transactions
            .filter { it.type == "MANUAL_ADJUST" || it.type == "EARN" || it.type == "WELCOME_BONUS" }
            .filter { it.points > 0 && it.timestamp >= cutoff }
            .sumOf { it.points }
        val earnedBeforeWindow = transactions
            .filter { it.type == "MANUAL_ADJUST" || it.type == "EARN" || it.type == "WELCOME_BONUS" }
            .filter { it.points > 0 && it.timestamp < cutoff }
            .sumOf { it.points }
        // Debits of any age use up the oldest credits first, so only what they take beyond the
        // credits from before the window comes off those inside it. The result is clamped at 0.
        val used = transactions
            .filter { it.type == "REDEEM" || it.type == "EXPIRE" || it.type == "MANUAL_ADJUST" }
            .filter { it.points < 0 }
            .sumOf { -it.points }
        return maxOf(0, stillSpendable - maxOf(0, used - earnedBeforeWindow))
    }

    /** Label for [tier]: its emoji followed by its label. */
    fun tierDisplayLabel(tier: LoyaltyTier): String = "${tier.emoji} ${tier.label}"
}
