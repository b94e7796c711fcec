/*
 * Holds one coupon offer with its code, discount, minimum spend, validity dates and terms; every
 * field but title and code has a default, so an offer can be built from those two alone.
 */
package com.example.data.model

data class SalonOffer(
    val id: Long = 0,
    val title: String,
    val code: String,
    val discountType: String = "PERCENTAGE",
    val discountValue: Double = 0.0,
    val description: String = "",
    val applicableServices: String = "All Services & Packages",
    val minSpend: Double = 0.0,
    val bannerEmoji: String = "🎉",
    val startDate: String = "",
    val validUntil: String = "",
    val termsAndConditions: String = "Valid on prior appointments only. One coupon per client.",
    val isActive: Boolean = true,
    val createdAt: Long = System.currentTimeMillis()
)
