/*
 * Declares the SQLite schema for the salon's records (staff, tasks, clients, services,
 * appointments, invoices, credit, salaries, loyalty, inventory, attendance, offers and returns)
 * and hands out one data-access object per area. Room drives the open delegate: createAllTables
 * builds the seventeen tables in a new file, dropAllTables removes them for a destructive rebuild,
 * and onValidateSchema compares each table with the layout it expects. The same table names appear
 * in five places: the CREATE statements, the DROP statements, the validation blocks, the
 * invalidation tracker and the clear call. Adding or renaming a table means editing all five
 * together. DAO objects are built lazily from this database and cached. The identity hash written
 * to room_master_table must equal the one given to the delegate.
 */
package com.example.data.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.example.data.dao.AppointmentDao
import com.example.data.dao.AppointmentDao_Impl
import com.example.data.dao.ClientDao
import com.example.data.dao.ClientDao_Impl
import com.example.data.dao.CreditDao
import com.example.data.dao.CreditDao_Impl
import com.example.data.dao.InventoryDao
import com.example.data.dao.InventoryDao_Impl
import com.example.data.dao.InvoiceDao
import com.example.data.dao.InvoiceDao_Impl
import com.example.data.dao.LoyaltyDao
import com.example.data.dao.LoyaltyDao_Impl
import com.example.data.dao.RetailReturnDao
import com.example.data.dao.RetailReturnDao_Impl
import com.example.data.dao.SalonOfferDao
import com.example.data.dao.SalonOfferDao_Impl
import com.example.data.dao.SalonProfileDao
import com.example.data.dao.SalonProfileDao_Impl
import com.example.data.dao.SalonServiceDao
import com.example.data.dao.SalonServiceDao_Impl
import com.example.data.dao.StaffAttendanceDao
import com.example.data.dao.StaffAttendanceDao_Impl
import com.example.data.dao.StaffDao
import com.example.data.dao.StaffDao_Impl
import com.example.data.dao.StaffSalaryDao
import com.example.data.dao.StaffSalaryDao_Impl
import com.example.data.dao.StaffTaskDao
import com.example.data.dao.StaffTaskDao_Impl

import kotlin.reflect.KClass

/**
 * Concrete database that Room instantiates for SalonDatabase. It overrides the base class hooks
 * for opening, change tracking, clearing and converter checks, and implements the fourteen
 * abstract DAO accessors. Its only fields are the lazy DAO holders, so constructing it touches no
 * file. All real work starts when Room asks for the open delegate and opens a connection.
 */
@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST"])
public class SalonDatabase_Impl : SalonDatabase() {
  /**
   * Each DAO sits in a Kotlin lazy, so its implementation object is built on the first call to the
   * matching accessor below and reused after that. The default lazy mode synchronizes that first
   * build, so two threads asking at once still get one instance. Every DAO receives this database,
   * which it uses to run its statements.
   */
  private val _staffDao: Lazy<StaffDao> = lazy {
    StaffDao_Impl(this)
  }

  /**
   * Follows the same pattern as the staff DAO: nothing is constructed until staffTaskDao() is
   * first called, and after that the field always yields that one object.
   */
  private val _staffTaskDao: Lazy<StaffTaskDao> = lazy {
    StaffTaskDao_Impl(this)
  }

  /**
   * The client DAO is held the same way; replacing lazy with a plain val would build every DAO
   * eagerly during construction, before Room has finished setting up the database.
   */
  private val _clientDao: Lazy<ClientDao> = lazy {
    ClientDao_Impl(this)
  }

  private val _salonServiceDao: Lazy<SalonServiceDao> = lazy {
    SalonServiceDao_Impl(this)
  }

  private val _appointmentDao: Lazy<AppointmentDao> = lazy {
    AppointmentDao_Impl(this)
  }

  private val _invoiceDao: Lazy<InvoiceDao> = lazy {
    InvoiceDao_Impl(this)
  }

  private val _salonProfileDao: Lazy<SalonProfileDao> = lazy {
    SalonProfileDao_Impl(this)
  }

  private val _creditDao: Lazy<CreditDao> = lazy {
    CreditDao_Impl(this)
  }

  private val _staffSalaryDao: Lazy<StaffSalaryDao> = lazy {
    StaffSalaryDao_Impl(this)
  }

  private val _loyaltyDao: Lazy<LoyaltyDao> = lazy {
    LoyaltyDao_Impl(this)
  }

  private val _inventoryDao: Lazy<InventoryDao> = lazy {
    InventoryDao_Impl(this)
  }

  private val _staffAttendanceDao: Lazy<StaffAttendanceDao> = lazy {
    StaffAttendanceDao_Impl(this)
  }

  private val _salonOfferDao: Lazy<SalonOfferDao> = lazy {
    SalonOfferDao_Impl(this)
  }

  /**
   * _retailReturnDao is the last of the fourteen lazies. None of them is built when the database
   * object is created, so opening the database does no work for DAOs that are never requested.
   */
  private val _retailReturnDao: Lazy<RetailReturnDao> = lazy {
    RetailReturnDao_Impl(this)
  }

