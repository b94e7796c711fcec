/*
 * Builds the staff tab, where a chip row switches among three sections: the roster, the month's
 * payroll and the task board. Each section collects repository flows from the SalonViewModel and
 * sends its changes back through that view model's methods. The roster shows staff with today's
 * attendance and opens dialogs to add, edit, set duty status, delete and enrol faces. The payroll
 * section recomputes a month's summary from staff, invoices, salary records and attendance, then
 * saves each disbursal as a PAID salary record. Dialogs are driven by remembered nullable state: a
 * non-null value opens the dialog and names its subject, and setting it back to null closes it.
 */
package com.example.ui.screens

import android.graphics.Rect
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import com.example.ui.components.FaceScanDialog
import com.example.util.FaceRecognitionHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffAttendanceRecord
import com.example.data.model.StaffDutyStatus
import com.example.data.model.StaffSalaryRecord
import com.example.data.model.StaffTask
import com.example.ui.components.FormField
import com.example.ui.components.FormPanel
import com.example.ui.components.FrostedGlassCard
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.EscPosPrinterHelper
import com.example.util.RegionCurrencyHelper
import com.example.util.SalaryPayrollHelper
import com.example.util.StaffPayrollCalculation
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.example.ui.screens.`ComposableSingletons$StaffScreenKt` as StaffTexts

/**
 * The Staff tab: the roster with duty status, the month's payroll with disbursal and slips, and
 * the task board.
 */
@Composable
fun StaffScreen(viewModel: SalonViewModel) {
    // The section is held as its display name, and the when below matches the same strings. Any
    // value other than Roster or Payroll falls through to the task board. Because this uses
    // remember rather than rememberSaveable, a configuration change that recreates the activity
    // returns to Roster.
    var section by remember { mutableStateOf("Roster") }
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.padding(vertical = 8.dp)) {
            listOf("Roster", "Payroll", "Tasks").forEach { name -> FilterChip(selected = section == name, onClick = { section = name }, label = { Text(name) }) }
        }
        when (section) {
            "Roster" -> StaffRoster(viewModel)
            "Payroll" -> StaffPayroll(viewModel)
            else -> StaffTasks(viewModel)
        }
    }
}


/**
 * Roster section. It collects all staff and today's attendance, then shows the cards two to a row
 * on wide screens or one per row otherwise. The add/edit, duty, delete and face-scan dialogs sit
 * over the list in the same Box, so they share this composable's state.
 */
