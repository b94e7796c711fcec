/*
 * Holds one point-of-sale order tab as an immutable value, with a fresh random id and creation
 * time unless given; helpers derive its label and totals from the cart and client fields.
 */
package com.example.data.model

import java.util.UUID

data class PosWindowSession(
    val id: String = UUID.randomUUID().toString(),
    val tabLabel: String = "Order 1",
    val clientName: String = "",
    val clientPhone: String = "",
    val selectedClient: Client? = null,
    val clientSearchQuery: String = "",
    val selectedStaffId: String = "",
    val cartItems: List<InvoiceItemLine> = emptyList(),
    val selectedCategory: String = "ALL",
    val selectedCatalogTab: String = "SERVICES",
    val serviceSearchQuery: String = "",
    val isPercentageDiscount: Boolean = false,
    val discountInput: String = "0",
    val appliedPromoCode: String = "",
    val appliedOfferTitle: String = "",
    val selectedTipPercent: Int = 0,
    val customTipInput: String = "0",
    val paymentMethod: String = "CASH",
    val cashTenderedInput: String = "",
    val creditDownPaymentInput: String = "",
    val creditDueDate: String = "",
    val creditAgreementNote: String = "",
    val notes: String = "",
    val redeemedPoints: Int = 0,
    val linkedAppointment: Appointment? = null,
    val createdAt: Long = System.currentTimeMillis()
) {
    /**
     * A client name of only whitespace, e.g. "  ", falls back to the tab label.
     */
    fun displayName(): String = clientName.trim().ifBlank { tabLabel }

    /**
     * Two lines at 5.0 x 2 and 3.0 x 1 give 13.0; an empty cart gives 0.0.
     */
    fun subtotal(): Double = cartItems.sumOf { it.price * it.quantity }

    fun totalItemCount(): Int = cartItems.sumOf { it.quantity }

    /**
     * Discount, tip, payment and appointment fields are ignored, so a tab with only those set
     * still counts as empty.
     */
    fun isEmpty(): Boolean = cartItems.isEmpty() && clientName.isBlank() && clientPhone.isBlank() && notes.isBlank()
}
