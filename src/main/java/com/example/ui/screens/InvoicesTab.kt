/*
 * Renders a three-tab screen of invoices, credit records and retail returns, each list collected
 * from repository flows and narrowed by one trimmed, case-insensitive search string. Actions that
 * need a dialog store the chosen invoice or record in a nullable state holder. The blocks after
 * the main column show a dialog while that holder is non-null and clear it on dismiss. A return
 * runs from ReturnForm, which sizes each line with getReturnableItemsForInvoice and hands the
 * choice to processRetailReturn. ReturnForm then gives the finished return to completedReturn,
 * which shows its receipt. Credit reminders and payments run in the screen's coroutine scope.
 */
package com.example.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.CreditRecord
import com.example.data.model.InventoryItem
import com.example.data.model.Invoice
import com.example.data.model.RetailReturn
import com.example.data.model.SalonProfile
import com.example.ui.components.FaceScanDialog
import com.example.ui.components.FormField
import com.example.ui.components.FormPanel
import com.example.ui.components.FrostedGlassCard
import com.example.ui.components.showSalonDatePicker
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.ui.viewmodel.processRetailReturn
import com.example.ui.viewmodel.recordCreditPayment
import com.example.ui.viewmodel.sendCreditWhatsAppReminder
import com.example.util.EscPosPrinterHelper
import com.example.util.RegionCurrencyHelper
import com.example.util.WhatsAppHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import com.example.ui.screens.ComposableSingletonsInvoicesScreenKt as InvoiceTexts

/**
 * The invoice's product lines with what can still go back: returnable products, less what earlier
 * returns took, within the return period counted from the sale.
 */
internal fun getReturnableItemsForInvoice(
    invoice: Invoice,
    inventoryItems: List<InventoryItem>,
    allReturns: List<RetailReturn>,
    returnPeriodDays: Int
): List<ReturnableItemInfo> {
    // A sale counts as expired once more than returnPeriodDays days of milliseconds have passed.
    // With 7 days the limit is 604,800,000 ms, so a sale 7 days and one second old is expired
    // while one exactly at the limit is not. Multiplying the Int by the Long constant makes the
    // product a Long, so long periods do not overflow Int.
    val isExpired = System.currentTimeMillis() - invoice.timestamp > returnPeriodDays * 86_400_000L
    // Only product lines that carry a product id are kept, so service lines never reach the return
    // form and later code can rely on productId being present.
    return invoiceLines(invoice).filter { it.itemType == "PRODUCT" && it.productId != null }.map { line ->
        val product = inventoryItems.firstOrNull { it.id == line.productId }
        // The returned count sums every earlier return for this invoice and product. For example,
        // two returns of 1 each against a line bought as 3 give returned 2.
        val returned = allReturns.filter { it.invoiceId == invoice.id && it.productId == line.productId }.sumOf { it.quantityReturned }
        // Continuing that example, the info holds purchased 3, returned 2 and remaining 1. The
        // expiry flag is the same for every line because it depends only on the invoice time.
        ReturnableItemInfo(line, product, product?.isReturnable ?: false, line.quantity, returned, line.quantity - returned, isExpired)
    }
}

