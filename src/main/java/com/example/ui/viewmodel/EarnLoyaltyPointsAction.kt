/*
 * Awards points for a completed bill. It stops early when the program is disabled or no points
 * result. Otherwise it updates the client's balance, lifetime points and tier, then writes an EARN
 * transaction that records the balances before and after.
 */
package com.example.ui.viewmodel

import com.example.data.model.Client
import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTier
import com.example.data.model.LoyaltyTransaction
import com.example.data.model.computeTier
import com.example.util.LoyaltyHelper
import java.util.Locale

/**
 * Awards loyalty points for a completed bill based on the program configuration
 * and the client's current tier.
 */
internal suspend fun earnPointsOnBill(
    program: LoyaltyProgram,
    client: Client,
    billAmount: Double,
    viewModel: SalonViewModel,
    invoiceId: Long
) {
    if (!program.isEnabled) return
    // valueOf throws if the stored tier, uppercased, is not a LoyaltyTier name. The points use
    // this pre-bill tier, which is also logged as tierAtTime.
    val tier = LoyaltyTier.valueOf(client.loyaltyTier.uppercase())
    val pointsEarned = LoyaltyHelper.computeEarnedPoints(billAmount, program, tier)
    if (pointsEarned <= 0) return

    val newLifetimeEarned = client.lifetimeLoyaltyPointsEarned + pointsEarned
    val newTotalSpent = client.totalSpent + billAmount
    
    // Recompute the tier from the new total spent
    val newTier = computeTier(newTotalSpent, program).name

    // The balance before is the client's stored points, so 120 points plus 30 earned logs 120 →
    // 150.
    val newBalance = client.loyaltyPoints + pointsEarned
    val currencySymbol = viewModel.salonProfile.value.currencySymbol
    viewModel.repository.updateClientLoyaltyPoints(
        client = client,
        delta = pointsEarned,
        newLifetime = newLifetimeEarned,
        newTier = newTier
    )

    viewModel.repository.insertLoyaltyTransaction(
        LoyaltyTransaction(
            clientId = client.id,
            clientName = client.name,
            clientPhone = client.phone,
            invoiceId = invoiceId,
            type = "EARN",
            points = pointsEarned,
            balanceBefore = client.loyaltyPoints,
            balanceAfter = newBalance,
            description = "Earned for bill ${currencySymbol}${String.format(Locale.US, "%.2f", billAmount)}",
            tierAtTime = tier.name
        )
    )
}
