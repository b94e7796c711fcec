package com.example.ui.screens

import android.graphics.Rect
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.rememberCoroutineScope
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
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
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
import com.example.ui.theme.CrimsonAlert
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.EscPosPrinterHelper
import com.example.util.RegionCurrencyHelper
import com.example.util.SalaryPayrollHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The Staff tab: the roster with duty status, the month's payroll with disbursal and slips, and
 * the task board.
 */
@Composable
fun StaffScreen(viewModel: SalonViewModel) {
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


@Composable
private fun StaffRoster(viewModel: SalonViewModel) {
    val staff by viewModel.repository.allStaff.collectAsState(initial = emptyList())
    var editing by remember { mutableStateOf<Staff?>(null) }
    var adding by remember { mutableStateOf(false) }
    var dutyFor by remember { mutableStateOf<Staff?>(null) }
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val profile by viewModel.salonProfile.collectAsState()
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    val attendance by viewModel.repository.getAttendanceForDate(today).collectAsState(initial = emptyList())
    var scanning by remember { mutableStateOf(false) }
    var attendanceMessage by remember { mutableStateOf("") }
    var enrolling by remember { mutableStateOf<Staff?>(null) }
    // The enrolled face is the largest face of the picked photo: its crop is kept and its vector stored.
    val facePhotoPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        val member = enrolling ?: return@rememberLauncherForActivityResult
        if (uri != null) scope.launch {
            val enrolled = withContext(Dispatchers.IO) {
                val bitmap = FaceRecognitionHelper.decodeBitmapSafely(context, uri.toString()) ?: return@withContext null
                val (crop, vector) = FaceRecognitionHelper.extractFaceCropAndEmbedding(context, bitmap) ?: return@withContext null
                val path = FaceRecognitionHelper.saveFaceCrop(context, crop, Rect(0, 0, crop.width, crop.height), member.staffId) ?: return@withContext null
                member.copy(facePhotoUri = path, faceEmbedding = FaceRecognitionHelper.serializeVector(vector))
            }
            if (enrolled != null) viewModel.saveStaff(enrolled)
            attendanceMessage = if (enrolled != null) "Face enrolled for ${member.name}" else "No face found in that photo"
        }
    }
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = { adding = true }) { Text("Add Staff") }
                    OutlinedButton(onClick = { staff.forEach { viewModel.saveStaff(it.copy(dutyStatus = StaffDutyStatus.ON_DUTY.code, offDutyReason = "")) } }) { Text("Mark All On Duty") }
                }
                if (profile.enableFaceRecognitionAttendance) OutlinedButton(onClick = { scanning = true }) { Text("Face Attendance") }
                if (attendanceMessage.isNotEmpty()) Text(attendanceMessage, color = TextDark, fontSize = 13.sp)
            }
            items(staff.size, key = { staff[it].staffId }) { index ->
                val member = staff[index]
                val status = StaffDutyStatus.fromCode(member.dutyStatus)
                FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                    Text("${member.staffId} ${member.name}", fontWeight = FontWeight.SemiBold, color = TextDark)
                    Text("${member.role} · ${member.phone} · ${member.commissionRate}% commission", fontSize = 12.sp, color = TextMuted)
                    Text("${status.emoji} ${status.label}" + if (member.offDutyReason.isNotBlank()) " — ${member.offDutyReason}" else "", fontSize = 13.sp)
                    attendance.filter { it.staffId == member.staffId }.forEach { record ->
                        Text("In ${record.checkInTimeString}" + if (record.checkOutTime > 0) " · Out ${record.checkOutTimeString}" else "", fontSize = 12.sp, color = TextMuted)
                    }
                    Row {
                        TextButton(onClick = { editing = member }) { Text("Edit") }
                        TextButton(onClick = { dutyFor = member }) { Text("Duty Status") }
                        TextButton(onClick = { enrolling = member; facePhotoPicker.launch("image/*") }) { Text(if (member.faceEmbedding.isBlank()) "Enrol Face" else "Re-enrol Face") }
                        TextButton(onClick = { viewModel.deleteStaff(member) }) { Text("Delete", color = CrimsonAlert) }
                    }
                }
            }
        }
        if (adding || editing != null) {
            StaffForm(editing, onDismiss = { adding = false; editing = null }) { saved ->
                viewModel.saveStaff(saved)
                adding = false
                editing = null
            }
        }
        dutyFor?.let { member -> DutyForm(member, onDismiss = { dutyFor = null }) { viewModel.saveStaff(it); dutyFor = null } }
        if (scanning) {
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
    val status = StaffDutyStatus.fromCode(staff.dutyStatus)
    FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
        Text("${staff.staffId} ${staff.name}", fontWeight = FontWeight.SemiBold, color = TextDark)
        Text("${staff.role} · ${staff.phone} · ${staff.commissionRate}% commission", fontSize = 12.sp, color = TextMuted)
        Text("${status.emoji} ${status.label}" + if (staff.offDutyReason.isNotBlank()) " — ${staff.offDutyReason}" else "", fontSize = 13.sp)
        todayAttendanceRecords.filter { it.staffId == staff.staffId }.forEach { record ->
            Text("In ${record.checkInTimeString}" + if (record.checkOutTime > 0) " · Out ${record.checkOutTimeString}" else "", fontSize = 12.sp, color = TextMuted)
        }
        Row {
            TextButton(onClick = onEditClick) { Text("Edit") }
            TextButton(onClick = onDutyClick) { Text("Duty Status") }
            TextButton(onClick = onEnrolFaceClick) { Text(if (staff.faceEmbedding.isBlank()) "Enrol Face" else "Re-enrol Face") }
            TextButton(onClick = onDeleteClick) { Text("Delete", color = CrimsonAlert) }
        }
    }
}