  /**
   * Builds the object Room consults at open time to create, drop and validate the schema. The
   * returned delegate carries the schema version 24 and the identity hashes that decide whether an
   * existing file matches this layout.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The arguments are the schema version, the identity hash, and a second hash that Room also
    // accepts when it compares the stored value. If a file's stored version is below 24, Room runs
    // migrations. If the file is at 24 but its stored hash matches neither string, Room refuses to
    // open it. The first hash is repeated in the INSERT at the end of createAllTables. If the two
    // ever differed, a freshly created file would fail its own identity check on the next open.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(24, "d0ea949725da9120ff4e5368f281730b", "62db23c332b238c0ab904e9667bff0c2") {
      // Runs on a brand-new file, and again after dropAllTables during a destructive rebuild.
      // Every statement uses IF NOT EXISTS, so a table that is already present is left as it is
      // instead of raising an error. Such a table's columns are only checked later by
      // onValidateSchema. Names, types, nullability and primary-key positions here must agree with
      // the TableInfo blocks below, or even a fresh file fails validation.
      public override fun createAllTables(connection: SQLiteConnection) {
        // staff_members is the only table keyed by a TEXT column. SQLite never generates staffId,
        // so every insert must bring its own unique value. Other tables have staffId and staffName
        // columns of their own with no FOREIGN KEY clause, so nothing in the schema ties them to
        // this table or carries a delete over to them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `staff_members` (`staffId` TEXT NOT NULL, `name` TEXT NOT NULL, `role` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `commissionRate` REAL NOT NULL, `rating` REAL NOT NULL, `isActive` INTEGER NOT NULL, `avatarColorHex` TEXT NOT NULL, `joinedDate` INTEGER NOT NULL, `baseMonthlySalary` REAL NOT NULL, `salaryType` TEXT NOT NULL, `bankAccountNumber` TEXT NOT NULL, `bankIfscOrRouting` TEXT NOT NULL, `bankName` TEXT NOT NULL, `upiId` TEXT NOT NULL, `dutyStatus` TEXT NOT NULL, `offDutyReason` TEXT NOT NULL, `paidLeaveCount` INTEGER NOT NULL, `unpaidLeaveDeductionAmount` REAL NOT NULL, `facePhotoUri` TEXT NOT NULL, `faceEmbedding` TEXT NOT NULL, PRIMARY KEY(`staffId`))")
        // INTEGER PRIMARY KEY AUTOINCREMENT makes id an alias for the rowid and stops SQLite from
        // ever reusing a value. For example, if rows 1 to 5 are inserted and row 5 is deleted, the
        // next insert gets 6, not 5. The same holds for every table below created with
        // AUTOINCREMENT. dueDate is TEXT while createdAt is INTEGER, so SQL comparisons on dueDate
        // are string comparisons.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `staff_tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staffId` TEXT NOT NULL, `staffName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `priority` TEXT NOT NULL, `status` TEXT NOT NULL, `dueDate` TEXT NOT NULL, `assignedBy` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // clients has AUTOINCREMENT ids. The INTEGER clientId columns in appointments, invoices,
        // credit_records, loyalty_transactions and retail_returns carry no FOREIGN KEY clause
        // pointing here. preferredStaffId is TEXT, the same affinity as staff_members.staffId, and
        // it is NOT NULL, so a client with no preference still needs a stored string.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `clients` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `phone` TEXT NOT NULL, `email` TEXT NOT NULL, `gender` TEXT NOT NULL, `notes` TEXT NOT NULL, `totalVisits` INTEGER NOT NULL, `totalSpent` REAL NOT NULL, `preferredStaffId` TEXT NOT NULL, `lastVisitDate` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `loyaltyPoints` INTEGER NOT NULL, `lifetimeLoyaltyPointsEarned` INTEGER NOT NULL, `loyaltyTier` TEXT NOT NULL, `imageUri` TEXT NOT NULL, `faceEmbedding` TEXT NOT NULL)")
        // salon_services is a plain table with AUTOINCREMENT ids. appointments has no INTEGER
        // column for a service id; it keeps serviceNames as one TEXT column. So editing a row here
        // changes nothing already stored in appointments.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `salon_services` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `category` TEXT NOT NULL, `price` REAL NOT NULL, `durationMinutes` INTEGER NOT NULL, `description` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `isActive` INTEGER NOT NULL)")
        // clientId is INTEGER NOT NULL here, unlike in invoices, so an appointment row cannot be
        // stored without some client id value. Any integer, 0 included, passes. Client name and
        // phone are stored in the row itself as well.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `appointments` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `appointmentNumber` TEXT NOT NULL, `clientId` INTEGER NOT NULL, `clientName` TEXT NOT NULL, `clientPhone` TEXT NOT NULL, `staffId` TEXT NOT NULL, `staffName` TEXT NOT NULL, `serviceNames` TEXT NOT NULL, `appointmentDate` TEXT NOT NULL, `appointmentTime` TEXT NOT NULL, `estimatedDurationMin` INTEGER NOT NULL, `estimatedTotal` REAL NOT NULL, `status` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // appointmentId and clientId are the only nullable columns in invoices, so an invoice can
        // be written with no appointment id or no client id. The matching TableInfo columns below
        // pass notNull false for the same two. All amounts are separate REAL columns. The schema
        // enforces no relation among subtotal, discountAmount, taxAmount, tipAmount, grandTotal,
        // paidAmount and dueAmount.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `invoices` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `invoiceNumber` TEXT NOT NULL, `appointmentId` INTEGER, `clientId` INTEGER, `clientName` TEXT NOT NULL, `clientPhone` TEXT NOT NULL, `staffId` TEXT NOT NULL, `staffName` TEXT NOT NULL, `itemsSummary` TEXT NOT NULL, `subtotal` REAL NOT NULL, `discountAmount` REAL NOT NULL, `taxAmount` REAL NOT NULL, `tipAmount` REAL NOT NULL, `grandTotal` REAL NOT NULL, `paidAmount` REAL NOT NULL, `dueAmount` REAL NOT NULL, `dueDate` TEXT NOT NULL, `paymentMethod` TEXT NOT NULL, `paymentStatus` TEXT NOT NULL, `receptionistName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `notes` TEXT NOT NULL, `itemsJson` TEXT NOT NULL, `refundedAmount` REAL NOT NULL)")
        // id has no AUTOINCREMENT, so rows are keyed by whatever id value is written. Every
        // settings column is NOT NULL. Adding a column here means adding a matching
        // TableInfo.Column in the salon_profile block, raising the version above 24 and changing
        // the identity hash. SQLite also rejects ALTER TABLE ADD COLUMN of a NOT NULL column that
        // has no default, so a migration for existing rows must supply one.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `salon_profile` (`id` INTEGER NOT NULL, `salonName` TEXT NOT NULL, `tagline` TEXT NOT NULL, `address` TEXT NOT NULL, `cityStateZip` TEXT NOT NULL, `phone` TEXT NOT NULL, `whatsappNumber` TEXT NOT NULL, `email` TEXT NOT NULL, `website` TEXT NOT NULL, `taxId` TEXT NOT NULL, `currencySymbol` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `regionName` TEXT NOT NULL, `taxRatePercent` REAL NOT NULL, `invoiceFooterNote` TEXT NOT NULL, `printerType` TEXT NOT NULL, `printerIpAddress` TEXT NOT NULL, `printerPort` INTEGER NOT NULL, `printerPaperWidthMm` INTEGER NOT NULL, `printerAutoCutMode` TEXT NOT NULL, `printerBluetoothAddress` TEXT NOT NULL, `printerBluetoothName` TEXT NOT NULL, `autoPrintReceipt` INTEGER NOT NULL, `autoSendWhatsApp` INTEGER NOT NULL, `logoType` TEXT NOT NULL, `logoUri` TEXT NOT NULL, `logoPreset` TEXT NOT NULL, `logoBackgroundColorHex` TEXT NOT NULL, `logoTextColorHex` TEXT NOT NULL, `logoMonogramText` TEXT NOT NULL, `appLauncherIconTheme` TEXT NOT NULL, `paymentQrImageUri` TEXT NOT NULL, `merchantUpiId` TEXT NOT NULL, `merchantName` TEXT NOT NULL, `decodedQrPayload` TEXT NOT NULL, `enableFaceRecognitionAttendance` INTEGER NOT NULL, `attendanceCameraFacing` TEXT NOT NULL, `autoBackupFrequency` TEXT NOT NULL, `lastAutoBackupTimestamp` INTEGER NOT NULL, `lastAutoBackupStatus` TEXT NOT NULL, `autoBackupHourOfDay` INTEGER NOT NULL, `returnPeriodDays` INTEGER NOT NULL, `inventoryExpiryAlertDays` INTEGER NOT NULL, `isGoogleDriveSyncEnabled` INTEGER NOT NULL, `googleDriveAccountEmail` TEXT NOT NULL, `lastGoogleDriveBackupTimestamp` INTEGER NOT NULL, `lastGoogleDriveBackupStatus` TEXT NOT NULL, `googleDriveBackupOnlyOnWifi` INTEGER NOT NULL, `enableFaceDetectionSound` INTEGER NOT NULL, `enableFaceAutoCapture` INTEGER NOT NULL, `faceScanCameraScaleType` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // invoiceId is NOT NULL while clientId may be NULL, which mirrors invoices, where the
        // client id is also optional. reminderCount and lastReminderSentAt are NOT NULL INTEGER
        // columns, so a record that has had no reminder still needs a number stored in both.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `credit_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `invoiceId` INTEGER NOT NULL, `invoiceNumber` TEXT NOT NULL, `clientId` INTEGER, `clientName` TEXT NOT NULL, `clientPhone` TEXT NOT NULL, `staffId` TEXT NOT NULL, `staffName` TEXT NOT NULL, `itemsSummary` TEXT NOT NULL, `totalBillAmount` REAL NOT NULL, `initialPaidAmount` REAL NOT NULL, `totalPaidAmount` REAL NOT NULL, `dueAmount` REAL NOT NULL, `dueDate` TEXT NOT NULL, `status` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `lastReminderSentAt` INTEGER NOT NULL, `reminderCount` INTEGER NOT NULL)")
        // Each row carries creditRecordId and invoiceId as plain integers, together with
        // amountPaid and remainingDue. The schema neither links them to credit_records nor
        // recomputes remainingDue, so each row keeps exactly the figures written at that moment.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `credit_payment_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `creditRecordId` INTEGER NOT NULL, `invoiceId` INTEGER NOT NULL, `clientName` TEXT NOT NULL, `amountPaid` REAL NOT NULL, `remainingDue` REAL NOT NULL, `paymentMethod` TEXT NOT NULL, `paymentDate` INTEGER NOT NULL, `notes` TEXT NOT NULL, `receivedBy` TEXT NOT NULL)")
        // monthYear is TEXT, and there is no UNIQUE constraint on staffId together with monthYear,
        // so the schema accepts more than one salary row for the same staffId and month.
        // netPayable is a stored column; SQLite does not derive it from baseSalary,
        // commissionEarned, bonusAmount, deductionAmount or advancePaid.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `staff_salary_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staffId` TEXT NOT NULL, `staffName` TEXT NOT NULL, `monthYear` TEXT NOT NULL, `baseSalary` REAL NOT NULL, `commissionEarned` REAL NOT NULL, `bonusAmount` REAL NOT NULL, `deductionAmount` REAL NOT NULL, `advancePaid` REAL NOT NULL, `netPayable` REAL NOT NULL, `amountPaid` REAL NOT NULL, `status` TEXT NOT NULL, `paymentDate` INTEGER NOT NULL, `paymentMethod` TEXT NOT NULL, `transactionRef` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // Like salon_profile, this table has an INTEGER id primary key without AUTOINCREMENT, so
        // rows are keyed by the id written. rupeePerPoint and pointsPerRupee are independent REAL
        // columns, and nothing in the schema relates one to the other.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_program` (`id` INTEGER NOT NULL, `isEnabled` INTEGER NOT NULL, `programName` TEXT NOT NULL, `programDescription` TEXT NOT NULL, `rupeePerPoint` REAL NOT NULL, `pointsPerRupee` REAL NOT NULL, `minimumRedeemPoints` INTEGER NOT NULL, `maxRedeemPercent` INTEGER NOT NULL, `expiryDays` INTEGER NOT NULL, `welcomeBonusPoints` INTEGER NOT NULL, `goldThreshold` REAL NOT NULL, `platinumThreshold` REAL NOT NULL, `silverMultiplier` REAL NOT NULL, `goldMultiplier` REAL NOT NULL, `platinumMultiplier` REAL NOT NULL, PRIMARY KEY(`id`))")
        // points, balanceBefore and balanceAfter are three separate INTEGER columns with no CHECK
        // clause linking them. For example, a row with balanceBefore 100 and points 20 is stored
        // with whatever balanceAfter is supplied, whether 120 or not.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `loyalty_transactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `clientId` INTEGER NOT NULL, `clientName` TEXT NOT NULL, `clientPhone` TEXT NOT NULL, `invoiceId` INTEGER NOT NULL, `type` TEXT NOT NULL, `points` INTEGER NOT NULL, `balanceBefore` INTEGER NOT NULL, `balanceAfter` INTEGER NOT NULL, `description` TEXT NOT NULL, `tierAtTime` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // expiryDate is the last column and the only nullable one here, so an item may be stored
        // with no expiry. hasExpiryDate is a separate NOT NULL INTEGER, and the schema does not
        // force the two to agree.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `inventory_items` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `brand` TEXT NOT NULL, `skuOrBarcode` TEXT NOT NULL, `category` TEXT NOT NULL, `productType` TEXT NOT NULL, `unit` TEXT NOT NULL, `volumeOrWeight` TEXT NOT NULL, `costPrice` REAL NOT NULL, `sellingPrice` REAL NOT NULL, `stockQuantity` INTEGER NOT NULL, `minStockThreshold` INTEGER NOT NULL, `supplierName` TEXT NOT NULL, `supplierContact` TEXT NOT NULL, `notes` TEXT NOT NULL, `lastRestockedDate` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `imageUri` TEXT NOT NULL, `isReturnable` INTEGER NOT NULL, `hasExpiryDate` INTEGER NOT NULL, `expiryDate` INTEGER)")
        // Each log row stores quantityChanged and quantityAfter exactly as given. Its productId
        // has no FOREIGN KEY, so log rows stay in place when the item row they name is deleted,
        // and they are not updated when stock changes later.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `inventory_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `productId` INTEGER NOT NULL, `productName` TEXT NOT NULL, `changeType` TEXT NOT NULL, `quantityChanged` INTEGER NOT NULL, `quantityAfter` INTEGER NOT NULL, `reasonOrRef` TEXT NOT NULL, `staffName` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // checkInTime and checkOutTime are NOT NULL INTEGER columns, with text copies in
        // checkInTimeString and checkOutTimeString. workDurationMinutes is stored rather than
        // computed. A row written before check-out still needs some number in checkOutTime and
        // some string in checkOutTimeString.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `staff_attendance_records` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `staffId` TEXT NOT NULL, `staffName` TEXT NOT NULL, `date` TEXT NOT NULL, `checkInTime` INTEGER NOT NULL, `checkOutTime` INTEGER NOT NULL, `checkInTimeString` TEXT NOT NULL, `checkOutTimeString` TEXT NOT NULL, `workDurationMinutes` INTEGER NOT NULL, `status` TEXT NOT NULL, `verificationMethod` TEXT NOT NULL, `checkInPhotoUri` TEXT NOT NULL, `notes` TEXT NOT NULL, `createdAt` INTEGER NOT NULL)")
        // code is plain TEXT with no UNIQUE constraint, so two offers may share a code. startDate
        // and validUntil are TEXT, so any range check on them in SQL compares strings character by
        // character.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `salon_offers` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `code` TEXT NOT NULL, `discountType` TEXT NOT NULL, `discountValue` REAL NOT NULL, `description` TEXT NOT NULL, `applicableServices` TEXT NOT NULL, `minSpend` REAL NOT NULL, `bannerEmoji` TEXT NOT NULL, `startDate` TEXT NOT NULL, `validUntil` TEXT NOT NULL, `termsAndConditions` TEXT NOT NULL, `isActive` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
        // clientId is nullable while invoiceId and productId are NOT NULL. refundTotalAmount is
        // stored apart from refundUnitAmount and quantityReturned. For example, two units at 150.0
        // each are recorded as 300.0 only if that total is the value written.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `retail_returns` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `returnNumber` TEXT NOT NULL, `invoiceId` INTEGER NOT NULL, `invoiceNumber` TEXT NOT NULL, `clientId` INTEGER, `clientName` TEXT NOT NULL, `clientPhone` TEXT NOT NULL, `productId` INTEGER NOT NULL, `productName` TEXT NOT NULL, `quantityReturned` INTEGER NOT NULL, `refundUnitAmount` REAL NOT NULL, `refundTotalAmount` REAL NOT NULL, `refundMethod` TEXT NOT NULL, `returnCondition` TEXT NOT NULL, `isRestocked` INTEGER NOT NULL, `reason` TEXT NOT NULL, `staffId` TEXT NOT NULL, `staffName` TEXT NOT NULL, `receptionistName` TEXT NOT NULL, `notes` TEXT NOT NULL, `timestamp` INTEGER NOT NULL)")
        // room_master_table is Room's own bookkeeping table and is created last. It is absent from
        // dropAllTables, from the invalidation tracker and from clearAllTables, so rebuilding or
        // clearing the app tables never removes it.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42. Running createAllTables again after a
        // destructive rebuild therefore overwrites the stored hash instead of failing on the
        // duplicate key. The hash literal must stay identical to the identity hash passed to
        // RoomOpenDelegate above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd0ea949725da9120ff4e5368f281730b')")
      }

      // Room calls this when it rebuilds the file destructively instead of migrating, and then
      // calls createAllTables. It drops only the seventeen app tables, in the order they are
      // created. The order does not matter, because no table declares a foreign key. IF EXISTS
      // keeps the call from failing when a table is missing. A table added to createAllTables but
      // left out here would survive the rebuild with its old rows and layout.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `staff_members`")
        connection.execSQL("DROP TABLE IF EXISTS `staff_tasks`")
        connection.execSQL("DROP TABLE IF EXISTS `clients`")
        connection.execSQL("DROP TABLE IF EXISTS `salon_services`")
        connection.execSQL("DROP TABLE IF EXISTS `appointments`")
        connection.execSQL("DROP TABLE IF EXISTS `invoices`")
        connection.execSQL("DROP TABLE IF EXISTS `salon_profile`")
        connection.execSQL("DROP TABLE IF EXISTS `credit_records`")
        connection.execSQL("DROP TABLE IF EXISTS `credit_payment_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `staff_salary_records`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_program`")
        connection.execSQL("DROP TABLE IF EXISTS `loyalty_transactions`")
        connection.execSQL("DROP TABLE IF EXISTS `inventory_items`")
        connection.execSQL("DROP TABLE IF EXISTS `inventory_logs`")
        connection.execSQL("DROP TABLE IF EXISTS `staff_attendance_records`")
        connection.execSQL("DROP TABLE IF EXISTS `salon_offers`")
        connection.execSQL("DROP TABLE IF EXISTS `retail_returns`")
      }

      // Runs each time the database is opened once its schema is in place. It sets up the
      // invalidation tracker's state on this connection, so writes through the DAOs can notify
      // observers of the tables listed in createInvalidationTracker. Without it, observable
      // queries would get no change notifications.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Called before any migration step runs. It removes Room's FTS sync triggers so that
      // migrations can alter tables freely. None of the tables created in createAllTables is an
      // FTS table.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Called after createAllTables on a new file. The body is empty, so no rows are seeded here,
      // and tables such as salon_profile and loyalty_program start out with no rows.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Called once migrations have finished. The empty body means no extra data fix-ups run at
      // that point, so any change to existing rows has to happen inside the migrations themselves.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the seventeen tables in a fixed order. For each, it builds the expected TableInfo
      // from its column list, reads the real table with read, and returns a failed result at the
      // first mismatch. Only that table appears in the message, even if later tables also differ.
      // Room calls this when it must confirm that an existing file has this layout, for example
      // after migrations, and treats a false result as an error that stops the open.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // The expected columns are keyed by name, so the order of put calls does not matter. What
        // must match for each column is its name, type affinity, NOT NULL flag and primary-key
        // position.
        val _columnsStaffMembers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The fourth argument is the column's position within the primary key. Here 1 marks
        // staffId as the first and only key column, and 0 on every other column means not part of
        // the key. The null default matches the CREATE statement, which has no DEFAULT clause.
        _columnsStaffMembers.put("staffId", TableInfo.Column("staffId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("role", TableInfo.Column("role", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("commissionRate", TableInfo.Column("commissionRate", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("rating", TableInfo.Column("rating", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("avatarColorHex", TableInfo.Column("avatarColorHex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("joinedDate", TableInfo.Column("joinedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("baseMonthlySalary", TableInfo.Column("baseMonthlySalary", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("salaryType", TableInfo.Column("salaryType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("bankAccountNumber", TableInfo.Column("bankAccountNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("bankIfscOrRouting", TableInfo.Column("bankIfscOrRouting", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("bankName", TableInfo.Column("bankName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("upiId", TableInfo.Column("upiId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("dutyStatus", TableInfo.Column("dutyStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("offDutyReason", TableInfo.Column("offDutyReason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("paidLeaveCount", TableInfo.Column("paidLeaveCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("unpaidLeaveDeductionAmount", TableInfo.Column("unpaidLeaveDeductionAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("facePhotoUri", TableInfo.Column("facePhotoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffMembers.put("faceEmbedding", TableInfo.Column("faceEmbedding", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // staff_members declares no foreign keys or indices, so both sets stay empty. TableInfo
        // equality compares these sets as well, so an index a migration added to the real table
        // but not listed here makes validation fail.
        val _foreignKeysStaffMembers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStaffMembers: MutableSet<TableInfo.Index> = mutableSetOf()
        // Combines the table name, expected columns, foreign keys and indices into the one object
        // that is compared and, on failure, printed under Expected.
        val _infoStaffMembers: TableInfo = TableInfo("staff_members", _columnsStaffMembers, _foreignKeysStaffMembers, _indicesStaffMembers)
        // read queries this connection for the table's real columns, foreign keys and indices. A
        // table that does not exist comes back with no columns, which then fails the comparison.
        val _existingStaffMembers: TableInfo = read(connection, "staff_members")
        // On a mismatch, the method returns false at once, so later tables are never checked. For
        // example, if staff_members lacks faceEmbedding, the Found section lists every expected
        // column except that one.
        if (!_infoStaffMembers.equals(_existingStaffMembers)) {
          // trimMargin strips each line up to and including its leading pipe. The message
          // therefore starts with the table line, and each heading starts on its own line with one
          // space of indent, before the expected and found descriptions.
          return RoomOpenDelegate.ValidationResult(false, """
              |staff_members(com.example.data.model.Staff).
              | Expected:
              |""".trimMargin() + _infoStaffMembers + """
              |
              | Found:
              |""".trimMargin() + _existingStaffMembers)
        }
        // staff_tasks is checked only after staff_members has passed. Its id column has key
        // position 1 and notNull true, matching INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL.
        // AUTOINCREMENT is not part of what the column description compares.
        val _columnsStaffTasks: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStaffTasks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("staffId", TableInfo.Column("staffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("priority", TableInfo.Column("priority", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("dueDate", TableInfo.Column("dueDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("assignedBy", TableInfo.Column("assignedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffTasks.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaffTasks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStaffTasks: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStaffTasks: TableInfo = TableInfo("staff_tasks", _columnsStaffTasks, _foreignKeysStaffTasks, _indicesStaffTasks)
        // The existing staff_tasks table is read only after the expected layout is built. If the
        // table is missing, as in a file where createAllTables never ran, the empty result fails
        // here.
        val _existingStaffTasks: TableInfo = read(connection, "staff_tasks")
        if (!_infoStaffTasks.equals(_existingStaffTasks)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |staff_tasks(com.example.data.model.StaffTask).
              | Expected:
              |""".trimMargin() + _infoStaffTasks + """
              |
              | Found:
              |""".trimMargin() + _existingStaffTasks)
        }
        // Every clients column is expected NOT NULL, sixteen in all. Because the expected default
        // is null and each column is marked CREATED_FROM_ENTITY, a DEFAULT clause that a migration
        // gave a column on the real table is not held against it. A difference in the NOT NULL
        // flag still fails.
        val _columnsClients: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClients.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("gender", TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("totalVisits", TableInfo.Column("totalVisits", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("totalSpent", TableInfo.Column("totalSpent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("preferredStaffId", TableInfo.Column("preferredStaffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("lastVisitDate", TableInfo.Column("lastVisitDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("loyaltyPoints", TableInfo.Column("loyaltyPoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("lifetimeLoyaltyPointsEarned", TableInfo.Column("lifetimeLoyaltyPointsEarned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("loyaltyTier", TableInfo.Column("loyaltyTier", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("imageUri", TableInfo.Column("imageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClients.put("faceEmbedding", TableInfo.Column("faceEmbedding", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClients: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClients: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClients: TableInfo = TableInfo("clients", _columnsClients, _foreignKeysClients, _indicesClients)
        val _existingClients: TableInfo = read(connection, "clients")
        // A mismatch here names the Client entity class in the message, which shows which model
        // class's layout the clients table was expected to have.
        if (!_infoClients.equals(_existingClients)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |clients(com.example.data.model.Client).
              | Expected:
              |""".trimMargin() + _infoClients + """
              |
              | Found:
              |""".trimMargin() + _existingClients)
        }
        // salon_services expects eight columns. Types are compared by affinity, so a real column
        // declared DOUBLE would still match the REAL price, while a TEXT declaration would not.
        val _columnsSalonServices: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSalonServices.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonServices.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonServices.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonServices.put("price", TableInfo.Column("price", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonServices.put("durationMinutes", TableInfo.Column("durationMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonServices.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonServices.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonServices.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSalonServices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSalonServices: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSalonServices: TableInfo = TableInfo("salon_services", _columnsSalonServices, _foreignKeysSalonServices, _indicesSalonServices)
        val _existingSalonServices: TableInfo = read(connection, "salon_services")
        if (!_infoSalonServices.equals(_existingSalonServices)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |salon_services(com.example.data.model.SalonService).
              | Expected:
              |""".trimMargin() + _infoSalonServices + """
              |
              | Found:
              |""".trimMargin() + _existingSalonServices)
        }
        // clientId is expected NOT NULL here. A table in which a migration left that column
        // nullable fails validation even though its data would read the same.
        val _columnsAppointments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsAppointments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("appointmentNumber", TableInfo.Column("appointmentNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("clientId", TableInfo.Column("clientId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("clientName", TableInfo.Column("clientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("clientPhone", TableInfo.Column("clientPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("staffId", TableInfo.Column("staffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("serviceNames", TableInfo.Column("serviceNames", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("appointmentDate", TableInfo.Column("appointmentDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("appointmentTime", TableInfo.Column("appointmentTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("estimatedDurationMin", TableInfo.Column("estimatedDurationMin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("estimatedTotal", TableInfo.Column("estimatedTotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAppointments.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAppointments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAppointments: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAppointments: TableInfo = TableInfo("appointments", _columnsAppointments, _foreignKeysAppointments, _indicesAppointments)
        val _existingAppointments: TableInfo = read(connection, "appointments")
        if (!_infoAppointments.equals(_existingAppointments)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |appointments(com.example.data.model.Appointment).
              | Expected:
              |""".trimMargin() + _infoAppointments + """
              |
              | Found:
              |""".trimMargin() + _existingAppointments)
        }
        // Only appointmentId and clientId are listed with notNull false in this block. Changing
        // either flag without changing the CREATE statement, or the other way round, makes a
        // freshly created file fail its own validation.
        val _columnsInvoices: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInvoices.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("invoiceNumber", TableInfo.Column("invoiceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false on appointmentId must agree with the CREATE statement, which declares the
        // column INTEGER without NOT NULL.
        _columnsInvoices.put("appointmentId", TableInfo.Column("appointmentId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("clientId", TableInfo.Column("clientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("clientName", TableInfo.Column("clientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("clientPhone", TableInfo.Column("clientPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("staffId", TableInfo.Column("staffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("itemsSummary", TableInfo.Column("itemsSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("subtotal", TableInfo.Column("subtotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("discountAmount", TableInfo.Column("discountAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("taxAmount", TableInfo.Column("taxAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("tipAmount", TableInfo.Column("tipAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("grandTotal", TableInfo.Column("grandTotal", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("paidAmount", TableInfo.Column("paidAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("dueAmount", TableInfo.Column("dueAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("dueDate", TableInfo.Column("dueDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("paymentStatus", TableInfo.Column("paymentStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("receptionistName", TableInfo.Column("receptionistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("itemsJson", TableInfo.Column("itemsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInvoices.put("refundedAmount", TableInfo.Column("refundedAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInvoices: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInvoices: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInvoices: TableInfo = TableInfo("invoices", _columnsInvoices, _foreignKeysInvoices, _indicesInvoices)
        val _existingInvoices: TableInfo = read(connection, "invoices")
        if (!_infoInvoices.equals(_existingInvoices)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |invoices(com.example.data.model.Invoice).
              | Expected:
              |""".trimMargin() + _infoInvoices + """
              |
              | Found:
              |""".trimMargin() + _existingInvoices)
        }
        // salon_profile has the longest column list. Each setting column added to the CREATE
        // statement needs a line here with the same affinity and flag; for example, an INTEGER
        // switch column expects type INTEGER and notNull true.
        val _columnsSalonProfile: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key position 1 on id with no AUTOINCREMENT reads back the same as an autoincrement key,
        // since both are an INTEGER primary key in position 1.
        _columnsSalonProfile.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("salonName", TableInfo.Column("salonName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("tagline", TableInfo.Column("tagline", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("address", TableInfo.Column("address", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("cityStateZip", TableInfo.Column("cityStateZip", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("phone", TableInfo.Column("phone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("whatsappNumber", TableInfo.Column("whatsappNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("email", TableInfo.Column("email", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("website", TableInfo.Column("website", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("taxId", TableInfo.Column("taxId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("currencySymbol", TableInfo.Column("currencySymbol", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("currencyCode", TableInfo.Column("currencyCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("regionName", TableInfo.Column("regionName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("taxRatePercent", TableInfo.Column("taxRatePercent", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("invoiceFooterNote", TableInfo.Column("invoiceFooterNote", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("printerType", TableInfo.Column("printerType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("printerIpAddress", TableInfo.Column("printerIpAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("printerPort", TableInfo.Column("printerPort", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("printerPaperWidthMm", TableInfo.Column("printerPaperWidthMm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("printerAutoCutMode", TableInfo.Column("printerAutoCutMode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("printerBluetoothAddress", TableInfo.Column("printerBluetoothAddress", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("printerBluetoothName", TableInfo.Column("printerBluetoothName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("autoPrintReceipt", TableInfo.Column("autoPrintReceipt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("autoSendWhatsApp", TableInfo.Column("autoSendWhatsApp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("logoType", TableInfo.Column("logoType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("logoUri", TableInfo.Column("logoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("logoPreset", TableInfo.Column("logoPreset", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("logoBackgroundColorHex", TableInfo.Column("logoBackgroundColorHex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("logoTextColorHex", TableInfo.Column("logoTextColorHex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("logoMonogramText", TableInfo.Column("logoMonogramText", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("appLauncherIconTheme", TableInfo.Column("appLauncherIconTheme", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("paymentQrImageUri", TableInfo.Column("paymentQrImageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("merchantUpiId", TableInfo.Column("merchantUpiId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("merchantName", TableInfo.Column("merchantName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("decodedQrPayload", TableInfo.Column("decodedQrPayload", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("enableFaceRecognitionAttendance", TableInfo.Column("enableFaceRecognitionAttendance", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("attendanceCameraFacing", TableInfo.Column("attendanceCameraFacing", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("autoBackupFrequency", TableInfo.Column("autoBackupFrequency", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("lastAutoBackupTimestamp", TableInfo.Column("lastAutoBackupTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("lastAutoBackupStatus", TableInfo.Column("lastAutoBackupStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("autoBackupHourOfDay", TableInfo.Column("autoBackupHourOfDay", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("returnPeriodDays", TableInfo.Column("returnPeriodDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("inventoryExpiryAlertDays", TableInfo.Column("inventoryExpiryAlertDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("isGoogleDriveSyncEnabled", TableInfo.Column("isGoogleDriveSyncEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("googleDriveAccountEmail", TableInfo.Column("googleDriveAccountEmail", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("lastGoogleDriveBackupTimestamp", TableInfo.Column("lastGoogleDriveBackupTimestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("lastGoogleDriveBackupStatus", TableInfo.Column("lastGoogleDriveBackupStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("googleDriveBackupOnlyOnWifi", TableInfo.Column("googleDriveBackupOnlyOnWifi", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("enableFaceDetectionSound", TableInfo.Column("enableFaceDetectionSound", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("enableFaceAutoCapture", TableInfo.Column("enableFaceAutoCapture", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonProfile.put("faceScanCameraScaleType", TableInfo.Column("faceScanCameraScaleType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSalonProfile: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSalonProfile: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSalonProfile: TableInfo = TableInfo("salon_profile", _columnsSalonProfile, _foreignKeysSalonProfile, _indicesSalonProfile)
        val _existingSalonProfile: TableInfo = read(connection, "salon_profile")
        if (!_infoSalonProfile.equals(_existingSalonProfile)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |salon_profile(com.example.data.model.SalonProfile).
              | Expected:
              |""".trimMargin() + _infoSalonProfile + """
              |
              | Found:
              |""".trimMargin() + _existingSalonProfile)
        }
        // In credit_records, clientId alone is expected nullable, and invoiceId stays NOT NULL.
        // Validation fails if a migration made either one the other way.
        val _columnsCreditRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCreditRecords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("invoiceId", TableInfo.Column("invoiceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("invoiceNumber", TableInfo.Column("invoiceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // notNull false here matches the CREATE statement, where clientId is the one
        // credit_records column declared without NOT NULL.
        _columnsCreditRecords.put("clientId", TableInfo.Column("clientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("clientName", TableInfo.Column("clientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("clientPhone", TableInfo.Column("clientPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("staffId", TableInfo.Column("staffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("itemsSummary", TableInfo.Column("itemsSummary", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("totalBillAmount", TableInfo.Column("totalBillAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("initialPaidAmount", TableInfo.Column("initialPaidAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("totalPaidAmount", TableInfo.Column("totalPaidAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("dueAmount", TableInfo.Column("dueAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("dueDate", TableInfo.Column("dueDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("lastReminderSentAt", TableInfo.Column("lastReminderSentAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditRecords.put("reminderCount", TableInfo.Column("reminderCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCreditRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCreditRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCreditRecords: TableInfo = TableInfo("credit_records", _columnsCreditRecords, _foreignKeysCreditRecords, _indicesCreditRecords)
        val _existingCreditRecords: TableInfo = read(connection, "credit_records")
        if (!_infoCreditRecords.equals(_existingCreditRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |credit_records(com.example.data.model.CreditRecord).
              | Expected:
              |""".trimMargin() + _infoCreditRecords + """
              |
              | Found:
              |""".trimMargin() + _existingCreditRecords)
        }
        // All ten credit_payment_logs columns are expected NOT NULL. creditRecordId and invoiceId
        // are ordinary INTEGER columns at key position 0, and nothing in the expected layout links
        // them to other tables.
        val _columnsCreditPaymentLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCreditPaymentLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("creditRecordId", TableInfo.Column("creditRecordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("invoiceId", TableInfo.Column("invoiceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("clientName", TableInfo.Column("clientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("amountPaid", TableInfo.Column("amountPaid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("remainingDue", TableInfo.Column("remainingDue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("paymentDate", TableInfo.Column("paymentDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCreditPaymentLogs.put("receivedBy", TableInfo.Column("receivedBy", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCreditPaymentLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCreditPaymentLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCreditPaymentLogs: TableInfo = TableInfo("credit_payment_logs", _columnsCreditPaymentLogs, _foreignKeysCreditPaymentLogs, _indicesCreditPaymentLogs)
        val _existingCreditPaymentLogs: TableInfo = read(connection, "credit_payment_logs")
        if (!_infoCreditPaymentLogs.equals(_existingCreditPaymentLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |credit_payment_logs(com.example.data.model.CreditPaymentLog).
              | Expected:
              |""".trimMargin() + _infoCreditPaymentLogs + """
              |
              | Found:
              |""".trimMargin() + _existingCreditPaymentLogs)
        }
        // No indices are expected for staff_salary_records, which also means no unique index on
        // staffId with monthYear. Adding one later means listing it in this block too, or
        // validation fails.
        val _columnsStaffSalaryRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStaffSalaryRecords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("staffId", TableInfo.Column("staffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("monthYear", TableInfo.Column("monthYear", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("baseSalary", TableInfo.Column("baseSalary", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("commissionEarned", TableInfo.Column("commissionEarned", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("bonusAmount", TableInfo.Column("bonusAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("deductionAmount", TableInfo.Column("deductionAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("advancePaid", TableInfo.Column("advancePaid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("netPayable", TableInfo.Column("netPayable", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("amountPaid", TableInfo.Column("amountPaid", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("paymentDate", TableInfo.Column("paymentDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("paymentMethod", TableInfo.Column("paymentMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("transactionRef", TableInfo.Column("transactionRef", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffSalaryRecords.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaffSalaryRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStaffSalaryRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStaffSalaryRecords: TableInfo = TableInfo("staff_salary_records", _columnsStaffSalaryRecords, _foreignKeysStaffSalaryRecords, _indicesStaffSalaryRecords)
        val _existingStaffSalaryRecords: TableInfo = read(connection, "staff_salary_records")
        if (!_infoStaffSalaryRecords.equals(_existingStaffSalaryRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |staff_salary_records(com.example.data.model.StaffSalaryRecord).
              | Expected:
              |""".trimMargin() + _infoStaffSalaryRecords + """
              |
              | Found:
              |""".trimMargin() + _existingStaffSalaryRecords)
        }
        // Thresholds and multipliers are expected as REAL and the counts as INTEGER. A table that
        // declared maxRedeemPercent as REAL would fail, because INTEGER and REAL are different
        // affinities.
        val _columnsLoyaltyProgram: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyProgram.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("isEnabled", TableInfo.Column("isEnabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("programName", TableInfo.Column("programName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("programDescription", TableInfo.Column("programDescription", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("rupeePerPoint", TableInfo.Column("rupeePerPoint", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("pointsPerRupee", TableInfo.Column("pointsPerRupee", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("minimumRedeemPoints", TableInfo.Column("minimumRedeemPoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("maxRedeemPercent", TableInfo.Column("maxRedeemPercent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("expiryDays", TableInfo.Column("expiryDays", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("welcomeBonusPoints", TableInfo.Column("welcomeBonusPoints", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("goldThreshold", TableInfo.Column("goldThreshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("platinumThreshold", TableInfo.Column("platinumThreshold", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("silverMultiplier", TableInfo.Column("silverMultiplier", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("goldMultiplier", TableInfo.Column("goldMultiplier", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyProgram.put("platinumMultiplier", TableInfo.Column("platinumMultiplier", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyProgram: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyProgram: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyProgram: TableInfo = TableInfo("loyalty_program", _columnsLoyaltyProgram, _foreignKeysLoyaltyProgram, _indicesLoyaltyProgram)
        val _existingLoyaltyProgram: TableInfo = read(connection, "loyalty_program")
        if (!_infoLoyaltyProgram.equals(_existingLoyaltyProgram)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |loyalty_program(com.example.data.model.LoyaltyProgram).
              | Expected:
              |""".trimMargin() + _infoLoyaltyProgram + """
              |
              | Found:
              |""".trimMargin() + _existingLoyaltyProgram)
        }
        // clientId and invoiceId are both expected NOT NULL here, unlike the optional clientId of
        // invoices and credit_records, so every loyalty_transactions row must carry both ids.
        val _columnsLoyaltyTransactions: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLoyaltyTransactions.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("clientId", TableInfo.Column("clientId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("clientName", TableInfo.Column("clientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("clientPhone", TableInfo.Column("clientPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("invoiceId", TableInfo.Column("invoiceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("type", TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("points", TableInfo.Column("points", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("balanceBefore", TableInfo.Column("balanceBefore", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("balanceAfter", TableInfo.Column("balanceAfter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("tierAtTime", TableInfo.Column("tierAtTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLoyaltyTransactions.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLoyaltyTransactions: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLoyaltyTransactions: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoLoyaltyTransactions: TableInfo = TableInfo("loyalty_transactions", _columnsLoyaltyTransactions, _foreignKeysLoyaltyTransactions, _indicesLoyaltyTransactions)
        val _existingLoyaltyTransactions: TableInfo = read(connection, "loyalty_transactions")
        if (!_infoLoyaltyTransactions.equals(_existingLoyaltyTransactions)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |loyalty_transactions(com.example.data.model.LoyaltyTransaction).
              | Expected:
              |""".trimMargin() + _infoLoyaltyTransactions + """
              |
              | Found:
              |""".trimMargin() + _existingLoyaltyTransactions)
        }
        // inventory_items expects twenty-one columns, with id alone at key position 1.
        val _columnsInventoryItems: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInventoryItems.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("brand", TableInfo.Column("brand", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("skuOrBarcode", TableInfo.Column("skuOrBarcode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("category", TableInfo.Column("category", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("productType", TableInfo.Column("productType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("unit", TableInfo.Column("unit", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("volumeOrWeight", TableInfo.Column("volumeOrWeight", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("costPrice", TableInfo.Column("costPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("sellingPrice", TableInfo.Column("sellingPrice", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("stockQuantity", TableInfo.Column("stockQuantity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("minStockThreshold", TableInfo.Column("minStockThreshold", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("supplierName", TableInfo.Column("supplierName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("supplierContact", TableInfo.Column("supplierContact", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("lastRestockedDate", TableInfo.Column("lastRestockedDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("imageUri", TableInfo.Column("imageUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("isReturnable", TableInfo.Column("isReturnable", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryItems.put("hasExpiryDate", TableInfo.Column("hasExpiryDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // expiryDate is the only column with notNull false in the inventory_items block, matching
        // the CREATE statement, where it alone lacks NOT NULL.
        _columnsInventoryItems.put("expiryDate", TableInfo.Column("expiryDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInventoryItems: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInventoryItems: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInventoryItems: TableInfo = TableInfo("inventory_items", _columnsInventoryItems, _foreignKeysInventoryItems, _indicesInventoryItems)
        val _existingInventoryItems: TableInfo = read(connection, "inventory_items")
        if (!_infoInventoryItems.equals(_existingInventoryItems)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |inventory_items(com.example.data.model.InventoryItem).
              | Expected:
              |""".trimMargin() + _infoInventoryItems + """
              |
              | Found:
              |""".trimMargin() + _existingInventoryItems)
        }
        // inventory_logs expects nine columns, all NOT NULL, keyed by id alone. productId is an
        // ordinary column at key position 0.
        val _columnsInventoryLogs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsInventoryLogs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryLogs.put("productId", TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryLogs.put("productName", TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryLogs.put("changeType", TableInfo.Column("changeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryLogs.put("quantityChanged", TableInfo.Column("quantityChanged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryLogs.put("quantityAfter", TableInfo.Column("quantityAfter", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryLogs.put("reasonOrRef", TableInfo.Column("reasonOrRef", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryLogs.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsInventoryLogs.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysInventoryLogs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesInventoryLogs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoInventoryLogs: TableInfo = TableInfo("inventory_logs", _columnsInventoryLogs, _foreignKeysInventoryLogs, _indicesInventoryLogs)
        val _existingInventoryLogs: TableInfo = read(connection, "inventory_logs")
        if (!_infoInventoryLogs.equals(_existingInventoryLogs)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |inventory_logs(com.example.data.model.InventoryLog).
              | Expected:
              |""".trimMargin() + _infoInventoryLogs + """
              |
              | Found:
              |""".trimMargin() + _existingInventoryLogs)
        }
        // date is expected as TEXT, and no unique index on staffId with date is expected, so
        // validation accepts a table that allows several attendance rows per staffId per date.
        val _columnsStaffAttendanceRecords: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStaffAttendanceRecords.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("staffId", TableInfo.Column("staffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("date", TableInfo.Column("date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("checkInTime", TableInfo.Column("checkInTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("checkOutTime", TableInfo.Column("checkOutTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("checkInTimeString", TableInfo.Column("checkInTimeString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("checkOutTimeString", TableInfo.Column("checkOutTimeString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("workDurationMinutes", TableInfo.Column("workDurationMinutes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("status", TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("verificationMethod", TableInfo.Column("verificationMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("checkInPhotoUri", TableInfo.Column("checkInPhotoUri", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsStaffAttendanceRecords.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStaffAttendanceRecords: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStaffAttendanceRecords: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStaffAttendanceRecords: TableInfo = TableInfo("staff_attendance_records", _columnsStaffAttendanceRecords, _foreignKeysStaffAttendanceRecords,
            _indicesStaffAttendanceRecords)
        val _existingStaffAttendanceRecords: TableInfo = read(connection, "staff_attendance_records")
        if (!_infoStaffAttendanceRecords.equals(_existingStaffAttendanceRecords)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |staff_attendance_records(com.example.data.model.StaffAttendanceRecord).
              | Expected:
              |""".trimMargin() + _infoStaffAttendanceRecords + """
              |
              | Found:
              |""".trimMargin() + _existingStaffAttendanceRecords)
        }
        // Validation compares only structure, never stored values, so rows in salon_offers with
        // any isActive number or any date text still pass.
        val _columnsSalonOffers: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSalonOffers.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("title", TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("code", TableInfo.Column("code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("discountType", TableInfo.Column("discountType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("discountValue", TableInfo.Column("discountValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("description", TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("applicableServices", TableInfo.Column("applicableServices", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("minSpend", TableInfo.Column("minSpend", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("bannerEmoji", TableInfo.Column("bannerEmoji", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("startDate", TableInfo.Column("startDate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("validUntil", TableInfo.Column("validUntil", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("termsAndConditions", TableInfo.Column("termsAndConditions", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("isActive", TableInfo.Column("isActive", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSalonOffers.put("createdAt", TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSalonOffers: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSalonOffers: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSalonOffers: TableInfo = TableInfo("salon_offers", _columnsSalonOffers, _foreignKeysSalonOffers, _indicesSalonOffers)
        val _existingSalonOffers: TableInfo = read(connection, "salon_offers")
        if (!_infoSalonOffers.equals(_existingSalonOffers)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |salon_offers(com.example.data.model.SalonOffer).
              | Expected:
              |""".trimMargin() + _infoSalonOffers + """
              |
              | Found:
              |""".trimMargin() + _existingSalonOffers)
        }
        // retail_returns is the last table checked, so a mismatch here is reported only when all
        // sixteen earlier tables matched.
        val _columnsRetailReturns: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRetailReturns.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("returnNumber", TableInfo.Column("returnNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("invoiceId", TableInfo.Column("invoiceId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("invoiceNumber", TableInfo.Column("invoiceNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // clientId is the only nullable column in retail_returns. The flag must stay false here as
        // long as the CREATE statement omits NOT NULL for it.
        _columnsRetailReturns.put("clientId", TableInfo.Column("clientId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("clientName", TableInfo.Column("clientName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("clientPhone", TableInfo.Column("clientPhone", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("productId", TableInfo.Column("productId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("productName", TableInfo.Column("productName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("quantityReturned", TableInfo.Column("quantityReturned", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("refundUnitAmount", TableInfo.Column("refundUnitAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("refundTotalAmount", TableInfo.Column("refundTotalAmount", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("refundMethod", TableInfo.Column("refundMethod", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("returnCondition", TableInfo.Column("returnCondition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("isRestocked", TableInfo.Column("isRestocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("reason", TableInfo.Column("reason", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("staffId", TableInfo.Column("staffId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("staffName", TableInfo.Column("staffName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("receptionistName", TableInfo.Column("receptionistName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("notes", TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsRetailReturns.put("timestamp", TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysRetailReturns: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRetailReturns: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRetailReturns: TableInfo = TableInfo("retail_returns", _columnsRetailReturns, _foreignKeysRetailReturns, _indicesRetailReturns)
        val _existingRetailReturns: TableInfo = read(connection, "retail_returns")
        if (!_infoRetailReturns.equals(_existingRetailReturns)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |retail_returns(com.example.data.model.RetailReturn).
              | Expected:
              |""".trimMargin() + _infoRetailReturns + """
              |
              | Found:
              |""".trimMargin() + _existingRetailReturns)
        }
        // Reaching this line means every table matched. The null message signals that there is
        // nothing to report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    // The delegate object holds no fields of its own, so building another one would behave the
    // same. All state it touches comes from the connection passed to each method.
    return _openDelegate
  }

  /**
   * Lists the tables whose writes Room tracks so that observable queries on them are re-run. The
   * names must match the CREATE statements exactly, and a table missing here would never trigger a
   * refresh. The shadow-table map is empty because none of these tables is an FTS table, and the
   * view map is empty because no views are created.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "staff_members", "staff_tasks", "clients", "salon_services", "appointments", "invoices",
        "salon_profile", "credit_records", "credit_payment_logs", "staff_salary_records", "loyalty_program", "loyalty_transactions", "inventory_items",
        "inventory_logs", "staff_attendance_records", "salon_offers", "retail_returns")
  }

  /**
   * Deletes every row from the seventeen app tables while keeping the tables themselves and
   * room_master_table, so the schema and identity hash survive and the database reopens normally.
   * The false argument says no table has foreign keys, which holds because every expected
   * foreign-key set in onValidateSchema is empty. The base class refuses to run this on the main
   * thread.
   */
  public override fun clearAllTables() {
    super.performClear(false, "staff_members", "staff_tasks", "clients", "salon_services", "appointments", "invoices", "salon_profile", "credit_records",
        "credit_payment_logs", "staff_salary_records", "loyalty_program", "loyalty_transactions", "inventory_items", "inventory_logs", "staff_attendance_records",
        "salon_offers", "retail_returns")
  }

