/*
 * Maps SalonProfile objects to and from the salon_profile table through Room's connection API.
 * Writes go through a single insert adapter. It binds all 51 columns in a fixed order inside a
 * write transaction. Reads run the same single-row query for id 1, either as a Flow that re-runs
 * whenever Room reports the table changed, or as a one-shot suspending call. Both readers look up
 * each column by name, turn integer columns back into Int and 0/1 flags back into Boolean, and
 * yield null when no row with id 1 exists. The database passed to the constructor is the only
 * shared state, and every operation goes through it.
 */
package com.example.data.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.data.model.SalonProfile

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Silences warnings about unchecked casts, deprecated or soon-removed APIs and redundant variance
 * projections for the whole class; it has no effect on behaviour.
 */
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class SalonProfileDao_Impl(
  __db: RoomDatabase,
) : SalonProfileDao {
  /**
   * The database handle that every method uses. The insert and the one-shot read borrow a
   * connection from it through performSuspending, and the Flow in getProfile registers its table
   * observer on it.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused for every insert. It holds both the SQL and the binding logic,
   * so the column list in createQuery and the index order in bind must change together whenever
   * SalonProfile gains or loses a field.
   */
  private val __insertAdapterOfSalonProfile: EntityInsertAdapter<SalonProfile>
  /**
   * Both read-only fields get their single assignment here, so they are set before any DAO method
   * can run.
   */
  init {
    // The constructor parameter has the same name as the field, so the this qualifier is what
    // makes this a field assignment.
    this.__db = __db
    // Anonymous subclass of EntityInsertAdapter. On insert it prepares the SQL from createQuery on
    // the given connection, runs bind with the entity and then executes the statement.
    this.__insertAdapterOfSalonProfile = object : EntityInsertAdapter<SalonProfile>() {
      // OR REPLACE means a row that clashes on a unique or primary-key constraint is deleted and
      // the new one stored. Saving a profile with an existing id therefore overwrites it instead
      // of failing. The 51 column names and 51 placeholders are positional: the Nth name receives
      // whatever bind puts at index N.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `salon_profile` (`id`,`salonName`,`tagline`,`address`,`cityStateZip`,`phone`,`whatsappNumber`,`email`,`website`,`taxId`,`currencySymbol`,`currencyCode`,`regionName`,`taxRatePercent`,`invoiceFooterNote`,`printerType`,`printerIpAddress`,`printerPort`,`printerPaperWidthMm`,`printerAutoCutMode`,`printerBluetoothAddress`,`printerBluetoothName`,`autoPrintReceipt`,`autoSendWhatsApp`,`logoType`,`logoUri`,`logoPreset`,`logoBackgroundColorHex`,`logoTextColorHex`,`logoMonogramText`,`appLauncherIconTheme`,`paymentQrImageUri`,`merchantUpiId`,`merchantName`,`decodedQrPayload`,`enableFaceRecognitionAttendance`,`attendanceCameraFacing`,`autoBackupFrequency`,`lastAutoBackupTimestamp`,`lastAutoBackupStatus`,`autoBackupHourOfDay`,`returnPeriodDays`,`inventoryExpiryAlertDays`,`isGoogleDriveSyncEnabled`,`googleDriveAccountEmail`,`lastGoogleDriveBackupTimestamp`,`lastGoogleDriveBackupStatus`,`googleDriveBackupOnlyOnWifi`,`enableFaceDetectionSound`,`enableFaceAutoCapture`,`faceScanCameraScaleType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Fills the placeholders with 1-based indexes in exactly the column order of createQuery.
      // Shifting one index would write a value into the neighbouring column. Int fields are
      // widened to Long, booleans become 0 or 1, and the tax rate is bound as a double.
      protected override fun bind(statement: SQLiteStatement, entity: SalonProfile) {
        // The primary-key value. Both readers only ever look for id 1, so a profile saved with any
        // other id is stored but never returned by getProfile or getProfileSync.
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.salonName)
        statement.bindText(3, entity.tagline)
        statement.bindText(4, entity.address)
        statement.bindText(5, entity.cityStateZip)
        statement.bindText(6, entity.phone)
        statement.bindText(7, entity.whatsappNumber)
        statement.bindText(8, entity.email)
        statement.bindText(9, entity.website)
        statement.bindText(10, entity.taxId)
        statement.bindText(11, entity.currencySymbol)
        statement.bindText(12, entity.currencyCode)
        statement.bindText(13, entity.regionName)
        // Stored as a floating-point value, so a rate such as 7.5 is bound as 7.5 and read back as
        // 7.5 by getDouble in the readers.
        statement.bindDouble(14, entity.taxRatePercent)
        statement.bindText(15, entity.invoiceFooterNote)
        statement.bindText(16, entity.printerType)
        statement.bindText(17, entity.printerIpAddress)
        // Port and paper width are Int in the entity, and toLong only widens them. For example,
        // port 8080 is bound as 8080L and read back by getLong().toInt() as 8080.
        statement.bindLong(18, entity.printerPort.toLong())
        statement.bindLong(19, entity.printerPaperWidthMm.toLong())
        statement.bindText(20, entity.printerAutoCutMode)
        statement.bindText(21, entity.printerBluetoothAddress)
        statement.bindText(22, entity.printerBluetoothName)
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false, and
        // the readers treat any non-zero value as true. The same pattern repeats for the flags at
        // indexes 24, 36, 44, 48, 49 and 50.
        val _tmp: Int = if (entity.autoPrintReceipt) 1 else 0
        statement.bindLong(23, _tmp.toLong())
        val _tmp_1: Int = if (entity.autoSendWhatsApp) 1 else 0
        statement.bindLong(24, _tmp_1.toLong())
        statement.bindText(25, entity.logoType)
        statement.bindText(26, entity.logoUri)
        statement.bindText(27, entity.logoPreset)
        statement.bindText(28, entity.logoBackgroundColorHex)
        statement.bindText(29, entity.logoTextColorHex)
        statement.bindText(30, entity.logoMonogramText)
        statement.bindText(31, entity.appLauncherIconTheme)
        statement.bindText(32, entity.paymentQrImageUri)
        statement.bindText(33, entity.merchantUpiId)
        statement.bindText(34, entity.merchantName)
        statement.bindText(35, entity.decodedQrPayload)
        val _tmp_2: Int = if (entity.enableFaceRecognitionAttendance) 1 else 0
        statement.bindLong(36, _tmp_2.toLong())
        statement.bindText(37, entity.attendanceCameraFacing)
        statement.bindText(38, entity.autoBackupFrequency)
        // Timestamps are already Long and are bound without conversion, so the full 64-bit value
        // is kept. The Int columns, by contrast, are narrowed again when read.
        statement.bindLong(39, entity.lastAutoBackupTimestamp)
        statement.bindText(40, entity.lastAutoBackupStatus)
        // The hour, return period and expiry alert days are Int fields. On read, toInt keeps only
        // the low 32 bits, so a value outside the Int range, written by other SQL, would come back
        // changed.
        statement.bindLong(41, entity.autoBackupHourOfDay.toLong())
        statement.bindLong(42, entity.returnPeriodDays.toLong())
        statement.bindLong(43, entity.inventoryExpiryAlertDays.toLong())
        val _tmp_3: Int = if (entity.isGoogleDriveSyncEnabled) 1 else 0
        statement.bindLong(44, _tmp_3.toLong())
        statement.bindText(45, entity.googleDriveAccountEmail)
        statement.bindLong(46, entity.lastGoogleDriveBackupTimestamp)
        statement.bindText(47, entity.lastGoogleDriveBackupStatus)
        val _tmp_4: Int = if (entity.googleDriveBackupOnlyOnWifi) 1 else 0
        statement.bindLong(48, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.enableFaceDetectionSound) 1 else 0
        statement.bindLong(49, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.enableFaceAutoCapture) 1 else 0
        statement.bindLong(50, _tmp_6.toLong())
        statement.bindText(51, entity.faceScanCameraScaleType)
      }
    }
  }

  /**
   * Runs the insert on a writable connection inside a transaction, so an exception rolls the write
   * back and propagates to the caller. After the commit, Room's invalidation tracking makes every
   * active collector of getProfile re-run its query and receive the new row.
   */
  public override suspend fun insertOrUpdateProfile(profile: SalonProfile): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSalonProfile.insert(_connection, profile)
  }

  /**
   * Returns a cold Flow. Each collector runs the query once when it starts and again each time
   * Room marks salon_profile as changed, emitting the current row or null.
   */
  public override fun getProfile(): Flow<SalonProfile?> {
    // Pins the lookup to id 1 and at most one row, so the table is treated as holding one profile
    // no matter what other rows it contains.
    val _sql: String = "SELECT * FROM salon_profile WHERE id = 1 LIMIT 1"
    // The array names the tables whose changes re-trigger the query, so writes to any other table
    // cause no new emission. The false argument runs each query without wrapping it in a
    // transaction.
    return createFlow(__db, false, arrayOf("salon_profile")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The try/finally closes the prepared statement on every exit, including when a column
      // lookup or the mapping throws. This keeps statements from piling up across the Flow's
      // re-runs.
      try {
        // Columns are resolved by name rather than by position, so SELECT * can return them in any
        // order and still map correctly. If a column is missing from the table, the lookup throws
        // and the query fails instead of reading the wrong column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSalonName: Int = getColumnIndexOrThrow(_stmt, "salonName")
        val _columnIndexOfTagline: Int = getColumnIndexOrThrow(_stmt, "tagline")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfCityStateZip: Int = getColumnIndexOrThrow(_stmt, "cityStateZip")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfWhatsappNumber: Int = getColumnIndexOrThrow(_stmt, "whatsappNumber")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfTaxId: Int = getColumnIndexOrThrow(_stmt, "taxId")
        val _columnIndexOfCurrencySymbol: Int = getColumnIndexOrThrow(_stmt, "currencySymbol")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfRegionName: Int = getColumnIndexOrThrow(_stmt, "regionName")
        val _columnIndexOfTaxRatePercent: Int = getColumnIndexOrThrow(_stmt, "taxRatePercent")
        val _columnIndexOfInvoiceFooterNote: Int = getColumnIndexOrThrow(_stmt, "invoiceFooterNote")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printerType")
        val _columnIndexOfPrinterIpAddress: Int = getColumnIndexOrThrow(_stmt, "printerIpAddress")
        val _columnIndexOfPrinterPort: Int = getColumnIndexOrThrow(_stmt, "printerPort")
        val _columnIndexOfPrinterPaperWidthMm: Int = getColumnIndexOrThrow(_stmt, "printerPaperWidthMm")
        val _columnIndexOfPrinterAutoCutMode: Int = getColumnIndexOrThrow(_stmt, "printerAutoCutMode")
        val _columnIndexOfPrinterBluetoothAddress: Int = getColumnIndexOrThrow(_stmt, "printerBluetoothAddress")
        val _columnIndexOfPrinterBluetoothName: Int = getColumnIndexOrThrow(_stmt, "printerBluetoothName")
        val _columnIndexOfAutoPrintReceipt: Int = getColumnIndexOrThrow(_stmt, "autoPrintReceipt")
        val _columnIndexOfAutoSendWhatsApp: Int = getColumnIndexOrThrow(_stmt, "autoSendWhatsApp")
        val _columnIndexOfLogoType: Int = getColumnIndexOrThrow(_stmt, "logoType")
        val _columnIndexOfLogoUri: Int = getColumnIndexOrThrow(_stmt, "logoUri")
        val _columnIndexOfLogoPreset: Int = getColumnIndexOrThrow(_stmt, "logoPreset")
        val _columnIndexOfLogoBackgroundColorHex: Int = getColumnIndexOrThrow(_stmt, "logoBackgroundColorHex")
        val _columnIndexOfLogoTextColorHex: Int = getColumnIndexOrThrow(_stmt, "logoTextColorHex")
        val _columnIndexOfLogoMonogramText: Int = getColumnIndexOrThrow(_stmt, "logoMonogramText")
        val _columnIndexOfAppLauncherIconTheme: Int = getColumnIndexOrThrow(_stmt, "appLauncherIconTheme")
        val _columnIndexOfPaymentQrImageUri: Int = getColumnIndexOrThrow(_stmt, "paymentQrImageUri")
        val _columnIndexOfMerchantUpiId: Int = getColumnIndexOrThrow(_stmt, "merchantUpiId")
        val _columnIndexOfMerchantName: Int = getColumnIndexOrThrow(_stmt, "merchantName")
        val _columnIndexOfDecodedQrPayload: Int = getColumnIndexOrThrow(_stmt, "decodedQrPayload")
        val _columnIndexOfEnableFaceRecognitionAttendance: Int = getColumnIndexOrThrow(_stmt, "enableFaceRecognitionAttendance")
        val _columnIndexOfAttendanceCameraFacing: Int = getColumnIndexOrThrow(_stmt, "attendanceCameraFacing")
        val _columnIndexOfAutoBackupFrequency: Int = getColumnIndexOrThrow(_stmt, "autoBackupFrequency")
        val _columnIndexOfLastAutoBackupTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastAutoBackupTimestamp")
        val _columnIndexOfLastAutoBackupStatus: Int = getColumnIndexOrThrow(_stmt, "lastAutoBackupStatus")
        val _columnIndexOfAutoBackupHourOfDay: Int = getColumnIndexOrThrow(_stmt, "autoBackupHourOfDay")
        val _columnIndexOfReturnPeriodDays: Int = getColumnIndexOrThrow(_stmt, "returnPeriodDays")
        val _columnIndexOfInventoryExpiryAlertDays: Int = getColumnIndexOrThrow(_stmt, "inventoryExpiryAlertDays")
        val _columnIndexOfIsGoogleDriveSyncEnabled: Int = getColumnIndexOrThrow(_stmt, "isGoogleDriveSyncEnabled")
        val _columnIndexOfGoogleDriveAccountEmail: Int = getColumnIndexOrThrow(_stmt, "googleDriveAccountEmail")
        val _columnIndexOfLastGoogleDriveBackupTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "lastGoogleDriveBackupTimestamp")
        val _columnIndexOfLastGoogleDriveBackupStatus: Int = getColumnIndexOrThrow(_stmt,
            "lastGoogleDriveBackupStatus")
        val _columnIndexOfGoogleDriveBackupOnlyOnWifi: Int = getColumnIndexOrThrow(_stmt,
            "googleDriveBackupOnlyOnWifi")
        val _columnIndexOfEnableFaceDetectionSound: Int = getColumnIndexOrThrow(_stmt, "enableFaceDetectionSound")
        val _columnIndexOfEnableFaceAutoCapture: Int = getColumnIndexOrThrow(_stmt, "enableFaceAutoCapture")
        val _columnIndexOfFaceScanCameraScaleType: Int = getColumnIndexOrThrow(_stmt, "faceScanCameraScaleType")
        // Declared without a value and assigned in exactly one branch below, so it ends up either
        // a mapped profile or null.
        val _result: SalonProfile?
        if (_stmt.step()) {
          // step moves to the first result row and returns false when the query matched nothing,
          // which is the only way null is produced. Each column is read with the getter that
          // matches how bind stored it: text with getText, Int fields through getLong().toInt(),
          // and flags through getLong() compared with 0. A flag holding 1, or even 2, therefore
          // reads as true, and 0 reads as false.
          _result = SalonProfile(
            id = _stmt.getLong(_columnIndexOfId).toInt(),
            salonName = _stmt.getText(_columnIndexOfSalonName),
            tagline = _stmt.getText(_columnIndexOfTagline),
            address = _stmt.getText(_columnIndexOfAddress),
            cityStateZip = _stmt.getText(_columnIndexOfCityStateZip),
            phone = _stmt.getText(_columnIndexOfPhone),
            whatsappNumber = _stmt.getText(_columnIndexOfWhatsappNumber),
            email = _stmt.getText(_columnIndexOfEmail),
            website = _stmt.getText(_columnIndexOfWebsite),
            taxId = _stmt.getText(_columnIndexOfTaxId),
            currencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol),
            currencyCode = _stmt.getText(_columnIndexOfCurrencyCode),
            regionName = _stmt.getText(_columnIndexOfRegionName),
            taxRatePercent = _stmt.getDouble(_columnIndexOfTaxRatePercent),
            invoiceFooterNote = _stmt.getText(_columnIndexOfInvoiceFooterNote),
            printerType = _stmt.getText(_columnIndexOfPrinterType),
            printerIpAddress = _stmt.getText(_columnIndexOfPrinterIpAddress),
            printerPort = _stmt.getLong(_columnIndexOfPrinterPort).toInt(),
            printerPaperWidthMm = _stmt.getLong(_columnIndexOfPrinterPaperWidthMm).toInt(),
            printerAutoCutMode = _stmt.getText(_columnIndexOfPrinterAutoCutMode),
            printerBluetoothAddress = _stmt.getText(_columnIndexOfPrinterBluetoothAddress),
            printerBluetoothName = _stmt.getText(_columnIndexOfPrinterBluetoothName),
            autoPrintReceipt = _stmt.getLong(_columnIndexOfAutoPrintReceipt).toInt() != 0,
            autoSendWhatsApp = _stmt.getLong(_columnIndexOfAutoSendWhatsApp).toInt() != 0,
            logoType = _stmt.getText(_columnIndexOfLogoType),
            logoUri = _stmt.getText(_columnIndexOfLogoUri),
            logoPreset = _stmt.getText(_columnIndexOfLogoPreset),
            logoBackgroundColorHex = _stmt.getText(_columnIndexOfLogoBackgroundColorHex),
            logoTextColorHex = _stmt.getText(_columnIndexOfLogoTextColorHex),
            logoMonogramText = _stmt.getText(_columnIndexOfLogoMonogramText),
            appLauncherIconTheme = _stmt.getText(_columnIndexOfAppLauncherIconTheme),
            paymentQrImageUri = _stmt.getText(_columnIndexOfPaymentQrImageUri),
            merchantUpiId = _stmt.getText(_columnIndexOfMerchantUpiId),
            merchantName = _stmt.getText(_columnIndexOfMerchantName),
            decodedQrPayload = _stmt.getText(_columnIndexOfDecodedQrPayload),
            enableFaceRecognitionAttendance = _stmt.getLong(_columnIndexOfEnableFaceRecognitionAttendance).toInt() != 0,
            attendanceCameraFacing = _stmt.getText(_columnIndexOfAttendanceCameraFacing),
            autoBackupFrequency = _stmt.getText(_columnIndexOfAutoBackupFrequency),
            lastAutoBackupTimestamp = _stmt.getLong(_columnIndexOfLastAutoBackupTimestamp),
            lastAutoBackupStatus = _stmt.getText(_columnIndexOfLastAutoBackupStatus),
            autoBackupHourOfDay = _stmt.getLong(_columnIndexOfAutoBackupHourOfDay).toInt(),
            returnPeriodDays = _stmt.getLong(_columnIndexOfReturnPeriodDays).toInt(),
            inventoryExpiryAlertDays = _stmt.getLong(_columnIndexOfInventoryExpiryAlertDays).toInt(),
            isGoogleDriveSyncEnabled = _stmt.getLong(_columnIndexOfIsGoogleDriveSyncEnabled).toInt() != 0,
            googleDriveAccountEmail = _stmt.getText(_columnIndexOfGoogleDriveAccountEmail),
            lastGoogleDriveBackupTimestamp = _stmt.getLong(_columnIndexOfLastGoogleDriveBackupTimestamp),
            lastGoogleDriveBackupStatus = _stmt.getText(_columnIndexOfLastGoogleDriveBackupStatus),
            googleDriveBackupOnlyOnWifi = _stmt.getLong(_columnIndexOfGoogleDriveBackupOnlyOnWifi).toInt() != 0,
            enableFaceDetectionSound = _stmt.getLong(_columnIndexOfEnableFaceDetectionSound).toInt() != 0,
            enableFaceAutoCapture = _stmt.getLong(_columnIndexOfEnableFaceAutoCapture).toInt() != 0,
            faceScanCameraScaleType = _stmt.getText(_columnIndexOfFaceScanCameraScaleType)
          )
        } else {
          // No row with id 1 exists yet, for example before the first save, so collectors get null
          // rather than an exception.
          _result = null
        }
        // The last expression of the block is the value the Flow emits for this run.
        _result
      } finally {
        // Releases the statement before a later invalidation prepares a fresh one for the next
        // emission.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot counterpart of getProfile. It uses the same query and mapping but suspends until a
   * single read finishes and returns that result, without observing later changes.
   */
  public override suspend fun getProfileSync(): SalonProfile? {
    // Must match the query in getProfile for both readers to return the same row.
    val _sql: String = "SELECT * FROM salon_profile WHERE id = 1 LIMIT 1"
    // The arguments mark the work as read-only and not wrapped in a transaction.
    // insertOrUpdateProfile passes the opposite pair, writable and transactional.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // As in getProfile, the finally block closes the statement even when a lookup or conversion
      // throws, and the exception then reaches the suspended caller.
      try {
        // Name-based lookups, the same as in getProfile. A missing column throws out of this
        // suspend call rather than producing null.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSalonName: Int = getColumnIndexOrThrow(_stmt, "salonName")
        val _columnIndexOfTagline: Int = getColumnIndexOrThrow(_stmt, "tagline")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfCityStateZip: Int = getColumnIndexOrThrow(_stmt, "cityStateZip")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfWhatsappNumber: Int = getColumnIndexOrThrow(_stmt, "whatsappNumber")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfWebsite: Int = getColumnIndexOrThrow(_stmt, "website")
        val _columnIndexOfTaxId: Int = getColumnIndexOrThrow(_stmt, "taxId")
        val _columnIndexOfCurrencySymbol: Int = getColumnIndexOrThrow(_stmt, "currencySymbol")
        val _columnIndexOfCurrencyCode: Int = getColumnIndexOrThrow(_stmt, "currencyCode")
        val _columnIndexOfRegionName: Int = getColumnIndexOrThrow(_stmt, "regionName")
        val _columnIndexOfTaxRatePercent: Int = getColumnIndexOrThrow(_stmt, "taxRatePercent")
        val _columnIndexOfInvoiceFooterNote: Int = getColumnIndexOrThrow(_stmt, "invoiceFooterNote")
        val _columnIndexOfPrinterType: Int = getColumnIndexOrThrow(_stmt, "printerType")
        val _columnIndexOfPrinterIpAddress: Int = getColumnIndexOrThrow(_stmt, "printerIpAddress")
        val _columnIndexOfPrinterPort: Int = getColumnIndexOrThrow(_stmt, "printerPort")
        val _columnIndexOfPrinterPaperWidthMm: Int = getColumnIndexOrThrow(_stmt, "printerPaperWidthMm")
        val _columnIndexOfPrinterAutoCutMode: Int = getColumnIndexOrThrow(_stmt, "printerAutoCutMode")
        val _columnIndexOfPrinterBluetoothAddress: Int = getColumnIndexOrThrow(_stmt, "printerBluetoothAddress")
        val _columnIndexOfPrinterBluetoothName: Int = getColumnIndexOrThrow(_stmt, "printerBluetoothName")
        val _columnIndexOfAutoPrintReceipt: Int = getColumnIndexOrThrow(_stmt, "autoPrintReceipt")
        val _columnIndexOfAutoSendWhatsApp: Int = getColumnIndexOrThrow(_stmt, "autoSendWhatsApp")
        val _columnIndexOfLogoType: Int = getColumnIndexOrThrow(_stmt, "logoType")
        val _columnIndexOfLogoUri: Int = getColumnIndexOrThrow(_stmt, "logoUri")
        val _columnIndexOfLogoPreset: Int = getColumnIndexOrThrow(_stmt, "logoPreset")
        val _columnIndexOfLogoBackgroundColorHex: Int = getColumnIndexOrThrow(_stmt, "logoBackgroundColorHex")
        val _columnIndexOfLogoTextColorHex: Int = getColumnIndexOrThrow(_stmt, "logoTextColorHex")
        val _columnIndexOfLogoMonogramText: Int = getColumnIndexOrThrow(_stmt, "logoMonogramText")
        val _columnIndexOfAppLauncherIconTheme: Int = getColumnIndexOrThrow(_stmt, "appLauncherIconTheme")
        val _columnIndexOfPaymentQrImageUri: Int = getColumnIndexOrThrow(_stmt, "paymentQrImageUri")
        val _columnIndexOfMerchantUpiId: Int = getColumnIndexOrThrow(_stmt, "merchantUpiId")
        val _columnIndexOfMerchantName: Int = getColumnIndexOrThrow(_stmt, "merchantName")
        val _columnIndexOfDecodedQrPayload: Int = getColumnIndexOrThrow(_stmt, "decodedQrPayload")
        val _columnIndexOfEnableFaceRecognitionAttendance: Int = getColumnIndexOrThrow(_stmt, "enableFaceRecognitionAttendance")
        val _columnIndexOfAttendanceCameraFacing: Int = getColumnIndexOrThrow(_stmt, "attendanceCameraFacing")
        val _columnIndexOfAutoBackupFrequency: Int = getColumnIndexOrThrow(_stmt, "autoBackupFrequency")
        val _columnIndexOfLastAutoBackupTimestamp: Int = getColumnIndexOrThrow(_stmt, "lastAutoBackupTimestamp")
        val _columnIndexOfLastAutoBackupStatus: Int = getColumnIndexOrThrow(_stmt, "lastAutoBackupStatus")
        val _columnIndexOfAutoBackupHourOfDay: Int = getColumnIndexOrThrow(_stmt, "autoBackupHourOfDay")
        val _columnIndexOfReturnPeriodDays: Int = getColumnIndexOrThrow(_stmt, "returnPeriodDays")
        val _columnIndexOfInventoryExpiryAlertDays: Int = getColumnIndexOrThrow(_stmt, "inventoryExpiryAlertDays")
        val _columnIndexOfIsGoogleDriveSyncEnabled: Int = getColumnIndexOrThrow(_stmt, "isGoogleDriveSyncEnabled")
        val _columnIndexOfGoogleDriveAccountEmail: Int = getColumnIndexOrThrow(_stmt, "googleDriveAccountEmail")
        val _columnIndexOfLastGoogleDriveBackupTimestamp: Int = getColumnIndexOrThrow(_stmt,
            "lastGoogleDriveBackupTimestamp")
        val _columnIndexOfLastGoogleDriveBackupStatus: Int = getColumnIndexOrThrow(_stmt,
            "lastGoogleDriveBackupStatus")
        val _columnIndexOfGoogleDriveBackupOnlyOnWifi: Int = getColumnIndexOrThrow(_stmt,
            "googleDriveBackupOnlyOnWifi")
        val _columnIndexOfEnableFaceDetectionSound: Int = getColumnIndexOrThrow(_stmt, "enableFaceDetectionSound")
        val _columnIndexOfEnableFaceAutoCapture: Int = getColumnIndexOrThrow(_stmt, "enableFaceAutoCapture")
        val _columnIndexOfFaceScanCameraScaleType: Int = getColumnIndexOrThrow(_stmt, "faceScanCameraScaleType")
        val _result: SalonProfile?
        if (_stmt.step()) {
          // This mapping is the same as the one in getProfile. A new SalonProfile column has to be
          // added here, in getProfile and in the insert adapter's query and bind for all four to
          // stay in step.
          _result = SalonProfile(
            id = _stmt.getLong(_columnIndexOfId).toInt(),
            salonName = _stmt.getText(_columnIndexOfSalonName),
            tagline = _stmt.getText(_columnIndexOfTagline),
            address = _stmt.getText(_columnIndexOfAddress),
            cityStateZip = _stmt.getText(_columnIndexOfCityStateZip),
            phone = _stmt.getText(_columnIndexOfPhone),
            whatsappNumber = _stmt.getText(_columnIndexOfWhatsappNumber),
            email = _stmt.getText(_columnIndexOfEmail),
            website = _stmt.getText(_columnIndexOfWebsite),
            taxId = _stmt.getText(_columnIndexOfTaxId),
            currencySymbol = _stmt.getText(_columnIndexOfCurrencySymbol),
            currencyCode = _stmt.getText(_columnIndexOfCurrencyCode),
            regionName = _stmt.getText(_columnIndexOfRegionName),
            taxRatePercent = _stmt.getDouble(_columnIndexOfTaxRatePercent),
            invoiceFooterNote = _stmt.getText(_columnIndexOfInvoiceFooterNote),
            printerType = _stmt.getText(_columnIndexOfPrinterType),
            printerIpAddress = _stmt.getText(_columnIndexOfPrinterIpAddress),
            printerPort = _stmt.getLong(_columnIndexOfPrinterPort).toInt(),
            printerPaperWidthMm = _stmt.getLong(_columnIndexOfPrinterPaperWidthMm).toInt(),
            printerAutoCutMode = _stmt.getText(_columnIndexOfPrinterAutoCutMode),
            printerBluetoothAddress = _stmt.getText(_columnIndexOfPrinterBluetoothAddress),
            printerBluetoothName = _stmt.getText(_columnIndexOfPrinterBluetoothName),
            autoPrintReceipt = _stmt.getLong(_columnIndexOfAutoPrintReceipt).toInt() != 0,
            autoSendWhatsApp = _stmt.getLong(_columnIndexOfAutoSendWhatsApp).toInt() != 0,
            logoType = _stmt.getText(_columnIndexOfLogoType),
            logoUri = _stmt.getText(_columnIndexOfLogoUri),
            logoPreset = _stmt.getText(_columnIndexOfLogoPreset),
            logoBackgroundColorHex = _stmt.getText(_columnIndexOfLogoBackgroundColorHex),
            logoTextColorHex = _stmt.getText(_columnIndexOfLogoTextColorHex),
            logoMonogramText = _stmt.getText(_columnIndexOfLogoMonogramText),
            appLauncherIconTheme = _stmt.getText(_columnIndexOfAppLauncherIconTheme),
            paymentQrImageUri = _stmt.getText(_columnIndexOfPaymentQrImageUri),
            merchantUpiId = _stmt.getText(_columnIndexOfMerchantUpiId),
            merchantName = _stmt.getText(_columnIndexOfMerchantName),
            decodedQrPayload = _stmt.getText(_columnIndexOfDecodedQrPayload),
            enableFaceRecognitionAttendance = _stmt.getLong(_columnIndexOfEnableFaceRecognitionAttendance).toInt() != 0,
            attendanceCameraFacing = _stmt.getText(_columnIndexOfAttendanceCameraFacing),
            autoBackupFrequency = _stmt.getText(_columnIndexOfAutoBackupFrequency),
            lastAutoBackupTimestamp = _stmt.getLong(_columnIndexOfLastAutoBackupTimestamp),
            lastAutoBackupStatus = _stmt.getText(_columnIndexOfLastAutoBackupStatus),
            autoBackupHourOfDay = _stmt.getLong(_columnIndexOfAutoBackupHourOfDay).toInt(),
            returnPeriodDays = _stmt.getLong(_columnIndexOfReturnPeriodDays).toInt(),
            inventoryExpiryAlertDays = _stmt.getLong(_columnIndexOfInventoryExpiryAlertDays).toInt(),
            isGoogleDriveSyncEnabled = _stmt.getLong(_columnIndexOfIsGoogleDriveSyncEnabled).toInt() != 0,
            googleDriveAccountEmail = _stmt.getText(_columnIndexOfGoogleDriveAccountEmail),
            lastGoogleDriveBackupTimestamp = _stmt.getLong(_columnIndexOfLastGoogleDriveBackupTimestamp),
            lastGoogleDriveBackupStatus = _stmt.getText(_columnIndexOfLastGoogleDriveBackupStatus),
            googleDriveBackupOnlyOnWifi = _stmt.getLong(_columnIndexOfGoogleDriveBackupOnlyOnWifi).toInt() != 0,
            enableFaceDetectionSound = _stmt.getLong(_columnIndexOfEnableFaceDetectionSound).toInt() != 0,
            enableFaceAutoCapture = _stmt.getLong(_columnIndexOfEnableFaceAutoCapture).toInt() != 0,
            faceScanCameraScaleType = _stmt.getText(_columnIndexOfFaceScanCameraScaleType)
          )
        } else {
          // Null means no profile with id 1 has been saved. Callers cannot tell this apart from a
          // table that holds rows with other ids only.
          _result = null
        }
        // Becomes the return value of performSuspending and so of this method.
        _result
      } finally {
        // The statement is closed before performSuspending finishes and returns the connection.
        _stmt.close()
      }
    }
  }

  /**
   * Exposes the type converter classes this DAO relies on, for code that builds the database to
   * inspect.
   */
  public companion object {
    /**
     * The list is empty because every column is read and written directly as text, Long or Double,
     * with no converter involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
