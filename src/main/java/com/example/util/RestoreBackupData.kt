/*
 * Restores a parsed salon backup into the Room database and reports what the backup held. All
 * database writes run inside one Room transaction, optionally after wiping every table, so the
 * data is either merged into or replaces the existing rows. Any exception thrown while writing or
 * summarising is caught by runCatching and returned as a failed Result instead of propagating.
 */
package com.example.util

import androidx.room.withTransaction
import com.example.data.db.SalonDatabase

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal suspend fun BackupRestoreHelper.restoreBackupData(
    db: SalonDatabase,
    data: BackupRestoreHelper.SalonBackupData,
    replaceAll: Boolean
): Result<BackupRestoreHelper.BackupSummary> = runCatching {
    db.withTransaction {
        // When replaceAll is false, nothing is cleared and the backup rows go in alongside the
        // current ones, so the DAO insert methods decide what happens on key clashes.
        if (replaceAll) {
            db.clearAllTables()
        }

        // Insert all items from restored backup data
        data.profile?.let { db.salonProfileDao().insertOrUpdateProfile(it) }
        // Empty lists are skipped, so their DAO insert methods are never called.
        if (data.staff.isNotEmpty()) db.staffDao().insertAllStaff(data.staff)
        if (data.tasks.isNotEmpty()) db.staffTaskDao().insertAllTasks(data.tasks)
        if (data.clients.isNotEmpty()) db.clientDao().insertAllClients(data.clients)
        if (data.services.isNotEmpty()) db.salonServiceDao().insertAll(data.services)
        if (data.appointments.isNotEmpty()) db.appointmentDao().insertAllAppointments(data.appointments)
        if (data.invoices.isNotEmpty()) db.invoiceDao().insertAllInvoices(data.invoices)
        if (data.credits.isNotEmpty()) db.creditDao().insertAllCreditRecords(data.credits)
        if (data.creditPayments.isNotEmpty()) db.creditDao().insertAllPaymentLogs(data.creditPayments)
        if (data.salaryRecords.isNotEmpty()) db.staffSalaryDao().insertAll(data.salaryRecords)

        // The loyalty program, like the profile, is a single nullable object, saved only when the
        // backup has one.
        data.loyaltyProgram?.let { db.loyaltyDao().saveLoyaltyProgram(it) }
        if (data.loyaltyTransactions.isNotEmpty()) db.loyaltyDao().insertAllTransactions(data.loyaltyTransactions)

        if (data.inventoryItems.isNotEmpty()) db.inventoryDao().insertAllItems(data.inventoryItems)
        if (data.inventoryLogs.isNotEmpty()) db.inventoryDao().insertAllLogs(data.inventoryLogs)
        if (data.attendanceRecords.isNotEmpty()) db.staffAttendanceDao().insertAll(data.attendanceRecords)
        if (data.offers.isNotEmpty()) db.salonOfferDao().insertAllOffers(data.offers)
        if (data.retailReturns.isNotEmpty()) db.retailReturnDao().insertAllReturns(data.retailReturns)
    }

    // The pattern gives day/month/year and 24-hour time, using the device's default locale and
    // time zone.
    val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
    // Counts come from the backup lists, not from the database, so three clients in the backup
    // report totalClients = 3 even if inserts replaced rows.
    BackupRestoreHelper.BackupSummary(
        salonName = data.salonName,
        exportDateFormatted = formatter.format(Date(data.exportTimestamp)),
        totalClients = data.clients.size,
        totalServices = data.services.size,
        totalStaff = data.staff.size,
        totalInvoices = data.invoices.size,
        totalAppointments = data.appointments.size,
        totalCredits = data.credits.size,
        totalInventoryItems = data.inventoryItems.size,
        totalAttendanceRecords = data.attendanceRecords.size,
        totalOffers = data.offers.size,
        totalReturns = data.retailReturns.size
    )
}