@Composable
private fun StaffRoster(viewModel: SalonViewModel) {
    val staff by viewModel.repository.allStaff.collectAsState(initial = emptyList())
    // Both this MutableState and dutyForState are kept as objects rather than only through
    // delegates, because the item builders below receive the objects themselves and can read or
    // set them.
    val editingState = remember { mutableStateOf<Staff?>(null) }
    var editing by editingState
    var adding by remember { mutableStateOf(false) }
    val dutyForState = remember { mutableStateOf<Staff?>(null) }
    var dutyFor by dutyForState
    // The profile state is also passed as an object to the item builders, while the delegate below
    // gives this composable its current value.
    val profileState = viewModel.salonProfile.collectAsState()
    // The 600 dp screen width is the breakpoint used throughout this file to choose the wide
    // layout and the longer labels.
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val profile by profileState
    // The yyyy-MM-dd pattern with Locale.US gives the attendance query a key of the same form on
    // every device, whatever the user's locale.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    val attendance by viewModel.repository.getAttendanceForDate(today).collectAsState(initial = emptyList())
    // Setting scanning to true shows the face scan dialog. An empty attendanceMessage hides the
    // status line.
    var scanning by remember { mutableStateOf(false) }
    var attendanceMessage by remember { mutableStateOf("") }
    // enrolling names the member whose face the next picked photo is stored for, and the picker
    // callback reads it. A non-null deleting opens the delete confirmation.
    var enrolling by remember { mutableStateOf<Staff?>(null) }
    var deleting by remember { mutableStateOf<Staff?>(null) }
    // The enrolled face is the largest face of the picked photo: its crop is kept and its vector stored.
    val facePhotoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val member = enrolling ?: return@rememberLauncherForActivityResult
        // Work starts only when a photo was picked. A cancelled picker gives a null uri, so
        // nothing is saved and the message stays as it was.
        if (uri != null) scope.launch {
            // Decoding, face extraction and saving the crop all run on the IO dispatcher. If any
            // step returns null, the whole block yields null, and the message after it reports
            // that case as no face found.
            val enrolled = withContext(Dispatchers.IO) {
                val bitmap = FaceRecognitionHelper.decodeBitmapSafely(context, uri.toString()) ?: return@withContext null
                val (crop, vector) = FaceRecognitionHelper.extractFaceCropAndEmbedding(context, bitmap) ?: return@withContext null
                // The crop is saved whole, with a Rect from 0,0 to the crop's own width and
                // height. The member's staffId goes along to saveFaceCrop.
                val path = FaceRecognitionHelper.saveFaceCrop(context, crop, Rect(0, 0, crop.width, crop.height), member.staffId) ?: return@withContext null
                // copy keeps every other field of the member as it was when the result arrived.
                // The vector is stored as the serialized string that the card checks for blank to
                // choose between Enrol Face and Re-enrol Face.
                member.copy(facePhotoUri = path, faceEmbedding = FaceRecognitionHelper.serializeVector(vector))
            }
            // This runs after withContext returns, so the save and the message update happen back
            // on the scope's main-thread context, not on the IO dispatcher.
            if (enrolled != null) viewModel.saveStaff(enrolled)
            attendanceMessage = if (enrolled != null) "Face enrolled for ${member.name}" else "No face found in that photo"
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Wide screens get the full label and narrow screens the compact one. The same
                    // pattern repeats for the other labelled buttons in this file.
                    Button(onClick = { adding = true }, content = if (isTablet) StaffTexts.addStaffLabel else StaffTexts.addStaffCompactLabel)
                    // Sets every listed member to ON_DUTY and clears the off-duty reason, with one
                    // saveStaff call per member. With no staff, it does nothing.
                    OutlinedButton(onClick = { staff.forEach { viewModel.saveStaff(it.copy(dutyStatus = StaffDutyStatus.ON_DUTY.code, offDutyReason = "")) } }, content = StaffTexts.markAllOnDutyLabel)
                }
                // The face-attendance button exists only when the profile enables it. The same
                // flag is passed into the payroll computation.
                if (profile.enableFaceRecognitionAttendance) OutlinedButton(onClick = { scanning = true }, content = if (isTablet) StaffTexts.faceAttendanceLabel else StaffTexts.faceAttendanceCompactLabel)
                if (attendanceMessage.isNotEmpty()) Text(attendanceMessage, color = TextDark, fontSize = 13.sp)
            }
            // The member is stored before the picker launches, because the picker's result
            // callback reads enrolling to learn whose face it is. The picker is limited to image
            // MIME types.
            val onEnrolFace = { member: Staff -> enrolling = member; facePhotoPicker.launch("image/*") }
            val onDelete = { member: Staff -> deleting = member }
            if (isTablet) {
                // chunked(2) pairs members, and when the count is odd the last row holds one. For
                // example, 5 members give rows of 2, 2 and 1, so items receives rows.size = 3.
                val rows = staff.chunked(2)
                val row = StaffRosterRowItem(rows, attendance, profileState, dutyForState, editingState, onEnrolFace, onDelete)
                // Each row's key is its first member's staffId. Since every member sits in exactly
                // one row, row keys are as distinct as the staffIds are.
                items(rows.size, key = StaffRowKeyProvider({ ((it as List<*>).first() as Staff).staffId }, rows), contentType = StaffRowContentTypeProvider(NullRowContentType, rows)) { row(this, it) }
            } else {
                val card = StaffRosterCardItemContent(staff, attendance, profileState, dutyForState, editingState, onEnrolFace, onDelete)
                // On narrow screens each card is keyed by its member's staffId.
                items(staff.size, key = AltRowKeyProvider({ (it as Staff).staffId }, staff), contentType = AltRowContentTypeProvider(NullAltContentType, staff)) { card(this, it) }
            }
        }
        // One StaffForm serves both adding (editing is null) and editing. Saving or dismissing
        // clears both flags, so the form does not reopen.
        if (adding || editing != null) {
            // The form leaves composition when it closes, so its remembered fields start again
            // from the current member each time it opens.
            StaffForm(editing, onDismiss = { adding = false; editing = null }) { saved ->
                viewModel.saveStaff(saved)
                adding = false
                editing = null
            }
        }
        // dutyFor is set through dutyForState by the item builders. Saving stores the updated
        // member and closes the form.
        dutyFor?.let { member -> DutyForm(member, onDismiss = { dutyFor = null }) { viewModel.saveStaff(it); dutyFor = null } }
        // Deletion happens only from this dialog's confirm button. Dismissing the dialog or
        // tapping Cancel clears deleting without deleting anything.
        deleting?.let { member ->
            AlertDialog(
                onDismissRequest = { deleting = null },
                title = { Text("Delete ${member.name}?") },
                confirmButton = { TextButton(onClick = { viewModel.deleteStaff(member); deleting = null }, content = StaffTexts.deleteLabel) },
                dismissButton = { TextButton(onClick = { deleting = null }, content = StaffTexts.cancelLabel) }
            )
        }
        if (scanning) {
            // The scan runs in staff mode: isClientCapture is false, the client list is empty and
            // the staff list is passed for matching. A match closes the scan and hands the member
            // to recordFaceAttendance, whose callback text becomes the roster message.
            // useFrontCamera is true only when the profile's camera facing is exactly FRONT.
            FaceScanDialog(isClientCapture = false, clients = emptyList(), staff = staff, onClientMatched = {},
                onStaffMatched = { member -> scanning = false; viewModel.recordFaceAttendance(member) { attendanceMessage = it } },
                onDismiss = { scanning = false }, useFrontCamera = profile.attendanceCameraFacing == "FRONT")
        }
    }
}

