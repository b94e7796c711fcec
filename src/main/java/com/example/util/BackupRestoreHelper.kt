/*
 * Converts the salon database to and from one JSON document, and moves backup files between app
 * storage, user-chosen document URIs and the system share sheet. On export, buildBackupJson reads
 * every table through the DAOs and writes one keyed array per table. parseBackupJson reads the
 * same keys back into a SalonBackupData and uses a default for anything that is absent, so the two
 * functions have to agree key by key. collectMultimediaFiles gathers media files as pairs of an
 * archive entry name under a "multimedia/" prefix and the file on disk. The suspend entry points
 * move onto Dispatchers.IO and pass ZIP export, verification and restore to ExportBackupZipAction,
 * verifyBackupFileContents, restoreBackupData and restoreVerifiedData, while VerifiedBackupPackage
 * carries the result of the verify step into restoreVerifiedPackage.
 */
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
import org.json.JSONArray

/**
 * A stateless singleton: it holds only constants and nested types, so any coroutine can call its
 * functions. The suspend functions switch to Dispatchers.IO themselves, but parseBackupJson and
 * the Uri, share and file-collection helpers run on the caller's thread and do their blocking work
 * there.
 */
object BackupRestoreHelper {
    /**
     * These constants are the defaults in BackupManifest and SalonBackupData. parseBackupJson
     * never passes appPackage or appVersion, so a parsed SalonBackupData always carries these
     * values whatever the file contains.
     */
    const val APP_PACKAGE = "com.example.salonpos"
    const val APP_SLUG = "salonpos"
    const val APP_NAME = "Salon POS"
    const val APP_VERSION = "1.0.4"
    /**
     * buildBackupJson writes its own literal for "schemaVersion" instead of reading this constant,
     * so changing this value does not by itself change what the JSON export writes.
     */
    private const val BACKUP_SCHEMA_VERSION = 2
    const val SIGNATURE_PREFIX = "SALONPOS_SECURE_BACKUP_V2"

    /**
     * The result payload of restoreBackup and restoreVerifiedPackage. The first nine counts have
     * no default and must always be supplied. The later counts default to 0, so a restore path
     * that skips attendance, offers, returns or media can leave them out.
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
     * Every field has a default, so BackupManifest() alone gives a manifest stamped with this
     * object's app identifiers and schema version. exportTimestamp is read from the clock each
     * time an instance is built without one. salonName, exportDateFormatted and signature default
     * to empty strings until a caller fills them in.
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
     * The in-memory form of one backup document. Each list matches one JSON array that
     * buildBackupJson writes, and the two nullable objects stand for a missing "profile" or
     * "loyaltyProgram" key. attendanceRecords is stored under the JSON key "attendance", not under
     * its own name.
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

    /**
     * Joins a manifest and its parsed data with the means to reach any media. isLegacyJson marks a
     * plain JSON source. zipFile is left null in that case, and multimediaEntryNames names entries
     * inside zipFile, so the two travel together into restoreVerifiedPackage.
     */
    data class VerifiedBackupPackage(
        val manifest: BackupManifest,
        val backupData: SalonBackupData,
        val isLegacyJson: Boolean = false,
        val zipFile: File? = null, // Set if ZIP format archive
        val multimediaEntryNames: List<String> = emptyList() // To fetch files during restoration from zipFile
    )

