/*
 * Turns raw salon sales records into financial metrics for a chosen period and exports them as a
 * two-page PDF or a CSV file that other apps can open. computeMetrics resolves a time window and
 * filters invoices, credit records, payment logs and returns into it. It then folds them into one
 * FinancialMetrics value. The two export functions read only that value and the SalonProfile,
 * write a file under the cache "exports" folder and return it, or null when an exception is
 * thrown. The share functions wrap that file in a FileProvider URI and launch a chooser, so the
 * order is compute, then export, then share. The object holds no state between calls.
 */
package com.example.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.pdf.PdfDocument
import android.net.Uri
import android.widget.Toast
import androidx.core.content.FileProvider
import com.example.data.model.CreditPaymentLog
import com.example.data.model.CreditRecord
import com.example.data.model.InventoryItem
import com.example.data.model.Invoice
import com.example.data.model.RetailReturn
import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Stateless singleton: it declares no fields, and every function works only on its arguments and
 * the Context it is given.
 */
object FinancialReportHelper {

    /**
     * Builds the whole FinancialMetrics in stages. First it sets the inclusive [startMs, endMs]
     * window and its label from periodType. Then it makes filtered copies of each input list, and
     * from those copies derives totals, breakdowns, rankings and chart series. Only the six-month
     * trend ignores the window and reads the unfiltered lists. Staff and inventory serve only as
     * lookup tables: with empty lists, every staff member gets the default commission rate and
     * retail detection falls back to name keywords.
     */
    fun computeMetrics(
        invoices: List<Invoice>,
        creditRecords: List<CreditRecord>,
        paymentLogs: List<CreditPaymentLog>,
        staffList: List<Staff>,
        periodType: FinancialPeriodType,
        targetCalendar: Calendar = Calendar.getInstance(),
        customStartMs: Long? = null,
        customEndMs: Long? = null,
        inventoryItems: List<InventoryItem> = emptyList(),
        returns: List<RetailReturn> = emptyList()
    ): FinancialMetrics {
        // Working on a clone leaves the caller's Calendar unchanged, even though every branch
        // below moves fields with set and add.
        val cal = targetCalendar.clone() as Calendar
        
        // Both bounds are inclusive, because every filter below uses startMs..endMs; a record
        // stamped exactly at endMs still counts.
        var startMs: Long
        var endMs: Long
        val label: String
        
        when (periodType) {
            FinancialPeriodType.MONTHLY -> {
                // Snaps to the first instant of the month: a target of 17 March 10:30 becomes 1
                // March 00:00:00.000, which becomes startMs.
                cal.set(Calendar.DAY_OF_MONTH, 1)
                cal.set(Calendar.HOUR_OF_DAY, 0)
                cal.set(Calendar.MINUTE, 0)
                cal.set(Calendar.SECOND, 0)
                cal.set(Calendar.MILLISECOND, 0)
                startMs = cal.timeInMillis
                
                // The label is formatted before the month is advanced, so it names the target
                // month in the device locale, not the following month.
                val sdfMonth = SimpleDateFormat("MMMM yyyy", Locale.getDefault())
                label = sdfMonth.format(cal.time)
                
                // Adding one month and then subtracting one millisecond gives the last instant of
                // any month: 1 April 00:00:00.000 minus 1 ms is 31 March 23:59:59.999, and for
                // February it lands on the 28th or 29th.
                cal.add(Calendar.MONTH, 1)
                cal.add(Calendar.MILLISECOND, -1)
                endMs = cal.timeInMillis
            }
            FinancialPeriodType.HALF_YEARLY -> {
                // Calendar.MONTH is zero-based, so values 0 to 5 (January to June) select the
                // first half and 6 to 11 the second; a target in July (6) gives the July to
                // December window.
                val currentMonth = cal.get(Calendar.MONTH)
                val year = cal.get(Calendar.YEAR)
                if (currentMonth < 6) {
                    // The six-argument set does not touch milliseconds, so each boundary sets
                    // MILLISECOND on its own line; without that, the start would keep the target's
                    // leftover milliseconds.
                    cal.set(year, Calendar.JANUARY, 1, 0, 0, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    startMs = cal.timeInMillis
                    
                    // The half-year ends are the fixed dates 30 June and 31 December, so this
                    // branch needs no month arithmetic, unlike the monthly one.
                    cal.set(year, Calendar.JUNE, 30, 23, 59, 59)
                    cal.set(Calendar.MILLISECOND, 999)
                    endMs = cal.timeInMillis
                    
                    label = "H1 (Jan - Jun $year)"
                } else {
                    cal.set(year, Calendar.JULY, 1, 0, 0, 0)
                    cal.set(Calendar.MILLISECOND, 0)
                    startMs = cal.timeInMillis
                    
                    cal.set(year, Calendar.DECEMBER, 31, 23, 59, 59)
                    cal.set(Calendar.MILLISECOND, 999)
                    endMs = cal.timeInMillis
                    
                    label = "H2 (Jul - Dec $year)"
                }
            }
            // The year comes from the target calendar, so any date passed in reports its whole
            // calendar year, from 1 January 00:00:00.000 to 31 December 23:59:59.999.
            FinancialPeriodType.ANNUALLY -> {
                val year = cal.get(Calendar.YEAR)
                cal.set(year, Calendar.JANUARY, 1, 0, 0, 0)
                cal.set(Calendar.MILLISECOND, 0)
                startMs = cal.timeInMillis
                
                cal.set(year, Calendar.DECEMBER, 31, 23, 59, 59)
                cal.set(Calendar.MILLISECOND, 999)
                endMs = cal.timeInMillis
                
                label = "Full Year $year"
            }
            FinancialPeriodType.ALL_TIME -> {
                // A window from zero to Long.MAX_VALUE admits every non-negative timestamp, so all
                // records pass the filters below.
                startMs = 0L
                endMs = Long.MAX_VALUE
                label = "All-Time Lifetime Records"
            }
            FinancialPeriodType.CUSTOM -> {
                // Either custom bound may be null, which leaves that side open: a null start
                // becomes 0, a null end becomes Long.MAX_VALUE, and the label shows "Start" or
                // "End" in its place. If start is later than end, the range is empty and every
                // filtered list below is empty.
                startMs = customStartMs ?: 0L
                endMs = customEndMs ?: Long.MAX_VALUE
                val format = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                val startStr = customStartMs?.let { format.format(Date(it)) } ?: "Start"
                val endStr = customEndMs?.let { format.format(Date(it)) } ?: "End"
                // The label joins the two formatted ends with an arrow; the PDF export later turns
                // every non-alphanumeric character in it into an underscore for the file name.
                label = "$startStr → $endStr"
            }
        }
        
        // Filter records inside the date window!
        val periodInvoices = invoices.filter { it.timestamp in startMs..endMs }
        // Each record type is filtered by its own time field: invoices and returns by timestamp,
        // payment logs by paymentDate, credit records by createdAt. A credit created before the
        // window but paid inside it therefore adds to collected payments and not to pending
        // credit.
        val periodPayments = paymentLogs.filter { it.paymentDate in startMs..endMs }
        val periodCredits = creditRecords.filter { it.createdAt in startMs..endMs }
        val periodReturns = returns.filter { it.timestamp in startMs..endMs }
        
        // 0. Sales Returns & Refunds
        val totalRefundsAmount = periodReturns.sumOf { it.refundTotalAmount }
        // Counts return records, not units; unit quantities are handled later through
        // quantityReturned.
        val totalReturnsCount = periodReturns.size
        
        // 1. Gross Revenue
        val grossRevenue = periodInvoices.sumOf { it.grandTotal }
        // Net revenue is clamped at zero, so returns larger than the period's billing give 0
        // rather than a negative figure.
        val netRevenue = kotlin.math.max(0.0, grossRevenue - totalRefundsAmount)
        
        // 2. Realized Revenue (Cash paid instantly + collected credit installments)
        val paidInvoices = periodInvoices.filter { 
            // Status matching ignores case. Only these three statuses count toward instant cash;
            // an invoice with any other status adds nothing here but still counts in gross
            // revenue.
            it.paymentStatus.equals("PAID", ignoreCase = true) || 
            it.paymentStatus.equals("PARTIALLY_REFUNDED", ignoreCase = true) ||
            it.paymentStatus.equals("REFUNDED", ignoreCase = true)
        }
        // Each paid invoice adds what it kept after its own refunds, never below zero: a 100.00
        // invoice with 30.00 refunded adds 70.00.
        val invoiceCashInstant = paidInvoices.sumOf { kotlin.math.max(0.0, it.grandTotal - it.refundedAmount) }
        
        // Credit installments count when their paymentDate falls in the window, whenever the
        // original invoice or credit was created.
        val creditPaymentsCollected = periodPayments.sumOf { it.amountPaid }
        
        // Example: 500.00 from paid invoices plus 100.00 of installments gives a basic realized
        // figure of 600.00.
        val realizedRevenueBasic = invoiceCashInstant + creditPaymentsCollected
        // Refunds are removed by one of two routes. If any period invoice records a
        // refundedAmount, the per-invoice deduction above stands and nothing more is subtracted.
        // Otherwise the period's return totals are subtracted here, so 600.00 with 40.00 of
        // returns gives 560.00.
        val realizedRevenue = if (periodInvoices.any { it.refundedAmount > 0.0 }) {
            // Refunded amounts are already deducted per invoice in invoiceCashInstant
            kotlin.math.max(0.0, realizedRevenueBasic - 0.0)
        } else {
            kotlin.math.max(0.0, realizedRevenueBasic - totalRefundsAmount)
        }
        
        // 3. Pending Credit
        val pendingCredit = periodCredits.sumOf { it.dueAmount }
        
        // 4. Discounts & Tax & Tips
        val totalDiscounts = periodInvoices.sumOf { it.discountAmount }
        // Discounts, tax and tips are plain sums of the stored per-invoice fields over the window,
        // and returns do not reduce them. Pending credit above is likewise the plain sum of
        // dueAmount on credit records created in the window.
        val totalTaxCollected = periodInvoices.sumOf { it.taxAmount }
        val totalTipsCollected = periodInvoices.sumOf { it.tipAmount }
        
        // 5. Payment Methods Breakdown (for the pie/donut chart)
        val methodBreakdown = mutableMapOf<String, Double>()
        // Methods are grouped by uppercase name, with blank treated as CASH, so "card", "Card" and
        // "CARD" share one bucket. The map keeps insertion order, which later sets the order of
        // the PDF ring slices and legend.
        for (inv in periodInvoices) {
            val method = if (inv.paymentMethod.isBlank()) "CASH" else inv.paymentMethod.uppercase()
            methodBreakdown[method] = methodBreakdown.getOrDefault(method, 0.0) + inv.grandTotal
        }
        // Each return lowers the bucket of its refund method, clamped at zero. A refund method
        // that no invoice used creates a bucket holding 0.0. Example: CARD 300.00 minus a 50.00
        // card refund leaves 250.00.
        for (ret in periodReturns) {
            val method = if (ret.refundMethod.isBlank()) "CASH" else ret.refundMethod.uppercase()
            methodBreakdown[method] = kotlin.math.max(0.0, methodBreakdown.getOrDefault(method, 0.0) - ret.refundTotalAmount)
        }
        
        // 6. Staff Commissions & Performance
        val staffCommRateMap = staffList.associate { it.staffId to it.commissionRate }
        // Keyed by staff ID. The name kept is the one on the last invoice seen for that ID, while
        // the sales total adds up grandTotal across all of that ID's invoices.
        val staffPerfMap = mutableMapOf<String, Pair<String, Double>>() // ID -> (Name, Total Sales)
        val staffInvoiceCountMap = mutableMapOf<String, Int>()
        
        for (inv in periodInvoices) {
            // Invoices with no staff ID are pooled under "UNASSIGNED", and blank names show as
            // "Stylist".
            val sId = inv.staffId.ifBlank { "UNASSIGNED" }
            val sName = inv.staffName.ifBlank { "Stylist" }
            val current = staffPerfMap[sId]
            staffPerfMap[sId] = Pair(sName, (current?.second ?: 0.0) + inv.grandTotal)
            staffInvoiceCountMap[sId] = (staffInvoiceCountMap[sId] ?: 0) + 1
        }
        // A return lowers a staff member's sales only if that ID already has an entry from an
        // invoice in the window; returns for other IDs are ignored here. Invoice counts are never
        // reduced by returns.
        for (ret in periodReturns) {
            val sId = ret.staffId.ifBlank { "UNASSIGNED" }
            val current = staffPerfMap[sId]
            if (current != null) {
                staffPerfMap[sId] = Pair(current.first, kotlin.math.max(0.0, current.second - ret.refundTotalAmount))
            }
        }
        
        // Filled as a side effect inside the map below. List.map runs eagerly, so the total is
        // complete before the net profit estimate is computed from it as realized revenue minus
        // this total, clamped at zero.
        var totalEstimatedCommissions = 0.0
        // Commission is sales times rate divided by 100, with the rate read as a percentage:
        // 1,200.00 at 12.5 gives 150.00. An ID missing from staffList, UNASSIGNED included, uses
        // 15, so 200.00 of sales gives 30.00. If staffList repeats an ID, associate keeps the last
        // rate. The result is sorted by sales, highest first.
        val staffPerformance = staffPerfMap.map { (sId, data) ->
            val rate = staffCommRateMap[sId] ?: 15.0 // 15% default
            val comm = (data.second * rate) / 100.0
            totalEstimatedCommissions += comm
            StaffRevenueItem(
                staffId = sId,
                staffName = data.first,
                invoicesCount = staffInvoiceCountMap[sId] ?: 0,
                totalSales = data.second,
                commissionEarned = comm
            )
        }.sortedByDescending { it.totalSales }
        
        // 7. Net Salon Profit Estimate
        // Realized cashflow minus staff commissions
        val netSalonProfitEstimate = kotlin.math.max(0.0, realizedRevenue - totalEstimatedCommissions)
        
        // 8. Average Ticket Value (ATV)
        val avgTicketValue = if (periodInvoices.isNotEmpty()) grossRevenue / periodInvoices.size else 0.0
        
        // 9. Top Selling Services / Items (with retail products classification)
        val retailKeywords = setOf("product", "shampoo", "serum", "conditioner", "cream", "oil", "mask", "wax", "scrub", "polish", "lotion", "spray", "gel", "kit", "soap", "cleanser", "moisturizer", "toner", "wash", "color tube", "bleach", "pack", "balm", "perfume", "mist", "bottle", "pomade", "paste", "tonic", "mousse", "retail")
        // Inventory names are trimmed and lowercased, so lookups ignore case and outer spaces.
        // When two items share a normalized name, the map keeps the later one while the list below
        // keeps both in order. Average ticket value above divides gross revenue by the invoice
        // count and is 0 when there are no invoices.
        val inventoryMap = inventoryItems.associateBy { it.name.trim().lowercase() }
        val inventoryNames = inventoryItems.map { it.name.trim().lowercase() to it }
        
        // Classifies an item name as retail by three tests in order: an exact inventory name; a
        // substring match in either direction with any non-blank inventory name; any
        // whitespace-separated word equal to an entry in retailKeywords. For example, "Argan Oil
        // 100ml" is retail if inventory holds "argan oil", and "Hair Oil" is retail through the
        // word "oil" even with empty inventory. A name that passes none of these counts as a
        // service.
        fun isRetailProduct(name: String): Boolean {
            val lower = name.trim().lowercase()
            if (inventoryMap.containsKey(lower)) return true
            if (inventoryNames.any { it.first.isNotBlank() && (lower.contains(it.first) || it.first.contains(lower)) }) return true
            // Keywords are compared against whole single words only, so "Oiling" does not match
            // "oil".
            val words = lower.split(Regex("\\s+"))
            return words.any { retailKeywords.contains(it) }
        }
        
        // Returns the inventory item for a name. It prefers an exact normalized match; otherwise
        // it takes the first item in inventory order whose name contains, or is contained in, the
        // given name. Null tells the caller to fall back to the raw name.
        fun findMatchingInventory(name: String): InventoryItem? {
            val lower = name.trim().lowercase()
            inventoryMap[lower]?.let { return it }
            // Blank inventory names are skipped because an empty string is contained in every name
            // and would match every item.
            val match = inventoryNames.find { it.first.isNotBlank() && (lower.contains(it.first) || it.first.contains(lower)) }
            return match?.second
        }
        
        // Service and retail totals are built only from parsed invoice lines and then reduced by
        // returns, so their sum need not equal gross revenue.
        var totalServicesRevenue = 0.0
        var totalServicesCount = 0
        var totalRetailRevenue = 0.0
        var totalRetailCount = 0
        
        // Retail entries are keyed by the matched inventory item's display name, so different
        // spellings that resolve to the same item merge. Each Triple holds units, revenue and the
        // inventory item, if one was found.
        val retailProductsMap = mutableMapOf<String, Triple<Int, Double, InventoryItem?>>()
        val serviceItemsMap = mutableMapOf<String, Int>()
        val serviceItemsRevenueMap = mutableMapOf<String, Double>()
        
        // Parses each invoice's itemsSummary into lines of the form "Name (qty) - price",
        // separated by ", ". An invoice with a blank summary counts as one service worth its full
        // grandTotal but adds no named service entry.
        for (inv in periodInvoices) {
            if (inv.itemsSummary.isNotBlank()) {
                // The split uses the exact two-character separator ", ", so a comma with no
                // following space stays inside an item name.
                val items = inv.itemsSummary.split(", ")
                for (itemStr in items) {
                    val trimmedItemStr = itemStr.trim()
                    if (trimmedItemStr.isBlank()) continue
                    
                    // The name is the text before the first " - " and the price is the text after
                    // the last one: "Cut - Wash - 20" gives name "Cut" and price "20". An item
                    // with no " - " has no price.
                    val parts = trimmedItemStr.split(" - ")
                    val namePart = (parts.firstOrNull() ?: trimmedItemStr).trim()
                    val pricePart = if (parts.size > 1) parts.last().trim() else ""
                    
                    // Matches a trailing "(digits)" after the name: "Serum (3)" gives base name
                    // "Serum" and quantity 3. Without that suffix the quantity is 1, and a number
                    // too large for Int also falls back to 1.
                    val regex = Regex("^(.*?)\\s*\\((\\d+)\\)$")
                    val match = regex.find(namePart)
                    
                    var baseName = namePart
                    var quantity = 1
                    if (match != null) {
                        baseName = match.groupValues[1].trim()
                        quantity = match.groupValues[2].toIntOrNull() ?: 1
                    }
                    
                    // A line that holds only a quantity, such as "(2)", leaves an empty name and
                    // is skipped entirely.
                    if (baseName.isBlank()) continue
                    
                    // Everything except digits and dots is stripped before parsing, so "$1,250.50"
                    // becomes "1250.50". Text with two dots fails to parse and uses the fallback
                    // below.
                    val priceStr = pricePart.replace(Regex("[^\\d.]"), "")
                    val parsedPrice = priceStr.toDoubleOrNull()
                    // The fallback per-unit share is grandTotal divided by the number of
                    // comma-separated entries, blank entries included: a 90.00 invoice with three
                    // entries gives 30.00 per unit.
                    val unitPriceMultiplied = inv.grandTotal / (items.size.takeIf { it > 0 } ?: 1)
                    // A positive parsed price is taken as the line's revenue as is, not multiplied
                    // by quantity; only the fallback multiplies. "Haircut (2) - 30.00" gives
                    // 30.00, while "Haircut (2)" on the 90.00 invoice above gives 60.00.
                    val itemRevenue = if (parsedPrice != null && parsedPrice > 0) parsedPrice else (quantity * unitPriceMultiplied)
                    
                    // Retail lines feed the per-product totals and the retail side of the mix. All
                    // other lines feed the service side and the top-services maps, keyed by the
                    // exact base name.
                    if (isRetailProduct(baseName)) {
                        totalRetailRevenue += itemRevenue
                        totalRetailCount += quantity
                        // A product that matched inventory keeps that item: the previous third
                        // value is carried forward, so a later unmatched line under the same key
                        // does not erase it.
                        val matched = findMatchingInventory(baseName)
                        val matchedName = matched?.name ?: baseName
                        val currentProd = retailProductsMap[matchedName]
                        retailProductsMap[matchedName] = Triple(
                            (currentProd?.first ?: 0) + quantity,
                            (currentProd?.second ?: 0.0) + itemRevenue,
                            matched ?: currentProd?.third
                        )
                    } else {
                        totalServicesRevenue += itemRevenue
                        totalServicesCount += quantity
                        serviceItemsMap[baseName] = (serviceItemsMap[baseName] ?: 0) + quantity
                        serviceItemsRevenueMap[baseName] = (serviceItemsRevenueMap[baseName] ?: 0.0) + itemRevenue
                    }
                }
            } else {
                totalServicesRevenue += inv.grandTotal
                totalServicesCount += 1
            }
        }
        
        // Subtract returned quantities
        for (ret in periodReturns) {
            // Every return in the window lowers retail revenue and units, clamped at zero, whether
            // or not its product appears in the map.
            totalRetailRevenue = kotlin.math.max(0.0, totalRetailRevenue - ret.refundTotalAmount)
            totalRetailCount = kotlin.math.max(0, totalRetailCount - ret.quantityReturned)
            
            // Returns are matched to products the same way invoice lines are, so a return changes
            // a product entry only if it resolves to the same key. A product that was not sold in
            // the window has no entry, and its return changes only the totals.
            val matchedInv = findMatchingInventory(ret.productName)
            val matchedName = matchedInv?.name ?: ret.productName
            val currentProd = retailProductsMap[matchedName]
            if (currentProd != null) {
                retailProductsMap[matchedName] = Triple(
                    kotlin.math.max(0, currentProd.first - ret.quantityReturned),
                    kotlin.math.max(0.0, currentProd.second - ret.refundTotalAmount),
                    currentProd.third
                )
            }
        }
        
        // Average unit price is revenue over units. When returns bring units to zero, it falls
        // back to the inventory selling price, or to 0 with no match. Unmatched products get the
        // "Retail Care" category, no stock figure and an empty SKU.
        val topRetailProductsList = retailProductsMap.map { (name, dataVal) ->
            val (qty, revenue, invItem) = dataVal
            RetailProductSalesItem(
                productName = name,
                quantitySold = qty,
                totalRevenue = revenue,
                category = invItem?.category ?: "Retail Care",
                unitPrice = if (qty > 0) revenue / qty else (invItem?.sellingPrice ?: 0.0),
                stockRemaining = invItem?.stockQuantity,
                matchedSku = invItem?.skuOrBarcode ?: ""
            )
        }.sortedByDescending { it.totalRevenue }
        
        // Services are ranked by revenue, not by count; count and revenue come from the two maps
        // keyed by the same base name.
        val topServices = serviceItemsMap.map { (name, count) ->
            ServiceRevenueItem(
                serviceName = name,
                count = count,
                totalRevenue = serviceItemsRevenueMap[name] ?: 0.0
            )
        }.sortedByDescending { it.totalRevenue }
        
        // Shares are fractions, not percentages: 300.00 of services and 100.00 of retail give 0.75
        // and 0.25. With no parsed sales at all, services get 1.0 and retail 0.0, so the pair
        // still sums to one.
        val salesDenom = totalServicesRevenue + totalRetailRevenue
        val servicesPercent = if (salesDenom > 0.0) (totalServicesRevenue / salesDenom).toFloat() else 1.0f
        val retailPercent = if (salesDenom > 0.0) (totalRetailRevenue / salesDenom).toFloat() else 0.0f
        
        // Always two entries, services first and retail second; the CSV export prints them in this
        // order.
        val revenueMixList = listOf(
            RevenueMixItem(
                category = "Salon Services",
                revenue = totalServicesRevenue,
                unitsOrTreatments = totalServicesCount,
                sharePercentage = servicesPercent
            ),
            RevenueMixItem(
                category = "Retail Merchandise",
                revenue = totalRetailRevenue,
                unitsOrTreatments = totalRetailCount,
                sharePercentage = retailPercent
            )
        )
        
        // Ticket Tier distributions
        var t1Count = 0
        // Four fixed spend tiers by invoice grandTotal, each tracking a count and a revenue sum.
        var t1Rev = 0.0
        var t2Count = 0
        var t2Rev = 0.0
        var t3Count = 0
        var t3Rev = 0.0
        var t4Count = 0
        var t4Rev = 0.0
        
        for (inv in periodInvoices) {
            val v = inv.grandTotal
            // The first matching branch wins, so boundary values go to the lower tier: exactly
            // 25.00 and exactly 75.00 are Standard, exactly 150.00 is Premium, and 150.01 is VIP.
            // Negative totals fall into the first tier.
            when {
                v < 25.0 -> { t1Count++; t1Rev += v }
                v in 25.0..75.0 -> { t2Count++; t2Rev += v }
                v in 75.0..150.0 -> { t3Count++; t3Rev += v }
                else -> { t4Count++; t4Rev += v }
            }
        }
        
        // Tier percentages are fractions of the invoice count, not of revenue, and are 0 when
        // there are no invoices.
        val totalInvCount = periodInvoices.size.toFloat()
        val ticketTierList = listOf(
            TicketTierItem(
                label = "Micro / Quick",
                rangeDesc = "< 25",
                count = t1Count,
                totalSales = t1Rev,
                percentage = if (totalInvCount > 0f) t1Count / totalInvCount else 0f,
                colorHex = 0xFF10B981
            ),
            TicketTierItem(
                label = "Standard",
                rangeDesc = "25 - 75",
                count = t2Count,
                totalSales = t2Rev,
                percentage = if (totalInvCount > 0f) t2Count / totalInvCount else 0f,
                colorHex = 0xFF6366F1
            ),
            TicketTierItem(
                label = "Premium",
                rangeDesc = "75 - 150",
                count = t3Count,
                totalSales = t3Rev,
                percentage = if (totalInvCount > 0f) t3Count / totalInvCount else 0f,
                colorHex = 0xFFEC4899
            ),
            TicketTierItem(
                label = "VIP Luxury",
                rangeDesc = "> 150",
                count = t4Count,
                totalSales = t4Rev,
                percentage = if (totalInvCount > 0f) t4Count / totalInvCount else 0f,
                colorHex = 0xFFF59E0B
            )
        )
        
        // Day of Week activity
        val dayOfWeekSalesMap = (1..7).associateWith { 0.0 }.toMutableMap()
        // Keys 1 to 7 are the Calendar DAY_OF_WEEK values (SUNDAY is 1, SATURDAY is 7). Prefilling
        // them makes every day present even when it has no sales.
        val dayOfWeekCountMap = (1..7).associateWith { 0 }.toMutableMap()
        // This calendar uses the device's default time zone, not targetCalendar's, so weekday and
        // hour buckets follow the device clock.
        val calDay = Calendar.getInstance()
        
        for (inv in periodInvoices) {
            calDay.timeInMillis = inv.timestamp
            val dayOfWeek = calDay.get(Calendar.DAY_OF_WEEK)
            dayOfWeekSalesMap[dayOfWeek] = (dayOfWeekSalesMap[dayOfWeek] ?: 0.0) + inv.grandTotal
            dayOfWeekCountMap[dayOfWeek] = (dayOfWeekCountMap[dayOfWeek] ?: 0) + 1
        }
        
        // Every day whose sales equal the maximum is flagged as peak, so a tie flags several days.
        // When every day is zero, no day is flagged because of the sales > 0 test.
        val maxDaySales = dayOfWeekSalesMap.values.maxOrNull() ?: 0.0
        val dayNames = listOf(
            Calendar.MONDAY to ("Monday" to "Mon"),
            Calendar.TUESDAY to ("Tuesday" to "Tue"),
            Calendar.WEDNESDAY to ("Wednesday" to "Wed"),
            Calendar.THURSDAY to ("Thursday" to "Thu"),
            Calendar.FRIDAY to ("Friday" to "Fri"),
            Calendar.SATURDAY to ("Saturday" to "Sat"),
            Calendar.SUNDAY to ("Sunday" to "Sun")
        )
        
        // Output is ordered Monday first, following the dayNames list, and dayIndex runs 1 to 7 in
        // that order (Monday 1, Sunday 7), independent of the Calendar constants used as keys.
        val dayOfWeekActivityList = dayNames.mapIndexed { idx, pair ->
            val dowInt = pair.first
            val names = pair.second
            val sales = dayOfWeekSalesMap[dowInt] ?: 0.0
            val count = dayOfWeekCountMap[dowInt] ?: 0
            DayOfWeekSales(
                dayName = names.first,
                dayAbbr = names.second,
                dayIndex = idx + 1,
                totalSales = sales,
                invoiceCount = count,
                isPeakDay = sales > 0.0 && sales >= maxDaySales
            )
        }
        
        // Time of Day sales
        var morningSales = 0.0
        var morningCount = 0
        var afternoonSales = 0.0
        var afternoonCount = 0
        var eveningSales = 0.0
        var eveningCount = 0
        var nightSales = 0.0
        var nightCount = 0
        
        // Reuses one default-zone calendar for all invoices by resetting timeInMillis each time,
        // as the weekday loop does.
        val calTime = Calendar.getInstance()
        for (inv in periodInvoices) {
            calTime.timeInMillis = inv.timestamp
            val hour = calTime.get(Calendar.HOUR_OF_DAY)
            // Hour buckets on the 24-hour clock: 6 to 11 is morning, 12 to 15 afternoon, 16 to 19
            // evening, and both 20 to 23 and 0 to 5 are night, so an invoice at 05:59 counts as
            // night.
            when {
                hour in 6..11 -> { morningSales += inv.grandTotal; morningCount++ }
                hour in 12..15 -> { afternoonSales += inv.grandTotal; afternoonCount++ }
                hour in 16..19 -> { eveningSales += inv.grandTotal; eveningCount++ }
                else -> { nightSales += inv.grandTotal; nightCount++ }
            }
        }
        
        // Shares are fractions of gross revenue. When gross is 0 the denominator becomes 1, so
        // every share comes out 0 instead of dividing by zero.
        val denomTime = if (grossRevenue > 0.0) grossRevenue else 1.0
        val timeOfDayList = listOf(
            TimeOfDaySales("MORNING", "Morning (6 AM - 12 PM)", morningSales, morningCount, (morningSales / denomTime).toFloat()),
            TimeOfDaySales("AFTERNOON", "Afternoon (12 PM - 4 PM)", afternoonSales, afternoonCount, (afternoonSales / denomTime).toFloat()),
            TimeOfDaySales("EVENING", "Evening Prime (4 PM - 8 PM)", eveningSales, eveningCount, (eveningSales / denomTime).toFloat()),
            TimeOfDaySales("NIGHT", "Night / Late (8 PM+)", nightSales, nightCount, (nightSales / denomTime).toFloat())
        )
        
        // Monthly Trends (last 6 months up to the current month, over all invoices and payments)
        val trendList = mutableListOf<MonthlyTrendItem>()
        // The trend covers the six months ending with the current month by the device clock, taken
        // from the full unfiltered lists. It does not change with periodType, targetCalendar or
        // the custom bounds.
        val trendCal = Calendar.getInstance()
        // Runs oldest first: when the current month is March it yields October through March. Each
        // month starts from a fresh clone, so trendCal stays at the current time.
        for (i in 5 downTo 0) {
            val monthCal = trendCal.clone() as Calendar
            monthCal.add(Calendar.MONTH, -i)
            monthCal.set(Calendar.DAY_OF_MONTH, 1)
            monthCal.set(Calendar.HOUR_OF_DAY, 0)
            monthCal.set(Calendar.MINUTE, 0)
            monthCal.set(Calendar.SECOND, 0)
            monthCal.set(Calendar.MILLISECOND, 0)
            val mStart = monthCal.timeInMillis
            
            val mLabel = SimpleDateFormat("MMM", Locale.getDefault()).format(monthCal.time)
            val mYear = monthCal.get(Calendar.YEAR)
            
            // Same month-end rule as the monthly period: the first instant of the next month minus
            // 1 ms.
            monthCal.add(Calendar.MONTH, 1)
            monthCal.add(Calendar.MILLISECOND, -1)
            val mEnd = monthCal.timeInMillis
            
            val mInvoices = invoices.filter { it.timestamp in mStart..mEnd }
            val mPayments = paymentLogs.filter { it.paymentDate in mStart..mEnd }
            
            val mGross = mInvoices.sumOf { it.grandTotal }
            // Here only "PAID" counts, and the full grandTotal is taken with no refund deduction,
            // so a month's figure can differ from realizedRevenue computed above for the same
            // month.
            val mPaid = mInvoices.filter { it.paymentStatus.equals("PAID", ignoreCase = true) }
            val mCollected = mPaid.sumOf { it.grandTotal }
            val mPaysCollected = mPayments.sumOf { it.amountPaid }
            
            trendList.add(
                MonthlyTrendItem(
                    monthName = mLabel,
                    year = mYear,
                    grossRevenue = mGross,
                    realizedRevenue = mCollected + mPaysCollected,
                    invoiceCount = mInvoices.size
                )
            )
        }
        
        // The filtered periodInvoices list is returned as well, because both exports print their
        // journal tables from it.
        return FinancialMetrics(
            periodType = periodType,
            periodLabel = label,
            startTimestamp = startMs,
            endTimestamp = endMs,
            totalInvoicesCount = periodInvoices.size,
            grossRevenue = grossRevenue,
            realizedRevenue = realizedRevenue,
            pendingCreditAmount = pendingCredit,
            totalDiscounts = totalDiscounts,
            totalTaxCollected = totalTaxCollected,
            totalTipsCollected = totalTipsCollected,
            estimatedStaffCommissions = totalEstimatedCommissions,
            netSalonProfit = netSalonProfitEstimate,
            averageTicketValue = avgTicketValue,
            paymentMethodsBreakdown = methodBreakdown,
            topServices = topServices,
            staffPerformance = staffPerformance,
            monthlyTrend = trendList,
            periodInvoices = periodInvoices,
            servicesRevenue = totalServicesRevenue,
            retailRevenue = totalRetailRevenue,
            servicesCount = totalServicesCount,
            retailUnitsSold = totalRetailCount,
            topRetailProducts = topRetailProductsList,
            revenueMix = revenueMixList,
            ticketTierDistribution = ticketTierList,
            dayOfWeekActivity = dayOfWeekActivityList,
            timeOfDayActivity = timeOfDayList,
            totalRefundsAmount = totalRefundsAmount,
            totalReturnsCount = totalReturnsCount,
            netRevenue = netRevenue
        )
    }

    // ------------------ VISUAL PDF REPORT EXPORT ------------------

    private fun getSalonLogoBitmap(context: Context, profile: SalonProfile, targetPx: Int = 160): Bitmap {
        // Produces a targetPx-square bitmap for the report header. It tries sources in order:
        // profile.logoUri as a file path or content URI, then branding/salon_logo.png in the app
        // files, then three fallback files. The first source that decodes is masked to a circle.
        // If none decodes, or masking throws, it draws a badge from the profile's colors, preset
        // and initials. Exceptions from loading, masking and color parsing are caught and lead to
        // the next option.
        var bmp: Bitmap? = null
        if (profile.logoUri.isNotBlank()) {
            try {
                // A "file:" URI is turned into its path, and a plain absolute path has no scheme
                // and is used as is. Any other string, such as a content URI, fails the existence
                // check and goes to the content resolver.
                var flex = profile.logoUri.trim()
                val uri = Uri.parse(flex)
                if (uri.scheme == "file") {
                    flex = uri.path ?: flex.removePrefix("file://")
                }
                val f = File(flex)
                if (f.exists()) {
                    bmp = BitmapFactory.decodeFile(f.absolutePath)
                } else {
                    // openInputStream may return null or throw; either way bmp stays null and the
                    // next source is tried.
                    val stream = context.contentResolver.openInputStream(uri)
                    if (stream != null) {
                        // use closes the stream after decoding, even if decoding throws.
                        bmp = stream.use { BitmapFactory.decodeStream(it) }
                    }
                }
            } catch (e: Exception) {
                // Ignore
            }
        }
        
        if (bmp == null) {
            val branchingFile = File(context.filesDir, "branding/salon_logo.png")
            if (branchingFile.exists()) {
                try {
                    bmp = BitmapFactory.decodeFile(branchingFile.absolutePath)
                } catch (e: Exception) {
                    // Ignore
                }
            }
        }
        
        if (bmp == null) {
            val fallbackFiles = listOf(
                File(context.filesDir, "salon_logo.png"),
                File(context.filesDir, "salon_custom_logo.png"),
                File(context.filesDir, "custom_app_icon.png")
            )
            // The loop stops at the first file that decodes. decodeFile returns null for a file it
            // cannot read as an image, so such files are skipped.
            for (f in fallbackFiles) {
                if (f.exists()) {
                    try {
                        bmp = BitmapFactory.decodeFile(f.absolutePath)
                        if (bmp != null) break
                    } catch (e: Exception) {
                        // Ignore
                    }
                }
            }
        }
        
        // Circle masking: an opaque circle is drawn first, then SRC_IN keeps logo pixels only
        // where the circle already has alpha, leaving the corners transparent.
        if (bmp != null) {
            try {
                val circularBmp = Bitmap.createBitmap(targetPx, targetPx, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(circularBmp)
                val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                canvas.drawCircle(
                    targetPx / 2.0f,
                    targetPx / 2.0f,
                    targetPx / 2.0f,
                    maskPaint
                )
                
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                // The whole source is scaled into the square without keeping its aspect ratio, so
                // a 320x160 logo is squeezed to 160x160.
                canvas.drawBitmap(
                    bmp,
                    Rect(0, 0, bmp.width, bmp.height),
                    Rect(0, 0, targetPx, targetPx),
                    maskPaint
                )
                return circularBmp
            } catch (e: Exception) {
                // Ignore
            }
        }
        
        // Dynamic drawing fallback (programmatically create circular bitmap for PDF)
        val programBmp = Bitmap.createBitmap(targetPx, targetPx, Bitmap.Config.ARGB_8888)
        // Fallback badge: a filled circle, then a white ring, then an icon or initials chosen from
        // logoPreset.
        val pCanvas = Canvas(programBmp)
        val s = targetPx.toFloat()
        
        // Draw background circle
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val circleCenter = s / 2f
        val circleRadius = s / 2f
        
        // A missing "#" is added, so "FFAA00" parses as "#FFAA00". parseColor throws on anything
        // it cannot read, and the default color then stays.
        var bgColor = Color.rgb(143, 71, 86) // Default
        try {
            var hex = profile.logoBackgroundColorHex.trim()
            if (!hex.startsWith("#")) hex = "#$hex"
            bgColor = Color.parseColor(hex)
        } catch (e: Exception) {
            // Ignore
        }
        
        paint.color = bgColor
        paint.style = Paint.Style.FILL
        // The radius is one pixel short of half the size, so the anti-aliased edge stays inside
        // the bitmap.
        pCanvas.drawCircle(circleCenter, circleRadius, circleRadius - 1f, paint)
        
        // Draw white circular border ring
        val ringPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        ringPaint.color = Color.WHITE
        ringPaint.style = Paint.Style.STROKE
        // Ring width and inset scale with size: at 160 px the stroke is 7.2 px wide on a circle of
        // radius 72.
        ringPaint.strokeWidth = s * 0.045f
        pCanvas.drawCircle(circleCenter, circleRadius, circleRadius - (s * 0.05f), ringPaint)
        
        // Draw text/initials inside
        var txtColor = Color.WHITE
        // The text color follows the same "#" rule and fallback as the background, defaulting to
        // white.
        try {
            var hexFg = profile.logoTextColorHex.trim()
            if (!hexFg.startsWith("#")) hexFg = "#$hexFg"
            txtColor = Color.parseColor(hexFg)
        } catch (e: Exception) {
            // Ignore
        }
        
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        textPaint.color = txtColor
        textPaint.textAlign = Paint.Align.CENTER
        val logoTypeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
        textPaint.typeface = logoTypeface
        // At 160 px the initials are 60.8 px high; the lotus branch enlarges this further.
        textPaint.textSize = s * 0.38f
        
        // Initials come from LogoHelper and are drawn only when no icon preset matches.
        val initials = LogoHelper.computeMonogramInitials(profile.salonName, profile.logoMonogramText)
        // Preset names are compared by substring in uppercase, and the first matching branch wins:
        // a preset containing both "SCISSOR" and "CROWN" draws scissors.
        val preset = profile.logoPreset.uppercase()
        
        // Draw graphic icons programmatically if requested
        val fontMetrics = textPaint.fontMetrics
        // Ascent is negative and descent positive, so subtracting half their sum from the center
        // places the baseline where the glyphs sit vertically centered.
        val textBaselineY = circleCenter - (fontMetrics.ascent + fontMetrics.descent) / 2f
        // Icon geometry is laid out on a 140-unit grid
        val scale = s / 140f
        
        // Icon coordinates are grid units multiplied by scale. At 160 px scale is about 1.143, so
        // 26 units is about 29.7 px from the center.
        when {
            preset.contains("SCISSOR") || preset.contains("BARBER") -> {
                val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                iconPaint.color = txtColor
                iconPaint.strokeWidth = scale * 3.5f
                iconPaint.style = Paint.Style.STROKE
                
                // Draw simple mini scissors (crossing over)
                val offset = scale * 26f
                // Two diagonals crossing at the center form the blades, and the two small circles
                // at the lower corners form the handles.
                pCanvas.drawLine(circleCenter - offset, circleCenter + offset, circleCenter + offset, circleCenter - offset, iconPaint)
                pCanvas.drawLine(circleCenter + offset, circleCenter + offset, circleCenter - offset, circleCenter - offset, iconPaint)
                
                val ringOffset = scale * 28f
                pCanvas.drawCircle(circleCenter - ringOffset, circleCenter + ringOffset, scale * 10f, iconPaint)
                pCanvas.drawCircle(circleCenter + ringOffset, circleCenter + ringOffset, scale * 10f, iconPaint)
                
                // draw center screw dot
                paint.color = txtColor
                // The background paint is reused for the pivot dot. The background is already
                // drawn, so changing this paint's color no longer affects it.
                pCanvas.drawCircle(circleCenter, circleCenter, scale * 4f, paint)
            }
            preset.contains("CROWN") || preset.contains("ROYAL") -> {
                // The crown is one filled polygon: a base line, the right point, an inner dip, the
                // center peak, the left inner dip and the left point, then closed back to the
                // base.
                val crownPath = Path()
                val cx = circleCenter
                val cy = circleCenter
                
                // Draw a classic simple luxury crown shape vertices
                val wBase = scale * 28f
                val hBase = scale * 16f
                val wMid = scale * 24f
                val hMid = scale * 14f
                val wInner = scale * 12f
                val hSpike = scale * 20f
                
                crownPath.moveTo(cx - wBase, cy + hBase)
                crownPath.lineTo(cx + wBase, cy + hBase)
                crownPath.lineTo(cx + wMid, cy - hMid)
                crownPath.lineTo(cx + wInner, cy)
                crownPath.lineTo(cx, cy - hSpike)
                crownPath.lineTo(cx - wInner, cy)
                crownPath.lineTo(cx - wMid, cy - hMid)
                crownPath.close()
                
                val cpaint = Paint(Paint.ANTI_ALIAS_FLAG)
                cpaint.color = txtColor
                cpaint.style = Paint.Style.FILL
                pCanvas.drawPath(crownPath, cpaint)
            }
            preset.contains("DIAMOND") -> {
                val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                iconPaint.color = txtColor
                iconPaint.strokeWidth = scale * 3.5f
                iconPaint.style = Paint.Style.STROKE
                
                // The diamond is a rhombus outline with a horizontal girdle 4 units above center
                // and a vertical center line, all drawn with the same stroke paint.
                val top = circleCenter - scale * 24f
                val bottom = circleCenter + scale * 24f
                val right = circleCenter + scale * 26f
                val left = circleCenter - scale * 26f
                val girdleY = circleCenter - scale * 4f
                val path = Path()
                path.moveTo(circleCenter, top)
                path.lineTo(right, girdleY)
                path.lineTo(circleCenter, bottom)
                path.lineTo(left, girdleY)
                path.close()
                pCanvas.drawPath(path, iconPaint)
                pCanvas.drawLine(left, girdleY, right, girdleY, iconPaint)
                pCanvas.drawLine(circleCenter, top, circleCenter, bottom, iconPaint)
            }
            preset.contains("LOTUS") || preset.contains("SPA") || preset.contains("FLOWER") -> {
                // Lotus, spa and flower presets draw a single star glyph at 46% of the size
                // instead of the initials.
                textPaint.textSize = s * 0.46f
                pCanvas.drawText("✦", circleCenter, textBaselineY, textPaint)
            }
            else -> {
                // Draw Initials
                pCanvas.drawText(initials, circleCenter, textBaselineY, textPaint)
            }
        }
        
        return programBmp
    }

    /**
     * Draws two A4 pages at fixed coordinates, writes them to a timestamped file under
     * cacheDir/exports and returns that file, or null if anything throws. Tables are capped to fit
     * the page: 5 products, 6 staff, 5 services and 14 invoices; longer lists are cut. The paint
     * objects are shared and changed by each block, which sets its own color and text size before
     * drawing. Any block that is moved or added must set its values too, or it inherits the
     * previous block's.
     */
    fun exportFinancialReportToPdf(context: Context, metrics: FinancialMetrics, profile: SalonProfile): File? {
        try {
            val exportsDir = File(context.cacheDir, "exports")
            // The folder is created on demand. A failure here is not checked; it surfaces when the
            // output stream is opened, and the method then returns null.
            if (!exportsDir.exists()) exportsDir.mkdirs()
            
            // Anything outside letters, digits and underscore becomes an underscore, so "Start →
            // End" becomes "Start___End". Combined with the seconds timestamp, two exports of the
            // same period share a file name only within the same second.
            val safeLabel = metrics.periodLabel.replace(Regex("[^a-zA-Z0-9_]"), "_")
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = "Salon_Financial_Report_${safeLabel}_$timestamp.pdf"
            val destFile = File(exportsDir, fileName)
            
            val document = PdfDocument()
            
            val currencySym = profile.currencySymbol
            
            // Logo Bitmap (160px)
            val programBmp = getSalonLogoBitmap(context, profile, 160)
            
            // Let's create an A4 page (595 x 842 standard points)
            val pageWidth = 595
            // 595 by 842 points is A4 at 72 points per inch. One logo bitmap, built just above, is
            // drawn on both pages and recycled after the document is written.
            val pageHeight = 842
            
            // --- STYLES / PAINTS ---
            val textPainter = Paint(Paint.ANTI_ALIAS_FLAG)
            // Four text paints and three shape paints are created once and reused for every
            // element on both pages.
            textPainter.color = Color.rgb(30, 41, 59)
            textPainter.textSize = 9f
            
            val boldTextPainter = Paint(Paint.ANTI_ALIAS_FLAG)
            boldTextPainter.color = Color.rgb(15, 23, 42)
            boldTextPainter.textSize = 9f
            boldTextPainter.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            
            val subTextPainter = Paint(Paint.ANTI_ALIAS_FLAG)
            subTextPainter.color = Color.rgb(100, 116, 139)
            subTextPainter.textSize = 8f
            
            val fillPainter = Paint(Paint.ANTI_ALIAS_FLAG)
            fillPainter.style = Paint.Style.FILL
            
            val strokePainter = Paint(Paint.ANTI_ALIAS_FLAG)
            strokePainter.style = Paint.Style.STROKE
            
            val ringPainter = Paint(Paint.ANTI_ALIAS_FLAG)
            ringPainter.style = Paint.Style.STROKE
            // A 14-point stroke is shared by the revenue-mix ring and the payment ring, which is
            // why both charts are drawn as arcs with useCenter set to false.
            ringPainter.strokeWidth = 14f
            
            // ==========================================
            // PAGE 1
            // ==========================================
            val pageInfo1 = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create()
            // PdfDocument allows one open page at a time, so page 1 must be finished before page 2
            // is started.
            val page1 = document.startPage(pageInfo1)
            val canvas1 = page1.canvas
            
            // 1. Executive Header Banner
            val headerRect = RectF(28f, 26f, 567f, 92f)
            // The header band spans the full content width from 28 to 567; a narrow accent strip
            // is painted over its left edge next.
            fillPainter.color = Color.rgb(76, 29, 149) // Dark Violet
            canvas1.drawRoundRect(headerRect, 10f, 10f, fillPainter)
            
            fillPainter.color = Color.rgb(167, 139, 250) // Accent bar
            canvas1.drawRoundRect(RectF(28f, 26f, 34f, 92f), 4f, 4f, fillPainter)
            
            // Draw Logo inside circular frame
            canvas1.drawBitmap(programBmp, null, RectF(42f, 35f, 89f, 82f), null)
            // The outline circle is centered at 65.5, 58.5 with radius 23.5, which is the center
            // and half-width of the 47-point square the logo was drawn into.
            strokePainter.color = Color.argb(180, 255, 255, 255)
            strokePainter.strokeWidth = 1.2f
            canvas1.drawCircle(65.5f, 58.5f, 23.5f, strokePainter)
            
            // Salon Name
            boldTextPainter.color = Color.WHITE
            // Names longer than 25 characters drop to 14 points; shorter names use 16.5.
            val salonTitleTextSize = if (profile.salonName.length > 25) 14f else 16.5f
            boldTextPainter.textSize = salonTitleTextSize
            canvas1.drawText(profile.salonName, 98f, 51f, boldTextPainter)
            
            val headlinePainter = Paint(Paint.ANTI_ALIAS_FLAG)
            headlinePainter.color = Color.rgb(253, 224, 71) // Yellow highlight
            headlinePainter.textSize = 7.5f
            headlinePainter.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            canvas1.drawText("EXECUTIVE FINANCIAL INTELLIGENCE REPORT", 98f, 65f, headlinePainter)
            
            subTextPainter.color = Color.rgb(226, 232, 240)
            subTextPainter.textSize = 7.5f
            // The generation time comes from the device clock at export time, not from the report
            // period.
            val dateFormat = SimpleDateFormat("dd MMM yyyy • HH:mm", Locale.getDefault())
            canvas1.drawText("Generated: ${dateFormat.format(Date())} | Currency: ${profile.currencyCode} ($currencySym)", 98f, 79f, subTextPainter)
            
            // Period Highlight Box on the right side of banner
            fillPainter.color = Color.argb(50, 255, 255, 255)
            // A semi-transparent white box is drawn over the banner behind the period label.
            val periodBox = RectF(390f, 42f, 555f, 74f)
            canvas1.drawRoundRect(periodBox, 6f, 6f, fillPainter)
            
            boldTextPainter.color = Color.WHITE
            boldTextPainter.textSize = 10f
            canvas1.drawText("Period: ${metrics.periodLabel}", 400f, 61f, boldTextPainter)
            
            // 2. Core Financial KPI Cards (Row 1)
            val kpiY = 102f
            val kpiW = 173f // (567 - 28 - 2 * 10 gap) / 3 = 173
            // Cards start at x 28, 211 and 394, each 173 wide with 10-point gaps, so the third
            // ends at 567. Text in each card sits 10 points inside its left edge.
            val kpiGap = 10f
            val kpiH = 58f
            
            // KPI 1: Gross Revenue
            val k1Rect = RectF(28f, kpiY, 28f + kpiW, kpiY + kpiH)
            fillPainter.color = Color.rgb(245, 243, 255) // Light Purple
            canvas1.drawRoundRect(k1Rect, 8f, 8f, fillPainter)
            strokePainter.color = Color.rgb(221, 214, 254)
            strokePainter.strokeWidth = 1f
            canvas1.drawRoundRect(k1Rect, 8f, 8f, strokePainter)
            
            subTextPainter.color = Color.rgb(109, 40, 217)
            subTextPainter.textSize = 7.5f
            canvas1.drawText("GROSS REVENUE", 38f, kpiY + 16f, subTextPainter)
            
            boldTextPainter.color = Color.rgb(76, 29, 149)
            boldTextPainter.textSize = 14f
            canvas1.drawText("${formatMoney(currencySym, metrics.grossRevenue)}", 38f, kpiY + 36f, boldTextPainter)
            
            subTextPainter.color = Color.rgb(124, 58, 237)
            subTextPainter.textSize = 7f
            canvas1.drawText("All services & retail billed", 38f, kpiY + 49f, subTextPainter)
            
            // KPI 2: Realized Revenue
            val k2Rect = RectF(28f + kpiW + kpiGap, kpiY, 28f + (2 * kpiW) + kpiGap, kpiY + kpiH)
            // Second card: left edge 28 + 173 + 10 = 211, right edge 384.
            fillPainter.color = Color.rgb(236, 253, 245) // Light Emerald
            canvas1.drawRoundRect(k2Rect, 8f, 8f, fillPainter)
            strokePainter.color = Color.rgb(167, 243, 208)
            canvas1.drawRoundRect(k2Rect, 8f, 8f, strokePainter)
            
            subTextPainter.color = Color.rgb(4, 120, 87)
            subTextPainter.textSize = 7.5f
            canvas1.drawText("REALIZED CASHFLOW", 38f + kpiW + kpiGap, kpiY + 16f, subTextPainter)
            
            boldTextPainter.color = Color.rgb(6, 95, 70)
            boldTextPainter.textSize = 14f
            canvas1.drawText("${formatMoney(currencySym, metrics.realizedRevenue)}", 38f + kpiW + kpiGap, kpiY + 36f, boldTextPainter)
            
            subTextPainter.color = Color.rgb(5, 150, 105)
            subTextPainter.textSize = 7f
            canvas1.drawText("POS collected cash & instant pay", 38f + kpiW + kpiGap, kpiY + 49f, subTextPainter)
            
            // KPI 3: Net Estimate Profit
            val k3Rect = RectF(28f + (2 * kpiW) + (2 * kpiGap), kpiY, 28f + (3 * kpiW) + (2 * kpiGap), kpiY + kpiH)
            // Third card: left edge 394, right edge 567, matching the banner's right edge.
            fillPainter.color = Color.rgb(239, 246, 255) // Light Blue
            canvas1.drawRoundRect(k3Rect, 8f, 8f, fillPainter)
            strokePainter.color = Color.rgb(191, 219, 254)
            canvas1.drawRoundRect(k3Rect, 8f, 8f, strokePainter)
            
            subTextPainter.color = Color.rgb(29, 78, 216)
            subTextPainter.textSize = 7.5f
            canvas1.drawText("ESTIMATED NET PROFIT", 38f + (2 * kpiW) + (2 * kpiGap), kpiY + 16f, subTextPainter)
            
            boldTextPainter.color = Color.rgb(30, 64, 175)
            boldTextPainter.textSize = 14f
            canvas1.drawText("${formatMoney(currencySym, metrics.netSalonProfit)}", 38f + (2 * kpiW) + (2 * kpiGap), kpiY + 36f, boldTextPainter)
            
            subTextPainter.color = Color.rgb(37, 99, 235)
            subTextPainter.textSize = 7f
            canvas1.drawText("Cashflow minus staff commissions", 38f + (2 * kpiW) + (2 * kpiGap), kpiY + 49f, subTextPainter)
            
            // 3. Secondary Ratios Row (4 cards)
            val mRatioY = 168f
            // Four 127-wide cards with 10-point gaps start at x 28, 165, 302 and 439, and the last
            // ends at 566.
            val mRatioH = 34f
            val mRatioW = 127f
            val mRatioGap = 10f
            
            // Each Triple holds a label, an already formatted value and a card fill color. The tax
            // card appends profile.taxRatePercent as configured, not a rate derived from the
            // invoices.
            val smallStats = listOf(
                Triple("Avg Ticket Value", formatMoney(currencySym, metrics.averageTicketValue), Color.rgb(248, 250, 252)),
                Triple("Completed Bills", "${metrics.totalInvoicesCount} Transactions", Color.rgb(248, 250, 252)),
                Triple("Discounts Given", formatMoney(currencySym, metrics.totalDiscounts), Color.rgb(254, 242, 242)),
                Triple("Tax Collected", "${formatMoney(currencySym, metrics.totalTaxCollected)} (${profile.taxRatePercent}%)", Color.rgb(240, 253, 244))
            )
            
            for (i in smallStats.indices) {
                val stat = smallStats[i]
                // Card x grows by width plus gap per index: index 2 starts at 28 + 2 × 137 = 302.
                val startX = 28f + (i * (mRatioW + mRatioGap))
                val smRect = RectF(startX, mRatioY, startX + mRatioW, mRatioY + mRatioH)
                fillPainter.color = stat.third
                canvas1.drawRoundRect(smRect, 6f, 6f, fillPainter)
                strokePainter.color = Color.rgb(226, 232, 240)
                strokePainter.strokeWidth = 0.8f
                canvas1.drawRoundRect(smRect, 6f, 6f, strokePainter)
                
                subTextPainter.color = Color.rgb(100, 116, 139)
                subTextPainter.textSize = 6.5f
                canvas1.drawText(stat.first, startX + 8f, mRatioY + 13f, subTextPainter)
                
                boldTextPainter.color = Color.rgb(15, 23, 42)
                boldTextPainter.textSize = 8.5f
                canvas1.drawText(stat.second, startX + 8f, mRatioY + 26f, boldTextPainter)
            }
            
            // 4. VISUALIZATION ROW 1 (Left: Mix Ring, Right: Payments Pie Chart)
            val vis1Y = 210f
            // First visual row: the mix ring on the left half and the payment ring on the right,
            // both 135 points tall.
            val vis1H = 135f
            
            // Left Chart: Service vs Retail Mix Ring
            val leftChartRect = RectF(28f, vis1Y, 288f, vis1Y + vis1H)
            fillPainter.color = Color.WHITE
            canvas1.drawRoundRect(leftChartRect, 8f, 8f, fillPainter)
            strokePainter.color = Color.rgb(226, 232, 240)
            canvas1.drawRoundRect(leftChartRect, 8f, 8f, strokePainter)
            
            boldTextPainter.color = Color.rgb(15, 23, 42)
            boldTextPainter.textSize = 9.5f
            canvas1.drawText("Revenue Mix: Services vs Retail", 38f, vis1Y + 18f, boldTextPainter)
            
            // Draw Rings
            val ringOval = RectF(50f, vis1Y + 38f, 114f, vis1Y + 102f)
            // coerceAtLeast(1.0) avoids division by zero; with no sales both shares are 0 and the
            // ring arcs have zero sweep.
            val mixTotal = (metrics.servicesRevenue + metrics.retailRevenue).coerceAtLeast(1.0)
            val servicePct = (metrics.servicesRevenue / mixTotal).toFloat()
            val retailPct = (metrics.retailRevenue / mixTotal).toFloat()
            
            // Arcs start at -90 degrees, the 12 o'clock position, and sweep clockwise: a 0.75
            // service share sweeps 270 degrees, and the retail arc starts where it ends.
            ringPainter.color = Color.rgb(124, 58, 237) // Purple
            val startAngle1 = -90f
            val sweep1 = (360f * servicePct).coerceIn(0f, 360f)
            canvas1.drawArc(ringOval, startAngle1, sweep1, false, ringPainter)
            
            // A retail share at or below 0.1% gets no arc.
            if (retailPct > 0.001f) {
                ringPainter.color = Color.rgb(236, 72, 153) // Pink
                val startAngle2 = startAngle1 + sweep1
                val sweep2 = (360f * retailPct).coerceIn(0f, 360f)
                canvas1.drawArc(ringOval, startAngle2, sweep2, false, ringPainter)
            }
            
            // Ring Center Text
            boldTextPainter.textSize = 8f
            boldTextPainter.color = Color.rgb(76, 29, 149)
            // toInt truncates, so 75.6% prints as 75%, and the service and retail labels together
            // can show 99%.
            val pctVal = (servicePct * 100).toInt()
            val centerStr = "$pctVal%"
            val tw = boldTextPainter.measureText(centerStr)
            // Centered by subtracting half the measured width from x 82, the horizontal center of
            // the ring oval that runs from 50 to 114.
            canvas1.drawText(centerStr, 82f - tw/2f, vis1Y + 73f, boldTextPainter)
            
            // Right side Legend text for Ring
            fillPainter.color = Color.rgb(124, 58, 237)
            canvas1.drawCircle(135f, vis1Y + 50f, 4f, fillPainter)
            boldTextPainter.textSize = 8.5f
            boldTextPainter.color = Color.rgb(30, 41, 59)
            canvas1.drawText("Salon Services ($pctVal%)", 144f, vis1Y + 53f, boldTextPainter)
            subTextPainter.textSize = 7.5f
            subTextPainter.color = Color.rgb(100, 116, 139)
            canvas1.drawText("${formatMoney(currencySym, metrics.servicesRevenue)} • ${metrics.servicesCount} treatments", 144f, vis1Y + 65f, subTextPainter)
            
            fillPainter.color = Color.rgb(236, 72, 153)
            canvas1.drawCircle(135f, vis1Y + 86f, 4f, fillPainter)
            boldTextPainter.textSize = 8.5f
            canvas1.drawText("Retail Merchandise (${(retailPct * 100).toInt()}%)", 144f, vis1Y + 89f, boldTextPainter)
            canvas1.drawText("${formatMoney(currencySym, metrics.retailRevenue)} • ${metrics.retailUnitsSold} units sold", 144f, vis1Y + 101f, subTextPainter)
            
            // Right Chart: Payment Methods Pie Chart Breakdown
            val rightChartRect = RectF(298f, vis1Y, 567f, vis1Y + vis1H)
            fillPainter.color = Color.WHITE
            canvas1.drawRoundRect(rightChartRect, 8f, 8f, fillPainter)
            strokePainter.color = Color.rgb(226, 232, 240)
            canvas1.drawRoundRect(rightChartRect, 8f, 8f, strokePainter)
            
            boldTextPainter.color = Color.rgb(15, 23, 42)
            boldTextPainter.textSize = 9.5f
            canvas1.drawText("Payment Channels Distribution", 310f, vis1Y + 18f, boldTextPainter)
            
            val pieOval = RectF(320f, vis1Y + 38f, 384f, vis1Y + 102f)
            // Colors are looked up by exact label; any method name not in this map is drawn in the
            // neutral gray below.
            val paymentColors = mapOf(
                "CASH" to Color.rgb(16, 185, 129),
                "UPI / QR" to Color.rgb(99, 102, 241),
                "CARD" to Color.rgb(59, 130, 246),
                "CREDIT / KHATA" to Color.rgb(245, 158, 11),
                "WALLET" to Color.rgb(236, 72, 153)
            )
            
            var currentpieAngle = -90f
            // Slices are shares of gross revenue while the breakdown was reduced by refunds, so
            // after returns the slices can cover less than the full circle.
            val totalRev = metrics.grossRevenue.coerceAtLeast(1.0)
            val paymentsList = metrics.paymentMethodsBreakdown.entries
            
            // Slices are drawn in the breakdown's insertion order, each starting where the
            // previous one ended. Methods at or below 0.1% are skipped and do not advance the
            // angle.
            for ((label, amt) in paymentsList) {
                val pct = (amt / totalRev).toFloat()
                if (pct > 0.001f) {
                    val sweep = pct * 360f
                    val col = paymentColors[label] ?: Color.rgb(148, 163, 184)
                    ringPainter.color = col
                    canvas1.drawArc(pieOval, currentpieAngle, sweep, false, ringPainter)
                    currentpieAngle += sweep
                }
            }
            
            // Pie chart legends to the right
            var legendYOff = vis1Y + 38f
            // Only the first four methods in insertion order get legend lines, 16 points apart.
            // Their percentages are truncated the same way as the ring label.
            for ((label, amt) in paymentsList.take(4)) {
                val pct = amt / totalRev
                fillPainter.color = paymentColors[label] ?: Color.rgb(148, 163, 184)
                canvas1.drawCircle(400f, legendYOff + 3f, 3.5f, fillPainter)
                textPainter.textSize = 7.5f
                textPainter.color = Color.rgb(30, 41, 59)
                canvas1.drawText("$label: ${formatMoney(currencySym, amt)} (${(pct*100).toInt()}%)", 408f, legendYOff + 6f, textPainter)
                legendYOff += 16f
            }
            
            // 5. VISUALIZATION ROW 2 (Weekly Peak Sales Chart - Full Width Bar Chart)
            val vis2Y = 353f
            val vis2H = 118f
            // A full-width card holding a seven-bar weekday chart, Monday first, in the order
            // computeMetrics produced.
            val vis2Rect = RectF(28f, vis2Y, 567f, vis2Y + vis2H)
            fillPainter.color = Color.WHITE
            canvas1.drawRoundRect(vis2Rect, 8f, 8f, fillPainter)
            strokePainter.color = Color.rgb(226, 232, 240)
            canvas1.drawRoundRect(vis2Rect, 8f, 8f, strokePainter)
            
            boldTextPainter.textSize = 9.5f
            boldTextPainter.color = Color.rgb(15, 23, 42)
            canvas1.drawText("Weekly Revenue & Velocity Profile (Monday to Sunday)", 38f, vis2Y + 18f, boldTextPainter)
            
            // Compute maximum sales scale
            val maxWeekSales = metrics.dayOfWeekActivity.maxOfOrNull { it.totalSales }?.coerceAtLeast(1.0) ?: 1.0
            // Bars scale against the busiest day; the coerce to 1.0 keeps the divisor positive
            // when every day is zero.
            val barWidth = 22f
            val barGap = 50.714286f // spread gracefully across the full page width
            // Bar slots are 72.71 points wide starting at x 38, and the seven slots span 509
            // points. Each bar is 22 wide and centered in its slot, so the first bar's left edge
            // is 38 + 25.36 = 63.36.
            val chartStartX = 38f
            // Bars grow upward from this baseline, 84 points below the card top; the labels go
            // below it.
            val chartStartY = vis2Y + 84f // baseline of chart rising bars
            
            // Draw base axes base line
            strokePainter.color = Color.rgb(241, 245, 249)
            strokePainter.strokeWidth = 1f
            canvas1.drawLine(38f, chartStartY, 557f, chartStartY, strokePainter)
            
            for (idx in metrics.dayOfWeekActivity.indices) {
                val dayItem = metrics.dayOfWeekActivity[idx]
                val rectLeft = chartStartX + (idx * (barWidth + barGap)) + (barGap / 2f)
                
                // Non-zero bars get a ratio clamped to 0.12 to 1, times 46, with a 6-point floor.
                // 500.00 against a 2,000.00 peak gives 0.25 and 11.5 points; 10.00 gives 5.52 and
                // is raised to 6. Days with no sales show a 3-point stub.
                val barShorthandH = if (dayItem.totalSales > 0.0) {
                    val r = (dayItem.totalSales / maxWeekSales).toFloat().coerceIn(0.12f, 1.0f)
                    (r * 46f).coerceAtLeast(6f) // scaled height max 46px
                } else 3f
                
                val rectTop = chartStartY - barShorthandH
                
                // Draw Bar fill
                fillPainter.color = if (dayItem.isPeakDay && dayItem.totalSales > 0) Color.rgb(37, 99, 235) // Bright blue if peak day
                else if (dayItem.totalSales > 0) Color.rgb(147, 197, 253) else Color.rgb(226, 232, 240)
                
                // Bar color was chosen just above: bright for peak days with sales, lighter for
                // other days with sales, gray for days with none.
                canvas1.drawRoundRect(RectF(rectLeft, rectTop, rectLeft + barWidth, chartStartY), 3f, 3f, fillPainter)
                
                // Draw financial value label
                if (dayItem.totalSales > 0) {
                    boldTextPainter.textSize = 7f
                    boldTextPainter.color = if (dayItem.isPeakDay) Color.rgb(29, 78, 216) else Color.rgb(59, 130, 246)
                    // Bar labels use the whole-number money format.
                    val amtText = formatMoneyCompact(currencySym, dayItem.totalSales)
                    val twAmt = boldTextPainter.measureText(amtText)
                    canvas1.drawText(amtText, rectLeft + (barWidth/2f) - twAmt/2f, rectTop - 3f, boldTextPainter)
                }
                
                // Draw abbreviated Day Label
                boldTextPainter.textSize = 8f
                boldTextPainter.color = if (dayItem.isPeakDay && dayItem.totalSales > 0) Color.rgb(29, 78, 216) else Color.rgb(30, 41, 59)
                val dTxt = dayItem.dayAbbr
                val dtw = boldTextPainter.measureText(dTxt)
                canvas1.drawText(dTxt, rectLeft + (barWidth/2f) - dtw/2f, chartStartY + 12f, boldTextPainter)
                
                // Draw Invoices count sub-label underneath
                subTextPainter.textSize = 6.5f
                subTextPainter.color = if (dayItem.isPeakDay && dayItem.totalSales > 0) Color.rgb(37, 99, 235) else Color.rgb(148, 163, 184)
                // The invoice count is followed by "b" for bills and centered under the day label.
                val cTxt = "${dayItem.invoiceCount}b"
                val ctw = subTextPainter.measureText(cTxt)
                canvas1.drawText(cTxt, rectLeft + (barWidth/2f) - ctw/2f, chartStartY + 22f, subTextPainter)
            }
            
            // 6. TOP SELLING RETAIL MERCHANDISE TABLE
            val retailY = 478f
            // The card is 158 points tall to hold a header row and five 20-point product rows.
            val retailH = 158f
            val rectRetail = RectF(28f, retailY, 567f, retailY + retailH)
            fillPainter.color = Color.WHITE
            canvas1.drawRoundRect(rectRetail, 8f, 8f, fillPainter)
            strokePainter.color = Color.rgb(226, 232, 240)
            canvas1.drawRoundRect(rectRetail, 8f, 8f, strokePainter)
            
            boldTextPainter.color = Color.rgb(15, 23, 42)
            boldTextPainter.textSize = 9.5f
            canvas1.drawText("Top Selling Retail Merchandise Performance", 38f, retailY + 18f, boldTextPainter)
            
            // Header row
            fillPainter.color = Color.rgb(248, 250, 252)
            canvas1.drawRect(RectF(38f, retailY + 28f, 557f, retailY + 44f), fillPainter)
            boldTextPainter.textSize = 7f
            boldTextPainter.color = Color.rgb(71, 85, 105)
            canvas1.drawText("RANK", 42f, retailY + 39f, boldTextPainter)
            canvas1.drawText("PRODUCT NAME", 75f, retailY + 39f, boldTextPainter)
            canvas1.drawText("CATEGORY", 250f, retailY + 39f, boldTextPainter)
            canvas1.drawText("QTY SOLD", 340f, retailY + 39f, boldTextPainter)
            canvas1.drawText("UNIT PRICE", 400f, retailY + 39f, boldTextPainter)
            canvas1.drawText("TOTAL SALES", 475f, retailY + 39f, boldTextPainter)
            
            // Row values (Top 5 Products)
            val gold = Color.rgb(245, 158, 11)
            val silver = Color.rgb(148, 163, 184)
            val bronze = Color.rgb(180, 83, 9)
            val rankColors = listOf(gold, silver, bronze)
            
            // The first row's baseline is 56 below the card top and each row adds 20, so the fifth
            // sits at 136, inside the card.
            var rowCur = retailY + 56f
            // Products arrive sorted by revenue, so these are the five top earners after returns.
            val topProds = metrics.topRetailProducts.take(5)
            if (topProds.isEmpty()) {
                subTextPainter.textSize = 8.5f
                subTextPainter.color = Color.rgb(148, 163, 184)
                canvas1.drawText("No retail merchandise products billed in this selected timeframe.", 140f, rowCur + 30f, subTextPainter)
            } else {
                for (i in topProds.indices) {
                    val prod = topProds[i]
                    
                    // Odd-index rows get a light background band, so stripes alternate starting
                    // with the second row.
                    if (i % 2 == 1) {
                        fillPainter.color = Color.rgb(248, 250, 252)
                        canvas1.drawRect(RectF(38f, rowCur - 9f, 557f, rowCur + 11f), fillPainter)
                    }
                    
                    // Rank cube chip
                    val rankCol = if (i < rankColors.size) rankColors[i] else Color.rgb(203, 213, 225)
                    // The first three ranks use the three named medal colors; ranks four and five
                    // use gray.
                    fillPainter.color = rankCol
                    canvas1.drawRoundRect(RectF(42f, rowCur - 8f, 58f, rowCur + 7f), 3f, 3f, fillPainter)
                    // A fresh paint for each row's white rank number keeps the shared paints'
                    // colors untouched.
                    val rankTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                    rankTextPaint.color = Color.WHITE
                    rankTextPaint.textSize = 7f
                    rankTextPaint.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                    canvas1.drawText("#${i+1}", 45f, rowCur + 3f, rankTextPaint)
                    
                    // Product Name
                    boldTextPainter.textSize = 7.5f
                    boldTextPainter.color = Color.rgb(15, 23, 42)
                    // Names longer than 28 characters are cut to 26 plus "..", keeping the text
                    // left of the category column at x 250.
                    val prodN = if (prod.productName.length > 28) prod.productName.take(26) + ".." else prod.productName
                    canvas1.drawText(prodN, 75f, rowCur + 3f, boldTextPainter)
                    
                    // Category chip text
                    textPainter.textSize = 7.5f
                    textPainter.color = Color.rgb(100, 116, 139)
                    canvas1.drawText(prod.category, 250f, rowCur + 3f, textPainter)
                    
                    // Quantity
                    boldTextPainter.textSize = 7.5f
                    boldTextPainter.color = Color.rgb(30, 41, 59)
                    canvas1.drawText("${prod.quantitySold} units", 340f, rowCur + 3f, boldTextPainter)
                    
                    // price
                    textPainter.textSize = 7.5f
                    canvas1.drawText("${formatMoney(currencySym, prod.unitPrice)}", 400f, rowCur + 3f, textPainter)
                    
                    // Total Revenue
                    boldTextPainter.textSize = 8f
                    boldTextPainter.color = Color.rgb(16, 185, 129)
                    canvas1.drawText("${formatMoney(currencySym, prod.totalRevenue)}", 475f, rowCur + 3f, boldTextPainter)
                    
                    rowCur += 20f
                }
            }
            
            // 7. TICKET SIZE TIERS DISTRIBUTION (Card Grid)
            val tiersY = 643f
            // Four tier cards are laid out inside the card from x 38, in the order computeMetrics
            // produced: Micro, Standard, Premium, VIP.
            val tiersH = 92f
            val rectTiers = RectF(28f, tiersY, 567f, tiersY + tiersH)
            fillPainter.color = Color.WHITE
            canvas1.drawRoundRect(rectTiers, 8f, 8f, fillPainter)
            strokePainter.color = Color.rgb(226, 232, 240)
            canvas1.drawRoundRect(rectTiers, 8f, 8f, strokePainter)
            
            boldTextPainter.color = Color.rgb(15, 23, 42)
            boldTextPainter.textSize = 9.5f
            canvas1.drawText("Client Ticket Size Spend Tiers Distribution", 38f, tiersY + 18f, boldTextPainter)
            
            // Draw four tier cards across the width
            val colorV = listOf(Color.rgb(16, 185, 129), Color.rgb(99, 102, 241), Color.rgb(236, 72, 153), Color.rgb(245, 158, 11))
            val tierW = 124.75f // (529 width inside margins - 3 gaps of 10) / 4 = 124.75
            
            for (idx in metrics.ticketTierDistribution.take(4).indices) {
                val tier = metrics.ticketTierDistribution[idx]
                // Card starts step by width plus 10: x 38, 172.75, 307.5 and 442.25.
                val tierStartX = 38f + (idx * (tierW + 10f))
                
                val statusRect = RectF(tierStartX, tiersY + 28f, tierStartX + tierW, tiersY + 76f)
                fillPainter.color = Color.rgb(248, 250, 252)
                canvas1.drawRoundRect(statusRect, 6f, 6f, fillPainter)
                strokePainter.color = Color.rgb(226, 232, 240)
                canvas1.drawRoundRect(statusRect, 6f, 6f, strokePainter)
                
                // Circular classification color indicator
                val dotCol = if (idx < colorV.size) colorV[idx] else Color.rgb(100, 116, 139)
                fillPainter.color = dotCol
                canvas1.drawCircle(tierStartX + 12f, tiersY + 42f, 3.5f, fillPainter)
                
                // Tier label text
                boldTextPainter.textSize = 8f
                boldTextPainter.color = Color.rgb(15, 23, 42)
                canvas1.drawText(tier.label, tierStartX + 20f, tiersY + 45f, boldTextPainter)
                
                subTextPainter.textSize = 7f
                subTextPainter.color = Color.rgb(100, 116, 139)
                // The tier percentage is a fraction of the invoice count; multiplied by 100 and
                // truncated, 0.333 prints as 33%.
                val pPct = (tier.percentage * 100).toInt()
                canvas1.drawText("${pPct}% (${tier.count} bills)", tierStartX + 10f, tiersY + 58f, subTextPainter)
                
                boldTextPainter.textSize = 8f
                boldTextPainter.color = Color.rgb(30, 41, 59)
                canvas1.drawText("${formatMoney(currencySym, tier.totalSales)}", tierStartX + 10f, tiersY + 70f, boldTextPainter)
            }
            
            // page 1 footer
            strokePainter.color = Color.rgb(226, 232, 240)
            canvas1.drawLine(28f, 796f, 567f, 796f, strokePainter)
            subTextPainter.textSize = 7.5f
            subTextPainter.color = Color.rgb(148, 163, 184)
            canvas1.drawText("Page 1 of 2 • Salon Executive Financial Intelligence Summary", 28f, 810f, subTextPainter)
            val footRight = "Confidential Report • ${profile.salonName}"
            // The right-hand footer text is right-aligned by subtracting its measured width from
            // the 567 margin.
            val footWidth = subTextPainter.measureText(footRight)
            canvas1.drawText(footRight, 567f - footWidth, 810f, subTextPainter)
            
            // Commits page 1; this must come before startPage for page 2.
            document.finishPage(page1)
            
            // ==========================================
            // PAGE 2
            // ==========================================
            val pageInfo2 = PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 2).create()
            val page2 = document.startPage(pageInfo2)
            val canvas2 = page2.canvas
            
            // Small header banner page 2
            val p2HeaderRect = RectF(28f, 26f, 567f, 62f)
            // Page 2 uses a lighter header with a 24-point copy of the same logo.
            fillPainter.color = Color.rgb(248, 250, 252)
            canvas2.drawRoundRect(p2HeaderRect, 6f, 6f, fillPainter)
            strokePainter.color = Color.rgb(226, 232, 240)
            canvas2.drawRoundRect(p2HeaderRect, 6f, 6f, strokePainter)
            
            // Small reference logo
            canvas2.drawBitmap(programBmp, null, RectF(36f, 32f, 60f, 56f), null)
            // The outline circle is centered at 48, 44 with radius 12, matching the logo square
            // from 36 to 60.
            strokePainter.color = Color.rgb(203, 213, 225)
            strokePainter.strokeWidth = 1f
            canvas2.drawCircle(48f, 44f, 12f, strokePainter)
            
            boldTextPainter.textSize = 10.5f
            boldTextPainter.color = Color.rgb(76, 29, 149)
            canvas2.drawText("${profile.salonName} • Staff Performance & Transactions Journal", 68f, 43f, boldTextPainter)
            subTextPainter.textSize = 7.5f
            // Prints the period label and the netSalonProfit figure from the metrics.
            canvas2.drawText("Report Period: ${metrics.periodLabel} | Realized Net Revenue: ${formatMoney(currencySym, metrics.netSalonProfit)}", 68f, 54f, subTextPainter)
            
            // 1. Staff Performance Section
            var tableCursorY = 86f
            // From here a running y cursor lays out three tables one after another, so each
            // table's height shifts the ones below it. With every table full, the last invoice row
            // lands near y 650, above the footer rule at 796.
            boldTextPainter.textSize = 9.5f
            boldTextPainter.color = Color.rgb(15, 23, 42)
            canvas2.drawText("Staff Revenue Contribution & Commissions Ledger", 28f, tableCursorY, boldTextPainter)
            // The 6-point step puts the table header bar just below the section title.
            tableCursorY += 6f
            
            // Table Header
            fillPainter.color = Color.rgb(241, 245, 249)
            canvas2.drawRect(RectF(28f, tableCursorY, 567f, tableCursorY + 16f), fillPainter)
            boldTextPainter.textSize = 7f
            boldTextPainter.color = Color.rgb(71, 85, 105)
            canvas2.drawText("STAFF ID", 34f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("NAME", 95f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("BILLS SERVED", 230f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("TOTAL SALES GENERATED", 330f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("COMMISSION PAYABLE", 460f, tableCursorY + 11f, boldTextPainter)
            
            // Moves from the top of the header bar to the first row's center line; row text is
            // drawn 2 points below it.
            tableCursorY += 28f
            // An empty list gets one placeholder line and a fixed 24-point step, so the next
            // section keeps its spacing.
            if (metrics.staffPerformance.isEmpty()) {
                subTextPainter.textSize = 8f
                canvas2.drawText("No staff commissions recorded for this period.", 34f, tableCursorY + 10f, subTextPainter)
                tableCursorY += 24f
            } else {
                // Only the first six staff by sales are listed; the CSV export lists all of them.
                for (idx in metrics.staffPerformance.take(6).indices) {
                    val staff = metrics.staffPerformance[idx]
                    
                    if (idx % 2 == 1) {
                        fillPainter.color = Color.rgb(248, 250, 252)
                        canvas2.drawRect(RectF(28f, tableCursorY - 8f, 567f, tableCursorY + 10f), fillPainter)
                    }
                    
                    textPainter.textSize = 7.5f
                    canvas2.drawText(staff.staffId, 34f, tableCursorY + 2f, textPainter)
                    
                    boldTextPainter.textSize = 7.5f
                    boldTextPainter.color = Color.rgb(15, 23, 42)
                    canvas2.drawText(staff.staffName, 95f, tableCursorY + 2f, boldTextPainter)
                    
                    textPainter.textSize = 7.5f
                    canvas2.drawText("${staff.invoicesCount} bills", 230f, tableCursorY + 2f, textPainter)
                    
                    boldTextPainter.textSize = 7.5f
                    boldTextPainter.color = Color.rgb(37, 99, 235)
                    canvas2.drawText(formatMoney(currencySym, staff.totalSales), 330f, tableCursorY + 2f, boldTextPainter)
                    
                    boldTextPainter.textSize = 7.5f
                    boldTextPainter.color = Color.rgb(16, 185, 129)
                    canvas2.drawText(formatMoney(currencySym, staff.commissionEarned), 460f, tableCursorY + 2f, boldTextPainter)
                    
                    tableCursorY += 18f
                }
            }
            
            // Gap before the services section; the title is drawn 12 points below the cursor.
            tableCursorY += 12f
            // 2. Top Services Table
            boldTextPainter.textSize = 9.5f
            boldTextPainter.color = Color.rgb(15, 23, 42)
            canvas2.drawText("Top Performing Salon Treatment Services", 28f, tableCursorY + 12f, boldTextPainter)
            tableCursorY += 18f
            
            fillPainter.color = Color.rgb(241, 245, 249)
            canvas2.drawRect(RectF(28f, tableCursorY, 567f, tableCursorY + 16f), fillPainter)
            boldTextPainter.textSize = 7f
            boldTextPainter.color = Color.rgb(71, 85, 105)
            canvas2.drawText("RANK", 34f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("SERVICE NAME", 80f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("BOOKINGS COUNT", 320f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("TOTAL BILLED REVENUE", 440f, tableCursorY + 11f, boldTextPainter)
            
            tableCursorY += 26f
            // Same placeholder rule as the staff table when no named services were parsed.
            if (metrics.topServices.isEmpty()) {
                subTextPainter.textSize = 8f
                canvas2.drawText("No service treatments billed for this period.", 34f, tableCursorY + 10f, subTextPainter)
                tableCursorY += 24f
            } else {
                // The five highest-revenue services, with rank numbers starting at #1.
                for (idx in metrics.topServices.take(5).indices) {
                    val svc = metrics.topServices[idx]
                    
                    if (idx % 2 == 1) {
                        fillPainter.color = Color.rgb(248, 250, 252)
                        canvas2.drawRect(RectF(28f, tableCursorY - 8f, 567f, tableCursorY + 10f), fillPainter)
                    }
                    
                    boldTextPainter.textSize = 7.5f
                    boldTextPainter.color = Color.rgb(76, 29, 149)
                    canvas2.drawText("#${idx + 1}", 34f, tableCursorY + 2f, boldTextPainter)
                    
                    boldTextPainter.color = Color.rgb(15, 23, 42)
                    canvas2.drawText(svc.serviceName, 80f, tableCursorY + 2f, boldTextPainter)
                    
                    textPainter.textSize = 7.5f
                    canvas2.drawText("${svc.count} appointments", 320f, tableCursorY + 2f, textPainter)
                    
                    boldTextPainter.color = Color.rgb(37, 99, 235)
                    canvas2.drawText(formatMoney(currencySym, svc.totalRevenue), 440f, tableCursorY + 2f, boldTextPainter)
                    
                    tableCursorY += 17f
                }
            }
            
            // Gap before the journal; the same title, header and row pattern repeats.
            tableCursorY += 14f
            // 3. INVOICE TRANSACTION JOURNAL LOG TABLE
            boldTextPainter.textSize = 9.5f
            boldTextPainter.color = Color.rgb(15, 23, 42)
            canvas2.drawText("Itemized Invoices & Billing Journal (Recent Transactions)", 28f, tableCursorY + 12f, boldTextPainter)
            tableCursorY += 18f
            
            fillPainter.color = Color.rgb(241, 245, 249)
            canvas2.drawRect(RectF(28f, tableCursorY, 567f, tableCursorY + 16f), fillPainter)
            boldTextPainter.textSize = 7f
            boldTextPainter.color = Color.rgb(71, 85, 105)
            canvas2.drawText("DATE/TIME", 34f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("INV #", 108f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("CLIENT", 160f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("ITEMS / SERVICES", 240f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("METHOD", 395f, tableCursorY + 11f, boldTextPainter)
            canvas2.drawText("TOTAL", 495f, tableCursorY + 11f, boldTextPainter)
            
            tableCursorY += 26f
            val dtFormat = SimpleDateFormat("dd/MM HH:mm", Locale.getDefault())
            // The latest 14 invoices in the window, newest first; the CSV journal has no such cap.
            val invList = metrics.periodInvoices.sortedByDescending { it.timestamp }.take(14) // latest 14 invoices
            
            if (invList.isEmpty()) {
                subTextPainter.textSize = 8f
                canvas2.drawText("No completed invoice records found for this period.", 34f, tableCursorY + 10f, subTextPainter)
            } else {
                for (idx in invList.indices) {
                    val inv = invList[idx]
                    
                    if (idx % 2 == 1) {
                        fillPainter.color = Color.rgb(248, 250, 252)
                        canvas2.drawRect(RectF(28f, tableCursorY - 8f, 567f, tableCursorY + 10f), fillPainter)
                    }
                    
                    textPainter.textSize = 7f
                    canvas2.drawText(dtFormat.format(Date(inv.timestamp)), 34f, tableCursorY + 2f, textPainter)
                    
                    boldTextPainter.textSize = 7f
                    boldTextPainter.color = Color.rgb(15, 23, 42)
                    canvas2.drawText(inv.invoiceNumber, 108f, tableCursorY + 2f, boldTextPainter)
                    
                    textPainter.textSize = 7f
                    // Client names over 14 characters become 12 plus "..", and item summaries over
                    // 28 become 26 plus "..", so each stays within its column.
                    val clientClip = if (inv.clientName.length > 14) inv.clientName.take(12) + ".." else inv.clientName
                    canvas2.drawText(clientClip, 160f, tableCursorY + 2f, textPainter)
                    
                    val itemsClip = if (inv.itemsSummary.length > 28) inv.itemsSummary.take(26) + ".." else inv.itemsSummary
                    canvas2.drawText(itemsClip, 240f, tableCursorY + 2f, textPainter)
                    
                    textPainter.textSize = 7f
                    canvas2.drawText(inv.paymentMethod, 395f, tableCursorY + 2f, textPainter)
                    
                    boldTextPainter.textSize = 7f
                    boldTextPainter.color = Color.rgb(16, 185, 129)
                    canvas2.drawText(formatMoney(currencySym, inv.grandTotal), 495f, tableCursorY + 2f, boldTextPainter)
                    
                    tableCursorY += 17f
                }
            }
            
            // page 2 footer
            strokePainter.color = Color.rgb(226, 232, 240)
            canvas2.drawLine(28f, 796f, 567f, 796f, strokePainter)
            subTextPainter.textSize = 7.5f
            subTextPainter.color = Color.rgb(148, 163, 184)
            canvas2.drawText("Page 2 of 2 • End of Executive Financial Intelligence Report", 28f, 810f, subTextPainter)
            val powFoot = "Powered by Salon Ledger Suite by Sample Studio"
            val powW = subTextPainter.measureText(powFoot)
            canvas2.drawText(powFoot, 567f - powW, 810f, subTextPainter)
            
            document.finishPage(page2)
            
            // Save PDF file
            FileOutputStream(destFile).use { fos ->
                document.writeTo(fos)
                // use closes the stream even if writeTo throws; the exception then reaches the
                // outer catch.
                fos.flush()
            }
            // Releases the document; the bitmap is recycled only after the pages have been written
            // to the file.
            document.close()
            
            try {
                // Frees the logo's pixel memory; the empty catch ignores any failure here.
                programBmp.recycle()
            } catch (e: Exception) {}
            
            return destFile
            
        } catch (e: Exception) {
            // Any failure, from folder creation to writing, is printed and reported to the caller
            // as null.
            e.printStackTrace()
            return null
        }
    }

    /**
     * Formats with US rules, comma grouping and two decimals, then prepends the symbol: ("$",
     * 1234.5) gives "$1,234.50", and a negative value gives "$-12.00".
     */
    private fun formatMoney(symbol: String, value: Double): String {
        return symbol + String.format(Locale.US, "%,.2f", value)
    }

    /**
     * Zero decimals with rounding: ("$", 1234.6) gives "$1,235".
     */
    private fun formatMoneyCompact(symbol: String, value: Double): String {
        return symbol + String.format(Locale.US, "%,.0f", value)
    }

    /**
     * Hands the file to other apps through a chooser. The authority must match a FileProvider
     * declared in the manifest as this package name plus ".fileprovider", and the file must lie in
     * one of its configured paths; otherwise getUriForFile throws and the toast appears.
     */
    fun shareExportedPdfReport(context: Context, file: File, periodLabel: String) {
        try {
            val authority = "${context.packageName}.fileprovider"
            val uri = FileProvider.getUriForFile(context, authority, file)
            
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "application/pdf"
                // The URI plus the read grant below let the receiving app open the file without
                // any storage permission.
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, "Financial Intelligence Report - $periodLabel")
                putExtra(Intent.EXTRA_TEXT, "Here is the visual executive financial report for $periodLabel.")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            val chooser = Intent.createChooser(intent, "Share / Open Visual PDF Report")
            // NEW_TASK lets the chooser start from a non-Activity context such as the application
            // context.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
            // Errors, including the case where no app can handle the chooser, are shown as a long
            // toast with the exception message.
            Toast.makeText(context, "Error opening PDF file: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }

    // ------------------ STANDARD EXCEL / CSV EXPORT ------------------

    fun exportFinancialReportToExcel(context: Context, metrics: FinancialMetrics, profile: SalonProfile): File? {
        // Writes the same metrics as a sectioned CSV: a header block, KPI summary, payment
        // methods, revenue mix, top products, weekdays, staff, services, and finally a journal of
        // every invoice in the window. Sections are separated by blank lines and each begins with
        // a title row, so the file is a stack of tables rather than one table. Amounts use
        // Locale.US with no grouping, so a thousands comma cannot split a field. Returns the file,
        // or null after printing any exception.
        try {
            val exportsDir = File(context.cacheDir, "exports")
            if (!exportsDir.exists()) exportsDir.mkdirs()
            
            // Same file naming as the PDF export apart from the extension, so a PDF and a CSV
            // exported in the same second share a base name.
            val safeLabel = metrics.periodLabel.replace(Regex("[^a-zA-Z0-9_]"), "_")
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val fileName = "Salon_Financial_Report_${safeLabel}_$timestamp.csv"
            val destFile = File(exportsDir, fileName)
            
            val sb = StringBuilder()
            val currencySym = profile.currencySymbol
            
            // --- SECTION 1: REPORT METADATA & HEADER ---
            sb.append("SALON FINANCIAL EXECUTIVE REPORT").append("\n")
            // Free-text values pass through escapeCsv, so commas, quotes and formula-like starts
            // cannot break the row.
            sb.append("Salon Name:,").append(escapeCsv(profile.salonName)).append("\n")
            sb.append("Report Period:,").append(escapeCsv(metrics.periodLabel)).append("\n")
            sb.append("Generated At:,").append(SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())).append("\n")
            sb.append("Currency:,").append(escapeCsv(profile.currencyCode)).append(" (").append(currencySym).append(")").append("\n")
            sb.append("").append("\n")
            
            // --- SECTION 2: CORE KPI SUMMARY ---
            sb.append("--- FINANCIAL SUMMARY & EXECUTIVE KPIS ---").append("\n")
            // Every KPI row has three columns: metric, amount and description. The currency symbol
            // appears only in this header.
            sb.append("Metric,Amount (").append(currencySym).append("),Status / Details").append("\n")
            sb.append("Gross Revenue,").append(String.format(Locale.US, "%.2f", metrics.grossRevenue)).append(",Total billed across all services & retail").append("\n")
            // The refund and net revenue rows appear only when there were refunds, so this
            // section's row count varies.
            if (metrics.totalRefundsAmount > 0.0) {
                // The refund amount is written with a leading minus sign while the stored value
                // stays positive.
                sb.append("Returns & Refunds,").append("-").append(String.format(Locale.US, "%.2f", metrics.totalRefundsAmount)).append(",").append(metrics.totalReturnsCount).append(" retail item(s) returned").append("\n")
                sb.append("Net Revenue,").append(String.format(Locale.US, "%.2f", metrics.netRevenue)).append(",Gross Revenue minus Returns").append("\n")
            }
            sb.append("Realized Cashflow,").append(String.format(Locale.US, "%.2f", metrics.realizedRevenue)).append(",Paid invoices + collected credit installments").append("\n")
            sb.append("Outstanding Credit Due,").append(String.format(Locale.US, "%.2f", metrics.pendingCreditAmount)).append(",Receivables pending from credit clients").append("\n")
            sb.append("Total Discounts Given,").append(String.format(Locale.US, "%.2f", metrics.totalDiscounts)).append(",Client loyalty & promotional reductions").append("\n")
            sb.append("Total Tax Collected,").append(String.format(Locale.US, "%.2f", metrics.totalTaxCollected)).append(",GST / VAT (").append(profile.taxRatePercent).append("%)").append("\n")
            sb.append("Total Tips / Gratuity,").append(String.format(Locale.US, "%.2f", metrics.totalTipsCollected)).append(",Staff tips collected at POS").append("\n")
            sb.append("Estimated Staff Commissions,").append(String.format(Locale.US, "%.2f", metrics.estimatedStaffCommissions)).append(",Commissions payable to stylists").append("\n")
            sb.append("Net Salon Profit Estimate,").append(String.format(Locale.US, "%.2f", metrics.netSalonProfit)).append(",Realized Cashflow minus Staff Commissions").append("\n")
            sb.append("Average Ticket Value (ATV),").append(String.format(Locale.US, "%.2f", metrics.averageTicketValue)).append(",Average billing per transaction").append("\n")
            sb.append("Total Invoices Count,").append(metrics.totalInvoicesCount).append(",Completed POS sales transactions").append("\n")
            sb.append("").append("\n")
            
            // --- SECTION 3: PAYMENT METHOD BREAKDOWN ---
            sb.append("--- PAYMENT METHODS BREAKDOWN ---").append("\n")
            sb.append("Payment Method,Total Amount (").append(currencySym).append("),Share of Revenue (%),Visual Bar").append("\n")
            for ((method, amt) in metrics.paymentMethodsBreakdown) {
                // Share of gross revenue, 0 when gross is 0; "%.1f%%" prints 0.4567 as "45.7%".
                val pct = if (metrics.grossRevenue > 0) amt / metrics.grossRevenue else 0.0
                sb.append(escapeCsv(method)).append(",").append(String.format(Locale.US, "%.2f", amt)).append(",").append(String.format(Locale.US, "%.1f%%", pct * 100)).append(",").append(makeAsciiBar(pct)).append("\n")
            }
            sb.append("").append("\n")
            
            // --- SECTION 3.5: REVENUE MIX (SERVICES VS RETAIL) ---
            sb.append("--- REVENUE MIX (SERVICES VS RETAIL) ---").append("\n")
            sb.append("Category,Total Revenue (").append(currencySym).append("),Units / Treatments,Share of Business (%),Visual Bar").append("\n")
            for (mix in metrics.revenueMix) {
                // sharePercentage is a fraction, so it is multiplied by 100 for the text and
                // passed unchanged to the bar.
                val pct = mix.sharePercentage.toDouble()
                sb.append(escapeCsv(mix.category)).append(",")
                  .append(String.format(Locale.US, "%.2f", mix.revenue)).append(",")
                  .append(mix.unitsOrTreatments).append(",")
                  .append(String.format(Locale.US, "%.1f%%", pct * 100)).append(",")
                  .append(makeAsciiBar(pct)).append("\n")
            }
            sb.append("").append("\n")
            
            // --- SECTION 3.6: TOP SELLING RETAIL MERCHANDISE ---
            sb.append("--- TOP SELLING RETAIL MERCHANDISE ---").append("\n")
            sb.append("Product Name,Category,Units Sold,Avg Unit Price (").append(currencySym).append("),Total Sales (").append(currencySym).append("),Current Stock Status").append("\n")
            // Up to 25 products; products with no inventory match show "N/A" for stock.
            for (prod in metrics.topRetailProducts.take(25)) {
                val stockStr = prod.stockRemaining?.let { "$it units in inventory" } ?: "N/A"
                sb.append(escapeCsv(prod.productName)).append(",")
                  .append(escapeCsv(prod.category)).append(",")
                  .append(prod.quantitySold).append(",")
                  .append(String.format(Locale.US, "%.2f", prod.unitPrice)).append(",")
                  .append(String.format(Locale.US, "%.2f", prod.totalRevenue)).append(",")
                  .append(escapeCsv(stockStr)).append("\n")
            }
            sb.append("").append("\n")
            
            // --- SECTION 3.7: WEEKLY REVENUE & FOOTFALL VELOCITY ---
            sb.append("--- WEEKLY REVENUE & FOOTFALL VELOCITY ---").append("\n")
            sb.append("Day of Week,Billed Sales (").append(currencySym).append("),Invoices / Transactions,Peak Day Flag").append("\n")
            // Weekdays in Monday-first order with their peak flag; tied days all get the peak
            // label.
            for (dayItem in metrics.dayOfWeekActivity) {
                sb.append(escapeCsv(dayItem.dayName)).append(",")
                  .append(String.format(Locale.US, "%.2f", dayItem.totalSales)).append(",")
                  .append(dayItem.invoiceCount).append(",")
                  .append(if (dayItem.isPeakDay) "YES (PEAK REVENUE DAY)" else "Normal").append("\n")
            }
            sb.append("").append("\n")
            
            // --- SECTION 4: STAFF PERFORMANCE & COMMISSIONS ---
            sb.append("--- STAFF REVENUE & COMMISSIONS ---").append("\n")
            sb.append("Staff ID,Staff Name,Invoices Served,Total Sales (").append(currencySym).append("),Commission Earned (").append(currencySym).append(")").append("\n")
            // All staff rows are written, unlike the six-row PDF table.
            for (staff in metrics.staffPerformance) {
                sb.append(escapeCsv(staff.staffId)).append(",")
                  .append(escapeCsv(staff.staffName)).append(",")
                  .append(staff.invoicesCount).append(",")
                  .append(String.format(Locale.US, "%.2f", staff.totalSales)).append(",")
                  .append(String.format(Locale.US, "%.2f", staff.commissionEarned)).append("\n")
            }
            sb.append("").append("\n")
            
            // --- SECTION 5: TOP SERVICES PERFORMANCE ---
            sb.append("--- TOP PERFORMING SERVICES ---").append("\n")
            sb.append("Service Name,Bookings Count,Estimated Revenue (").append(currencySym).append(")").append("\n")
            // Up to 20 services, in revenue order.
            for (svc in metrics.topServices.take(20)) {
                sb.append(escapeCsv(svc.serviceName)).append(",")
                  .append(svc.count).append(",")
                  .append(String.format(Locale.US, "%.2f", svc.totalRevenue)).append("\n")
            }
            sb.append("").append("\n")
            
            // --- SECTION 6: DETAILED INVOICES JOURNAL TRANSACTIONS LOG ---
            sb.append("--- DETAILED INVOICES TRANSACTION JOURNAL ---").append("\n")
            // The journal header has 15 columns, and each row below appends the same 15 fields in
            // the same order; adding a column means changing both.
            sb.append("Date & Time,Invoice #,Customer Name,Phone,Staff Name,Staff ID,Items / Services,Subtotal (").append(currencySym).append("),Discount (")
              .append(currencySym).append("),Tax (").append(currencySym).append("),Tip (")
              .append(currencySym).append("),Grand Total (").append(currencySym)
              .append("),Payment Method,Payment Status,Receptionist").append("\n")
              
            val invSdf = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
            val sortedInvoices = metrics.periodInvoices.sortedByDescending { it.timestamp }
            // Every invoice in the window, newest first.
            for (inv in sortedInvoices) {
                val dateFmt = invSdf.format(Date(inv.timestamp))
                sb.append(escapeCsv(dateFmt)).append(",")
                  .append(escapeCsv(inv.invoiceNumber)).append(",")
                  .append(escapeCsv(inv.clientName)).append(",")
                  .append(escapeCsv(inv.clientPhone)).append(",")
                  .append(escapeCsv(inv.staffName)).append(",")
                  .append(escapeCsv(inv.staffId)).append(",")
                  .append(escapeCsv(inv.itemsSummary)).append(",")
                  .append(String.format(Locale.US, "%.2f", inv.subtotal)).append(",")
                  .append(String.format(Locale.US, "%.2f", inv.discountAmount)).append(",")
                  .append(String.format(Locale.US, "%.2f", inv.taxAmount)).append(",")
                  .append(String.format(Locale.US, "%.2f", inv.tipAmount)).append(",")
                  .append(String.format(Locale.US, "%.2f", inv.grandTotal)).append(",")
                  .append(escapeCsv(inv.paymentMethod)).append(",")
                  .append(escapeCsv(inv.paymentStatus)).append(",")
                  .append(escapeCsv(inv.receptionistName)).append("\n")
            }
            
            // Write file using BOM for Excel UTF-8 Compatibility
            FileOutputStream(destFile).use { fos ->
                // UTF-8 Byte Order Mark (BOM)
                fos.write(byteArrayOf(0xEF.toByte(), 0xBB.toByte(), 0xBF.toByte()))
                // The body is encoded explicitly as UTF-8, matching the byte order mark written
                // just before, so currency symbols and the block characters in the bars come
                // through intact.
                fos.write(sb.toString().toByteArray(Charsets.UTF_8))
                fos.flush()
            }
            
            // The caller passes this file to shareExportedExcelReport.
            return destFile
            
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }

    /**
     * A ten-cell text bar: the number of filled cells is pct times 10, truncated and clamped. 0.37
     * gives 3 filled and 7 empty cells; values over 1 give a full bar and negative values an empty
     * one.
     */
    private fun makeAsciiBar(pct: Double): String {
        val n = (pct * 10).toInt().coerceIn(0, 10)
        return "[" + "█".repeat(n) + "░".repeat(10 - n) + "]"
    }

    /**
     * Used for every free-text CSV field; internal makes it visible across the module.
     */
    internal fun escapeCsv(str: String): String {
        // Line breaks become spaces so each record stays on one line. Fields containing a comma or
        // quote are wrapped in quotes with inner quotes doubled: a value of Hi "Bo", ok becomes
        // "Hi ""Bo"", ok".
        // A field starting with =, +, -, @ or a tab gets a leading apostrophe so spreadsheets keep
        // it as text; a phone number such as +15550101 stays as it is.
        val clean = str.replace("\r", " ").replace("\n", " ")
            .let { if (it.isNotEmpty() && it[0] in "=+-@\t" && !it.all { c -> c.isDigit() || c in " +-()" }) "'$it" else it }
        // Line breaks were already replaced, so only a comma or a quote triggers quoting. The
        // apostrophe prefix is added first, so =A1,B1 becomes "'=A1,B1".
        if (clean.contains(",") || clean.contains("\"")) {
            return "\"${clean.replace("\"", "\"\"")}\""
        }
        return clean
    }

    /**
     * Same sharing flow as the PDF, with a CSV MIME type and the package name in the message text.
     */
    fun shareExportedExcelReport(context: Context, file: File, periodLabel: String) {
        try {
            val authority = "${context.packageName}.fileprovider"
            val uri = FileProvider.getUriForFile(context, authority, file)
            
            val intent = Intent(Intent.ACTION_SEND).apply {
                type = "text/csv" // standard CSV
                putExtra(Intent.EXTRA_STREAM, uri)
                putExtra(Intent.EXTRA_SUBJECT, "Financial Report - $periodLabel")
                putExtra(Intent.EXTRA_TEXT, "Here is the standard financial report for $periodLabel exported from ${context.packageName}.")
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            
            val chooser = Intent.createChooser(intent, "Share / Open Financial Report in Excel")
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(chooser)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Error opening Excel file: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
