/*
 * Grants the welcome bonus. It does nothing when the program is disabled or the bonus is zero or
 * less. Otherwise it adds the bonus to the balance and lifetime points, keeps the current tier,
 * and logs a WELCOME_BONUS transaction.
 */
package com.example.ui.viewmodel

import com.example.data.model.Client
import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTransaction

/**
 * Grants the program's welcome bonus points to a client.
 */
internal suspend fun grantWelcomeBonus(
    program: LoyaltyProgram,
    client: Client,
    viewModel: SalonViewModel
) {
    if (!program.isEnabled || program.welcomeBonusPoints <= 0) return
    
    val bonus = program.welcomeBonusPoints
    val newLifetime = client.lifetimeLoyaltyPointsEarned + bonus
    val newBalance = client.loyaltyPoints + bonus
    
    // The tier is passed unchanged, so the bonus never moves a client to another tier here.
    viewModel.repository.updateClientLoyaltyPoints(
        client = client,
        delta = bonus,
        newLifetime = newLifetime,
        newTier = client.loyaltyTier
    )

    // For example, a 50-point bonus on 0 points logs 0 → 50. No invoiceId is set on this
    // transaction.
    viewModel.repository.insertLoyaltyTransaction(
        LoyaltyTransaction(
            clientId = client.id,
            clientName = client.name,
            clientPhone = client.phone,
            type = "WELCOME_BONUS",
            points = bonus,
            balanceBefore = client.loyaltyPoints,
            balanceAfter = newBalance,
            description = "Welcome bonus — first visit reward"
        )
    )
}
