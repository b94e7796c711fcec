package com.example.util

import com.example.data.db.SalonDatabase
import com.example.data.model.SalonProfile

import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

/**
 * This object holds no state. Each export depends only on the database passed in and the current
 * clock.
 */
object BackupRestoreHelper {

    /**
     * Exports ALL data from the SalonDatabase into a single, comprehensive, pretty-printed JSON string.
     */
    suspend fun exportBackupJson(database: SalonDatabase): String = withContext(kotlinx.coroutines.Dispatchers.IO) {
        // Every table is read before any JSON is built
        val profile = database.salonProfileDao().getProfileSync() ?: SalonProfile()
        val staffList = database.staffDao().getAllStaffList()
        val tasks = database.staffTaskDao().getAllTasksList()
        val clients = database.clientDao().getAllClientsList()
        val servicesList = database.salonServiceDao().getAllServicesList()
        val appointments = database.appointmentDao().getAllAppointmentsList()
        val invoices = database.invoiceDao().getAllInvoicesList()
        val credits = database.creditDao().getAllCreditRecordsList()
        val creditPayments = database.creditDao().getAllPaymentLogsList()
        val salaryRecords = database.staffSalaryDao().getAllSalaryRecordsList()
        val program = database.loyaltyDao().getLoyaltyProgramSync()
        val loyaltyTx = database.loyaltyDao().getAllTransactionsList()
        val inventoryItems = database.inventoryDao().getAllInventoryItemsList()
        val inventoryLogs = database.inventoryDao().getAllLogsList()
        val attendance = database.staffAttendanceDao().getAllAttendanceRecordsList()
        val offers = database.salonOfferDao().getAllOffersList()
        val returns = database.retailReturnDao().getAllReturnsList()

        // The key names below, such as "tasks" for staff tasks and "creditPayments" for payment
        // logs, define the file format. Renaming one changes what a reader of the file has to look
        // up.
        val rootJson = JSONObject()

        // 1. Metadata
        rootJson.put("schemaVersion", 2)
        rootJson.put("appPackage", "com.example.salonpos")
        rootJson.put("appVersion", "1.0.4")
        // Milliseconds since the epoch, taken after all tables have been read. A value near
        // 1,700,000,000,000 is far below 2^53 (about 9.0e15), so a reader that parses JSON numbers
        // as doubles still gets it exactly.
        rootJson.put("exportTimestamp", System.currentTimeMillis())

        // 2. Salon Profile
        rootJson.put("salonName", profile.salonName)
        // In org.json, put with a null value removes the key instead of storing it. Any nullable
        // profile field that is null is therefore left out of this object rather than written as
        // null.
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
        // An empty staff table still produces "staff": []. Every array key below is added whether
        // or not it has entries.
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
                // The key is written only when the value is non-null. A missing appointment or
                // client link therefore appears in the file as an absent key, not as JSON null,
                // and anything reading the file has to treat absence as null.
                if (inv.appointmentId != null) put("appointmentId", inv.appointmentId)
                if (inv.clientId != null) put("clientId", inv.clientId)
                put("clientName", inv.clientName)
                put("clientPhone", inv.clientPhone)
                put("staffId", inv.staffId)
                put("staffName", inv.staffName)
                put("itemsSummary", inv.itemsSummary)
                // If these amounts are Doubles, a NaN or infinite value makes put throw
                // JSONException, and the whole export fails.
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
                // As with invoices, a credit that has no client gets no clientId key at all.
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
                // When the item has no expiry date, the expiryDate key is left out. This happens
                // independently of the hasExpiryDate flag written just above.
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
                // A return with no client gets no clientId key.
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

        // This indents two spaces per nesting level. For example, "staff" starts at 2 spaces, each
        // staff object's braces at 4, and that object's fields at 6.
        rootJson.toString(2) // Pretty printed
    }
}
