/*
 * Defines the app's Room database. The annotation's entity list and version 24 fix the schema, the
 * abstract accessors hand out one DAO per data area, and the companion keeps one shared instance.
 * getDatabase builds that instance once and registers a chain of migrations, each moving the
 * stored schema up one version from 10 to 24, so Room runs them in order on open. When the
 * database file is first created, the private callback seeds a default profile, services,
 * inventory and offers on a background coroutine, using the same DAOs. The callback reads the
 * shared instance, so seeding depends on getDatabase having stored it first.
 */
package com.example.data.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.example.data.dao.AppointmentDao
import com.example.data.dao.ClientDao
import com.example.data.dao.CreditDao
import com.example.data.dao.InventoryDao
import com.example.data.dao.InvoiceDao
import com.example.data.dao.LoyaltyDao
import com.example.data.dao.RetailReturnDao
import com.example.data.dao.SalonOfferDao
import com.example.data.dao.SalonProfileDao
import com.example.data.dao.SalonServiceDao
import com.example.data.dao.StaffAttendanceDao
import com.example.data.dao.StaffDao
import com.example.data.dao.StaffSalaryDao
import com.example.data.dao.StaffTaskDao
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
import com.example.util.RegionCurrencyHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The version here must equal the end version of the last registered migration, 24. Raising it
 * without a matching migration sends existing installs to the destructive fallback. With
 * exportSchema on, Room can export each version's schema, which migration tests compare against,
 * and every listed entity becomes a table that Room validates on open.
 */
@Database(
    entities = [
        SalonProfile::class,
        SalonService::class,
        Client::class,
        Staff::class,
        StaffTask::class,
        StaffAttendanceRecord::class,
        Appointment::class,
        InventoryItem::class,
        InventoryLog::class,
        Invoice::class,
        StaffSalaryRecord::class,
        CreditRecord::class,
        CreditPaymentLog::class,
        LoyaltyProgram::class,
        LoyaltyTransaction::class,
        SalonOffer::class,
        RetailReturn::class
    ],
    version = 24,
    exportSchema = true
)
/**
 * Room generates the concrete subclass, and the DAO accessors declared here are implemented there
 * against this database.
 */
abstract class SalonDatabase : RoomDatabase() {
    /**
     * Of these accessors, the seed callback below uses salonProfileDao, salonServiceDao,
     * inventoryDao and salonOfferDao.
     */
    abstract fun salonProfileDao(): SalonProfileDao
    abstract fun salonServiceDao(): SalonServiceDao
    abstract fun clientDao(): ClientDao
    abstract fun staffDao(): StaffDao
    abstract fun staffAttendanceDao(): StaffAttendanceDao
    abstract fun appointmentDao(): AppointmentDao
    abstract fun inventoryDao(): InventoryDao
    abstract fun invoiceDao(): InvoiceDao
    abstract fun staffSalaryDao(): StaffSalaryDao
    abstract fun creditDao(): CreditDao
    abstract fun loyaltyDao(): LoyaltyDao
    abstract fun salonOfferDao(): SalonOfferDao
    abstract fun staffTaskDao(): StaffTaskDao
    abstract fun retailReturnDao(): RetailReturnDao