/** One staff member's roster card: duty status, today's check-ins and the card's actions. */
@Composable
internal fun StaffRosterCardItem(
    staff: Staff,
    profile: SalonProfile,
    todayAttendanceRecords: List<StaffAttendanceRecord>,
    onDutyClick: () -> Unit,
    onEditClick: () -> Unit,
    onEnrolFaceClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    // fromCode turns the stored status code into a status that carries the emoji and label shown
    // below.
    val status = StaffDutyStatus.fromCode(staff.dutyStatus)
    FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
        Text("${staff.staffId} ${staff.name}", fontWeight = FontWeight.SemiBold, color = TextDark)
        Text("${staff.role} · ${staff.phone} · ${staff.commissionRate}% commission", fontSize = 12.sp, color = TextMuted)
        // The off-duty reason is appended after a dash only when it is not blank.
        Text("${status.emoji} ${status.label}" + if (staff.offDutyReason.isNotBlank()) " — ${staff.offDutyReason}" else "", fontSize = 13.sp)
        // Only today's records with this member's staffId are shown, one line per record, so
        // several check-ins give several lines. The Out part appears only when checkOutTime is
        // above zero.
        todayAttendanceRecords.filter { it.staffId == staff.staffId }.forEach { record ->
            Text("In ${record.checkInTimeString}" + if (record.checkOutTime > 0) " · Out ${record.checkOutTimeString}" else "", fontSize = 12.sp, color = TextMuted)
        }
        FlowRow {
            IconButton(onClick = onEditClick, content = StaffTexts.editIcon)
            TextButton(onClick = onDutyClick) { Text("Duty Status") }
            // A blank faceEmbedding means no face is enrolled yet, so the button reads Enrol Face;
            // otherwise it reads Re-enrol Face.
            TextButton(onClick = onEnrolFaceClick) { Text(if (staff.faceEmbedding.isBlank()) "Enrol Face" else "Re-enrol Face") }
            TextButton(onClick = onDeleteClick, content = StaffTexts.deleteLabel)
        }
    }
}

/**
 * Add/edit form for a member. A null member means adding a new one.
 */