/** One invoice of the list: its figures and its actions; Return only where a line can go back. */
@Composable
internal fun InvoiceItemCard(
    invoice: Invoice,
    profile: SalonProfile,
    onOpenThermal: () -> Unit,
    onSendWhatsApp: () -> Unit,
    onPrintQuick: () -> Unit,
    onInitiateReturn: (() -> Unit)?
) {
    FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The invoice number takes the spare width, so the total stays at the right edge.
            Text(invoice.invoiceNumber, fontWeight = FontWeight.Bold, color = TextDark, modifier = Modifier.weight(1f))
            Text(RegionCurrencyHelper.formatAmount(invoice.grandTotal, profile.currencySymbol), fontWeight = FontWeight.Bold)
        }
        Text("${invoice.clientName} · ${invoice.clientPhone} · ${invoice.staffName}", fontSize = 12.sp, color = TextMuted)
        Text(invoice.itemsSummary, fontSize = 12.sp, color = TextDark)
        // The date text uses the device locale, and this formatter is created again on each
        // recomposition.
        Text("${SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(invoice.timestamp))} · ${invoice.paymentMethod} · ${invoice.paymentStatus}", fontSize = 11.sp, color = TextMuted)
        // When no return callback is given but the invoice has retail items, extra content from
        // InvoiceTexts is shown here. Because the Return button below needs a non-null callback,
        // the two never appear together.
        if (onInitiateReturn == null && EscPosPrinterHelper.hasRetailItems(invoice)) InvoiceTexts.lambda_1034659608()
        FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            OutlinedButton(onClick = onOpenThermal, content = InvoiceTexts.lambda_Neg10112206)
            TextButton(onClick = onPrintQuick) { Text("Print") }
            Button(onClick = onSendWhatsApp, content = InvoiceTexts.lambda_387782576)
            // Passing null for onInitiateReturn is how a caller hides the Return button.
            if (onInitiateReturn != null) Button(onClick = onInitiateReturn, content = InvoiceTexts.lambda_1734407307)
        }
    }
}

/** One credit record: the bill, what is paid and due, its status against today, and its actions. */
@Composable
internal fun CreditRecordCard(
    item: CreditRecord,
    salonProfile: SalonProfile,
    todayDateStr: String,
    onOpenReminderDialog: () -> Unit,
    onOpenPaymentDialog: () -> Unit,
    onOpenLogsDialog: () -> Unit,
    onOpenThermalForInvoice: () -> Unit
) {
    // A local helper, so every amount on the card uses the salon's currency symbol.
    fun money(amount: Double) = RegionCurrencyHelper.formatAmount(amount, salonProfile.currencySymbol)
    FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(item.clientName, fontWeight = FontWeight.Bold, color = TextDark, modifier = Modifier.weight(1f))
            // The branches are tried in order, so a settled record shows its settled mark even
            // when its due date has passed.
            when {
                item.status == "SETTLED" -> InvoiceTexts.lambda_Neg1058205359()
                // Overdue uses plain string comparison, which matches calendar order only while
                // dueDate has the same zero-padded yyyy-MM-dd shape as todayDateStr. For example,
                // day 09 sorts before day 10 of the same month. A blank due date is never treated
                // as overdue.
                item.dueDate.isNotBlank() && item.dueDate < todayDateStr -> InvoiceTexts.lambda_322989128()
                // A blank dueDate never equals todayDateStr, so a record without a due date falls
                // through to the last branch.
                item.dueDate == todayDateStr -> InvoiceTexts.lambda_544900809()
                else -> InvoiceTexts.lambda_Neg1667455064()
            }
            IconButton(onClick = onOpenThermalForInvoice, content = InvoiceTexts.lambda_470943911)
        }
        Text("${item.invoiceNumber} · ${item.clientPhone}", fontSize = 12.sp, color = TextMuted)
        Text("Bill ${money(item.totalBillAmount)} · Paid ${money(item.totalPaidAmount)} · Due ${money(item.dueAmount)}", fontWeight = FontWeight.SemiBold)
        if (item.dueDate.isNotBlank()) Text("Due by ${item.dueDate}", fontSize = 12.sp, color = TextMuted)
        if (item.reminderCount > 0) Text("${item.reminderCount} reminder(s) sent", fontSize = 11.sp, color = TextMuted)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            OutlinedButton(onClick = onOpenLogsDialog, content = InvoiceTexts.lambda_37100136)
            // Settled records keep only the payment-history button; the reminder and collect
            // buttons are hidden.
            if (item.status != "SETTLED") {
                Button(onClick = onOpenReminderDialog, content = InvoiceTexts.lambda_609738484)
                Button(onClick = onOpenPaymentDialog, content = InvoiceTexts.lambda_1272406429)
            }
        }
    }
}

