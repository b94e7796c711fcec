/*
 * Renders the Home tab from the view model's repository flows. Each list is collected as Compose
 * state that starts empty, and one remembered FinancialReportHelper.computeMetrics call turns
 * invoices, credits, payments, staff, inventory and returns into the figures for the chosen
 * period. The period chips write local state that is also a key of that remember, so a new period
 * or a new emission from any list recomputes the report. The LazyColumn sections below only read
 * the metrics and the filtered lists. The task rows call back into the view model to mark tasks
 * done, and the stylist cards are handed the Staff-tab navigation callback.
 */
package com.example.ui.screens

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.widget.Toast
import com.example.data.model.Staff
import com.example.data.model.StaffDutyStatus
import com.example.data.model.StaffTask
import com.example.ui.components.FrostedGlassCard
import com.example.ui.theme.AmberGold
import com.example.ui.theme.CrimsonAlert
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.FinancialPeriodType
import com.example.util.FinancialReportHelper
import com.example.util.RegionCurrencyHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A tap on an on-duty stylist's card opens the Staff tab. */
class DashboardStaffClick(
    private val viewModel: SalonViewModel,
    private val staff: Staff,
    private val onNavigateToStaff: () -> Unit
) : () -> Unit {
    /**
     * Because the class is a () -> Unit, an instance fits wherever an onClick lambda is expected,
     * and calling it just runs onNavigateToStaff.
     */
    override fun invoke() = onNavigateToStaff()
}

/**
 * Emits three bare Text lines with no container of its own, so the caller's layout decides how
 * they stack. Name and role are clipped to one line so long values don't make the card taller.
 */
@Composable
fun DashboardStaffCardContent(staff: Staff) {
    // The stored dutyStatus code is turned into a StaffDutyStatus so that its emoji and label can
    // be shown.
    val status = StaffDutyStatus.fromCode(staff.dutyStatus)
    Text(staff.name, fontWeight = FontWeight.SemiBold, color = TextDark, maxLines = 1)
    Text(staff.role, fontSize = 12.sp, color = TextMuted, maxLines = 1)
    Text("${status.emoji} ${status.label}", fontSize = 12.sp, color = TextMuted)
}

/**
 * One task row. The text column takes the leftover width through weight(1f), which leaves the
 * trailing button or mark at its natural size.
 */
@Composable
fun DashboardTaskContent(task: StaffTask, viewModel: SalonViewModel) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(task.title, fontWeight = FontWeight.SemiBold, color = TextDark)
            Text("${task.staffName} · ${task.priority} · ${task.status}", fontSize = 12.sp, color = TextMuted)
        }
        // The status is compared with the literal string COMPLETED, the same value the button
        // writes. Once the task list re-emits with that status, the row shows the Done mark in
        // place of the button.
        if (task.status != "COMPLETED") {
            TextButton(onClick = { viewModel.updateTaskStatus(task.id, "COMPLETED") }) { Text("Mark Done") }
        } else {
            Text("✓ Done", color = EmeraldSuccess, fontWeight = FontWeight.SemiBold)
        }
    }
}

/**
 * Draws each segment as a ring arc whose sweep is its share of the summed values times 360
 * degrees. For example, values 300 and 100 give sweeps of 270 and 90 degrees. With an empty list
 * or a zero total, every sweep is 0 and nothing visible is drawn.
 */
@Composable
private fun DonutChart(segments: List<DonutChartSegment>, modifier: Modifier = Modifier) {
    val total = segments.sumOf { it.value }
    Canvas(modifier = modifier.size(120.dp)) {
        // In Canvas angles, 0 degrees is 3 o'clock and angles grow clockwise, so -90 starts the
        // first arc at 12 o'clock.
        var start = -90f
        segments.forEach { segment ->
            val sweep = if (total > 0) (segment.value / total * 360f).toFloat() else 0f
            // Inset by half the stroke, so the ring stays inside the canvas.
            drawArc(segment.color, start, sweep, useCenter = false, style = Stroke(width = 26f), topLeft = Offset(13f, 13f), size = Size(size.width - 26f, size.height - 26f))
            // Each arc begins where the previous one ended, so the segments tile the ring in list
            // order without gaps.
            start += sweep
        }
    }
}

/**
 * The Home tab: the period's figures, the revenue mix, top services, staff and products, ticket
 * tiers, busy days and hours, the on-duty stylists, today's tasks and the stock alerts.
 */