@Composable
private fun StaffForm(member: Staff?, onDismiss: () -> Unit, onSave: (Staff) -> Unit) {
    // Fields start from the member when editing, and from defaults otherwise: role Stylist,
    // commission 15.0, 2 paid leaves and salary 0. Numbers are held as text and parsed only on
    // save.
    var id by remember { mutableStateOf(member?.staffId ?: "") }
    var name by remember { mutableStateOf(member?.name ?: "") }
    var role by remember { mutableStateOf(member?.role ?: "Stylist") }
    var phone by remember { mutableStateOf(member?.phone ?: "") }
    var commission by remember { mutableStateOf(member?.commissionRate?.toString() ?: "15.0") }
    var leaves by remember { mutableStateOf(member?.paidLeaveCount?.toString() ?: "2") }
    var salary by remember { mutableStateOf(member?.baseMonthlySalary?.toString() ?: "0") }
    var bank by remember { mutableStateOf(member?.bankName ?: "") }
    var account by remember { mutableStateOf(member?.bankAccountNumber ?: "") }
    var ifsc by remember { mutableStateOf(member?.bankIfscOrRouting ?: "") }
    var upi by remember { mutableStateOf(member?.upiId ?: "") }
    FormPanel(
        onDismissRequest = onDismiss,
        title = { Text(if (member == null) "Add Staff" else "Edit Staff", fontWeight = FontWeight.Bold) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The ID field appears only when adding, so an existing member's staffId cannot be
                // changed here.
                if (member == null) FormField(StaffTexts.staffIdLabel, id) { id = it }
                FormField(StaffTexts.fullNameLabel, name) { name = it }
                FormField(StaffTexts.roleLabel, role) { role = it }
                FormField(StaffTexts.phoneLabel, phone) { phone = it }
                FormField(StaffTexts.commissionLabel, commission, StaffTexts.commissionPlaceholder) { commission = it }
                FormField(StaffTexts.paidLeavesLabel, leaves, StaffTexts.paidLeavesPlaceholder) { leaves = it }
                FormField("Monthly salary", salary) { salary = it }
                FormField(StaffTexts.bankNameLabel, bank, StaffTexts.bankNamePlaceholder, StaffTexts.bankIcon) { bank = it }
                FormField(StaffTexts.accountNumberLabel, account, StaffTexts.accountNumberPlaceholder, StaffTexts.accountNumberIcon) { account = it }
                FormField(StaffTexts.ifscLabel, ifsc, StaffTexts.ifscPlaceholder, StaffTexts.ifscIcon) { ifsc = it }
                FormField(StaffTexts.upiLabel, upi, StaffTexts.upiPlaceholder) { upi = it }
            }
        },
        confirmButton = {
            Button(enabled = id.isNotBlank() && name.isNotBlank(), onClick = {
                val base = member ?: Staff(staffId = id.trim(), name = "", role = "", phone = "", email = "")
                onSave(base.copy(
                    name = name.trim(), role = role.trim(), phone = phone.trim(), commissionRate = commission.toDoubleOrNull() ?: 0.0,
                    paidLeaveCount = leaves.toIntOrNull() ?: 0, baseMonthlySalary = salary.toDoubleOrNull() ?: 0.0,
                    bankName = bank.trim(), bankAccountNumber = account.trim(), bankIfscOrRouting = ifsc.trim(), upiId = upi.trim()
                ))
            }, content = StaffTexts.saveStaffLabel)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = StaffTexts.cancelLabel) }
    )
}

/**
 * Dialog that sets one member's duty status and off-duty reason.
 */
@Composable
private fun DutyForm(member: Staff, onDismiss: () -> Unit, onSave: (Staff) -> Unit) {
    // Starts from the member's current status and reason.
    var status by remember { mutableStateOf(StaffDutyStatus.fromCode(member.dutyStatus)) }
    var reason by remember { mutableStateOf(member.offDutyReason) }
    FormPanel(
        onDismissRequest = onDismiss,
        title = { Text("Duty status: ${member.name}", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Shows one chip for each StaffDutyStatus entry.
                StaffDutyStatus.entries.forEach { option ->
                    FilterChip(selected = status == option, onClick = { status = option }, label = { Text("${option.emoji} ${option.label}") })
                }
                // The reason field is shown only for statuses other than ON_DUTY. Typed text stays
                // in state if the user switches back to ON_DUTY, but saving as ON_DUTY writes an
                // empty reason, just as Mark all on duty does.
                if (status != StaffDutyStatus.ON_DUTY) {
                    if (LocalConfiguration.current.screenWidthDp >= 600) FormField(StaffTexts.offDutyReasonLabel, reason, StaffTexts.offDutyReasonPlaceholder) { reason = it }
                    else FormField(StaffTexts.offDutyReasonCompactLabel, reason) { reason = it }
                }
            }
        },
        confirmButton = {
            Button(onClick = { onSave(member.copy(dutyStatus = status.code, offDutyReason = if (status == StaffDutyStatus.ON_DUTY) "" else reason.trim())) }, content = StaffTexts.saveDutyStatusLabel)
        },
        dismissButton = { TextButton(onClick = onDismiss, content = StaffTexts.cancelLabel) }
    )
}