/** The Invoices tab: the invoice list, the credit book and the returns history. */
@Composable
fun InvoicesScreen(viewModel: SalonViewModel, onNavigateToPos: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val repository = viewModel.repository
    val profile by viewModel.salonProfile.collectAsState()
    // Each list starts empty until its flow emits, so the empty-state messages can show briefly on
    // first composition.
    val invoices by repository.allInvoices.collectAsState(initial = emptyList())
    val returns by repository.allRetailReturns.collectAsState(initial = emptyList())
    val inventoryItems by repository.allInventoryItems.collectAsState(initial = emptyList())
    val creditRecords by repository.allCreditRecords.collectAsState(initial = emptyList())
    // The formatter is remembered and pinned to Locale.US, so today's string, the date filter and
    // stepDay all compare strings of one shape.
    val dayFormat = remember { SimpleDateFormat("yyyy-MM-dd", Locale.US) }
    // This is recomputed on every recomposition, so the today marker follows the clock once the
    // screen recomposes after midnight.
    val todayDateStr = dayFormat.format(Date())
    // The tab keys are the strings INVOICES, CREDIT and RETURNS, matched by the when blocks below.
    val selectedTab = remember { mutableStateOf("INVOICES") }
    val searchQuery = remember { mutableStateOf("") }
    // Null means no date filter, and the label then reads All dates.
    val selectedDate = remember { mutableStateOf<String?>(null) }
    // Each nullable holder from here doubles as a dialog switch: a non-null value shows its dialog
    // and null hides it.
    val invoiceForThermal = remember { mutableStateOf<Invoice?>(null) }
    val invoiceForReturn = remember { mutableStateOf<Invoice?>(null) }
    val completedReturn = remember { mutableStateOf<RetailReturn?>(null) }
    val creditForReminder = remember { mutableStateOf<CreditRecord?>(null) }
    val creditForPayment = remember { mutableStateOf<CreditRecord?>(null) }
    val creditForLogs = remember { mutableStateOf<CreditRecord?>(null) }
    val showFaceScan = remember { mutableStateOf(false) }
    // The client list feeds only the face scan dialog.
    val clients by repository.allClients.collectAsState(initial = emptyList())
    fun money(amount: Double) = RegionCurrencyHelper.formatAmount(amount, profile.currencySymbol)
    // Screens at least 600 dp wide show invoices and credit records two to a row.
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    // With no date selected, stepping starts from today's string, so the first arrow press moves
    // relative to today instead of working on null.
    fun stepDay(days: Int) { selectedDate.value = shiftDay(selectedDate.value ?: todayDateStr, days) }

    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)) {
        Row {
            // Switching tabs also clears the search, so one tab's query never filters another.
            listOf("INVOICES" to "Invoices", "CREDIT" to "Credit Book", "RETURNS" to "Returns").forEach { (tab, label) ->
                FilterChip(selected = selectedTab.value == tab, onClick = { selectedTab.value = tab; searchQuery.value = "" }, label = { Text(label) }, modifier = Modifier.padding(end = 6.dp))
            }
        }
        // The placeholder depends on the tab; any tab other than CREDIT or RETURNS uses the
        // invoice placeholder.
        val placeholder = when (selectedTab.value) {
            "CREDIT" -> InvoiceTexts.lambda_Neg1723162235
            "RETURNS" -> InvoiceTexts.lambda_900729031
            else -> InvoiceTexts.lambda_75689140
        }
        // The trailing icon clears a non-empty query. With an empty query it opens face scan on
        // the invoice and credit tabs, while the returns tab gets no icon.
        OutlinedTextField(
            value = searchQuery.value,
            onValueChange = { searchQuery.value = it },
            placeholder = placeholder,
            trailingIcon = if (searchQuery.value.isNotEmpty()) {
                { IconButton(onClick = { searchQuery.value = "" }, content = InvoiceTexts.lambda_Neg794850575) }
            } else if (selectedTab.value != "RETURNS") {
                { IconButton(onClick = { showFaceScan.value = true }, content = if (selectedTab.value == "CREDIT") InvoiceTexts.lambda_Neg1507144568 else InvoiceTexts.lambda_641947030) }
            } else null,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // The query is trimmed once here, so stray spaces never block a match; an empty result
        // means no text filter is applied.
        val query = searchQuery.value.trim()
        // The returns list is the else branch, so any tab value other than INVOICES or CREDIT
        // shows returns.
        when (selectedTab.value) {
            "INVOICES" -> {
                // The arrows move the date filter one day at a time, and tapping the label opens
                // the date picker seeded with the current selection. The third button appears only
                // while a date is set and goes back to all dates.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { stepDay(-1) }, content = InvoiceTexts.lambda_1535605484)
                    Text(selectedDate.value ?: "All dates", modifier = Modifier.clickable {
                        showSalonDatePicker(context, selectedDate.value) { selectedDate.value = it }
                    }, fontWeight = FontWeight.SemiBold)
                    IconButton(onClick = { stepDay(1) }, content = InvoiceTexts.lambda_Neg898241336)
                    if (selectedDate.value != null) IconButton(onClick = { selectedDate.value = null }, content = InvoiceTexts.lambda_532406541)
                }
                // An invoice passes when its timestamp formats to the selected day and, if a query
                // exists, when its number, client name, phone or staff name contains the query
                // ignoring case. For example, 98 matches any phone containing 98.
                val shown = invoices.filter { inv ->
                    (selectedDate.value == null || dayFormat.format(Date(inv.timestamp)) == selectedDate.value) &&
                        (query.isEmpty() || listOf(inv.invoiceNumber, inv.clientName, inv.clientPhone, inv.staffName).any { it.contains(query, true) })
                }
                // The empty message sits above the list, which is still composed with zero items;
                // its button goes to the point of sale.
                if (shown.isEmpty()) {
                    Column(modifier = Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("No invoices", color = TextMuted)
                        Button(onClick = onNavigateToPos, content = InvoiceTexts.lambda_846866469)
                    }
                }
                // These callbacks are built once per composition and shared by every card in the
                // list.
                val onOpenThermal = { inv: Invoice -> invoiceForThermal.value = inv }
                val onSendWhatsApp = { inv: Invoice -> viewModel.sendInvoiceWhatsApp(context, inv) }
                val onPrintQuick = { inv: Invoice -> viewModel.printInvoice(context, inv) }
                // Setting invoiceForReturn opens ReturnForm further down.
                val onInitiateReturn = { inv: Invoice -> invoiceForReturn.value = inv }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (isTablet) {
                        // chunked(2) pairs the invoices, so 5 invoices give 3 rows with the last
                        // row holding one. Each row is keyed by its first invoice's id.
                        val rows = shown.chunked(2)
                        items(rows.size, key = InvoicesScreenItemKey({ it.first().id }, rows), contentType = InvoicesScreenItemContentType(InvoicesScreenNullContentType, rows)) {
                            InvoicesScreenItemContent(rows, profile, inventoryItems, returns, onOpenThermal, onSendWhatsApp, onPrintQuick, onInitiateReturn)(this, it)
                        }
                    } else {
                        // On narrow screens there is one card per invoice, with no explicit key.
                        items(shown.size) {
                            AllInvoicesItemContent(shown, profile, inventoryItems, returns, onOpenThermal, onSendWhatsApp, onPrintQuick, onInitiateReturn)(this, it)
                        }
                    }
                }
            }
            "CREDIT" -> {
                // Credit records match on client name, phone or invoice number, ignoring case.
                val shown = creditRecords.filter { query.isEmpty() || listOf(it.clientName, it.clientPhone, it.invoiceNumber).any { f -> f.contains(query, true) } }
                if (shown.isEmpty()) {
                    Column(modifier = Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("No credit records", color = TextMuted)
                        Button(onClick = onNavigateToPos, content = InvoiceTexts.lambda_Neg1138448882)
                    }
                }
                val onOpenReminder = { record: CreditRecord -> creditForReminder.value = record }
                val onOpenPayment = { record: CreditRecord -> creditForPayment.value = record }
                val onOpenLogs = { record: CreditRecord -> creditForLogs.value = record }
                // A credit record carries only the invoice id, so the invoice is looked up in the
                // loaded list. If none matches, the holder becomes null and no preview opens.
                val onOpenThermalForInvoice = { id: Long -> invoiceForThermal.value = invoices.firstOrNull { it.id == id } }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    if (isTablet) {
                        // Same pairing as the invoice list: rows of two on wide screens.
                        val rows = shown.chunked(2)
                        val row = CreditBookRowContent(rows, profile, todayDateStr, onOpenReminder, onOpenPayment, onOpenLogs, onOpenThermalForInvoice)
                        items(rows.size) { row(this, it) }
                    } else {
                        val content = CreditRecordItemContent(shown, profile, todayDateStr, onOpenReminder, onOpenPayment, onOpenLogs, onOpenThermalForInvoice)
                        // On narrow screens each credit card is keyed by its record id.
                        items(shown.size, key = CreditBookItemKey({ (it as CreditRecord).id }, shown), contentType = CreditBookItemContentType(CreditBookNullSpan, shown)) { content(this, it) }
                    }
                }
            }
            else -> {
                // Returns match on return number, invoice number, client name or product name.
                val shown = returns.filter { query.isEmpty() || listOf(it.returnNumber, it.invoiceNumber, it.clientName, it.productName).any { f -> f.contains(query, true) } }
                if (shown.isEmpty()) Column(modifier = Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally) { InvoiceTexts.lambda_564595228(this) }
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Items are keyed by return id, so each card keeps its identity when the list
                    // changes.
                    items(shown.size, key = ItemsKeyLambda({ (it as RetailReturn).id }, shown), contentType = ItemsContentTypeLambda(ItemsContentTypeDefault, shown)) { i ->
                        val ret = shown[i]
                        FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text("${ret.returnNumber} · ${ret.invoiceNumber}", fontWeight = FontWeight.Bold, color = TextDark, modifier = Modifier.weight(1f))
                                // Extra content appears only on returns that were not restocked.
                                if (!ret.isRestocked) InvoiceTexts.lambda_Neg416946034()
                            }
                            Text("${ret.clientName} · ${ret.productName} × ${ret.quantityReturned} · ${money(ret.refundTotalAmount)} by ${ret.refundMethod}", fontSize = 12.sp)
                            Text(ret.reason, fontSize = 12.sp, color = TextMuted)
                            Row {
                                // printReturnSlip returns a Boolean. When it is false, the receipt
                                // dialog opens instead, so the slip can still be viewed or shared.
                                OutlinedButton(onClick = { if (!viewModel.printReturnSlip(context, ret)) completedReturn.value = ret }, content = InvoiceTexts.lambda_Neg501896774)
                                Button(onClick = { WhatsAppHelper.sendReturnReceipt(context, ret, profile) }, content = InvoiceTexts.lambda_1579873208)
                            }
                        }
                    }
                }
            }
        }
    }

    // Face scan matches clients only. A match closes the dialog and writes the client's phone into
    // the search, which the invoice and credit filters both check.
    if (showFaceScan.value) {
        FaceScanDialog(isClientCapture = true, clients = clients, staff = emptyList(), onClientMatched = { showFaceScan.value = false; searchQuery.value = it.phone },
            onStaffMatched = {}, onDismiss = { showFaceScan.value = false })
    }
    // The preview renders while invoiceForThermal holds an invoice, and its icon changes when the
    // invoice still has an amount due.
    invoiceForThermal.value?.let { invoice ->
        AlertDialog(
            onDismissRequest = { invoiceForThermal.value = null },
            icon = if (invoice.dueAmount > 0) InvoiceTexts.lambda_Neg245983126 else InvoiceTexts.lambda_1885681961,
            title = { Text(invoice.invoiceNumber) },
            text = {
                Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    // The logo sits above monospaced receipt text so that its columns line up.
                    ReceiptLogo(profile)
                    Text(EscPosPrinterHelper.generateVisualReceiptText(invoice, profile), fontFamily = FontFamily.Monospace, fontSize = 10.sp)
                }
            },
            confirmButton = { Button(onClick = { viewModel.printInvoice(context, invoice) }) { Text("Print") } },
            dismissButton = { TextButton(onClick = { invoiceForThermal.value = null }) { Text("Close") } }
        )
    }
    // Finishing a return closes the form and hands the new return to completedReturn, which opens
    // the receipt dialog. The trailing lambda is onCancel and only closes the form.
    invoiceForReturn.value?.let { invoice -> ReturnForm(viewModel, invoice, inventoryItems, returns, profile, onDone = { invoiceForReturn.value = null; completedReturn.value = it }) { invoiceForReturn.value = null } }
    // This dialog opens after a return finishes or when printing a slip from the list returns
    // false.
    completedReturn.value?.let { ret ->
        AlertDialog(
            onDismissRequest = { completedReturn.value = null },
            icon = InvoiceTexts.lambda_Neg224496673,
            title = { Text("Return ${ret.returnNumber}") },
            text = {
                Text(EscPosPrinterHelper.generateVisualReturnReceiptText(ret, profile), fontFamily = FontFamily.Monospace, fontSize = 10.sp,
                    modifier = Modifier.verticalScroll(rememberScrollState()))
            },
            confirmButton = { TextButton(onClick = { completedReturn.value = null }, content = InvoiceTexts.lambda_Neg589753125) },
            dismissButton = {
                Row {
                    // Printing from here ignores the Boolean result, so the dialog stays open
                    // either way.
                    TextButton(onClick = { viewModel.printReturnSlip(context, ret) }, content = InvoiceTexts.lambda_Neg2001168590)
                    Button(onClick = { WhatsAppHelper.sendReturnReceipt(context, ret, profile) }, content = InvoiceTexts.lambda_1458981296)
                }
            }
        )
    }
    creditForReminder.value?.let { record ->
        val tone = remember { mutableStateOf("GENTLE") }
        // Send closes the dialog first, then launches the reminder with the chosen tone in the
        // screen's scope. That scope outlives the dialog, so leaving composition does not cancel
        // the send.
        AlertDialog(
            onDismissRequest = { creditForReminder.value = null },
            title = { Text("Remind ${record.clientName}") },
            text = {
                Row {
                    // Chip labels turn URGENT into Urgent while the stored tone stays upper case.
                    listOf("GENTLE", "STANDARD", "URGENT").forEach { t ->
                        FilterChip(selected = tone.value == t, onClick = { tone.value = t }, label = { Text(t.lowercase().replaceFirstChar { it.uppercase() }) }, modifier = Modifier.padding(end = 4.dp))
                    }
                }
            },
            confirmButton = {
                Button(onClick = {
                    creditForReminder.value = null
                    scope.launch { sendCreditWhatsAppReminder(viewModel, record, tone.value, context) }
                }, content = InvoiceTexts.lambda_Neg1607898984)
            },
            dismissButton = { TextButton(onClick = { creditForReminder.value = null }, content = InvoiceTexts.lambda_Neg1207467991) }
        )
    }
    // Amount, method and remark are remembered inside this block, so they reset whenever the panel
    // reopens.
    creditForPayment.value?.let { record ->
        val amount = remember { mutableStateOf("") }
        val method = remember { mutableStateOf("CASH") }
        val remark = remember { mutableStateOf("") }
        // Collect ignores text that does not parse as a number. Otherwise it launches
        // recordCreditPayment with the fixed string Front Desk, and closing the panel is left to
        // the trailing lambda given to that call.
        FormPanel(
            onDismissRequest = { creditForPayment.value = null },
            title = { Text("Collect from ${record.clientName}") },
            text = {
                Column {
                    Text("Due ${money(record.dueAmount)}", fontWeight = FontWeight.SemiBold)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(modifier = Modifier.weight(1f)) { FormField("Amount received", amount.value) { amount.value = it } }
                        TextButton(onClick = { amount.value = String.format(Locale.US, "%.2f", record.dueAmount) }, content = { InvoiceTexts.lambda_Neg1077504803() })
                    }
                    Row {
                        listOf("CASH", "CARD", "UPI").forEach { m ->
                            FilterChip(selected = method.value == m, onClick = { method.value = m }, label = { Text(m) }, modifier = Modifier.padding(end = 4.dp))
                        }
                    }
                    OutlinedTextField(value = remark.value, onValueChange = { remark.value = it }, label = InvoiceTexts.lambda_Neg1897922705,
                        placeholder = InvoiceTexts.lambda_Neg1239539826, singleLine = true, modifier = Modifier.fillMaxWidth())
                }
            },
            confirmButton = {
                Button(onClick = {
                    val paid = amount.value.toDoubleOrNull() ?: return@Button
                    scope.launch { viewModel.recordCreditPayment(paid, record, remark.value, method.value, "Front Desk") { creditForPayment.value = null } }
                }, content = InvoiceTexts.lambda_2060860883)
            },
            dismissButton = { TextButton(onClick = { creditForPayment.value = null }, content = InvoiceTexts.lambda_1589319778) }
        )
    }
    creditForLogs.value?.let { record ->
        val logs by repository.getPaymentLogsForRecord(record.id).collectAsState(initial = emptyList())
        AlertDialog(
            onDismissRequest = { creditForLogs.value = null },
            title = { Text("Payments · ${record.invoiceNumber}") },
            text = {
                Column {
                    if (logs.isEmpty()) Text("No payments recorded yet", color = TextMuted)
                    logs.forEach { log ->
                        Text("${SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date(log.paymentDate))} · ${money(log.amountPaid)} ${log.paymentMethod} · due after ${money(log.remainingDue)}", fontSize = 12.sp)
                        if (log.notes.isNotBlank()) Text(log.notes, fontSize = 11.sp, color = TextMuted)
                    }
                }
            },
            confirmButton = { TextButton(onClick = { creditForLogs.value = null }, content = InvoiceTexts.lambda_1893107448) }
        )
    }
}

