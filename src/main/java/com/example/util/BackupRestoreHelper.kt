package com.example.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.example.data.db.SalonDatabase
import com.example.data.model.Appointment
import com.example.data.model.Client
import com.example.data.model.CreditPaymentLog
import com.example.data.model.CreditRecord
import com.example.data.model.InventoryItem
import com.example.data.model.InventoryLog
import com.example.data.model.Invoice
import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTransaction
import com.example.data.model.RetailReturn
import com.example.data.model.SalonOffer
import com.example.data.model.SalonProfile
import com.example.data.model.SalonService
import com.example.data.model.Staff
import com.example.data.model.StaffAttendanceRecord
import com.example.data.model.StaffSalaryRecord
import com.example.data.model.StaffTask
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

object BackupRestoreHelper {
    const val APP_PACKAGE = "com.example.salonpos"
    const val APP_SLUG = "salonpos"
    const val APP_NAME = "Salon POS"
    const val APP_VERSION = "1.0.4"
    /**
     * This is the default for both BackupManifest.backupVersion and SalonBackupData.schemaVersion.
     * When parsing JSON that has no schemaVersion, the value is 1 instead.
     */
    private const val BACKUP_SCHEMA_VERSION = 2
    const val SIGNATURE_PREFIX = "SALONPOS_SECURE_BACKUP_V2"

    /**
     * The counts that have defaults may be left out by callers and then read as zero.
     */
    data class BackupSummary(
        val salonName: String,
        val exportDateFormatted: String,
        val totalClients: Int,
        val totalServices: Int,
        val totalStaff: Int,
        val totalInvoices: Int,
        val totalAppointments: Int,
        val totalCredits: Int,
        val totalInventoryItems: Int,
        val totalAttendanceRecords: Int = 0,
        val totalOffers: Int = 0,
        val totalReturns: Int = 0,
        val multimediaRestoredCount: Int = 0,
        val staffFacesRestoredCount: Int = 0,
        val clientFacesRestoredCount: Int = 0
    )

    /**
     * The defaults describe the running app: backupVersion is BACKUP_SCHEMA_VERSION and
     * exportTimestamp is taken when the manifest is constructed.
     */
    data class BackupManifest(
        val appIdentifier: String = APP_PACKAGE,
        val appSlug: String = APP_SLUG,
        val appName: String = APP_NAME,
        val backupVersion: Int = BACKUP_SCHEMA_VERSION,
        val appVersion: String = APP_VERSION,
        val exportTimestamp: Long = System.currentTimeMillis(),
        val exportDateFormatted: String = "",
        val salonName: String = "",
        val totalClients: Int = 0,
        val totalServices: Int = 0,
        val totalStaff: Int = 0,
        val totalInvoices: Int = 0,
        val totalAppointments: Int = 0,
        val totalCredits: Int = 0,
        val totalInventoryItems: Int = 0,
        val totalAttendanceRecords: Int = 0,
        val totalOffers: Int = 0,
        val totalReturns: Int = 0,
        val staffFacesCount: Int = 0,
        val clientFacesCount: Int = 0,
        val multimediaCount: Int = 0,
        val multimediaTotalBytes: Long = 0,
        val multimediaFiles: List<String> = emptyList(),
        val signature: String = ""
    )

    /**
     * Each instance built without an explicit exportTimestamp takes the time of its construction,
     * as BackupManifest does.
     */
    data class SalonBackupData(
        val schemaVersion: Int = BACKUP_SCHEMA_VERSION,
        val appPackage: String = APP_PACKAGE,
        val appVersion: String = APP_VERSION,
        val exportTimestamp: Long = System.currentTimeMillis(),
        val salonName: String = "",
        val profile: SalonProfile? = null,
        val staff: List<Staff> = emptyList(),
        val tasks: List<StaffTask> = emptyList(),
        val clients: List<Client> = emptyList(),
        val services: List<SalonService> = emptyList(),
        val appointments: List<Appointment> = emptyList(),
        val invoices: List<Invoice> = emptyList(),
        val credits: List<CreditRecord> = emptyList(),
        val creditPayments: List<CreditPaymentLog> = emptyList(),
        val salaryRecords: List<StaffSalaryRecord> = emptyList(),
        val loyaltyProgram: LoyaltyProgram? = null,
        val loyaltyTransactions: List<LoyaltyTransaction> = emptyList(),
        val inventoryItems: List<InventoryItem> = emptyList(),
        val inventoryLogs: List<InventoryLog> = emptyList(),
        val attendanceRecords: List<StaffAttendanceRecord> = emptyList(),
        val offers: List<SalonOffer> = emptyList(),
        val retailReturns: List<RetailReturn> = emptyList()
    )

    data class VerifiedBackupPackage(
        val manifest: BackupManifest,
        val backupData: SalonBackupData,
        val isLegacyJson: Boolean = false,
        val zipFile: File? = null, // Set if ZIP format archive
        val multimediaEntryNames: List<String> = emptyList() // To fetch files during restoration from zipFile
    )