/**
 * Payroll section for one month at a time. Whenever its inputs change, it recomputes the summary,
 * then offers export, disbursal and salary slips.
 */
@Composable
private fun StaffPayroll(viewModel: SalonViewModel) {
    val context = LocalContext.current
    val profile by viewModel.salonProfile.collectAsState()
    val staff by viewModel.repository.allStaff.collectAsState(initial = emptyList())
    val invoices by viewModel.repository.allInvoices.collectAsState(initial = emptyList())
    val records by viewModel.repository.allSalaryRecords.collectAsState(initial = emptyList())
    val attendance by viewModel.repository.allAttendanceRecords.collectAsState(initial = emptyList())
    // monthOffset counts months from the current one: 0 is this month and -1 is last month.
    var monthOffset by remember { mutableStateOf(0) }
    var slip by remember { mutableStateOf<Pair<StaffSalaryRecord, Staff>?>(null) }
    var disbursing by remember { mutableStateOf<StaffPayrollCalculation?>(null) }
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    // Calendar.add also rolls the year, so an offset of -1 in January gives December of the
    // previous year. The month name follows the default locale, and this same string is passed to
    // the payroll computation and saved on disbursal records.
    val monthYear = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.MONTH, monthOffset) }.time)
    // The keys make the summary recompute only when the month, any collected list or the profile
    // changes, so each new list emitted by a flow triggers a recompute.
    val summary = remember(monthYear, staff, invoices, records, attendance, profile) {
        SalaryPayrollHelper.computeMonthlyPayroll(monthYear, staff, invoices, records, attendance, profile.enableFaceRecognitionAttendance)
    }
    // Formats every amount with the profile's currency symbol.
    val money = { value: Double -> RegionCurrencyHelper.formatAmount(value, profile.currencySymbol) }
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = { monthOffset-- }, content = StaffTexts.previousMonthIcon)
                    Text(monthYear, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    IconButton(onClick = { monthOffset++ }, content = StaffTexts.nextMonthIcon)
                }
                // Shows the summary's three totals for the month.
                Text("Net payable ${money(summary.totalNetPayable)} · Paid ${money(summary.totalAmountPaid)} · Pending ${money(summary.totalPendingDisbursals)}", fontSize = 13.sp, color = TextMuted)
                // Exports the summary shown on screen. If export returns no file, a toast reports
                // the failure; otherwise the file is shared together with the month label.
                OutlinedButton(onClick = {
                    val file = SalaryPayrollHelper.exportPayrollToExcel(context, summary, profile)
                    if (file != null) SalaryPayrollHelper.shareExportedPayrollReport(context, file, monthYear)
                    else Toast.makeText(context, "Payroll export failed", Toast.LENGTH_SHORT).show()
                }, content = if (isTablet) StaffTexts.exportPayrollLabel else StaffTexts.exportPayrollCompactLabel)
            }
            // A placeholder card appears when the month has no staff calculations, and the items
            // call below then adds nothing.
            if (summary.staffCalculations.isEmpty()) item(content = StaffTexts.noPayrollStaffCard)
            items(summary.staffCalculations.size) { index ->
                val calc = summary.staffCalculations[index]
                FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                    Text(calc.staff.name, fontWeight = FontWeight.SemiBold, color = TextDark)
                    Text("Salary ${money(calc.baseSalary)} + commission ${money(calc.commissionEarned)} on ${money(calc.totalSalesVolume)}", fontSize = 13.sp)
                    Text("Net ${money(calc.netPayable)}", fontWeight = FontWeight.Bold)
                    val existing = calc.existingRecord
                    Row {
                        // A calculation stays payable until its existing record's status is PAID.
                        // With no record, or any other status, the disbursal button shows; a PAID
                        // record shows a paid mark and the slip button instead.
                        if (existing == null || existing.status != "PAID") {
                            TextButton(onClick = { disbursing = calc }, content = StaffTexts.confirmDisbursalLabel)
                        } else {
                            Text("✓ Paid", color = TextMuted, modifier = Modifier.padding(12.dp))
                            TextButton(onClick = { slip = existing to calc.staff }) { Text("Salary Slip") }
                        }
                    }
                }
            }
        }
        // The slip text is built for the profile's printer paper width. It is shown in a
        // monospaced 9 sp font, so every character takes the same width and the layout matches
        // that width.
        slip?.let { (record, member) ->
            FormPanel(
                onDismissRequest = { slip = null },
                title = { Text("Salary slip: ${member.name}", fontWeight = FontWeight.Bold) },
                text = {
                    Text(EscPosPrinterHelper.generateVisualSalarySlipText(record, member, profile, profile.printerPaperWidthMm), fontFamily = FontFamily.Monospace, fontSize = 9.sp,
                        modifier = Modifier.verticalScroll(rememberScrollState()))
                },
                confirmButton = {
                    Row {
                        // Sends the slip with this record, member and profile. Print goes through
                        // the view model instead.
                        TextButton(onClick = { SalaryPayrollHelper.sendSalarySlipViaWhatsApp(context, record, member, profile) }, content = StaffTexts.sendViaWhatsAppLabel)
                        Button(onClick = { viewModel.printSalarySlip(context, record, member) }) { Text("Print") }
                    }
                },
                dismissButton = { TextButton(onClick = { slip = null }, content = StaffTexts.closeLabel) }
            )
        }
        // Confirming writes a complete PAID record from the calculation. amountPaid is set to
        // netPayable, paymentDate is the current time, and the id of an existing record is reused,
        // or 0L when there is none.
        disbursing?.let { calc ->
            DisbursalForm(calc, onDismiss = { disbursing = null }) { leavesTaken, transactionRef, notes ->
                val existing = calc.existingRecord
                // Worked case for notes: leaves "2" with a blank note gives "Leaves taken: 2";
                // adding a note gives "Leaves taken: 2 · " followed by the note; both blank give
                // an empty string.
                viewModel.saveSalaryRecord(StaffSalaryRecord(
                    id = existing?.id ?: 0L, staffId = calc.staff.staffId, staffName = calc.staff.name, monthYear = monthYear,
                    baseSalary = calc.baseSalary, commissionEarned = calc.commissionEarned, bonusAmount = calc.bonusAmount,
                    deductionAmount = calc.deductionAmount, advancePaid = calc.advancePaid, netPayable = calc.netPayable,
                    amountPaid = calc.netPayable, status = "PAID", paymentDate = System.currentTimeMillis(), transactionRef = transactionRef,
                    // The record has no field of its own for the leaves taken: they go with the notes, which the slip prints.
                    notes = listOfNotNull(leavesTaken.ifBlank { null }?.let { "Leaves taken: $it" }, notes.ifBlank { null }).joinToString(" · ")
                ))
                // Closes the form only after the save call has been issued.
                disbursing = null
            }
        }
    }
}