    /**
     * Builds a SalonBackupData from backup text without touching the database. runCatching turns
     * any failure into Result.failure: malformed JSON, or an array element that is not an object.
     * No partial data is returned. A missing array gives an empty list, and a missing field inside
     * a record gets the literal fallback given in its optX call.
     */
    fun parseBackupJson(jsonString: String): Result<SalonBackupData> {
        return runCatching {
            val root = JSONObject(jsonString)
            // A document without "schemaVersion" is treated as version 1. buildBackupJson always
            // writes this key, so only files from another producer reach the fallback.
            val schemaVersion = root.optInt("schemaVersion", 1)
            val salonName = root.optString("salonName", "Salon")
            // With no "exportTimestamp" the parse moment is used, so such a backup looks freshly
            // exported.
            val timestamp = root.optLong("exportTimestamp", System.currentTimeMillis())

            // Parse Profile
            val profileJson = root.optJSONObject("profile")
            // A missing "profile" object gives null, not a default profile. When the object is
            // present, each missing key takes the literal fallback written here, which does not
            // depend on SalonProfile's own constructor defaults.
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
            // getJSONObject(i) throws if element i is not an object, and runCatching then fails
            // the whole parse. The generated staffId fallback follows the position: element 0
            // becomes "STF-100" and element 3 becomes "STF-103". Two files can therefore both
            // produce "STF-100".
            root.optJSONArray("staff")?.let { arr ->
                for (i in 0 until arr.length()) {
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
            // Missing "id" keys all become 0L, so several parsed tasks can share id 0. The same
            // holds for the numeric ids of every list below. A missing createdAt takes the parse
            // time.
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
            // Client ids are read as Long and used as-is. Appointments, loyalty transactions,
            // credits and returns store clientId values, so ids keep their links only when the
            // file's ids are kept on restore.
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
            // A missing "isActive" restores the service as active, and a missing duration becomes
            // 45 minutes.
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
                    // The fallback appointment number is 1000 plus the index: the element at index
                    // 2 without "appointmentNumber" becomes "APT-1002".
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
            // clientId is nullable here as well, while invoiceId falls back to 0L. A credit record
            // with no invoiceId therefore points at invoice 0 rather than at no invoice.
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
            // creditRecordId and invoiceId link each payment log to a credit record and an invoice
            // by their ids in the same file, and both default to 0L when missing.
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
            // paymentDate falls back to 0L (unset), whereas createdAt falls back to the parse
            // time. A missing payment date therefore stays distinguishable from a real one.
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
            // Like the profile, a missing "loyaltyProgram" object gives null. buildBackupJson
            // leaves the key out when the table has no program row.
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
                    val it = arr.getJSONObject(i)
                    // The lambda parameter is named it, which hides Kotlin's implicit it inside
                    // this block. Every it below refers to the array element.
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
            // productId refers to an inventory item id in the same document and defaults to 0L.
            // Each log row is kept as written and not recomputed from the items.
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
            // The array key is "attendance", matching what buildBackupJson writes, even though the
            // field is attendanceRecords. If either side renames the key, restored backups
            // silently come back with no attendance.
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
            // Offer dates stay as strings exactly as stored. Only createdAt is numeric and falls
            // back to the parse time.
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

            // appPackage and appVersion are not passed, so they keep this object's constants no
            // matter what the file says. salonName comes from the root key, not from the profile
            // object.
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
     * Runs the whole table read and serialization on the IO dispatcher and returns the
     * pretty-printed text. Nothing is written to disk here.
     */
    suspend fun exportBackupJson(database: SalonDatabase): String = withContext(Dispatchers.IO) {
        buildBackupJson(database)
    }

    suspend fun restoreBackup(
        database: SalonDatabase,
        backup: SalonBackupData,
        replaceAll: Boolean
    ): Result<BackupSummary> = withContext(Dispatchers.IO) {
        // Hands the already parsed data and the replaceAll choice to restoreBackupData on the IO
        // dispatcher and returns its Result unchanged.
        restoreBackupData(database, backup, replaceAll)
    }

    fun writeJsonToUri(context: Context, uri: Uri, json: String): Result<Unit> {
        return runCatching {
            // Mode "wt" opens for writing and truncates, so a shorter backup written over a longer
            // existing document leaves no trailing bytes. A null stream becomes an
            // IllegalStateException, which runCatching reports as failure.
            context.contentResolver.openOutputStream(uri, "wt")?.use { stream ->
                stream.write(json.toByteArray(Charsets.UTF_8))
                // flush() runs before use closes the stream, so buffered bytes reach the provider
                // before the Result is returned.
                stream.flush()
            } ?: throw IllegalStateException("Unable to open output stream for selected file")
        }
    }

    fun readJsonFromUri(context: Context, uri: Uri): Result<String> {
        return runCatching {
            // The whole document is read into one String as UTF-8, the same encoding the writers
            // use. Memory use grows with backup size, and the text can then be passed straight to
            // parseBackupJson.
            context.contentResolver.openInputStream(uri)?.use { stream ->
                BufferedReader(InputStreamReader(stream, Charsets.UTF_8)).use { reader ->
                    reader.readText()
                }
            } ?: throw IllegalStateException("Unable to open input stream for selected file")
        }
    }

    /**
     * Writes the JSON to a cache file and opens a share chooser for it. Errors from file writing,
     * the FileProvider lookup and startActivity are all caught into the returned Result.
     */
    fun shareBackupFile(context: Context, json: String, salonName: String): Result<Unit> {
        return runCatching {
            // Each character outside letters, digits, underscore and hyphen becomes an underscore:
            // "Glow & Go" becomes "Glow___Go". Only an empty name is blank after replacement, and
            // that becomes "Salon".
            val safeName = salonName.replace(Regex("[^a-zA-Z0-9_-]"), "_").ifBlank { "Salon" }
            // The file name carries the minute, so two shares within the same minute build the
            // same name, and writeText replaces the earlier file.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
            val fileName = "SalonBackup_${safeName}_${timestamp}.json"
            
            // The backups folder under cacheDir is created on demand. The mkdirs result is not
            // checked, so a failure shows up as an exception from writeText.
            val backupsDir = File(context.cacheDir, "backups")
            if (!backupsDir.exists()) {
                backupsDir.mkdirs()
            }
            val backupFile = File(backupsDir, fileName)
            backupFile.writeText(json, Charsets.UTF_8)

            // The authority is the package name plus ".fileprovider". getUriForFile throws
            // IllegalArgumentException unless a provider with that authority exposes
            // cacheDir/backups, and runCatching turns that into a failure.
            val fileUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                backupFile
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/json"
                putExtra(Intent.EXTRA_SUBJECT, "Salon POS Database Backup - $safeName")
                putExtra(Intent.EXTRA_TEXT, "Salon POS Database Backup generated on $timestamp for $salonName.")
                putExtra(Intent.EXTRA_STREAM, fileUri)
                // The read grant lets the app chosen in the chooser open the content URI without
                // any storage permission of its own.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // startActivity is called on the given context directly, so a caller that does not
            // supply an Activity context must make sure that context can start activities.
            context.startActivity(Intent.createChooser(shareIntent, "Share Salon Backup via..."))
        }
    }

    /**
     * Wraps a bare profile in an otherwise empty SalonBackupData. The staff, attendance, client,
     * inventory and service loops then find nothing, so only the folder scans and the profile's
     * logo and QR references contribute.
     */
    fun collectMultimediaFiles(context: Context, profile: SalonProfile): List<Pair<String, File>> {
        return collectMultimediaFiles(context, SalonBackupData(profile = profile))
    }

    /**
     * Returns pairs of an entry name and the file on disk, in the order found. The same absolute
     * path never appears twice: whichever step reaches a file first fixes its entry name. Empty
     * files and paths that do not exist are skipped everywhere. Each duplicate check scans the
     * whole list so far, so the cost grows with the square of the file count.
     */
    fun collectMultimediaFiles(context: Context, backupData: SalonBackupData): List<Pair<String, File>> {
        val files = mutableListOf<Pair<String, File>>()
        val filesDir = context.filesDir
        // With no profile in the backup, a default SalonProfile is used. Its logoUri and
        // paymentQrImageUri may be blank, and addReferencedFile ignores blank values.
        val profile = backupData.profile ?: SalonProfile()

        // 1. Scan the branding folder
        val brandingDir = File(filesDir, "branding")
        // listFiles is not recursive, so only files directly inside branding are included. It can
        // return null on an I/O error, and the let then adds nothing.
        if (brandingDir.exists() && brandingDir.isDirectory) {
            brandingDir.listFiles()?.let { brandingFiles ->
                for (f in brandingFiles) {
                    // A zero-length file is left out, which also drops files cut short to nothing.
                    if (f.isFile && f.length() > 0) {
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
        // These fixed names are checked directly under filesDir. Because the branding folder was
        // scanned first, none of these can collide with an entry already taken from there.
        for (fileName in coreFileNames) {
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
                File(Uri.parse(ref).path ?: "")
            } else if (ref.startsWith("/")) {
                File(ref)
            } else {
                // Any other reference, including a bare name such as "images/products/p1.jpg", is
                // resolved under filesDir. That example becomes the entry
                // "multimedia/images/products/p1.jpg".
                File(filesDir, ref)
            }

            if (sourceFile.exists() && sourceFile.isFile && sourceFile.length() > 0) {
                if (files.none { it.second.absolutePath == sourceFile.absolutePath }) {
                    // File.relativeTo throws IllegalArgumentException when the two paths have
                    // different roots, and a file outside filesDir is handled the same way. In
                    // that case the entry goes under defaultFolder by bare file name, so two such
                    // files with the same name map to the same entry name.
                    val relativePath = try {
                        sourceFile.relativeTo(filesDir).path.replace("\\", "/")
                            .also { if (it.startsWith("../")) throw IllegalArgumentException(it) }
                    } catch (e: Exception) {
                        "$defaultFolder/${sourceFile.name}"
                    }
                    // Example: an inventory image at an absolute path outside filesDir named
                    // p9.jpg is filed as "multimedia/images/products/p9.jpg".
                    files.add("multimedia/$relativePath" to sourceFile)
                }
            }
        }

        // 3. Scan branding logos and QR from Profile
        addReferencedFile(profile.logoUri, "branding")
        // The QR reference uses the same "branding" fallback folder as the logo, so a QR image and
        // a logo outside filesDir with the same file name would map to the same entry.
        addReferencedFile(profile.paymentQrImageUri, "branding")

        // 4. Scan Staff Faces folder and the photos referenced by staff and attendance records
        val staffFacesDir = File(filesDir, "staff_faces")
        // walkTopDown yields the directory itself as well as every nested file. The isFile check
        // keeps only files, and paths relative to filesDir keep any subfolder structure in the
        // entry name.
        if (staffFacesDir.exists() && staffFacesDir.isDirectory) {
            for (file in staffFacesDir.walkTopDown()) {
                if (file.isFile && file.length() > 0) {
                    val relativePath = file.relativeTo(filesDir).path.replace("\\", "/")
                    if (files.none { it.second.absolutePath == file.absolutePath }) {
                        files.add("multimedia/$relativePath" to file)
                    }
                }
            }
        }
        // The explicit references run after the folder walk, so they only add staff photos stored
        // elsewhere. Those land under staff_faces when they sit outside filesDir.
        for (staff in backupData.staff) {
            addReferencedFile(staff.facePhotoUri, "staff_faces")
        }
        // Attendance check-in photos share the staff_faces fallback folder with staff face photos.
        for (att in backupData.attendanceRecords) {
            addReferencedFile(att.checkInPhotoUri, "staff_faces")
        }

        // 5. Scan Client Photos
        val clientImagesDir = File(filesDir, "images/clients")
        // images/clients lies inside images, so the broader walk further down visits these files
        // again. The absolutePath check keeps the first entry and drops the repeats.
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
        // This walk covers every file under images, including the products and services folders
        // and the clients folder already handled above.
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
        // Product images outside filesDir go under images/products, and service images go under
        // images/services, each by bare file name.
        for (item in backupData.inventoryItems) {
            addReferencedFile(item.imageUri, "images/products")
        }
        for (service in backupData.services) {
            addReferencedFile(service.imageUrl, "images/services")
        }

        // The caller gets a fresh mutable list typed as List. Entry names always start with
        // "multimedia/" and use forward slashes.
        return files
    }

    suspend fun exportBackupZip(context: Context, database: SalonDatabase): Result<File> = withContext(Dispatchers.IO) {
        // Builds the action with the database and context and invokes it at once on the IO
        // dispatcher. Its Result<File> is returned without change.
        ExportBackupZipAction(database, context)()
    }

    fun writeZipToUri(context: Context, uri: Uri, zipFile: File): Result<Unit> {
        return runCatching {
            // Mode "wt" truncates the target as in writeJsonToUri. copyTo streams the archive in
            // fixed-size chunks, so the ZIP is never loaded into memory whole.
            context.contentResolver.openOutputStream(uri, "wt")?.use { outStream ->
                zipFile.inputStream().use { inStream ->
                    inStream.copyTo(outStream)
                }
                outStream.flush()
            } ?: throw IllegalStateException("Unable to open output stream for selected file")
        }
    }

    /**
     * Shares an existing archive. Unlike shareBackupFile it writes nothing first, so zipFile has
     * to lie under a path the FileProvider exposes, or getUriForFile throws and a failure is
     * returned.
     */
    fun shareBackupZipFile(context: Context, zipFile: File, salonName: String): Result<Unit> {
        return runCatching {
            // The same sanitizing as shareBackupFile, used here only in the subject line. The
            // timestamp appears only in the message text, not in the file name.
            val safeName = salonName.replace(Regex("[^a-zA-Z0-9_-]"), "_").ifBlank { "Salon" }
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())

            val fileUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileprovider",
                zipFile
            )

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                // The MIME type is application/zip, so the chooser offers apps that accept
                // archives rather than JSON.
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
     * Reads and checks the chosen document on the IO dispatcher. The Result holds a
     * VerifiedBackupPackage for restoreVerifiedPackage, or the failure from
     * verifyBackupFileContents.
     */
    suspend fun verifyBackupFile(context: Context, uri: Uri): Result<VerifiedBackupPackage> = withContext(Dispatchers.IO) {
        verifyBackupFileContents(context, uri)
    }

    suspend fun restoreVerifiedPackage(
        context: Context,
        database: SalonDatabase,
        verifiedPackage: VerifiedBackupPackage,
        replaceAll: Boolean
    ): Result<BackupSummary> = withContext(Dispatchers.IO) {
        // The argument order differs from this function's own parameters: the package comes first,
        // then context and database. The replaceAll flag is passed through unchanged.
        restoreVerifiedData(verifiedPackage, context, database, replaceAll)
    }

    /**
     * Exports ALL data from the SalonDatabase into a single, comprehensive, pretty-printed JSON string.
     */
    private suspend fun buildBackupJson(database: SalonDatabase): String = withContext(kotlinx.coroutines.Dispatchers.IO) {
        // Every table is read before any JSON is built
        val profile = database.salonProfileDao().getProfileSync() ?: SalonProfile()
        // Each DAO call returns a full list. Together they hold every table in memory at once
        // before serialization starts.
        val staffList = database.staffDao().getAllStaffList()
        val tasks = database.staffTaskDao().getAllTasksList()
        val clients = database.clientDao().getAllClientsList()
        val servicesList = database.salonServiceDao().getAllServicesList()
        val appointments = database.appointmentDao().getAllAppointmentsList()
        val invoices = database.invoiceDao().getAllInvoicesList()
        val credits = database.creditDao().getAllCreditRecordsList()
        val creditPayments = database.creditDao().getAllPaymentLogsList()
        val salaryRecords = database.staffSalaryDao().getAllSalaryRecordsList()
        // The loyalty program is read as a nullable single row. When it is null, the
        // "loyaltyProgram" key is left out below and the parser restores null.
        val program = database.loyaltyDao().getLoyaltyProgramSync()
        val loyaltyTx = database.loyaltyDao().getAllTransactionsList()
        val inventoryItems = database.inventoryDao().getAllInventoryItemsList()
        val inventoryLogs = database.inventoryDao().getAllLogsList()
        val attendance = database.staffAttendanceDao().getAllAttendanceRecordsList()
        val offers = database.salonOfferDao().getAllOffersList()
        val returns = database.retailReturnDao().getAllReturnsList()

        // Key order in the output follows the order of the put calls. The parser looks keys up by
        // name, so reordering them changes nothing on restore.
        val rootJson = JSONObject()

        // 1. Metadata
        rootJson.put("schemaVersion", 2)
        // These literals sit beside the numeric schemaVersion. parseBackupJson ignores appPackage
        // and appVersion, so here they are informational only.
        rootJson.put("appPackage", "com.example.salonpos")
        rootJson.put("appVersion", "1.0.4")
        // The clock is read after all tables are loaded, so this timestamp is slightly later than
        // the reads it describes.
        rootJson.put("exportTimestamp", System.currentTimeMillis())

        // 2. Salon Profile
        rootJson.put("salonName", profile.salonName)
        // Every key written here must match the name parseBackupJson reads. A key renamed on only
        // one side parses to that field's literal fallback without any error.
        rootJson.put("profile", JSONObject().apply {
            put("id", profile.id)
            put("salonName", profile.salonName)
            put("tagline", profile.tagline)
            put("address", profile.address)
            put("cityStateZip", profile.cityStateZip)
            put("phone", profile.phone)
            put("whatsappNumber", profile.whatsappNumber)
            put("email", profile.email)
            put("website", profile.website)
            put("taxId", profile.taxId)
            put("currencySymbol", profile.currencySymbol)
            put("currencyCode", profile.currencyCode)
            put("regionName", profile.regionName)
            put("taxRatePercent", profile.taxRatePercent)
            put("invoiceFooterNote", profile.invoiceFooterNote)
            put("printerType", profile.printerType)
            put("printerIpAddress", profile.printerIpAddress)
            put("printerPort", profile.printerPort)
            put("printerPaperWidthMm", profile.printerPaperWidthMm)
            put("printerAutoCutMode", profile.printerAutoCutMode)
            put("printerBluetoothName", profile.printerBluetoothName)
            put("printerBluetoothAddress", profile.printerBluetoothAddress)
            put("autoPrintReceipt", profile.autoPrintReceipt)
            put("autoSendWhatsApp", profile.autoSendWhatsApp)
            put("logoType", profile.logoType)
            put("logoUri", profile.logoUri)
            put("logoPreset", profile.logoPreset)
            put("logoBackgroundColorHex", profile.logoBackgroundColorHex)
            put("logoTextColorHex", profile.logoTextColorHex)
            put("logoMonogramText", profile.logoMonogramText)
            put("appLauncherIconTheme", profile.appLauncherIconTheme)
            put("paymentQrImageUri", profile.paymentQrImageUri)
            put("merchantUpiId", profile.merchantUpiId)
            put("merchantName", profile.merchantName)
            put("decodedQrPayload", profile.decodedQrPayload)
            put("enableFaceRecognitionAttendance", profile.enableFaceRecognitionAttendance)
            put("attendanceCameraFacing", profile.attendanceCameraFacing)
            put("autoBackupFrequency", profile.autoBackupFrequency)
            put("lastAutoBackupTimestamp", profile.lastAutoBackupTimestamp)
            put("lastAutoBackupStatus", profile.lastAutoBackupStatus)
            put("autoBackupHourOfDay", profile.autoBackupHourOfDay)
            put("returnPeriodDays", profile.returnPeriodDays)
            put("inventoryExpiryAlertDays", profile.inventoryExpiryAlertDays)
            put("isGoogleDriveSyncEnabled", profile.isGoogleDriveSyncEnabled)
            put("googleDriveAccountEmail", profile.googleDriveAccountEmail)
            put("lastGoogleDriveBackupTimestamp", profile.lastGoogleDriveBackupTimestamp)
            put("lastGoogleDriveBackupStatus", profile.lastGoogleDriveBackupStatus)
            put("googleDriveBackupOnlyOnWifi", profile.googleDriveBackupOnlyOnWifi)
            put("enableFaceDetectionSound", profile.enableFaceDetectionSound)
            put("enableFaceAutoCapture", profile.enableFaceAutoCapture)
            put("faceScanCameraScaleType", profile.faceScanCameraScaleType)
        })

        // 3. Staff
        val staffArray = JSONArray()
        // Staff records are written with every field, including the face photo reference and the
        // face embedding string. collectMultimediaFiles also uses the photo reference to find the
        // image file.
        staffList.forEach { s ->
            staffArray.put(JSONObject().apply {
                put("staffId", s.staffId)
                put("name", s.name)
                put("role", s.role)
                put("phone", s.phone)
                put("email", s.email)
                put("commissionRate", s.commissionRate)
                put("rating", s.rating)
                put("isActive", s.isActive)
                put("avatarColorHex", s.avatarColorHex)
                put("joinedDate", s.joinedDate)
                put("baseMonthlySalary", s.baseMonthlySalary)
                put("salaryType", s.salaryType)
                put("bankAccountNumber", s.bankAccountNumber)
                put("bankIfscOrRouting", s.bankIfscOrRouting)
                put("bankName", s.bankName)
                put("upiId", s.upiId)
                put("dutyStatus", s.dutyStatus)
                put("offDutyReason", s.offDutyReason)
                put("paidLeaveCount", s.paidLeaveCount)
                put("unpaidLeaveDeductionAmount", s.unpaidLeaveDeductionAmount)
                put("facePhotoUri", s.facePhotoUri)
                put("faceEmbedding", s.faceEmbedding)
            })
        }
        // Each array is attached even when empty, so the parser sees [] rather than a missing key.
        // Both give an empty list on restore.
        rootJson.put("staff", staffArray)

        // 3.1 Staff Tasks
        val taskArray = JSONArray()
        tasks.forEach { t ->
            taskArray.put(JSONObject().apply {
                put("id", t.id)
                put("staffId", t.staffId)
                put("staffName", t.staffName)
                put("title", t.title)
                put("description", t.description)
                put("priority", t.priority)
                put("status", t.status)
                put("dueDate", t.dueDate)
                put("assignedBy", t.assignedBy)
                put("createdAt", t.createdAt)
            })
        }
        rootJson.put("tasks", taskArray)

        // 4. Clients / Customers
        val clientArray = JSONArray()
        clients.forEach { c ->
            clientArray.put(JSONObject().apply {
                put("id", c.id)
                put("name", c.name)
                put("phone", c.phone)
                put("email", c.email)
                put("gender", c.gender)
                put("notes", c.notes)
                put("totalVisits", c.totalVisits)
                put("totalSpent", c.totalSpent)
                put("preferredStaffId", c.preferredStaffId)
                put("lastVisitDate", c.lastVisitDate)
                put("createdAt", c.createdAt)
                put("loyaltyPoints", c.loyaltyPoints)
                put("lifetimeLoyaltyPointsEarned", c.lifetimeLoyaltyPointsEarned)
                put("loyaltyTier", c.loyaltyTier)
                put("imageUri", c.imageUri)
                put("faceEmbedding", c.faceEmbedding)
            })
        }
        rootJson.put("clients", clientArray)

        // 5. Services
        val servicesArray = JSONArray()
        servicesList.forEach { svc ->
            servicesArray.put(JSONObject().apply {
                put("id", svc.id)
                put("name", svc.name)
                put("category", svc.category)
                put("price", svc.price)
                put("durationMinutes", svc.durationMinutes)
                put("description", svc.description)
                put("imageUrl", svc.imageUrl)
                put("isActive", svc.isActive)
            })
        }
        rootJson.put("services", servicesArray)

        // 6. Appointments
        val appointmentsArray = JSONArray()
        appointments.forEach { appt ->
            appointmentsArray.put(JSONObject().apply {
                put("id", appt.id)
                put("appointmentNumber", appt.appointmentNumber)
                put("clientId", appt.clientId)
                put("clientName", appt.clientName)
                put("clientPhone", appt.clientPhone)
                put("staffId", appt.staffId)
                put("staffName", appt.staffName)
                put("serviceNames", appt.serviceNames)
                put("appointmentDate", appt.appointmentDate)
                put("appointmentTime", appt.appointmentTime)
                put("estimatedDurationMin", appt.estimatedDurationMin)
                put("estimatedTotal", appt.estimatedTotal)
                put("status", appt.status)
                put("notes", appt.notes)
                put("createdAt", appt.createdAt)
            })
        }
        rootJson.put("appointments", appointmentsArray)

        // 7. Invoices
        val invoicesArray = JSONArray()
        invoices.forEach { inv ->
            invoicesArray.put(JSONObject().apply {
                put("id", inv.id)
                put("invoiceNumber", inv.invoiceNumber)
                // Null ids are left out rather than written. The parser uses has() to map a
                // missing key back to null, which keeps nullable references nullable across the
                // round trip.
                if (inv.appointmentId != null) put("appointmentId", inv.appointmentId)
                if (inv.clientId != null) put("clientId", inv.clientId)
                put("clientName", inv.clientName)
                put("clientPhone", inv.clientPhone)
                put("staffId", inv.staffId)
                put("staffName", inv.staffName)
                put("itemsSummary", inv.itemsSummary)
                put("subtotal", inv.subtotal)
                put("discountAmount", inv.discountAmount)
                put("taxAmount", inv.taxAmount)
                put("tipAmount", inv.tipAmount)
                put("grandTotal", inv.grandTotal)
                put("paidAmount", inv.paidAmount)
                put("dueAmount", inv.dueAmount)
                put("dueDate", inv.dueDate)
                put("paymentMethod", inv.paymentMethod)
                put("paymentStatus", inv.paymentStatus)
                put("itemsJson", inv.itemsJson)
                put("refundedAmount", inv.refundedAmount)
                put("receptionistName", inv.receptionistName)
                put("timestamp", inv.timestamp)
                put("notes", inv.notes)
            })
        }
        rootJson.put("invoices", invoicesArray)

        // 8. Credit Records (Udhaar Ledger)
        val creditsArray = JSONArray()
        credits.forEach { cr ->
            creditsArray.put(JSONObject().apply {
                put("id", cr.id)
                put("invoiceId", cr.invoiceId)
                put("invoiceNumber", cr.invoiceNumber)
                // Only a non-null clientId is written, so the parser's has() check restores null
                // for walk-in credits.
                if (cr.clientId != null) put("clientId", cr.clientId)
                put("clientName", cr.clientName)
                put("clientPhone", cr.clientPhone)
                put("staffId", cr.staffId)
                put("staffName", cr.staffName)
                put("itemsSummary", cr.itemsSummary)
                put("totalBillAmount", cr.totalBillAmount)
                put("initialPaidAmount", cr.initialPaidAmount)
                put("totalPaidAmount", cr.totalPaidAmount)
                put("dueAmount", cr.dueAmount)
                put("dueDate", cr.dueDate)
                put("status", cr.status)
                put("notes", cr.notes)
                put("createdAt", cr.createdAt)
                put("lastReminderSentAt", cr.lastReminderSentAt)
                put("reminderCount", cr.reminderCount)
            })
        }
        rootJson.put("credits", creditsArray)

        // 9. Credit Payments Logs
        val creditPaymentsArray = JSONArray()
        creditPayments.forEach { cp ->
            creditPaymentsArray.put(JSONObject().apply {
                put("id", cp.id)
                put("creditRecordId", cp.creditRecordId)
                put("invoiceId", cp.invoiceId)
                put("clientName", cp.clientName)
                put("amountPaid", cp.amountPaid)
                put("remainingDue", cp.remainingDue)
                put("paymentMethod", cp.paymentMethod)
                put("paymentDate", cp.paymentDate)
                put("notes", cp.notes)
                put("receivedBy", cp.receivedBy)
            })
        }
        rootJson.put("creditPayments", creditPaymentsArray)

        // 10. Staff Salary Records
        val salaryArray = JSONArray()
        salaryRecords.forEach { s ->
            salaryArray.put(JSONObject().apply {
                put("id", s.id)
                put("staffId", s.staffId)
                put("staffName", s.staffName)
                put("monthYear", s.monthYear)
                put("baseSalary", s.baseSalary)
                put("commissionEarned", s.commissionEarned)
                put("bonusAmount", s.bonusAmount)
                put("deductionAmount", s.deductionAmount)
                put("advancePaid", s.advancePaid)
                put("netPayable", s.netPayable)
                put("amountPaid", s.amountPaid)
                put("status", s.status)
                put("paymentDate", s.paymentDate)
                put("paymentMethod", s.paymentMethod)
                put("transactionRef", s.transactionRef)
                put("notes", s.notes)
                put("createdAt", s.createdAt)
            })
        }
        rootJson.put("salaryRecords", salaryArray)

        // 11. Loyalty Program Settings
        if (program != null) {
            // The whole object is left out when no program row exists, which matches the parser's
            // null-on-missing handling.
            rootJson.put("loyaltyProgram", JSONObject().apply {
                put("id", program.id)
                put("isEnabled", program.isEnabled)
                put("programName", program.programName)
                put("programDescription", program.programDescription)
                put("rupeePerPoint", program.rupeePerPoint)
                put("pointsPerRupee", program.pointsPerRupee)
                put("minimumRedeemPoints", program.minimumRedeemPoints)
                put("maxRedeemPercent", program.maxRedeemPercent)
                put("expiryDays", program.expiryDays)
                put("welcomeBonusPoints", program.welcomeBonusPoints)
                put("goldThreshold", program.goldThreshold)
                put("platinumThreshold", program.platinumThreshold)
                put("silverMultiplier", program.silverMultiplier)
                put("goldMultiplier", program.goldMultiplier)
                put("platinumMultiplier", program.platinumMultiplier)
            })
        }

        // 12. Loyalty Transactions
        val loyaltyTxArray = JSONArray()
        loyaltyTx.forEach { tx ->
            loyaltyTxArray.put(JSONObject().apply {
                put("id", tx.id)
                put("clientId", tx.clientId)
                put("clientName", tx.clientName)
                put("clientPhone", tx.clientPhone)
                // invoiceId is written as a plain Long, including any -1 stored for an unlinked
                // transaction, which is also the parser's fallback.
                put("invoiceId", tx.invoiceId)
                put("type", tx.type)
                put("points", tx.points)
                put("balanceBefore", tx.balanceBefore)
                put("balanceAfter", tx.balanceAfter)
                put("description", tx.description)
                put("tierAtTime", tx.tierAtTime)
                put("timestamp", tx.timestamp)
            })
        }
        rootJson.put("loyaltyTransactions", loyaltyTxArray)

        // 13. Inventory stock & Log History
        val inventoryArray = JSONArray()
        inventoryItems.forEach { item ->
            inventoryArray.put(JSONObject().apply {
                put("id", item.id)
                put("name", item.name)
                put("brand", item.brand)
                put("skuOrBarcode", item.skuOrBarcode)
                put("category", item.category)
                put("productType", item.productType)
                put("unit", item.unit)
                put("volumeOrWeight", item.volumeOrWeight)
                put("costPrice", item.costPrice)
                put("sellingPrice", item.sellingPrice)
                put("stockQuantity", item.stockQuantity)
                put("minStockThreshold", item.minStockThreshold)
                put("supplierName", item.supplierName)
                put("supplierContact", item.supplierContact)
                put("notes", item.notes)
                put("lastRestockedDate", item.lastRestockedDate)
                put("createdAt", item.createdAt)
                put("isReturnable", item.isReturnable)
                put("hasExpiryDate", item.hasExpiryDate)
                // expiryDate is written only when it is non-null. The parser checks has() and
                // isNull(), so either form comes back as null.
                item.expiryDate?.let { put("expiryDate", it) }
                put("imageUri", item.imageUri)
            })
        }
        rootJson.put("inventoryItems", inventoryArray)

        val inventoryLogsArray = JSONArray()
        inventoryLogs.forEach { log ->
            inventoryLogsArray.put(JSONObject().apply {
                put("id", log.id)
                put("productId", log.productId)
                put("productName", log.productName)
                put("changeType", log.changeType)
                put("quantityChanged", log.quantityChanged)
                put("quantityAfter", log.quantityAfter)
                put("reasonOrRef", log.reasonOrRef)
                put("staffName", log.staffName)
                put("timestamp", log.timestamp)
            })
        }
        rootJson.put("inventoryLogs", inventoryLogsArray)

        // 14. Staff Attendance Records
        val attendanceArray = JSONArray()
        attendance.forEach { att ->
            attendanceArray.put(JSONObject().apply {
                put("id", att.id)
                put("staffId", att.staffId)
                put("staffName", att.staffName)
                put("date", att.date)
                put("checkInTime", att.checkInTime)
                put("checkOutTime", att.checkOutTime)
                put("checkInTimeString", att.checkInTimeString)
                put("checkOutTimeString", att.checkOutTimeString)
                put("workDurationMinutes", att.workDurationMinutes)
                put("status", att.status)
                put("verificationMethod", att.verificationMethod)
                put("checkInPhotoUri", att.checkInPhotoUri)
                put("notes", att.notes)
                put("createdAt", att.createdAt)
            })
        }
        // Written under "attendance", the key parseBackupJson reads for attendanceRecords. Both
        // sides must change together.
        rootJson.put("attendance", attendanceArray)

        // 15. Salon Offers
        val offersArray = JSONArray()
        offers.forEach { off ->
            offersArray.put(JSONObject().apply {
                put("id", off.id)
                put("title", off.title)
                put("code", off.code)
                put("discountType", off.discountType)
                put("discountValue", off.discountValue)
                put("description", off.description)
                put("applicableServices", off.applicableServices)
                put("minSpend", off.minSpend)
                put("bannerEmoji", off.bannerEmoji)
                put("startDate", off.startDate)
                put("validUntil", off.validUntil)
                put("termsAndConditions", off.termsAndConditions)
                put("isActive", off.isActive)
                put("createdAt", off.createdAt)
            })
        }
        rootJson.put("offers", offersArray)

        // 16. Retail Returns
        val returnsArray = JSONArray()
        returns.forEach { rr ->
            returnsArray.put(JSONObject().apply {
                put("id", rr.id)
                put("returnNumber", rr.returnNumber)
                put("invoiceId", rr.invoiceId)
                put("invoiceNumber", rr.invoiceNumber)
                // Same rule as invoices and credits: a null clientId is left out so the parser
                // returns null.
                if (rr.clientId != null) put("clientId", rr.clientId)
                put("clientName", rr.clientName)
                put("clientPhone", rr.clientPhone)
                put("productId", rr.productId)
                put("productName", rr.productName)
                put("quantityReturned", rr.quantityReturned)
                put("refundUnitAmount", rr.refundUnitAmount)
                put("refundTotalAmount", rr.refundTotalAmount)
                put("refundMethod", rr.refundMethod)
                put("returnCondition", rr.returnCondition)
                put("isRestocked", rr.isRestocked)
                put("reason", rr.reason)
                put("staffId", rr.staffId)
                put("staffName", rr.staffName)
                put("receptionistName", rr.receptionistName)
                put("notes", rr.notes)
                put("timestamp", rr.timestamp)
            })
        }
        rootJson.put("retailReturns", returnsArray)

        // An indent of 2 spaces per level makes the output readable but larger than compact JSON.
        // Both forms parse the same way.
        rootJson.toString(2) // Pretty printed
    }
}