    /**
     * Holds the singleton, one Migration object per version step from 10 to 24, and the factory
     * that wires them together.
     */
    companion object {
        /**
         * Volatile makes a write from one thread visible to the unlocked read at the top of
         * getDatabase, so another thread cannot keep seeing null after the instance was built.
         */
        @Volatile
        private var INSTANCE: SalonDatabase? = null

        /**
         * Each migration covers exactly one version step, and Room picks the chain from the
         * installed version up to 24. For example, an install at 17 runs 17 to 18 and every step
         * through 23 to 24, seven migrations in all.
         */
        val MIGRATION_10_11: Migration = object : Migration(10, 11) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // SQLite refuses to add a NOT NULL column without a DEFAULT, and that default is
                // what every existing row receives. Here each current staff member gets 2 and 0.0.
                // Column type and nullability must match the Staff field, or Room's schema
                // check fails on open.
                db.execSQL("ALTER TABLE staff_members ADD COLUMN paidLeaveCount INTEGER NOT NULL DEFAULT 2")
                db.execSQL("ALTER TABLE staff_members ADD COLUMN unpaidLeaveDeductionAmount REAL NOT NULL DEFAULT 0.0")
            }
        }

        val MIGRATION_11_12: Migration = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Rows that already exist get an empty string here, so staff created before
                // version 12 show an empty bank name.
                db.execSQL("ALTER TABLE staff_members ADD COLUMN bankName TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_12_13: Migration = object : Migration(12, 13) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Both tables gain the same column in one step, and Room runs a migration inside a
                // transaction, so if the second statement fails the first is rolled back too.
                db.execSQL("ALTER TABLE clients ADD COLUMN imageUri TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE inventory_items ADD COLUMN imageUri TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_13_14: Migration = object : Migration(13, 14) {
            // Adds face columns to staff and attendance settings to salon_profile, then creates
            // the attendance table. IF NOT EXISTS makes the create a no-op if the table is already
            // there, but Room's schema check still compares its columns with
            // StaffAttendanceRecord.
            override fun migrate(db: SupportSQLiteDatabase) {
                // Face Recognition columns in staff_members
                db.execSQL("ALTER TABLE staff_members ADD COLUMN facePhotoUri TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE staff_members ADD COLUMN faceEmbedding TEXT NOT NULL DEFAULT ''")

                // App settings for face attendance
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN enableFaceRecognitionAttendance INTEGER NOT NULL DEFAULT 0")
                // SQLite has no boolean type, so the flag above is stored as INTEGER. Its default
                // 0 leaves face attendance off for upgraded installs, and 'FRONT' is the camera
                // value they start with.
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN attendanceCameraFacing TEXT NOT NULL DEFAULT 'FRONT'")

                // New Attendance records table
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS staff_attendance_records (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        staffId TEXT NOT NULL,
                        staffName TEXT NOT NULL,
                        date TEXT NOT NULL,
                        checkInTime INTEGER NOT NULL,
                        checkOutTime INTEGER NOT NULL,
                        checkInTimeString TEXT NOT NULL,
                        checkOutTimeString TEXT NOT NULL,
                        workDurationMinutes INTEGER NOT NULL,
                        status TEXT NOT NULL,
                        verificationMethod TEXT NOT NULL,
                        checkInPhotoUri TEXT NOT NULL,
                        notes TEXT NOT NULL,
                        createdAt INTEGER NOT NULL
                    )
                    """.trimIndent()
                )
            }
        }

        val MIGRATION_14_15: Migration = object : Migration(14, 15) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // clients gains its own faceEmbedding column one version after staff_members, with
                // the same empty-string default.
                db.execSQL("ALTER TABLE clients ADD COLUMN faceEmbedding TEXT NOT NULL DEFAULT ''")
            }
        }

        val MIGRATION_15_16: Migration = object : Migration(15, 16) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Four profile settings arrive together. An upgraded install starts with frequency
                // 'OFF', timestamp 0, an empty status and hour 22.
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN autoBackupFrequency TEXT NOT NULL DEFAULT 'OFF'")
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN lastAutoBackupTimestamp INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN lastAutoBackupStatus TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN autoBackupHourOfDay INTEGER NOT NULL DEFAULT 22")
            }
        }

        val MIGRATION_16_17: Migration = object : Migration(16, 17) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // The DEFAULTs inside CREATE TABLE apply only to inserts that leave a column out,
                // because the table starts empty. AUTOINCREMENT stops SQLite from reusing the id
                // of a deleted offer.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS salon_offers (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        title TEXT NOT NULL,
                        code TEXT NOT NULL,
                        discountType TEXT NOT NULL,
                        discountValue REAL NOT NULL,
                        description TEXT NOT NULL,
                        applicableServices TEXT NOT NULL,
                        minSpend REAL NOT NULL DEFAULT 0.0,
                        bannerEmoji TEXT NOT NULL DEFAULT '🎉',
                        startDate TEXT NOT NULL DEFAULT '',
                        validUntil TEXT NOT NULL DEFAULT '',
                        termsAndConditions TEXT NOT NULL DEFAULT '',
                        isActive INTEGER NOT NULL DEFAULT 1,
                        createdAt INTEGER NOT NULL DEFAULT 0
                    )
                    """.trimIndent()
                )
            }
        }

        val MIGRATION_17_18: Migration = object : Migration(17, 18) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // 'PARTIAL' matches the value the seed profile below sets, so upgraded and fresh
                // installs start with the same cut mode.
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN printerAutoCutMode TEXT NOT NULL DEFAULT 'PARTIAL'")
            }
        }

        val MIGRATION_18_19: Migration = object : Migration(18, 19) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // A default of 1 means every inventory item that exists at upgrade time becomes
                // returnable.
                db.execSQL("ALTER TABLE inventory_items ADD COLUMN isReturnable INTEGER NOT NULL DEFAULT 1")
                // Invoices written before version 19 get an empty itemsJson and a refundedAmount
                // of 0.0.
                db.execSQL("ALTER TABLE invoices ADD COLUMN itemsJson TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE invoices ADD COLUMN refundedAmount REAL NOT NULL DEFAULT 0.0")
                // clientId is the only column in this table declared without NOT NULL, so a return
                // may have no client. The matching entity field must be nullable to pass Room's
                // schema check.
                db.execSQL(
                    """
                    CREATE TABLE IF NOT EXISTS retail_returns (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        returnNumber TEXT NOT NULL,
                        invoiceId INTEGER NOT NULL,
                        invoiceNumber TEXT NOT NULL,
                        clientId INTEGER,
                        clientName TEXT NOT NULL,
                        clientPhone TEXT NOT NULL DEFAULT '',
                        productId INTEGER NOT NULL,
                        productName TEXT NOT NULL,
                        quantityReturned INTEGER NOT NULL DEFAULT 1,
                        refundUnitAmount REAL NOT NULL DEFAULT 0.0,
                        refundTotalAmount REAL NOT NULL DEFAULT 0.0,
                        refundMethod TEXT NOT NULL DEFAULT 'CASH',
                        returnCondition TEXT NOT NULL DEFAULT 'RESTOCK_SELLABLE',
                        isRestocked INTEGER NOT NULL DEFAULT 1,
                        reason TEXT NOT NULL DEFAULT 'Changed mind',
                        staffId TEXT NOT NULL DEFAULT '',
                        staffName TEXT NOT NULL DEFAULT '',
                        receptionistName TEXT NOT NULL DEFAULT 'Front Desk',
                        notes TEXT NOT NULL DEFAULT '',
                        timestamp INTEGER NOT NULL DEFAULT 0
                    )
                    """.trimIndent()
                )
            }
        }

        val MIGRATION_19_20: Migration = object : Migration(19, 20) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Upgraded profiles start with returnPeriodDays set to 7.
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN returnPeriodDays INTEGER NOT NULL DEFAULT 7")
            }
        }

        val MIGRATION_20_21: Migration = object : Migration(20, 21) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN inventoryExpiryAlertDays INTEGER NOT NULL DEFAULT 7")
                db.execSQL("ALTER TABLE inventory_items ADD COLUMN hasExpiryDate INTEGER NOT NULL DEFAULT 0")
                // expiryDate is the only column these ALTER statements add as nullable. Existing
                // items get NULL here, while hasExpiryDate above is 0.
                db.execSQL("ALTER TABLE inventory_items ADD COLUMN expiryDate INTEGER DEFAULT NULL")
            }
        }

        val MIGRATION_21_22: Migration = object : Migration(21, 22) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // These five settings store their flags as INTEGER 0 or 1, so for upgraded
                // profiles sync starts off and the Wi-Fi-only flag starts on.
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN isGoogleDriveSyncEnabled INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN googleDriveAccountEmail TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN lastGoogleDriveBackupTimestamp INTEGER NOT NULL DEFAULT 0")
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN lastGoogleDriveBackupStatus TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN googleDriveBackupOnlyOnWifi INTEGER NOT NULL DEFAULT 1")
            }
        }

        val MIGRATION_22_23: Migration = object : Migration(22, 23) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Both flags default to 1, which switches the two features on for existing
                // profiles.
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN enableFaceDetectionSound INTEGER NOT NULL DEFAULT 1")
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN enableFaceAutoCapture INTEGER NOT NULL DEFAULT 1")
            }
        }

        val MIGRATION_23_24: Migration = object : Migration(23, 24) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // 'FIT' is the starting scale type for upgraded profiles, and this step brings the
                // schema to version 24.
                db.execSQL("ALTER TABLE salon_profile ADD COLUMN faceScanCameraScaleType TEXT NOT NULL DEFAULT 'FIT'")
            }
        }

        /**
         * Returns the shared database and builds it at most once. The fast path reads INSTANCE
         * without locking. Inside the lock it checks again, because another thread may have built
         * the database while this one waited, and the early return prevents a second build. Only
         * the scope from the call that builds the database reaches the seed callback; scopes from
         * later calls are ignored.
         */
        fun getDatabase(context: Context, scope: CoroutineScope): SalonDatabase {
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // applicationContext keeps the database from holding on to an Activity, and the
                // file name selects the database on disk. When no migration path exists, such as
                // an install older than version 10 or a missing step, the destructive fallback
                // recreates the tables and their data is lost.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    SalonDatabase::class.java,
                    "salon_manager_database"
                )
                    .addMigrations(
                        MIGRATION_10_11,
                        MIGRATION_11_12,
                        MIGRATION_12_13,
                        MIGRATION_13_14,
                        MIGRATION_14_15,
                        MIGRATION_15_16,
                        MIGRATION_16_17,
                        MIGRATION_17_18,
                        MIGRATION_18_19,
                        MIGRATION_19_20,
                        MIGRATION_20_21,
                        MIGRATION_21_22,
                        MIGRATION_22_23,
                        MIGRATION_23_24
                    )
                    .fallbackToDestructiveMigration(false)
                    .addCallback(SalonDatabaseCallback(scope))
                    .build()
                // The seed callback reads INSTANCE, so it relies on this assignment happening
                // before the database is first opened.
                INSTANCE = instance
                instance
            }
        }
    }

    /**
     * Room calls this callback's hooks while opening the database, and only onCreate is
     * overridden.
     */
    private class SalonDatabaseCallback(
        private val scope: CoroutineScope
    ) : Callback() {
        /**
         * Room calls this only when the database file is first created, not on later opens or
         * after migrations, so upgraded installs get no seed data.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // If INSTANCE is null here, the let skips seeding entirely. Seeding is launched rather
            // than run inline because the DAO calls are suspending and onCreate runs while the
            // database is being opened. The seed data therefore lands some time after the first
            // query.
            INSTANCE?.let { database ->
                scope.launch(Dispatchers.IO) {
                    populateInitialData(database)
                }
            }
        }

        /**
         * Writes the seed sets in order in one coroutine: profile, services, inventory, then
         * offers. Each DAO call is a separate write, so a cancelled scope or a failed insert can
         * leave only the earlier sets in place.
         */
        private suspend fun populateInitialData(database: SalonDatabase) {
            // The profile's currency symbol, code, region name and tax percent come from this
            // lookup. In the constructor call below, the seven empty strings and the 80 are
            // positional arguments, so they fill whichever SalonProfile parameters sit at those
            // positions. Reordering that constructor would silently move them.
            val regionInfo = RegionCurrencyHelper.getDeviceRegionInfo()

            // 1. Pre-fill default Salon Profile tailored to regional location
            database.salonProfileDao().insertOrUpdateProfile(
                SalonProfile(
                    id = 1,
                    salonName = "My Salon & Spa",
                    tagline = "Hair, Beauty & Wellness Studio",
                    "", "", "", "", "", "", "",
                    currencySymbol = regionInfo.currencySymbol,
                    currencyCode = regionInfo.currencyCode,
                    regionName = regionInfo.countryName,
                    taxRatePercent = regionInfo.defaultTaxPercent,
                    invoiceFooterNote = "Thank you for visiting! We appreciate your business.",
                    printerType = "SYSTEM_PRINT",
                    printerIpAddress = "192.168.1.200",
                    printerPort = 9100,
                    80,
                    printerAutoCutMode = "PARTIAL",
                    printerBluetoothName = "POS-80 Thermal"
                )
            )

            // 2. Seed beauty services
            val salonServiceDao = database.salonServiceDao()
            // The seven service prices are fixed numbers and do not depend on the region currency
            // chosen above.
            val defaultServices = listOf(
                SalonService(name = "Haircut & Styling", category = "Hair", price = 45.0, durationMinutes = 45, description = "Wash, bespoke haircut & blowout styling"),
                SalonService(name = "Hair Coloring & Highlights", category = "Hair", price = 120.0, durationMinutes = 90, description = "Full hair coloring or balayage highlights"),
                SalonService(name = "Glow Facial Treatment", category = "Facial", price = 75.0, durationMinutes = 60, description = "Deep cleansing, exfoliating steam & hydration mask"),
                SalonService(name = "Classic Manicure", category = "Nails", price = 35.0, durationMinutes = 40, description = "Nail shaping, cuticle care & gel polish"),
                SalonService(name = "Deluxe Spa Pedicure", category = "Nails", price = 50.0, durationMinutes = 50, description = "Exfoliating foot scrub, massage & nail care"),
                SalonService(name = "Beard Trim & Grooming", category = "Grooming", price = 25.0, durationMinutes = 30, description = "Precision beard shaping & hot towel treatment"),
                SalonService(name = "Relaxing Body Massage", category = "Spa", price = 85.0, durationMinutes = 60, description = "Full body stress-relief relaxation massage")
            )
            // Services are inserted one call at a time, in list order.
            defaultServices.forEach { salonServiceDao.insertService(it) }

            // 3. Seed inventory items (Retail & Consumables)
            val inventoryDao = database.inventoryDao()
            // productType is 'RETAIL', 'BOTH' or 'IN_SALON_USE', and the two in-salon items carry
            // a sellingPrice of 0.0. Every item starts above its minStockThreshold, for example 12
            // serum bottles against a threshold of 4.
            val defaultInventory = listOf(
                InventoryItem(name = "Argan Hair Serum 100ml", brand = "MoroccanLuxe", category = "Hair Care", productType = "RETAIL", unit = "Bottles", volumeOrWeight = "100 ml", costPrice = 16.0, sellingPrice = 36.0, stockQuantity = 12, minStockThreshold = 4, supplierName = "Luxe Salon Distributors"),
                InventoryItem(name = "Color Radiance Shampoo 300ml", brand = "L'Oréal Pro", category = "Hair Care", productType = "BOTH", unit = "Bottles", volumeOrWeight = "300 ml", costPrice = 12.0, sellingPrice = 28.0, stockQuantity = 15, minStockThreshold = 5, supplierName = "ProBeauty Supply"),
                InventoryItem(name = "Premium Bleaching Powder 500g", brand = "Schwarzkopf", category = "Color & Bleach", productType = "IN_SALON_USE", unit = "Tubs", volumeOrWeight = "500 g", costPrice = 22.0, sellingPrice = 0.0, stockQuantity = 8, minStockThreshold = 3, supplierName = "ProBeauty Supply"),
                InventoryItem(name = "20 Vol Creme Developer 1000ml", brand = "Wella Koleston", category = "Color & Bleach", productType = "IN_SALON_USE", unit = "Bottles", volumeOrWeight = "1000 ml", costPrice = 9.0, sellingPrice = 0.0, stockQuantity = 10, minStockThreshold = 4, supplierName = "ProBeauty Supply"),
                InventoryItem(name = "Hydra-Glow Facial Mask 250ml", brand = "DermaGlow", category = "Skin & Facial", productType = "BOTH", unit = "Jars", volumeOrWeight = "250 ml", costPrice = 18.0, sellingPrice = 42.0, stockQuantity = 6, minStockThreshold = 2, supplierName = "DermaCare Direct"),
                InventoryItem(name = "Cuticle Nourishing Oil 15ml", brand = "OPI Pro", category = "Nails", productType = "RETAIL", unit = "Bottles", volumeOrWeight = "15 ml", costPrice = 4.5, sellingPrice = 14.0, stockQuantity = 20, minStockThreshold = 5, supplierName = "NailArt Logistics")
            )
            // Items are inserted one call at a time, and no InventoryLog rows are written for this
            // opening stock.
            defaultInventory.forEach { inventoryDao.insertItem(it) }

            // 4. Seed Sample Offers & Coupons
            val offerDao = database.salonOfferDao()
            // Two offers use 'PERCENTAGE' with 20.0 and 25.0, and one uses 'FLAT_AMOUNT' with
            // 15.0; each sets a minSpend. The '$15' in the strings stays literal, because a Kotlin
            // template needs a name after the dollar sign and a name cannot start with a digit.
            val defaultOffers = listOf(
                SalonOffer(
                    title = "Festive Glow Special - 20% OFF",
                    code = "GLOW20",
                    discountType = "PERCENTAGE",
                    discountValue = 20.0,
                    description = "Pamper your skin with our signature hydrating facial and revitalizing therapies at an exclusive 20% festive discount!",
                    applicableServices = "Glow Facial Treatment, Relaxing Body Massage",
                    minSpend = 50.0,
                    bannerEmoji = "✨",
                    validUntil = "2026-12-31",
                    termsAndConditions = "Valid on prior appointments only. One coupon per client. Cannot be combined with other offers.",
                    isActive = true
                ),
                SalonOffer(
                    title = "Hair Style & Blowout Combo - Flat $15 OFF",
                    code = "STYLE15",
                    discountType = "FLAT_AMOUNT",
                    discountValue = 15.0,
                    description = "Get a fresh trendy haircut, color highlights & blowout styling with flat $15 instant savings!",
                    applicableServices = "Haircut & Styling, Hair Coloring & Highlights",
                    minSpend = 40.0,
                    bannerEmoji = "\uD83D\uDC87\u200D\u2640\uFE0F",
                    validUntil = "2026-12-31",
                    termsAndConditions = "Applicable on any haircut and color service above minimum spend.",
                    isActive = true
                ),
                SalonOffer(
                    title = "Royal Head-to-Toe VIP Package - 25% OFF",
                    code = "ROYAL25",
                    discountType = "PERCENTAGE",
                    discountValue = 25.0,
                    description = "Luxury complete salon pamper session: manicure, pedicure, facial & massage with 25% royal discount!",
                    applicableServices = "All Services & Packages",
                    minSpend = 80.0,
                    bannerEmoji = "👑",
                    validUntil = "2026-12-31",
                    termsAndConditions = "Exclusive for appointments booked at least 24 hours in advance.",
                    isActive = true
                )
            )
            // All three offers are inserted in a single list call, unlike the per-item inserts
            // above.
            offerDao.insertAllOffers(defaultOffers)
        }
    }
}
