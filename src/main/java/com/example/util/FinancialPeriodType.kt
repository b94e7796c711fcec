/*
 * Reporting period choices, each with its display label.
 */
package com.example.util

enum class FinancialPeriodType(val label: String) {
    MONTHLY("Monthly"),
    HALF_YEARLY("Half-Yearly"),
    ANNUALLY("Annually"),
    ALL_TIME("All-Time"),
    CUSTOM("Custom")
}
