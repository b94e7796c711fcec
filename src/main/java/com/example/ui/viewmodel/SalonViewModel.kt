package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.db.SalonDatabase
import com.example.data.model.Client
import com.example.data.model.InventoryItem
import com.example.data.model.SalonOffer
import com.example.data.model.Staff
import com.example.data.model.StaffSalaryRecord
import com.example.data.model.StaffTask
import com.example.util.EscPosPrinterHelper
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import com.example.data.model.LoyaltyProgram
import com.example.data.model.SalonProfile
import com.example.data.repository.SalonRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import com.example.util.AutoBackupManager
import com.example.util.BackupRestoreHelper
import com.example.util.GoogleDriveBackupHelper
import java.io.File

/**
 * The one view model of the app: the screens and the ui/viewmodel actions reach the data through
 * its repository.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SalonViewModel(application: Application) : AndroidViewModel(application) {

    private val database = SalonDatabase.getDatabase(application, viewModelScope)

    val repository: SalonRepository = with(database) {
        SalonRepository(
            staffDao(), staffTaskDao(), clientDao(), salonServiceDao(), appointmentDao(), invoiceDao(),
            salonProfileDao(), creditDao(), staffSalaryDao(), loyaltyDao(), inventoryDao(),
            staffAttendanceDao(), salonOfferDao(), retailReturnDao()
        )
    }

    val salonProfile: StateFlow<SalonProfile> =
        SalonProfileFlow(repository.salonProfile).stateIn(viewModelScope, SharingStarted.Eagerly, SalonProfile())

    val loyaltyProgram: StateFlow<LoyaltyProgram> =
        LoyaltyProgramFlow(repository.loyaltyProgram).stateIn(viewModelScope, SharingStarted.Eagerly, LoyaltyProgram())

    init {
        // A due auto-backup runs at start; the periodic job is (re)scheduled from the profile.
        viewModelScope.launch {
            AutoBackupManager.checkAndTriggerAutoBackup(application, database)
            val profile = repository.getProfileSync() ?: return@launch
            if (profile.autoBackupFrequency != "OFF") {
                AutoBackupManager.scheduleAutoBackupWork(application, profile.autoBackupFrequency, profile.autoBackupHourOfDay)
            }
        }
    }

    // ── Dashboard ──

    /** Stock expiring within the profile's alert window. */
    val expiringItems: Flow<List<InventoryItem>> = salonProfile.flatMapLatest { profile -> flow { emitExpiringItems(repository, profile) } }

    fun updateTaskStatus(taskId: Long, status: String) {
        viewModelScope.launch { repository.updateTaskStatus(taskId, status) }
    }

    // ── Offers ──

    fun saveOffer(offer: SalonOffer) {
        viewModelScope.launch { saveOffer(repository, offer) }
    }

    fun toggleOfferActive(offer: SalonOffer) {
        viewModelScope.launch { repository.toggleOfferStatus(offer.id, !offer.isActive) }
    }

    fun deleteOffer(offer: SalonOffer) {
        viewModelScope.launch { repository.deleteOffer(offer) }
    }

    // ── Staff ──

    fun saveStaff(staff: Staff) {
        viewModelScope.launch { if (repository.getStaffById(staff.staffId) == null) repository.insertStaff(staff) else repository.updateStaff(staff) }
    }

    fun deleteStaff(staff: Staff) {
        viewModelScope.launch { repository.deleteStaff(staff) }
    }

    fun saveSalaryRecord(record: StaffSalaryRecord) {
        viewModelScope.launch { saveSalaryRecord(repository, record) }
    }

    /** Prints the slip on the profile's printer: Wi-Fi thermal bytes, else the system print. */
    fun printSalarySlip(context: Context, record: StaffSalaryRecord, staff: Staff) {
        val profile = salonProfile.value
        if (profile.printerType == "WIFI") {
            viewModelScope.launch {
                EscPosPrinterHelper.printOverWifi(profile.printerIpAddress, profile.printerPort, EscPosPrinterHelper.buildSalarySlipEscPosBytes(record, staff, profile, context))
            }
        } else {
            EscPosPrinterHelper.printSalarySlipOverSystem(context, record, staff, profile)
        }
    }

    fun assignTask(task: StaffTask) {
        viewModelScope.launch { repository.insertTask(task) }
    }

    fun deleteTask(task: StaffTask) {
        viewModelScope.launch { repository.deleteTask(task) }
    }

    // ── Stock ──

    fun saveProduct(item: InventoryItem) {
        viewModelScope.launch { if (item.id == 0L) repository.insertInventoryItem(item) else repository.updateInventoryItem(item) }
    }

    fun updateProduct(item: InventoryItem) {
        viewModelScope.launch { repository.updateInventoryItem(item) }
    }

    fun deleteInventoryItem(item: InventoryItem) {
        viewModelScope.launch { repository.deleteInventoryItem(item) }
    }

    /** Changes the stock by change (never below zero) and logs it. */
    fun adjustStock(item: InventoryItem, change: Int, type: String, note: String) {
        viewModelScope.launch { com.example.ui.viewmodel.adjustStock(item, change, this@SalonViewModel, type, note, "Manager") }
    }

    // ── Clients ──

    /**
     * Saves a new or edited client; a new one gets the loyalty programme's welcome bonus.
     */
    fun saveClient(client: Client) {
        viewModelScope.launch {
            saveClient(repository, client)
            if (client.id == 0L) {
                repository.getClientByPhone(client.phone)?.let { grantWelcomeBonus(loyaltyProgram.value, it, this@SalonViewModel) }
            }
        }
    }

    fun deleteClient(client: Client) {
        viewModelScope.launch { repository.deleteClient(client) }
    }

    // ── Backup and restore ──

    suspend fun exportDatabaseBackupZip(context: Context): Result<File> = BackupRestoreHelper.exportBackupZip(context, database)

    suspend fun verifyBackupFile(context: Context, uri: Uri): Result<BackupRestoreHelper.VerifiedBackupPackage> =
        BackupRestoreHelper.verifyBackupFile(context, uri)

    suspend fun restoreVerifiedBackupPackage(
        context: Context,
        verifiedPackage: BackupRestoreHelper.VerifiedBackupPackage,
        wipeExisting: Boolean
    ): Result<BackupRestoreHelper.BackupSummary> =
        BackupRestoreHelper.restoreVerifiedPackage(context, database, verifiedPackage, wipeExisting)

    fun runAutoBackupNow(context: Context, onComplete: (Boolean, String) -> Unit) {
        viewModelScope.launch { AutoBackupCompletion(AutoBackupManager.performAutoBackup(context, database), onComplete).complete() }
    }

    // ── Google Drive ──

    fun connectGoogleDrive(context: Context, accountEmail: String, onComplete: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            GoogleDriveBackupHelper.connect(context, accountEmail).onSuccess { account ->
                repository.saveProfile(salonProfile.value.copy(isGoogleDriveSyncEnabled = true, googleDriveAccountEmail = account))
                onComplete(true, "✅ Connected to Google Drive as $account")
            }.onFailure { onComplete(false, it.message ?: "Google sign-in failed") }
        }
    }

    fun uploadBackupToGoogleDrive(context: Context, onComplete: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            val exportResult = exportDatabaseBackupZip(context)
            if (exportResult.isFailure) {
                BackupPackageFailure(onComplete, exportResult).report()
                return@launch
            }
            val profile = salonProfile.value
            val uploadResult = GoogleDriveBackupHelper.uploadBackupZip(context, exportResult.getOrThrow(), profile.salonName)
            DriveUploadResult(uploadResult, this@SalonViewModel, onComplete, profile).handle()
        }
    }

    fun loadGoogleDriveBackups(context: Context, onResult: (List<GoogleDriveBackupHelper.DriveBackupItem>, String?) -> Unit) {
        viewModelScope.launch { deliverCloudBackups(GoogleDriveBackupHelper.listBackups(context, salonProfile.value.salonName), onResult) }
    }

    fun restoreFromGoogleDrive(
        context: Context,
        item: GoogleDriveBackupHelper.DriveBackupItem,
        wipeExisting: Boolean,
        onProgress: (String) -> Unit,
        onComplete: (Boolean, String, BackupRestoreHelper.BackupSummary?) -> Unit
    ) {
        viewModelScope.launch {
            showDownloadingProgress(onProgress)
            val downloadResult = GoogleDriveBackupHelper.downloadBackup(context, item)
            if (downloadResult.isFailure) {
                reportDownloadFailure(downloadResult, onComplete)
                return@launch
            }
            showVerifyingProgress(onProgress)
            val verifyResult = verifyBackupFile(context, Uri.fromFile(downloadResult.getOrThrow()))
            if (verifyResult.isFailure) {
                reportVerificationFailure(verifyResult, onComplete)
                return@launch
            }
            showRestoringProgress(onProgress)
            handleRestoreResult(restoreVerifiedBackupPackage(context, verifyResult.getOrThrow(), wipeExisting), onComplete)
        }
    }

    fun disconnectGoogleDrive(context: Context, onComplete: () -> Unit) {
        viewModelScope.launch {
            GoogleDriveBackupHelper.disconnect(context)
            repository.saveProfile(salonProfile.value.copy(isGoogleDriveSyncEnabled = false, googleDriveAccountEmail = ""))
            disconnectCompletion(onComplete)
        }
    }
}