    /**
     * Fields use org.json opt* getters, so a missing value, or one that cannot be converted to the
     * requested type, takes the listed default instead of failing the parse.
     */
    fun parseBackupJson(jsonString: String): Result<SalonBackupData> {
        return runCatching {
            // The JSONObject constructor throws when the text is not valid JSON or its root is not
            // an object. runCatching returns that as Result.failure.
            val root = JSONObject(jsonString)
            // A backup without schemaVersion is treated as version 1, not as the current
            // BACKUP_SCHEMA_VERSION.
            val schemaVersion = root.optInt("schemaVersion", 1)
            val salonName = root.optString("salonName", "Salon")
            // A missing timestamp defaults to the time of parsing, not the time of export. The
            // same applies to every createdAt, joinedDate and timestamp fallback below, so records
            // without them come back stamped with restore time.
            val timestamp = root.optLong("exportTimestamp", System.currentTimeMillis())

            // Parse Profile
            val profileJson = root.optJSONObject("profile")
            // The profile is built only when a "profile" object exists. Otherwise it stays null
            // rather than taking SalonProfile defaults, and the same holds for loyaltyProgram.
            val profile = profileJson?.let { p ->
                SalonProfile(
                    id = p.optInt("id", 1),
                    salonName = p.optString("salonName", "Luxe Aura Salon & Spa"),
                    tagline = p.optString("tagline", "Bespoke Beauty & Wellness Sanctuary"),
                    address = p.optString("address", ""),
                    cityStateZip = p.optString("cityStateZip", ""),
                    phone = p.optString("phone", ""),
                    whatsappNumber = p.optString("whatsappNumber", ""),
                    email = p.optString("email", ""),
                    website = p.optString("website", ""),
                    taxId = p.optString("taxId", ""),
                    currencySymbol = p.optString("currencySymbol", "₹"),
                    currencyCode = p.optString("currencyCode", "INR"),
                    regionName = p.optString("regionName", "India"),
                    taxRatePercent = p.optDouble("taxRatePercent", 0.0),
                    invoiceFooterNote = p.optString("invoiceFooterNote", "Thank you for visiting!"),
                    printerType = p.optString("printerType", "BLUETOOTH"),
                    printerIpAddress = p.optString("printerIpAddress", "192.168.1.200"),
                    printerPort = p.optInt("printerPort", 9100),
                    printerPaperWidthMm = p.optInt("printerPaperWidthMm", 58),
                    printerAutoCutMode = p.optString("printerAutoCutMode", "PARTIAL"),
                    printerBluetoothAddress = p.optString("printerBluetoothAddress", ""),
                    printerBluetoothName = p.optString("printerBluetoothName", ""),
                    autoPrintReceipt = p.optBoolean("autoPrintReceipt", false),
                    autoSendWhatsApp = p.optBoolean("autoSendWhatsApp", false),
                    logoType = p.optString("logoType", "PRESET"),
                    logoUri = p.optString("logoUri", ""),
                    logoPreset = p.optString("logoPreset", "LOTUS"),
                    logoBackgroundColorHex = p.optString("logoBackgroundColorHex", "#8F4756"),
                    logoTextColorHex = p.optString("logoTextColorHex", "#FFFFFF"),
                    logoMonogramText = p.optString("logoMonogramText", ""),
                    appLauncherIconTheme = p.optString("appLauncherIconTheme", "DEFAULT"),
                    paymentQrImageUri = p.optString("paymentQrImageUri", ""),
                    merchantUpiId = p.optString("merchantUpiId", ""),
                    merchantName = p.optString("merchantName", ""),
                    decodedQrPayload = p.optString("decodedQrPayload", ""),
                    enableFaceRecognitionAttendance = p.optBoolean("enableFaceRecognitionAttendance", false),
                    attendanceCameraFacing = p.optString("attendanceCameraFacing", "FRONT"),
                    autoBackupFrequency = p.optString("autoBackupFrequency", "OFF"),
                    lastAutoBackupTimestamp = p.optLong("lastAutoBackupTimestamp", 0L),
                    lastAutoBackupStatus = p.optString("lastAutoBackupStatus", ""),
                    autoBackupHourOfDay = p.optInt("autoBackupHourOfDay", 22),
                    returnPeriodDays = p.optInt("returnPeriodDays", 7),
                    inventoryExpiryAlertDays = p.optInt("inventoryExpiryAlertDays", 7),
                    isGoogleDriveSyncEnabled = p.optBoolean("isGoogleDriveSyncEnabled", false),
                    googleDriveAccountEmail = p.optString("googleDriveAccountEmail", ""),
                    lastGoogleDriveBackupTimestamp = p.optLong("lastGoogleDriveBackupTimestamp", 0L),
                    lastGoogleDriveBackupStatus = p.optString("lastGoogleDriveBackupStatus", ""),
                    googleDriveBackupOnlyOnWifi = p.optBoolean("googleDriveBackupOnlyOnWifi", true),
                    enableFaceDetectionSound = p.optBoolean("enableFaceDetectionSound", true),
                    enableFaceAutoCapture = p.optBoolean("enableFaceAutoCapture", true),
                    faceScanCameraScaleType = p.optString("faceScanCameraScaleType", "FIT")
                )
            }

            // Parse Staff
            val staffList = mutableListOf<Staff>()
            // optJSONArray returns null both for a missing key and for a value that is not an
            // array. Either case leaves the list empty instead of failing.
            root.optJSONArray("staff")?.let { arr ->
                for (i in 0 until arr.length()) {
                    // getJSONObject throws JSONException when an element is not an object.
                    // runCatching turns that into a failure for the whole parse, so one bad
                    // element rejects the entire backup rather than skipping that row.
                    val s = arr.getJSONObject(i)
                    staffList.add(
                        Staff(
                            staffId = s.optString("staffId", "STF-${i + 100}"),
                            name = s.optString("name", "Staff"),
                            role = s.optString("role", "Stylist"),
                            phone = s.optString("phone", ""),
                            email = s.optString("email", ""),
                            commissionRate = s.optDouble("commissionRate", 15.0),
                            rating = s.optDouble("rating", 4.9),
                            isActive = s.optBoolean("isActive", true),
                            avatarColorHex = s.optString("avatarColorHex", "#C78283"),
                            joinedDate = s.optLong("joinedDate", System.currentTimeMillis()),
                            baseMonthlySalary = s.optDouble("baseMonthlySalary", 0.0),
                            salaryType = s.optString("salaryType", "MONTHLY"),
                            bankAccountNumber = s.optString("bankAccountNumber", ""),
                            bankIfscOrRouting = s.optString("bankIfscOrRouting", ""),
                            bankName = s.optString("bankName", ""),
                            upiId = s.optString("upiId", ""),
                            dutyStatus = s.optString("dutyStatus", "ON_DUTY"),
                            offDutyReason = s.optString("offDutyReason", ""),
                            paidLeaveCount = s.optInt("paidLeaveCount", 2),
                            unpaidLeaveDeductionAmount = s.optDouble("unpaidLeaveDeductionAmount", 0.0),
                            facePhotoUri = s.optString("facePhotoUri", ""),
                            faceEmbedding = s.optString("faceEmbedding", "")
                        )
                    )
                }
            }

            // Parse Tasks
            val taskList = mutableListOf<StaffTask>()
            root.optJSONArray("tasks")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val t = arr.getJSONObject(i)
                    taskList.add(
                        StaffTask(
                            id = t.optLong("id", 0L),
                            staffId = t.optString("staffId", ""),
                            staffName = t.optString("staffName", ""),
                            title = t.optString("title", ""),
                            description = t.optString("description", ""),
                            priority = t.optString("priority", "MEDIUM"),
                            status = t.optString("status", "PENDING"),
                            dueDate = t.optString("dueDate", ""),
                            assignedBy = t.optString("assignedBy", "Receptionist"),
                            createdAt = t.optLong("createdAt", System.currentTimeMillis())
                        )
                    )
                }
            }