@Composable
fun DashboardScreen(viewModel: SalonViewModel, onNavigateToStaff: () -> Unit) {
    val context = LocalContext.current
    val profile by viewModel.salonProfile.collectAsState()
    // Every repository flow starts as an empty list until its first emission, so the first frame
    // shows zero figures instead of waiting.
    val invoices by viewModel.repository.allInvoices.collectAsState(initial = emptyList())
    val credits by viewModel.repository.allCreditRecords.collectAsState(initial = emptyList())
    val payments by viewModel.repository.allPaymentLogs.collectAsState(initial = emptyList())
    val staff by viewModel.repository.allStaff.collectAsState(initial = emptyList())
    val inventory by viewModel.repository.allInventoryItems.collectAsState(initial = emptyList())
    val returns by viewModel.repository.allRetailReturns.collectAsState(initial = emptyList())
    val tasks by viewModel.repository.allTasks.collectAsState(initial = emptyList())
    val lowStock by viewModel.repository.lowStockItems.collectAsState(initial = emptyList())
    val expiring by viewModel.expiringItems.collectAsState(initial = emptyList())
    // The period lives only in this composition: it starts at MONTHLY and goes back to MONTHLY
    // whenever the screen leaves composition.
    var period by remember { mutableStateOf(FinancialPeriodType.MONTHLY) }

    // The keys name every input, so the report is rebuilt only when a collected list or the period
    // changes, not on every recomposition.
    val metrics = remember(invoices, credits, payments, staff, inventory, returns, period) {
        FinancialReportHelper.computeMetrics(invoices, credits, payments, staff, period, inventoryItems = inventory, returns = returns)
    }
    // The profile's currency symbol is read each time money is called, so a symbol change shows on
    // the next recomposition.
    val money = { value: Double -> RegionCurrencyHelper.formatAmount(value, profile.currencySymbol) }
    // A stylist counts only if active and if their duty code equals ON_DUTY's code, so inactive
    // staff marked on duty are left out.
    val onDuty = staff.filter { it.isActive && it.dutyStatus == StaffDutyStatus.ON_DUTY.code }
    // Locale.US keeps the yyyy-MM-dd form independent of the device locale. A dated task matches
    // only if its dueDate is exactly this string.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    // A task counts as today's if it has no due date, a due date equal to today, or a due date
    // containing "Today". For example, a blank date and "Today 5pm" both match.
    val todaysTasks = tasks.filter { it.dueDate.isBlank() || it.dueDate == today || it.dueDate.contains("Today") }
    // Four fixed colours for the revenue mix, taken in order; a fifth category wraps back to the
    // first colour.
    val mixColors = listOf(Color(0xFF6366F1), Color(0xFFEC4899), Color(0xFF10B981), Color(0xFFF59E0B))

    LazyColumn(modifier = Modifier.padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        item {
            LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                // CUSTOM gets no chip, so only the fixed periods can be chosen from this tab.
                val periods = FinancialPeriodType.entries.filter { it != FinancialPeriodType.CUSTOM }
                items(periods.size, contentType = NullContentTypeSecond) { index ->
                    val type = periods[index]
                    // Tapping a chip writes period, a key of the metrics remember, and that
                    // triggers a recompute of the whole report.
                    FilterChip(selected = period == type, onClick = { period = type }, label = { Text(type.label) })
                }
            }
        }
        item {
            FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                Text(metrics.periodLabel, color = TextMuted, fontSize = 13.sp)
                // The headline is gross revenue. The line below shows collected revenue
                // separately, so the two differ when invoices are still on credit.
                Text("Revenue ${money(metrics.grossRevenue)}", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = TextDark)
                Text("Invoices ${metrics.totalInvoicesCount} · Collected ${money(metrics.realizedRevenue)} · Average ${money(metrics.averageTicketValue)}", color = TextMuted, fontSize = 13.sp)
                Text("Credit due ${money(metrics.pendingCreditAmount)} · Discounts ${money(metrics.totalDiscounts)} · Tax ${money(metrics.totalTaxCollected)}", color = TextMuted, fontSize = 13.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(top = 8.dp)) {
                    // The export runs inside the click handler. A null file leads only to a toast;
                    // any other result is passed on with the period label for sharing.
                    OutlinedButton(onClick = {
                        val file = FinancialReportHelper.exportFinancialReportToPdf(context, metrics, profile)
                        if (file != null) FinancialReportHelper.shareExportedPdfReport(context, file, metrics.periodLabel)
                        else Toast.makeText(context, "PDF export failed", Toast.LENGTH_SHORT).show()
                    }) { Text("Export PDF") }
                    // Same null-check flow as the PDF button, using the Excel export and share
                    // helpers.
                    OutlinedButton(onClick = {
                        val file = FinancialReportHelper.exportFinancialReportToExcel(context, metrics, profile)
                        if (file != null) FinancialReportHelper.shareExportedExcelReport(context, file, metrics.periodLabel)
                        else Toast.makeText(context, "CSV export failed", Toast.LENGTH_SHORT).show()
                    }) { Text("Export CSV") }
                }
            }
        }
        item {
            FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                Text("Revenue mix", fontWeight = FontWeight.SemiBold, color = TextDark)
                // Segment i gets colour i modulo 4, so the fifth category (index 4) reuses the
                // first colour. The badge turns a 0-to-1 share into a truncated percent: 0.456
                // becomes 45.6 and shows as 45%.
                val segments = metrics.revenueMix.mapIndexed { i, mix ->
                    DonutChartSegment(mix.category, mix.revenue, mixColors[i % mixColors.size], "${mix.unitsOrTreatments} sold", "${(mix.sharePercentage * 100).toInt()}%")
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // With no gross revenue the chart gets no segments and draws nothing, while
                    // the legend column shows the no-sales text instead.
                    DonutChart(if (metrics.grossRevenue > 0.0) segments else emptyList())
                    Spacer(Modifier.width(16.dp))
                    Column {
                        if (metrics.grossRevenue <= 0.0) Text("No sales in this period.", color = TextMuted)
                        else segments.forEach { segment ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Box(Modifier.size(10.dp).background(segment.color, CircleShape))
                                Spacer(Modifier.width(6.dp))
                                Text("${segment.label} ${money(segment.value)} (${segment.badge})", fontSize = 13.sp)
                            }
                        }
                    }
                }
            }
        }
        item {
            FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                Text("Top services", fontWeight = FontWeight.SemiBold, color = TextDark)
                // Each top list is cut to its first five entries, in the order the metrics give
                // them. The ticket tiers below are shown in full.
                metrics.topServices.take(5).forEach { Text("${it.serviceName} ×${it.count} · ${money(it.totalRevenue)}", fontSize = 13.sp) }
                Text("Top staff", fontWeight = FontWeight.SemiBold, color = TextDark, modifier = Modifier.padding(top = 6.dp))
                metrics.staffPerformance.take(5).forEach { Text("${it.staffName}: ${it.invoicesCount} invoices · ${money(it.totalSales)}", fontSize = 13.sp) }
                Text("Top products", fontWeight = FontWeight.SemiBold, color = TextDark, modifier = Modifier.padding(top = 6.dp))
                metrics.topRetailProducts.take(5).forEach { Text("${it.productName} ×${it.quantitySold} · ${money(it.totalRevenue)}", fontSize = 13.sp) }
                Text("Ticket tiers", fontWeight = FontWeight.SemiBold, color = TextDark, modifier = Modifier.padding(top = 6.dp))
                metrics.ticketTierDistribution.forEach { Text("${it.label} (${it.rangeDesc}): ${it.count}", fontSize = 13.sp) }
                // maxByOrNull gives null for an empty list, and takeIf drops a winner with zero
                // sales. A period with no sales therefore shows a dash instead of whichever day
                // came first.
                val busiestDay = metrics.dayOfWeekActivity.maxByOrNull { it.totalSales }?.takeIf { it.totalSales > 0 }
                val busiestTime = metrics.timeOfDayActivity.maxByOrNull { it.totalSales }?.takeIf { it.totalSales > 0 }
                Text("Busiest day: ${busiestDay?.dayName ?: "—"} · Busiest time: ${busiestTime?.label ?: "—"}", fontSize = 13.sp, modifier = Modifier.padding(top = 6.dp))
            }
        }
        item { Text("On duty now", fontWeight = FontWeight.SemiBold, color = TextDark) }
        item {
            // The empty message and the row are both emitted, so with nobody on duty the message
            // sits above an empty row.
            if (onDuty.isEmpty()) Text("No stylist is on duty.", color = TextMuted)
            LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                val card = DashboardItemsContent4(onDuty, viewModel, onNavigateToStaff)
                // Lazy keys must be unique, so two staff with the same staffId would make this row
                // fail. Keying by staffId also keeps each card's state with the same stylist when
                // the list reorders.
                items(onDuty.size, key = DashboardItemsKey2({ (it as Staff).staffId }, onDuty), contentType = DashboardItemsContentType3(DashboardItemsDefaultKey1, onDuty)) { index -> card(this, index) }
            }
        }
        item { Text("Today's tasks", fontWeight = FontWeight.SemiBold, color = TextDark) }
        // The empty message is added only when there are no tasks, so tasks and the message never
        // show together.
        if (todaysTasks.isEmpty()) item { Text("No tasks for today.", color = TextMuted) }
        val taskCard = DashboardItemsContent8(todaysTasks, viewModel)
        // Tasks are direct items of the outer column, keyed by task id, which must be unique among
        // today's tasks.
        items(todaysTasks.size, key = DashboardItemsKey6({ (it as StaffTask).id }, todaysTasks), contentType = DashboardItemsContentType7(DashboardItemsDefaultKey1, todaysTasks)) { index -> taskCard(this, index) }
        item {
            FrostedGlassCard(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(18.dp)) {
                Text("Stock alerts", fontWeight = FontWeight.SemiBold, color = TextDark)
                // The healthy message shows only when both alert lists are empty. Otherwise
                // low-stock lines come first, then expiring ones.
                if (lowStock.isEmpty() && expiring.isEmpty()) Text("All stock is healthy.", color = TextMuted)
                lowStock.forEach { Text("⚠️ Low stock: ${it.name} (${it.stockQuantity} left, minimum ${it.minStockThreshold})", color = AmberGold, fontSize = 13.sp) }
                expiring.forEach { Text("⏳ Expiring: ${it.name}", color = CrimsonAlert, fontSize = 13.sp) }
            }
            // Spacing after the last card, inside the final item.
            Spacer(Modifier.size(16.dp))
        }
    }
}
