/*
 * Logs a credit reminder on the record, then formats a tone-specific message from the live salon
 * profile and sends it to the client's phone via WhatsApp.
 */
package com.example.ui.viewmodel

import android.content.Context

import com.example.data.model.CreditRecord
import com.example.data.model.SalonProfile
import com.example.util.RegionCurrencyHelper
import com.example.util.WhatsAppHelper

/**
 * Bumps the record's reminder stamp + count, then opens WhatsApp with the reminder message.
 */
internal suspend fun sendCreditWhatsAppReminder(
    viewModel: SalonViewModel,
    record: CreditRecord,
    tone: String,
    context: Context
) {
    // The record is stored first, so the incremented count persists even if sending later throws.
    viewModel.repository.updateCreditRecord(
        record.copy(
            lastReminderSentAt = System.currentTimeMillis(),
            reminderCount  = record.reminderCount + 1
        )
    )
    val profile: SalonProfile = viewModel.salonProfile.value
    // The dial code is derived from the profile's currency and region.
    val salonNumber = RegionCurrencyHelper.getDialCodeForSalon(profile.currencyCode, profile.regionName)
    val message = WhatsAppHelper.formatCreditReminderMessage(record, profile, tone)
    WhatsAppHelper.sendViaWhatsApp(context, record.clientPhone, message, salonNumber)
}