/** Confirms a month's pay: the leaves taken, the bank transfer's reference and an internal note. */
@Composable
private fun DisbursalForm(calc: StaffPayrollCalculation, onDismiss: () -> Unit, onConfirm: (String, String, String) -> Unit) {
    // All three inputs start empty each time the form opens. They are passed to onConfirm trimmed,
    // in the order leaves, reference, notes. Nothing is validated, so blank values go through.
    var leavesTaken by remember { mutableStateOf("") }
    var transactionRef by remember { mutableStateOf("") }
    var notes by remember { mutableStateOf("") }
    FormPanel(
        onDismissRequest = onDismiss,
        title = { Text("Disburse: ${calc.staff.name}", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                FormField(StaffTexts.leavesTakenLabel, leavesTaken, StaffTexts.leavesTakenPlaceholder) { leavesTaken = it }
                FormField(StaffTexts.transactionReferenceLabel, transactionRef, StaffTexts.transactionReferencePlaceholder) { transactionRef = it }
                FormField(StaffTexts.payrollNotesLabel, notes) { notes = it }
            }
        },
        confirmButton = { Button(onClick = { onConfirm(leavesTaken.trim(), transactionRef.trim(), notes.trim()) }, content = StaffTexts.confirmDisbursalLabel) },
        dismissButton = { TextButton(onClick = onDismiss, content = StaffTexts.cancelDisbursalLabel) }
    )
}