            // Parse Clients
            val clientList = mutableListOf<Client>()
            root.optJSONArray("clients")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val c = arr.getJSONObject(i)
                    clientList.add(
                        Client(
                            id = c.optLong("id", 0L),
                            name = c.optString("name", ""),
                            phone = c.optString("phone", ""),
                            email = c.optString("email", ""),
                            gender = c.optString("gender", "Female"),
                            notes = c.optString("notes", ""),
                            totalVisits = c.optInt("totalVisits", 0),
                            totalSpent = c.optDouble("totalSpent", 0.0),
                            preferredStaffId = c.optString("preferredStaffId", ""),
                            lastVisitDate = c.optLong("lastVisitDate", 0L),
                            createdAt = c.optLong("createdAt", System.currentTimeMillis()),
                            loyaltyPoints = c.optInt("loyaltyPoints", 0),
                            lifetimeLoyaltyPointsEarned = c.optInt("lifetimeLoyaltyPointsEarned", 0),
                            loyaltyTier = c.optString("loyaltyTier", "SILVER"),
                            imageUri = c.optString("imageUri", ""),
                            faceEmbedding = c.optString("faceEmbedding", "")
                        )
                    )
                }
            }

            // Parse Services
            val serviceList = mutableListOf<SalonService>()
            root.optJSONArray("services")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val s = arr.getJSONObject(i)
                    serviceList.add(
                        SalonService(
                            id = s.optLong("id", 0L),
                            name = s.optString("name", ""),
                            category = s.optString("category", "Hair"),
                            price = s.optDouble("price", 0.0),
                            durationMinutes = s.optInt("durationMinutes", 45),
                            description = s.optString("description", ""),
                            imageUrl = s.optString("imageUrl", ""),
                            isActive = s.optBoolean("isActive", true)
                        )
                    )
                }
            }

            // Parse Appointments
            val appointmentList = mutableListOf<Appointment>()
            root.optJSONArray("appointments")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val a = arr.getJSONObject(i)
                    appointmentList.add(
                        Appointment(
                            id = a.optLong("id", 0L),
                            appointmentNumber = a.optString("appointmentNumber", "APT-${i + 1000}"),
                            clientId = a.optLong("clientId", 0L),
                            clientName = a.optString("clientName", ""),
                            clientPhone = a.optString("clientPhone", ""),
                            staffId = a.optString("staffId", ""),
                            staffName = a.optString("staffName", ""),
                            serviceNames = a.optString("serviceNames", ""),
                            appointmentDate = a.optString("appointmentDate", ""),
                            appointmentTime = a.optString("appointmentTime", ""),
                            estimatedDurationMin = a.optInt("estimatedDurationMin", 45),
                            estimatedTotal = a.optDouble("estimatedTotal", 0.0),
                            status = a.optString("status", "CONFIRMED"),
                            notes = a.optString("notes", ""),
                            createdAt = a.optLong("createdAt", System.currentTimeMillis())
                        )
                    )
                }
            }

            // Parse Invoices
            val invoiceList = mutableListOf<Invoice>()
            root.optJSONArray("invoices")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val inv = arr.getJSONObject(i)
                    invoiceList.add(
                        Invoice(
                            id = inv.optLong("id", 0L),
                            invoiceNumber = inv.optString("invoiceNumber", "INV-${20260000 + i}"),
                            appointmentId = if (inv.has("appointmentId")) inv.optLong("appointmentId") else null,
                            clientId = if (inv.has("clientId")) inv.optLong("clientId") else null,
                            clientName = inv.optString("clientName", ""),
                            clientPhone = inv.optString("clientPhone", ""),
                            staffId = inv.optString("staffId", "STF-101"),
                            staffName = inv.optString("staffName", "Stylist"),
                            itemsSummary = inv.optString("itemsSummary", ""),
                            subtotal = inv.optDouble("subtotal", 0.0),
                            discountAmount = inv.optDouble("discountAmount", 0.0),
                            taxAmount = inv.optDouble("taxAmount", 0.0),
                            tipAmount = inv.optDouble("tipAmount", 0.0),
                            grandTotal = inv.optDouble("grandTotal", 0.0),
                            paidAmount = inv.optDouble("paidAmount", 0.0),
                            dueAmount = inv.optDouble("dueAmount", 0.0),
                            dueDate = inv.optString("dueDate", ""),
                            paymentMethod = inv.optString("paymentMethod", "CASH"),
                            paymentStatus = inv.optString("paymentStatus", "PAID"),
                            itemsJson = inv.optString("itemsJson", ""),
                            refundedAmount = inv.optDouble("refundedAmount", 0.0),
                            receptionistName = inv.optString("receptionistName", "Manager"),
                            timestamp = inv.optLong("timestamp", System.currentTimeMillis()),
                            notes = inv.optString("notes", "")
                        )
                    )
                }
            }

            // Parse Credits
            val creditList = mutableListOf<CreditRecord>()
            root.optJSONArray("credits")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val cr = arr.getJSONObject(i)
                    creditList.add(
                        CreditRecord(
                            id = cr.optLong("id", 0L),
                            invoiceId = cr.optLong("invoiceId", 0L),
                            invoiceNumber = cr.optString("invoiceNumber", ""),
                            clientId = if (cr.has("clientId")) cr.optLong("clientId") else null,
                            clientName = cr.optString("clientName", ""),
                            clientPhone = cr.optString("clientPhone", ""),
                            staffId = cr.optString("staffId", ""),
                            staffName = cr.optString("staffName", ""),
                            itemsSummary = cr.optString("itemsSummary", ""),
                            totalBillAmount = cr.optDouble("totalBillAmount", 0.0),
                            initialPaidAmount = cr.optDouble("initialPaidAmount", 0.0),
                            totalPaidAmount = cr.optDouble("totalPaidAmount", 0.0),
                            dueAmount = cr.optDouble("dueAmount", 0.0),
                            dueDate = cr.optString("dueDate", ""),
                            status = cr.optString("status", "PENDING"),
                            notes = cr.optString("notes", ""),
                            createdAt = cr.optLong("createdAt", System.currentTimeMillis()),
                            lastReminderSentAt = cr.optLong("lastReminderSentAt", 0L),
                            reminderCount = cr.optInt("reminderCount", 0)
                        )
                    )
                }
            }

            // Parse Credit Payments
            val creditPaymentList = mutableListOf<CreditPaymentLog>()
            root.optJSONArray("creditPayments")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val cp = arr.getJSONObject(i)
                    creditPaymentList.add(
                        CreditPaymentLog(
                            id = cp.optLong("id", 0L),
                            creditRecordId = cp.optLong("creditRecordId", 0L),
                            invoiceId = cp.optLong("invoiceId", 0L),
                            clientName = cp.optString("clientName", ""),
                            amountPaid = cp.optDouble("amountPaid", 0.0),
                            remainingDue = cp.optDouble("remainingDue", 0.0),
                            paymentMethod = cp.optString("paymentMethod", "CASH"),
                            paymentDate = cp.optLong("paymentDate", System.currentTimeMillis()),
                            notes = cp.optString("notes", ""),
                            receivedBy = cp.optString("receivedBy", "Receptionist")
                        )
                    )
                }
            }

            // Parse Salary Records
            val salaryRecordList = mutableListOf<StaffSalaryRecord>()
            root.optJSONArray("salaryRecords")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val sr = arr.getJSONObject(i)
                    salaryRecordList.add(
                        StaffSalaryRecord(
                            id = sr.optLong("id", 0L),
                            staffId = sr.optString("staffId", ""),
                            staffName = sr.optString("staffName", ""),
                            monthYear = sr.optString("monthYear", ""),
                            baseSalary = sr.optDouble("baseSalary", 0.0),
                            commissionEarned = sr.optDouble("commissionEarned", 0.0),
                            bonusAmount = sr.optDouble("bonusAmount", 0.0),
                            deductionAmount = sr.optDouble("deductionAmount", 0.0),
                            advancePaid = sr.optDouble("advancePaid", 0.0),
                            netPayable = sr.optDouble("netPayable", 0.0),
                            amountPaid = sr.optDouble("amountPaid", 0.0),
                            status = sr.optString("status", "PENDING"),
                            paymentDate = sr.optLong("paymentDate", 0L),
                            paymentMethod = sr.optString("paymentMethod", "BANK_TRANSFER"),
                            transactionRef = sr.optString("transactionRef", ""),
                            notes = sr.optString("notes", ""),
                            createdAt = sr.optLong("createdAt", System.currentTimeMillis())
                        )
                    )
                }
            }

            // Parse Loyalty Program
            val loyaltyProgramJson = root.optJSONObject("loyaltyProgram")
            val loyaltyProgram = loyaltyProgramJson?.let { lp ->
                LoyaltyProgram(
                    id = lp.optInt("id", 1),
                    isEnabled = lp.optBoolean("isEnabled", false),
                    programName = lp.optString("programName", "Glamour Rewards"),
                    programDescription = lp.optString("programDescription", "Earn points on every visit and redeem for discounts!"),
                    rupeePerPoint = lp.optDouble("rupeePerPoint", 10.0),
                    pointsPerRupee = lp.optDouble("pointsPerRupee", 10.0),
                    minimumRedeemPoints = lp.optInt("minimumRedeemPoints", 100),
                    maxRedeemPercent = lp.optInt("maxRedeemPercent", 50),
                    expiryDays = lp.optInt("expiryDays", 365),
                    welcomeBonusPoints = lp.optInt("welcomeBonusPoints", 50),
                    goldThreshold = lp.optDouble("goldThreshold", 5000.0),
                    platinumThreshold = lp.optDouble("platinumThreshold", 15000.0),
                    silverMultiplier = lp.optDouble("silverMultiplier", 1.0),
                    goldMultiplier = lp.optDouble("goldMultiplier", 1.5),
                    platinumMultiplier = lp.optDouble("platinumMultiplier", 2.0)
                )
            }

            // Parse Loyalty Transactions
            val loyaltyTransactionList = mutableListOf<LoyaltyTransaction>()
            root.optJSONArray("loyaltyTransactions")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val lt = arr.getJSONObject(i)
                    loyaltyTransactionList.add(
                        LoyaltyTransaction(
                            id = lt.optLong("id", 0L),
                            clientId = lt.optLong("clientId", 0L),
                            clientName = lt.optString("clientName", ""),
                            clientPhone = lt.optString("clientPhone", ""),
                            invoiceId = lt.optLong("invoiceId", -1L),
                            type = lt.optString("type", "EARNED"),
                            points = lt.optInt("points", 0),
                            balanceBefore = lt.optInt("balanceBefore", 0),
                            balanceAfter = lt.optInt("balanceAfter", 0),
                            description = lt.optString("description", ""),
                            tierAtTime = lt.optString("tierAtTime", "SILVER"),
                            timestamp = lt.optLong("timestamp", System.currentTimeMillis())
                        )
                    )
                }
            }

            // Parse Inventory Items
            val invItemList = mutableListOf<InventoryItem>()
            root.optJSONArray("inventoryItems")?.let { arr ->
                for (i in 0 until arr.length()) {
                    // Here `it` is a local JSONObject named it, not the implicit lambda parameter,
                    // because the enclosing let names its parameter arr.
                    val it = arr.getJSONObject(i)
                    invItemList.add(
                        InventoryItem(
                            id = it.optLong("id", 0L),
                            name = it.optString("name", ""),
                            brand = it.optString("brand", ""),
                            skuOrBarcode = it.optString("skuOrBarcode", ""),
                            category = it.optString("category", "Hair Care"),
                            productType = it.optString("productType", "RETAIL"),
                            unit = it.optString("unit", "Bottles"),
                            volumeOrWeight = it.optString("volumeOrWeight", ""),
                            costPrice = it.optDouble("costPrice", 0.0),
                            sellingPrice = it.optDouble("sellingPrice", 0.0),
                            stockQuantity = it.optInt("stockQuantity", 0),
                            minStockThreshold = it.optInt("minStockThreshold", 5),
                            supplierName = it.optString("supplierName", ""),
                            supplierContact = it.optString("supplierContact", ""),
                            notes = it.optString("notes", ""),
                            lastRestockedDate = it.optLong("lastRestockedDate", System.currentTimeMillis()),
                            createdAt = it.optLong("createdAt", System.currentTimeMillis()),
                            imageUri = it.optString("imageUri", ""),
                            isReturnable = it.optBoolean("isReturnable", true),
                            hasExpiryDate = it.optBoolean("hasExpiryDate", false),
                            expiryDate = if (it.has("expiryDate") && !it.isNull("expiryDate")) it.optLong("expiryDate") else null
                        )
                    )
                }
            }

            // Parse Inventory Logs
            val invLogList = mutableListOf<InventoryLog>()
            root.optJSONArray("inventoryLogs")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val il = arr.getJSONObject(i)
                    invLogList.add(
                        InventoryLog(
                            id = il.optLong("id", 0L),
                            productId = il.optLong("productId", 0L),
                            productName = il.optString("productName", ""),
                            changeType = il.optString("changeType", "RESTOCK"),
                            quantityChanged = il.optInt("quantityChanged", 0),
                            quantityAfter = il.optInt("quantityAfter", 0),
                            reasonOrRef = il.optString("reasonOrRef", ""),
                            staffName = il.optString("staffName", "Manager"),
                            timestamp = il.optLong("timestamp", System.currentTimeMillis())
                        )
                    )
                }
            }

            // Parse Attendance Records
            val attendanceList = mutableListOf<StaffAttendanceRecord>()
            // The JSON key here is "attendance", not "attendanceRecords" as the field in
            // SalonBackupData is named. A writer that uses the field name would see its attendance
            // silently dropped on parse.
            root.optJSONArray("attendance")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val a = arr.getJSONObject(i)
                    attendanceList.add(
                        StaffAttendanceRecord(
                            id = a.optLong("id", 0L),
                            staffId = a.optString("staffId", ""),
                            staffName = a.optString("staffName", ""),
                            date = a.optString("date", ""),
                            checkInTime = a.optLong("checkInTime", 0L),
                            checkOutTime = a.optLong("checkOutTime", 0L),
                            checkInTimeString = a.optString("checkInTimeString", ""),
                            checkOutTimeString = a.optString("checkOutTimeString", ""),
                            workDurationMinutes = a.optInt("workDurationMinutes", 0),
                            status = a.optString("status", "CHECKED_IN"),
                            verificationMethod = a.optString("verificationMethod", "FACE_RECOGNITION"),
                            checkInPhotoUri = a.optString("checkInPhotoUri", ""),
                            notes = a.optString("notes", ""),
                            createdAt = a.optLong("createdAt", System.currentTimeMillis())
                        )
                    )
                }
            }

            // Parse Offers
            val offerList = mutableListOf<SalonOffer>()
            root.optJSONArray("offers")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val o = arr.getJSONObject(i)
                    offerList.add(
                        SalonOffer(
                            id = o.optLong("id", 0L),
                            title = o.optString("title", ""),
                            code = o.optString("code", ""),
                            discountType = o.optString("discountType", "PERCENTAGE"),
                            discountValue = o.optDouble("discountValue", 0.0),
                            description = o.optString("description", ""),
                            applicableServices = o.optString("applicableServices", "All Services & Packages"),
                            minSpend = o.optDouble("minSpend", 0.0),
                            bannerEmoji = o.optString("bannerEmoji", "🎉"),
                            startDate = o.optString("startDate", ""),
                            validUntil = o.optString("validUntil", ""),
                            termsAndConditions = o.optString("termsAndConditions", ""),
                            isActive = o.optBoolean("isActive", true),
                            createdAt = o.optLong("createdAt", System.currentTimeMillis())
                        )
                    )
                }
            }

            // Parse Retail Returns
            val retailReturnList = mutableListOf<RetailReturn>()
            root.optJSONArray("retailReturns")?.let { arr ->
                for (i in 0 until arr.length()) {
                    val r = arr.getJSONObject(i)
                    retailReturnList.add(
                        RetailReturn(
                            id = r.optLong("id", 0L),
                            returnNumber = r.optString("returnNumber", "RET-${20260000 + i}"),
                            invoiceId = r.optLong("invoiceId", 0L),
                            invoiceNumber = r.optString("invoiceNumber", ""),
                            clientId = if (r.has("clientId")) r.optLong("clientId") else null,
                            clientName = r.optString("clientName", ""),
                            clientPhone = r.optString("clientPhone", ""),
                            productId = r.optLong("productId", 0L),
                            productName = r.optString("productName", ""),
                            quantityReturned = r.optInt("quantityReturned", 1),
                            refundUnitAmount = r.optDouble("refundUnitAmount", 0.0),
                            refundTotalAmount = r.optDouble("refundTotalAmount", 0.0),
                            refundMethod = r.optString("refundMethod", "CASH"),
                            returnCondition = r.optString("returnCondition", "RESTOCK_SELLABLE"),
                            isRestocked = r.optBoolean("isRestocked", true),
                            reason = r.optString("reason", "Customer Request"),
                            staffId = r.optString("staffId", ""),
                            staffName = r.optString("staffName", ""),
                            receptionistName = r.optString("receptionistName", "Front Desk"),
                            notes = r.optString("notes", ""),
                            timestamp = r.optLong("timestamp", System.currentTimeMillis())
                        )
                    )
                }
            }

            // appPackage and appVersion are not read from the JSON. They always take the running
            // app's defaults, so the parsed object describes the current app rather than the one
            // that wrote the file.
            SalonBackupData(
                schemaVersion = schemaVersion,
                exportTimestamp = timestamp,
                salonName = salonName,
                profile = profile,
                staff = staffList,
                tasks = taskList,
                clients = clientList,
                services = serviceList,
                appointments = appointmentList,
                invoices = invoiceList,
                credits = creditList,
                creditPayments = creditPaymentList,
                salaryRecords = salaryRecordList,
                loyaltyProgram = loyaltyProgram,
                loyaltyTransactions = loyaltyTransactionList,
                inventoryItems = invItemList,
                inventoryLogs = invLogList,
                attendanceRecords = attendanceList,
                offers = offerList,
                retailReturns = retailReturnList
            )
        }
    }

    /**
     * The database read runs on the IO dispatcher, so callers can suspend from the main thread.
     */
    suspend fun exportBackupJson(database: SalonDatabase): String = withContext(Dispatchers.IO) {
        buildBackupJson(database)
    }

    /**
     * The restore runs on the IO dispatcher. replaceAll is passed through unchanged.
     */
    suspend fun restoreBackup(
        database: SalonDatabase,
        backup: SalonBackupData,
        replaceAll: Boolean
    ): Result<BackupSummary> = withContext(Dispatchers.IO) {
        restoreBackupData(replaceAll, database, backup)
    }

    fun writeJsonToUri(context: Context, uri: Uri, json: String): Result<Unit> {
        return runCatching {
            // Mode "wt" truncates the target, so writing a shorter backup over an older file
            // leaves none of the old bytes behind. A null stream becomes an IllegalStateException
            // inside runCatching.
            context.contentResolver.openOutputStream(uri, "wt")?.use { stream ->
                stream.write(json.toByteArray(Charsets.UTF_8))
                stream.flush()
            } ?: throw IllegalStateException("Unable to open output stream for selected file")
        }
    }

    fun readJsonFromUri(context: Context, uri: Uri): Result<String> {
        return runCatching {
            // The whole file is read into memory as UTF-8 text. A null stream from the resolver
            // becomes an IllegalStateException inside runCatching.
            context.contentResolver.openInputStream(uri)?.use { stream ->
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                    reader.readText()
                }
            } ?: throw IllegalStateException("Unable to open input stream for selected file")
        }
    }

    fun shareBackupFile(context: Context, json: String, salonName: String): Result<Unit> {
        return runCatching {
            // Every character outside A–Z, a–z, 0–9, underscore and hyphen becomes "_", so "Luxe
            // Aura" gives "Luxe_Aura" and "Café" gives "Caf_". An empty name falls back to
            // "Salon".
            val safeName = salonName.replace(Regex("[^a-zA-Z0-9_-]"), "_").ifBlank { "Salon" }
            // The stamp has minute resolution, so two shares in the same minute for the same salon
            // reuse the file name, and the later write replaces the earlier file.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
            val fileName = "SalonBackup_${safeName}_${timestamp}.json"
            
            val backupsDir = File(context.cacheDir, "backups")
            if (!backupsDir.exists()) {
                backupsDir.mkdirs()
            }
            val backupFile = File(backupsDir, fileName)
            backupFile.writeText(json, Charsets.UTF_8)

            // FileProvider.getUriForFile throws IllegalArgumentException if the file is outside
            // the paths configured for this authority. runCatching returns that as a failure and
            // no share sheet is shown.
            val fileUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                backupFile
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                // The JSON MIME type lets the chooser offer apps that accept JSON attachments.
                type = "application/json"
                putExtra(Intent.EXTRA_SUBJECT, "Salon POS Database Backup - $safeName")
                putExtra(Intent.EXTRA_TEXT, "Salon POS Database Backup generated on $timestamp for $salonName.")
                putExtra(Intent.EXTRA_STREAM, fileUri)
                // The receiving app gets temporary read access to the content URI. Without this
                // flag it cannot open the attached file.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(shareIntent, "Share Salon Backup via..."))
        }
    }

    /**
     * This overload wraps the profile in an otherwise empty SalonBackupData. Only the folder scans
     * and the profile's logo and QR references contribute, because the staff, client, attendance,
     * item and service lists are empty.
     */
    fun collectMultimediaFiles(context: Context, profile: SalonProfile): List<Pair<String, File>> {
        return collectMultimediaFiles(context, SalonBackupData(profile = profile))
    }

    /**
     * Returns pairs of archive entry name and source file, with every entry name under
     * "multimedia/". Duplicates are removed by absolute path and the first registration wins, so
     * the order of the steps below decides which entry name a file gets. Files of zero length are
     * never included.
     */
    fun collectMultimediaFiles(context: Context, backupData: SalonBackupData): List<Pair<String, File>> {
        val files = mutableListOf<Pair<String, File>>()
        val filesDir = context.filesDir
        // Without a profile, the SalonProfile defaults supply logoUri and paymentQrImageUri, so
        // the profile references are still checked.
        val profile = backupData.profile ?: SalonProfile()

        // 1. Scan the branding folder
        val brandingDir = File(filesDir, "branding")
        if (brandingDir.exists() && brandingDir.isDirectory) {
            brandingDir.listFiles()?.let { brandingFiles ->
                for (f in brandingFiles) {
                    if (f.isFile && f.length() > 0) {
                        // listFiles is not recursive, so only direct children of branding are
                        // taken here. The folders scanned later use walkTopDown and include
                        // subfolders.
                        files.add("multimedia/branding/${f.name}" to f)
                    }
                }
            }
        }

        // 2. Scan general file directory files matching core assets (salon logos, payment QR codes)
        val coreFileNames = listOf(
            "salon_logo.png",
            "payment_qr.png",
            "salon_custom_logo.png",
            "custom_app_icon.png"
        )
        for (fileName in coreFileNames) {
            // Only these fixed names directly under filesDir are checked. Files in subfolders are
            // handled by the later steps.
            val f = File(filesDir, fileName)
            if (f.exists() && f.isFile && f.length() > 0) {
                if (files.none { it.second.absolutePath == f.absolutePath }) {
                    files.add("multimedia/$fileName" to f)
                }
            }
        }

        // Helper to register any referenced file path
        fun addReferencedFile(ref: String, defaultFolder: String) {
            if (ref.isBlank()) return
            val sourceFile = if (ref.startsWith("file://")) {
                // If the URI has no path, File("") is built. It does not exist, so the reference
                // is skipped by the check below.
                File(Uri.parse(ref).path ?: "")
            } else if (ref.startsWith("/")) {
                File(ref)
            } else {
                File(filesDir, ref)
            }

            if (sourceFile.exists() && sourceFile.isFile && sourceFile.length() > 0) {
                if (files.none { it.second.absolutePath == sourceFile.absolutePath }) {
                    // File.relativeTo throws IllegalArgumentException when the two paths have
                    // different roots. In that case the entry goes under defaultFolder by bare
                    // file name, so two such files with the same name map to the same entry name.
                    val relativePath = try {
                        // Backslashes become forward slashes so entry names use one separator
                        // whatever the platform's File separator is.
                        sourceFile.relativeTo(filesDir).path.replace("\\", "/")
                    } catch (e: Exception) {
                        "$defaultFolder/${sourceFile.name}"
                    }
                    files.add("multimedia/$relativePath" to sourceFile)
                }
            }
        }

        // 3. Scan branding logos and QR from Profile
        addReferencedFile(profile.logoUri, "branding")
        addReferencedFile(profile.paymentQrImageUri, "branding")

        // 4. Scan Staff Faces folder and the photos referenced by staff and attendance records
        val staffFacesDir = File(filesDir, "staff_faces")
        if (staffFacesDir.exists() && staffFacesDir.isDirectory) {
            // walkTopDown also yields the folder itself and any subfolders. The isFile check keeps
            // only files, and nested paths stay relative to filesDir in the entry name.
            for (file in staffFacesDir.walkTopDown()) {
                if (file.isFile && file.length() > 0) {
                    val relativePath = file.relativeTo(filesDir).path.replace("\\", "/")
                    if (files.none { it.second.absolutePath == file.absolutePath }) {
                        files.add("multimedia/$relativePath" to file)
                    }
                }
            }
        }
        // Face photos referenced from outside staff_faces are picked up here. Files already found
        // by the folder walk are skipped by the absolute-path check.
        for (staff in backupData.staff) {
            addReferencedFile(staff.facePhotoUri, "staff_faces")
        }
        for (att in backupData.attendanceRecords) {
            addReferencedFile(att.checkInPhotoUri, "staff_faces")
        }

        // 5. Scan Client Photos
        val clientImagesDir = File(filesDir, "images/clients")
        if (clientImagesDir.exists() && clientImagesDir.isDirectory) {
            for (file in clientImagesDir.walkTopDown()) {
                if (file.isFile && file.length() > 0) {
                    val relativePath = file.relativeTo(filesDir).path.replace("\\", "/")
                    if (files.none { it.second.absolutePath == file.absolutePath }) {
                        files.add("multimedia/$relativePath" to file)
                    }
                }
            }
        }
        for (client in backupData.clients) {
            addReferencedFile(client.imageUri, "images/clients")
        }

        // 6. Scan Product/Service photos
        val imageDir = File(filesDir, "images")
        // This walk also covers images/clients. Those files were already added in step 5, so the
        // absolute-path check skips them here and they keep their earlier entry name.
        if (imageDir.exists() && imageDir.isDirectory) {
            for (file in imageDir.walkTopDown()) {
                if (file.isFile && file.length() > 0) {
                    val relativePath = file.relativeTo(filesDir).path.replace("\\", "/")
                    if (files.none { it.second.absolutePath == file.absolutePath }) {
                        files.add("multimedia/$relativePath" to file)
                    }
                }
            }
        }
        // Product and service images are registered only when they were not found in the images
        // tree, for example files stored outside filesDir/images.
        for (item in backupData.inventoryItems) {
            addReferencedFile(item.imageUri, "images/products")
        }
        for (service in backupData.services) {
            addReferencedFile(service.imageUrl, "images/services")
        }

        return files
    }

    /**
     * The archive is built on the IO dispatcher because it reads both the database and files.
     */
    suspend fun exportBackupZip(context: Context, database: SalonDatabase): Result<File> = withContext(Dispatchers.IO) {
        buildBackupZip(database, context)
    }

    fun writeZipToUri(context: Context, uri: Uri, zipFile: File): Result<Unit> {
        return runCatching {
            // Mode "wt" truncates the target before the archive is copied in. Failures to open or
            // copy come back as Result.failure.
            context.contentResolver.openOutputStream(uri, "wt")?.use { outStream ->
                zipFile.inputStream().use { inStream ->
                    inStream.copyTo(outStream)
                }
                outStream.flush()
            } ?: throw IllegalStateException("Unable to open output stream for selected file")
        }
    }

    fun shareBackupZipFile(context: Context, zipFile: File, salonName: String): Result<Unit> {
        return runCatching {
            val safeName = salonName.replace(Regex("[^a-zA-Z0-9_-]"), "_").ifBlank { "Salon" }
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())

            // The archive must lie under a path configured for this FileProvider authority, or
            // getUriForFile throws and the share fails as a Result.
            val fileUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                zipFile
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                // The ZIP MIME type lets the chooser offer apps that accept archives.
                type = "application/zip"
                putExtra(Intent.EXTRA_SUBJECT, "Salon POS Complete Backup (Data + Multimedia) - $safeName")
                putExtra(Intent.EXTRA_TEXT, "Salon POS Complete Backup archive generated on $timestamp for $salonName. Includes Room database tables and branding multimedias.")
                putExtra(Intent.EXTRA_STREAM, fileUri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            context.startActivity(Intent.createChooser(shareIntent, "Share Salon POS Backup Archive via..."))
        }
    }

    /**
     * Verification reads the selected file on the IO dispatcher.
     */
    suspend fun verifyBackupFile(context: Context, uri: Uri): Result<VerifiedBackupPackage> = withContext(Dispatchers.IO) {
        verifyBackupData(context, uri)
    }

    /**
     * The restore runs on the IO dispatcher, using the package returned by verifyBackupFile.
     */
    suspend fun restoreVerifiedPackage(
        context: Context,
        database: SalonDatabase,
        verifiedPackage: VerifiedBackupPackage,
        replaceAll: Boolean
    ): Result<BackupSummary> = withContext(Dispatchers.IO) {
        restoreVerifiedData(verifiedPackage, context, database, replaceAll)
    }
}
