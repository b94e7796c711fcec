/*
 * Holds one period's invoice analytics as a single read-only value: the period bounds and label,
 * revenue, tax and tip totals, ranked and bucketed breakdowns, and the invoices behind them.
 * Nothing here computes these figures, so whoever builds it must keep them consistent with
 * periodInvoices and the timestamps.
 */
package com.example.util

import com.example.data.model.Invoice

/**
 * As a data class it gets value equality and copy(). Every parameter from servicesRevenue onward
 * defaults to zero or an empty list, so a caller that omits them gets zeros rather than a compile
 * error.
 */
data class FinancialMetrics(
    val periodType: FinancialPeriodType,
    val periodLabel: String,
    val startTimestamp: Long,
    val endTimestamp: Long,

    // Core Financial Indices
    val totalInvoicesCount: Int,
    val grossRevenue: Double,
    val realizedRevenue: Double,
    val pendingCreditAmount: Double,
    val totalDiscounts: Double,
    val totalTaxCollected: Double,
    val totalTipsCollected: Double,

    // Estimated Internal Metrics
    val estimatedStaffCommissions: Double,
    val netSalonProfit: Double,

    val averageTicketValue: Double,

    // Granular mixes
    val paymentMethodsBreakdown: Map<String, Double>,
    val topServices: List<ServiceRevenueItem>,
    val staffPerformance: List<StaffRevenueItem>,
    val monthlyTrend: List<MonthlyTrendItem>,

    // Raw invoices for the specific period
    val periodInvoices: List<Invoice>,

    // Revenue mix parts
    val servicesRevenue: Double = 0.0,
    val retailRevenue: Double = 0.0,
    val servicesCount: Int = 0,
    val retailUnitsSold: Int = 0,
    val topRetailProducts: List<RetailProductSalesItem> = emptyList(),
    val revenueMix: List<RevenueMixItem> = emptyList(),

    // Distribution & Advanced analytics
    val ticketTierDistribution: List<TicketTierItem> = emptyList(),
    val dayOfWeekActivity: List<DayOfWeekSales> = emptyList(),
    val timeOfDayActivity: List<TimeOfDaySales> = emptyList(),

    // Refunds & returns in period
    val totalRefundsAmount: Double = 0.0,
    val totalReturnsCount: Int = 0,

    val netRevenue: Double = 0.0
)
