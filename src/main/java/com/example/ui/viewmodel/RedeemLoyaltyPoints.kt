/*
 * Redeems a client's loyalty points for a discount. It caps the deduction at the current balance
 * and converts the deducted points to money with LoyaltyHelper. It then lowers the balance, writes
 * a REDEEM ledger entry, and passes the discount to onComplete. A disabled program or a
 * non-positive request gives 0.0 with no writes.
 */
package com.example.ui.viewmodel

import com.example.data.model.Client
import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTransaction
import com.example.util.LoyaltyHelper
import java.util.Locale

suspend fun SalonViewModel.redeemLoyaltyPoints(
        program: LoyaltyProgram,
        pointsToRedeem: Int,
        client: Client,
        invoiceId: Long,
        onComplete: (Double) -> Unit
    ) {
        if (!program.isEnabled || pointsToRedeem <= 0) {
            onComplete(0.0)
            return
        }
        val balBefore = client.loyaltyPoints
        // The balance never goes below zero: redeeming 500 against 300 deducts only 300.
        val balAfter = maxOf(0, balBefore - pointsToRedeem)
        // The discount comes from the points actually deducted, not the requested count.
        val rupeeDiscount = LoyaltyHelper.pointsToRupees(balBefore - balAfter, program)
        val currency = salonProfile.value.currencySymbol

        // 1. Update Client Points balance deducted
        repository.updateClientLoyaltyPoints(
            client,
            -(balBefore - balAfter),
            client.lifetimeLoyaltyPointsEarned,
            client.loyaltyTier
        )

        // 2. Insert ledger entry
        repository.insertLoyaltyTransaction(
            LoyaltyTransaction(
                clientId = client.id,
                clientName = client.name,
                clientPhone = client.phone,
                invoiceId = invoiceId,
                type = "REDEEM",
                points = -(balBefore - balAfter),
                balanceBefore = balBefore,
                balanceAfter = balAfter,
                description = "Redeemed ${balBefore - balAfter} pts = ${currency}${String.format(Locale.US, "%.2f", rupeeDiscount)} off",
                tierAtTime = client.loyaltyTier
            )
        )
        onComplete(rupeeDiscount)
    }