@Composable
private fun StaffForm(member: Staff?, onDismiss: () -> Unit, onSave: (Staff) -> Unit) {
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
                if (member == null) FormField("Staff ID *", id) { id = it }
                FormField("Name *", name) { name = it }
                FormField("Role", role) { role = it }
                FormField("Phone", phone) { phone = it }
                FormField("Commission %", commission) { commission = it }
                FormField("Paid leaves a month", leaves) { leaves = it }
                FormField("Monthly salary", salary) { salary = it }
                FormField("Bank name", bank) { bank = it }
                FormField("Account number", account) { account = it }
                FormField("IFSC / routing", ifsc) { ifsc = it }
                FormField("UPI ID", upi) { upi = it }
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
            }) { Text("Save Staff") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

@Composable
private fun DutyForm(member: Staff, onDismiss: () -> Unit, onSave: (Staff) -> Unit) {
    var status by remember { mutableStateOf(StaffDutyStatus.fromCode(member.dutyStatus)) }
    var reason by remember { mutableStateOf(member.offDutyReason) }
    FormPanel(
        onDismissRequest = onDismiss,
        title = { Text("Duty status: ${member.name}", fontWeight = FontWeight.Bold) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                StaffDutyStatus.entries.forEach { option ->
                    FilterChip(selected = status == option, onClick = { status = option }, label = { Text("${option.emoji} ${option.label}") })
                }
                if (status != StaffDutyStatus.ON_DUTY) FormField("Reason", reason) { reason = it }
            }
        },
        confirmButton = {
            Button(onClick = { onSave(member.copy(dutyStatus = status.code, offDutyReason = if (status == StaffDutyStatus.ON_DUTY) "" else reason.trim())) }) { Text("Save Status") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

@Composable
private fun StaffPayroll(viewModel: SalonViewModel) {
    val context = LocalContext.current
    val profile by viewModel.salonProfile.collectAsState()
    val staff by viewModel.repository.allStaff.collectAsState(initial = emptyList())
    val invoices by viewModel.repository.allInvoices.collectAsState(initial = emptyList())
    val records by viewModel.repository.allSalaryRecords.collectAsState(initial = emptyList())
    val attendance by viewModel.repository.allAttendanceRecords.collectAsState(initial = emptyList())
    var monthOffset by remember { mutableStateOf(0) }
    var slip by remember { mutableStateOf<Pair<StaffSalaryRecord, Staff>?>(null) }
    val monthYear = SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(Calendar.getInstance().apply { add(Calendar.MONTH, monthOffset) }.time)
    val summary = remember(monthYear, staff, invoices, records, attendance, profile) {
        SalaryPayrollHelper.computeMonthlyPayroll(monthYear, staff, invoices, records, attendance, profile.enableFaceRecognitionAttendance)
    }
    val money = { value: Double -> RegionCurrencyHelper.formatAmount(value, profile.currencySymbol) }
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    TextButton(onClick = { monthOffset-- }) { Text("◀") }
                    Text(monthYear, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                    TextButton(onClick = { monthOffset++ }) { Text("▶") }
                }
                Text("Net payable ${money(summary.totalNetPayable)} · Paid ${money(summary.totalAmountPaid)} · Pending ${money(summary.totalPendingDisbursals)}", fontSize = 13.sp, color = TextMuted)
                OutlinedButton(onClick = {
                    val file = SalaryPayrollHelper.exportPayrollToExcel(context, summary, profile)
                    if (file != null) SalaryPayrollHelper.shareExportedPayrollReport(context, file, monthYear)
                    else Toast.makeText(context, "Payroll export failed", Toast.LENGTH_SHORT).show()
                }) { Text("Export Payroll CSV") }
            }
            items(summary.staffCalculations.size) { index ->
                val calc = summary.staffCalculations[index]
                FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                    Text(calc.staff.name, fontWeight = FontWeight.SemiBold, color = TextDark)
                    Text("Salary ${money(calc.baseSalary)} + commission ${money(calc.commissionEarned)} on ${money(calc.totalSalesVolume)}", fontSize = 13.sp)
                    Text("Net ${money(calc.netPayable)}", fontWeight = FontWeight.Bold)
                    val existing = calc.existingRecord
                    Row {
                        if (existing == null || existing.status != "PAID") {
                            TextButton(onClick = {
                                viewModel.saveSalaryRecord(StaffSalaryRecord(
                                    id = existing?.id ?: 0L, staffId = calc.staff.staffId, staffName = calc.staff.name, monthYear = monthYear,
                                    baseSalary = calc.baseSalary, commissionEarned = calc.commissionEarned, bonusAmount = calc.bonusAmount,
                                    deductionAmount = calc.deductionAmount, advancePaid = calc.advancePaid, netPayable = calc.netPayable,
                                    amountPaid = calc.netPayable, status = "PAID", paymentDate = System.currentTimeMillis()
                                ))
                            }) { Text("Confirm Disbursal") }
                        } else {
                            Text("✓ Paid", color = TextMuted, modifier = Modifier.padding(12.dp))
                            TextButton(onClick = { slip = existing to calc.staff }) { Text("Salary Slip") }
                        }
                    }
                }
            }
        }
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
                        TextButton(onClick = { SalaryPayrollHelper.sendSalarySlipViaWhatsApp(context, record, member, profile) }) { Text("WhatsApp") }
                        Button(onClick = { viewModel.printSalarySlip(context, record, member) }) { Text("Print") }
                    }
                },
                dismissButton = { TextButton(onClick = { slip = null }) { Text("Close") } }
            )
        }
    }
}