/**
 * Task board. It filters tasks by status, moves them forward and deletes them, and assigns new
 * tasks to a chosen member.
 */
@Composable
private fun StaffTasks(viewModel: SalonViewModel) {
    val staff by viewModel.repository.allStaff.collectAsState(initial = emptyList())
    val tasks by viewModel.repository.allTasks.collectAsState(initial = emptyList())
    // Filter values are raw status codes, with ALL meaning no filter.
    var filter by remember { mutableStateOf("ALL") }
    var assigning by remember { mutableStateOf(false) }
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item {
                Button(onClick = { assigning = true }, content = if (isTablet) StaffTexts.assignTaskLabel else StaffTexts.assignTaskCompactLabel)
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Chip labels replace underscores with spaces, so IN_PROGRESS shows as IN
                    // PROGRESS. filter keeps the raw code, which is what gets compared with
                    // task.status.
                    listOf("ALL", "PENDING", "IN_PROGRESS", "COMPLETED").forEach { code ->
                        FilterChip(selected = filter == code, onClick = { filter = code }, label = { Text(code.replace('_', ' ')) })
                    }
                }
            }
            // ALL shows every task; any other value keeps only tasks whose status equals it
            // exactly.
            val shown = tasks.filter { filter == "ALL" || it.status == filter }
            if (shown.isEmpty()) item(content = StaffTexts.noTasksCard)
            // Each task card is keyed by the task's id.
            items(shown.size, key = ItemKeySecond({ (it as StaffTask).id }, shown), contentType = ItemContentTypeSecond(NullContentTypeSecond, shown)) { index ->
                val task = shown[index]
                FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                    Text(task.title, fontWeight = FontWeight.SemiBold, color = TextDark)
                    Text("${task.staffName} · ${task.priority} · ${task.status}", fontSize = 12.sp, color = TextMuted)
                    Row {
                        // Start appears only on PENDING tasks. Done appears on every status except
                        // COMPLETED, so a pending task can be completed directly.
                        if (task.status == "PENDING") TextButton(onClick = { viewModel.updateTaskStatus(task.id, "IN_PROGRESS") }) { Text("Start") }
                        if (task.status != "COMPLETED") TextButton(onClick = { viewModel.updateTaskStatus(task.id, "COMPLETED") }) { Text("Done") }
                        // Deletes the task at once, with no confirmation dialog.
                        IconButton(onClick = { viewModel.deleteTask(task) }, content = StaffTexts.deleteIcon)
                    }
                }
            }
        }
        if (assigning) {
            // These remembered values live inside the if, so closing the form drops them. Each
            // opening starts with an empty title, MEDIUM priority and the first member
            // preselected. With no staff, the ID is blank and Assign stays disabled.
            var title by remember { mutableStateOf("") }
            var staffId by remember { mutableStateOf(staff.firstOrNull()?.staffId ?: "") }
            var priority by remember { mutableStateOf("MEDIUM") }
            // Assign looks up the selected member and builds a task with the trimmed title and
            // chosen priority. The due date is today in yyyy-MM-dd format with Locale.US, and the
            // task's status is not set here.
            FormPanel(
                onDismissRequest = { assigning = false },
                title = { Text("Assign Task", fontWeight = FontWeight.Bold) },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        FormField("Task", title) { title = it }
                        // One chip per member, with only the selected member's chip marked.
                        staff.forEach { member -> FilterChip(selected = staffId == member.staffId, onClick = { staffId = member.staffId }, label = { Text(member.name) }) }
                        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            listOf("LOW", "MEDIUM", "HIGH").forEach { p -> FilterChip(selected = priority == p, onClick = { priority = p }, label = { Text(p) }) }
                        }
                    }
                },
                confirmButton = {
                    Button(enabled = title.isNotBlank() && staffId.isNotBlank(), onClick = {
                        val member = staff.first { it.staffId == staffId }
                        viewModel.assignTask(StaffTask(staffId = member.staffId, staffName = member.name, title = title.trim(), priority = priority,
                            dueDate = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(java.util.Date())))
                        assigning = false
                    }) { Text("Assign") }
                },
                dismissButton = { TextButton(onClick = { assigning = false }, content = StaffTexts.cancelLabel) }
            )
        }
    }
}