  /**
   * Maps each of the fourteen DAO interfaces to the converter classes its implementation reports
   * from its companion. Room uses this map to check that every required converter was supplied
   * when the database was built. A new DAO needs an entry here, as well as a lazy field and an
   * accessor.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(StaffDao::class, StaffDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StaffTaskDao::class, StaffTaskDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClientDao::class, ClientDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SalonServiceDao::class, SalonServiceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AppointmentDao::class, AppointmentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InvoiceDao::class, InvoiceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SalonProfileDao::class, SalonProfileDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(CreditDao::class, CreditDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StaffSalaryDao::class, StaffSalaryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(LoyaltyDao::class, LoyaltyDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(InventoryDao::class, InventoryDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StaffAttendanceDao::class, StaffAttendanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SalonOfferDao::class, SalonOfferDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RetailReturnDao::class, RetailReturnDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set stays empty, so no automatic-migration spec instances have to be supplied for this
   * database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list whatever specs are passed in, so Room gets no automatic migrations from
   * here. Bringing an older file up to version 24 depends on the migrations the database is built
   * with, or on the destructive rebuild through dropAllTables.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Returns the cached StaffDao, creating it on first use. Every later call returns the same
   * object for the lifetime of this database instance.
   */
  public override fun staffDao(): StaffDao = _staffDao.value

  public override fun staffTaskDao(): StaffTaskDao = _staffTaskDao.value

  public override fun clientDao(): ClientDao = _clientDao.value

  public override fun salonServiceDao(): SalonServiceDao = _salonServiceDao.value

  public override fun appointmentDao(): AppointmentDao = _appointmentDao.value

  public override fun invoiceDao(): InvoiceDao = _invoiceDao.value

  public override fun salonProfileDao(): SalonProfileDao = _salonProfileDao.value

  public override fun creditDao(): CreditDao = _creditDao.value

  public override fun staffSalaryDao(): StaffSalaryDao = _staffSalaryDao.value

  public override fun loyaltyDao(): LoyaltyDao = _loyaltyDao.value

  public override fun inventoryDao(): InventoryDao = _inventoryDao.value

  public override fun staffAttendanceDao(): StaffAttendanceDao = _staffAttendanceDao.value

  public override fun salonOfferDao(): SalonOfferDao = _salonOfferDao.value

  /**
   * The last of the fourteen accessors. Each one returns the single instance held by its lazy
   * field, so callers can keep the DAO or fetch it again without creating duplicates.
   */
  public override fun retailReturnDao(): RetailReturnDao = _retailReturnDao.value
}