@Composable
private fun StaffTasks(viewModel: SalonViewModel) {
    val staff by viewModel.repository.allStaff.collectAsState(initial = emptyList())
    val tasks by viewModel.repository.allTasks.collectAsState(initial = emptyList())
    var filter by remember { mutableStateOf("ALL") }
    var assigning by remember { mutableStateOf(false) }
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            item {
                Button(onClick = { assigning = true }) { Text("Assign Task") }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    listOf("ALL", "PENDING", "IN_PROGRESS", "COMPLETED").forEach { code ->
                        FilterChip(selected = filter == code, onClick = { filter = code }, label = { Text(code.replace('_', ' ')) })
                    }
                }
            }
            val shown = tasks.filter { filter == "ALL" || it.status == filter }
            items(shown.size, key = ItemKeySecond({ (it as StaffTask).id }, shown), contentType = ItemContentTypeSecond(NullContentTypeSecond, shown)) { index ->
                val task = shown[index]
                FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                    Text(task.title, fontWeight = FontWeight.SemiBold, color = TextDark)
                    Text("${task.staffName} · ${task.priority} · ${task.status}", fontSize = 12.sp, color = TextMuted)
                    Row {
                        if (task.status == "PENDING") TextButton(onClick = { viewModel.updateTaskStatus(task.id, "IN_PROGRESS") }) { Text("Start") }
                        if (task.status != "COMPLETED") TextButton(onClick = { viewModel.updateTaskStatus(task.id, "COMPLETED") }) { Text("Done") }
                        TextButton(onClick = { viewModel.deleteTask(task) }) { Text("Delete", color = CrimsonAlert) }
                    }
                }
            }
        }
        if (assigning) {
            var title by remember { mutableStateOf("") }
            var staffId by remember { mutableStateOf(staff.firstOrNull()?.staffId ?: "") }
            var priority by remember { mutableStateOf("MEDIUM") }
            FormPanel(
                onDismissRequest = { assigning = false },
                title = { Text("Assign Task", fontWeight = FontWeight.Bold) },
                text = {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        FormField("Task", title) { title = it }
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
                dismissButton = { TextButton(onClick = { assigning = false }) { Text("Cancel") } }
            )
        }
    }
}