/** The return form: the line, how many, restock or damaged, refund method and reason, who, notes. */
@Composable
private fun ReturnForm(
    viewModel: SalonViewModel,
    invoice: Invoice,
    inventoryItems: List<InventoryItem>,
    returns: List<RetailReturn>,
    profile: SalonProfile,
    onDone: (RetailReturn) -> Unit,
    onCancel: () -> Unit
) {
    // The line list is recomputed on every recomposition, so remaining quantities follow the
    // returns list passed in.
    val lines = getReturnableItemsForInvoice(invoice, inventoryItems, returns, profile.returnPeriodDays)
    // Preselects the first line that can be returned, or none, which leaves confirm disabled.
    // remember keeps the user's later choice across recompositions.
    val selected: MutableState<ReturnableItemInfo?> = remember { mutableStateOf(lines.firstOrNull { it.canBeReturned }) }
    val quantity = remember { mutableStateOf(1) }
    val condition = remember { mutableStateOf("RESTOCK_SELLABLE") }
    // The refund method starts at the invoice's payment method when that is CASH, CARD or UPI, and
    // otherwise at CASH. STORE_CREDIT is only ever chosen by hand.
    val refundMethod = remember { mutableStateOf(invoice.paymentMethod.takeIf { it in listOf("CASH", "CARD", "UPI") } ?: "CASH") }
    val reason = remember { mutableStateOf("Changed mind") }
    val receptionist = remember { mutableStateOf("Front Desk") }
    val notes = remember { mutableStateOf("") }
    // Confirm is enabled only with a selected line and a quantity within 1..remainingQty. It calls
    // processRetailReturn with the line's product id, which is present because
    // getReturnableItemsForInvoice kept only lines that have one, and passes onDone through.
    FormPanel(
        onDismissRequest = onCancel,
        title = { Row(verticalAlignment = Alignment.CenterVertically) { InvoiceTexts.lambda_Neg745724168(); Text(" Return on ${invoice.invoiceNumber}") } },
        text = {
            LazyColumn(modifier = Modifier.heightIn(max = 520.dp)) {
                item(content = InvoiceTexts.lambda_Neg764773908)
                items(lines.size, contentType = ItemsContentTypeDefault) { i ->
                    val info = lines[i]
                    // The row and the radio button both require canBeReturned. Picking a line
                    // resets the quantity to 1 so it cannot exceed the new line's remaining count.
                    Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.clickable(enabled = info.canBeReturned) { selected.value = info; quantity.value = 1 }) {
                        RadioButton(selected = selected.value == info, onClick = { selected.value = info; quantity.value = 1 }, enabled = info.canBeReturned)
                        Column(modifier = Modifier.weight(1f)) {
                            Text(info.line.serviceName, color = TextDark)
                            // The price shown is the per-unit line price.
                            Text("Bought ${info.purchasedQty} · returned ${info.returnedQty} · ${RegionCurrencyHelper.formatAmount(info.line.price, profile.currencySymbol)} each", fontSize = 11.sp, color = TextMuted)
                        }
                        // Fully returned lines get one mark, and other non-returnable lines get
                        // another; returnable lines with quantity left get none.
                        if (info.isFullyReturned) InvoiceTexts.lambda_Neg570334640() else if (!info.isReturnable) InvoiceTexts.lambda_538771513()
                    }
                }
                item(content = InvoiceTexts.lambda_1603985777)
                item {
                    // max is the selected line's remaining quantity, or 0 when nothing is
                    // selected.
                    val max = selected.value?.remainingQty ?: 0
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Minus stops at 1 and plus stops at max, so with 3 remaining the count
                        // runs from 1 to 3. With max 0 the count stays 1, and confirm stays
                        // disabled because 1 is not in 1..0.
                        IconButton(onClick = { if (quantity.value > 1) quantity.value-- }, content = InvoiceTexts.lambda_Neg1303676345)
                        Text("${quantity.value} of $max")
                        IconButton(onClick = { if (quantity.value < max) quantity.value++ }, content = InvoiceTexts.lambda_Neg2038618882)
                    }
                    Row {
                        // The condition is either RESTOCK_SELLABLE or DAMAGED_TESTER, and it is
                        // sent as-is to processRetailReturn.
                        FilterChip(selected = condition.value == "RESTOCK_SELLABLE", onClick = { condition.value = "RESTOCK_SELLABLE" }, label = { Text("Restock") }, modifier = Modifier.padding(end = 4.dp))
                        FilterChip(selected = condition.value == "DAMAGED_TESTER", onClick = { condition.value = "DAMAGED_TESTER" }, label = { Text("Opened / damaged") })
                    }
                }
                item(content = InvoiceTexts.lambda_1733824792)
                item {
                    Row {
                        // Labels replace the underscore, so STORE_CREDIT reads as STORE CREDIT
                        // while the stored value keeps it.
                        listOf("CASH", "CARD", "UPI", "STORE_CREDIT").forEach { m ->
                            FilterChip(selected = refundMethod.value == m, onClick = { refundMethod.value = m }, label = { Text(m.replace('_', ' ')) }, modifier = Modifier.padding(end = 4.dp))
                        }
                    }
                    FormField("Reason", reason.value) { reason.value = it }
                    OutlinedTextField(value = receptionist.value, onValueChange = { receptionist.value = it }, label = InvoiceTexts.lambda_1274611447, singleLine = true, modifier = Modifier.fillMaxWidth())
                    OutlinedTextField(value = notes.value, onValueChange = { notes.value = it }, label = InvoiceTexts.lambda_Neg712004448, modifier = Modifier.fillMaxWidth())
                }
            }
        },
        confirmButton = {
            val info = selected.value
            Button(onClick = {
                if (info == null) return@Button
                viewModel.processRetailReturn(invoice, info.line.productId!!, info.line.serviceName, quantity.value, info.line.price, refundMethod.value,
                    condition.value, reason.value, "", "", receptionist.value, notes.value, onDone)
            }, enabled = info != null && quantity.value in 1..info.remainingQty, content = InvoiceTexts.lambda_579445775)
        },
        dismissButton = { TextButton(onClick = onCancel, content = InvoiceTexts.lambda_Neg736913781) }
    )
}
