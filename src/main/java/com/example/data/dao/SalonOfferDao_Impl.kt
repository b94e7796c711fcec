/*
 * Maps `SalonOffer` objects to and from rows of the `salon_offers` table in a Room database.
 * Writes go through three prepared-statement adapters that are built once in `init` and then
 * reused. Each write runs inside `performSuspending` as a read-write transaction. Reads either run
 * once through `performSuspending` in read-only mode without a transaction, or are wrapped in
 * `createFlow`, which runs the query again whenever `salon_offers` changes. Every read resolves
 * its column indices by name before walking the rows, and every write and read keeps the same
 * column order and the same 1/0 encoding for `isActive`.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.SalonOffer
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements `SalonOfferDao` against the `RoomDatabase` passed to the constructor. That one
 * database handle, together with the three adapters built from it, is the only state shared by the
 * methods, and all SQL targets the single table `salon_offers`.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class SalonOfferDao_Impl(
  __db: RoomDatabase,
) : SalonOfferDao {
  /**
   * Database handle used by every method, both to get a connection and to decide read-only versus
   * transactional execution.
   */
  private val __db: RoomDatabase
  
  /**
   * Shared by `insertOffer` and `insertAllOffers`, so the single-row and list inserts use the same
   * conflict rule and the same bind order.
   */
  private val __insertAdapterOfSalonOffer: EntityInsertAdapter<SalonOffer>
  
  /**
   * Used only by `deleteOffer`; it keys on the primary id alone.
   */
  private val __deleteAdapterOfSalonOffer: EntityDeleteOrUpdateAdapter<SalonOffer>
  
  /**
   * Used only by `updateOffer`; it rewrites every column of the row whose id matches the entity.
   */
  private val __updateAdapterOfSalonOffer: EntityDeleteOrUpdateAdapter<SalonOffer>
  /**
   * The assignments must stay here, because the fields are declared `val` without initialisers and
   * the constructor parameter shadows the field name.
   */
  init {
    this.__db = __db
    // Builds the insert adapter; `createQuery` supplies the SQL and `bind` fills its 14
    // placeholders from one entity, in the same order as the column list.
    this.__insertAdapterOfSalonOffer = object : EntityInsertAdapter<SalonOffer>() {
      // `nullif(?, 0)` turns an id of 0 into NULL, so a new offer built with id 0 does not keep a
      // literal 0; for an integer primary key SQLite then picks a fresh rowid. `OR REPLACE`
      // deletes any existing row that conflicts with the new one and writes the new row in its
      // place. For example, inserting id 7 when row 7 already exists overwrites it instead of
      // failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `salon_offers` (`id`,`title`,`code`,`discountType`,`discountValue`,`description`,`applicableServices`,`minSpend`,`bannerEmoji`,`startDate`,`validUntil`,`termsAndConditions`,`isActive`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder positions are 1-based and must match the column list in `createQuery` exactly.
      // Reordering either one without the other silently stores values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: SalonOffer) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.code)
        statement.bindText(4, entity.discountType)
        statement.bindDouble(5, entity.discountValue)
        statement.bindText(6, entity.description)
        statement.bindText(7, entity.applicableServices)
        statement.bindDouble(8, entity.minSpend)
        statement.bindText(9, entity.bannerEmoji)
        statement.bindText(10, entity.startDate)
        statement.bindText(11, entity.validUntil)
        statement.bindText(12, entity.termsAndConditions)
        // The boolean is stored as an integer, with true written as 1 and false as 0. The readers
        // below and `getActiveOffers`' `isActive = 1` filter depend on this encoding.
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindLong(14, entity.createdAt)
      }
    }
    // Deletes match on `id` only. An entity whose other fields differ from the stored row still
    // deletes it, and an id with no row deletes nothing without raising an error.
    this.__deleteAdapterOfSalonOffer = object : EntityDeleteOrUpdateAdapter<SalonOffer>() {
      protected override fun createQuery(): String = "DELETE FROM `salon_offers` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SalonOffer) {
        statement.bindLong(1, entity.id)
      }
    }
    // Builds the update adapter. Its SQL has 15 placeholders: 14 for the SET list and one more for
    // the WHERE clause.
    this.__updateAdapterOfSalonOffer = object : EntityDeleteOrUpdateAdapter<SalonOffer>() {
      // `OR ABORT` makes a constraint violation abort this statement and raise an error instead of
      // replacing rows as the insert does. An entity whose id matches no row updates nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `salon_offers` SET `id` = ?,`title` = ?,`code` = ?,`discountType` = ?,`discountValue` = ?,`description` = ?,`applicableServices` = ?,`minSpend` = ?,`bannerEmoji` = ?,`startDate` = ?,`validUntil` = ?,`termsAndConditions` = ?,`isActive` = ?,`createdAt` = ? WHERE `id` = ?"

      // Binds the new column values in the same order as the insert adapter's `bind`, then binds
      // the key once more for WHERE.
      protected override fun bind(statement: SQLiteStatement, entity: SalonOffer) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.code)
        statement.bindText(4, entity.discountType)
        statement.bindDouble(5, entity.discountValue)
        statement.bindText(6, entity.description)
        statement.bindText(7, entity.applicableServices)
        statement.bindDouble(8, entity.minSpend)
        statement.bindText(9, entity.bannerEmoji)
        statement.bindText(10, entity.startDate)
        statement.bindText(11, entity.validUntil)
        statement.bindText(12, entity.termsAndConditions)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(13, _tmp.toLong())
        statement.bindLong(14, entity.createdAt)
        // The WHERE key is the entity's own id, the same value written to `id` at position 1. An
        // update therefore never moves a row to a different id.
        statement.bindLong(15, entity.id)
      }
    }
  }

  /**
   * Runs as a read-write transaction (`false` for read-only, `true` for transaction) and returns
   * the row id reported by `insertAndReturnId`. After a zero id is turned into NULL, this is the
   * id SQLite assigned.
   */
  public override suspend fun insertOffer(offer: SalonOffer): Long = performSuspending(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfSalonOffer.insertAndReturnId(_connection, offer)
    _result
  }

  /**
   * All rows in the list are written inside one transaction, each under the `OR REPLACE` rule. If
   * one row fails, none of the batch stays written, and an empty list writes nothing.
   */
  public override suspend fun insertAllOffers(offers: List<SalonOffer>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSalonOffer.insert(_connection, offers)
  }

  /**
   * The count returned by `handle` is dropped, so callers cannot tell whether a row was actually
   * deleted.
   */
  public override suspend fun deleteOffer(offer: SalonOffer): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSalonOffer.handle(_connection, offer)
  }

  /**
   * As with delete, the affected-row count is dropped. A missing id is a no-op, not an error.
   */
  public override suspend fun updateOffer(offer: SalonOffer): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSalonOffer.handle(_connection, offer)
  }

  /**
   * Returns a `Flow` that observes `salon_offers` and emits a fresh full list each time that table
   * is invalidated by a write, including writes made through this DAO.
   */
  public override fun getAllOffers(): Flow<List<SalonOffer>> {
    // Sorts active offers first, because 1 sorts above 0 in DESC, and newest first within each
    // group. For example, rows (active, 100), (inactive, 300), (active, 200) come out as (active,
    // 200), (active, 100), (inactive, 300).
    val _sql: String = "SELECT * FROM salon_offers ORDER BY isActive DESC, createdAt DESC"
    // The table-name array is what drives re-emission. A query that read another table would also
    // need that table listed here to react to its changes.
    return createFlow(__db, false, arrayOf("salon_offers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once, before the row loop. A column missing from
        // the result throws here, before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfDiscountValue: Int = getColumnIndexOrThrow(_stmt, "discountValue")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfApplicableServices: Int = getColumnIndexOrThrow(_stmt, "applicableServices")
        val _columnIndexOfMinSpend: Int = getColumnIndexOrThrow(_stmt, "minSpend")
        val _columnIndexOfBannerEmoji: Int = getColumnIndexOrThrow(_stmt, "bannerEmoji")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "validUntil")
        val _columnIndexOfTermsAndConditions: Int = getColumnIndexOrThrow(_stmt, "termsAndConditions")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // An empty table yields an empty list rather than null.
        val _result: MutableList<SalonOffer> = mutableListOf()
        // `step` moves to the next row and returns false after the last one, so the loop reads
        // each result row exactly once.
        while (_stmt.step()) {
          val _item: SalonOffer
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDiscountType: String
          _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpDiscountValue: Double
          _tmpDiscountValue = _stmt.getDouble(_columnIndexOfDiscountValue)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpApplicableServices: String
          _tmpApplicableServices = _stmt.getText(_columnIndexOfApplicableServices)
          val _tmpMinSpend: Double
          _tmpMinSpend = _stmt.getDouble(_columnIndexOfMinSpend)
          val _tmpBannerEmoji: String
          _tmpBannerEmoji = _stmt.getText(_columnIndexOfBannerEmoji)
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpValidUntil: String
          _tmpValidUntil = _stmt.getText(_columnIndexOfValidUntil)
          val _tmpTermsAndConditions: String
          _tmpTermsAndConditions = _stmt.getText(_columnIndexOfTermsAndConditions)
          val _tmpIsActive: Boolean
          val _tmp: Int
          // Any non-zero stored value reads back as true, not only 1.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Constructor arguments are positional, so their order must track the `SalonOffer`
          // parameter list.
          _item = SalonOffer(_tmpId,_tmpTitle,_tmpCode,_tmpDiscountType,_tmpDiscountValue,_tmpDescription,_tmpApplicableServices,_tmpMinSpend,_tmpBannerEmoji,_tmpStartDate,_tmpValidUntil,_tmpTermsAndConditions,_tmpIsActive,_tmpCreatedAt)
          _result.add(_item)
        }
        // Returned as the value of the block, which `createFlow` emits.
        _result
      } finally {
        // Runs even when a column lookup or a read throws, so the prepared statement is always
        // released.
        _stmt.close()
      }
    }
  }

  /**
   * Same row mapping and same re-emission rule as `getAllOffers`, but limited to active rows.
   */
  public override fun getActiveOffers(): Flow<List<SalonOffer>> {
    // Matches only rows storing exactly 1, which is what the adapters and `toggleOfferStatus`
    // write for true. Newest rows come first.
    val _sql: String = "SELECT * FROM salon_offers WHERE isActive = 1 ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("salon_offers")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfDiscountValue: Int = getColumnIndexOrThrow(_stmt, "discountValue")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfApplicableServices: Int = getColumnIndexOrThrow(_stmt, "applicableServices")
        val _columnIndexOfMinSpend: Int = getColumnIndexOrThrow(_stmt, "minSpend")
        val _columnIndexOfBannerEmoji: Int = getColumnIndexOrThrow(_stmt, "bannerEmoji")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "validUntil")
        val _columnIndexOfTermsAndConditions: Int = getColumnIndexOrThrow(_stmt, "termsAndConditions")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SalonOffer> = mutableListOf()
        while (_stmt.step()) {
          val _item: SalonOffer
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDiscountType: String
          _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpDiscountValue: Double
          _tmpDiscountValue = _stmt.getDouble(_columnIndexOfDiscountValue)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpApplicableServices: String
          _tmpApplicableServices = _stmt.getText(_columnIndexOfApplicableServices)
          val _tmpMinSpend: Double
          _tmpMinSpend = _stmt.getDouble(_columnIndexOfMinSpend)
          val _tmpBannerEmoji: String
          _tmpBannerEmoji = _stmt.getText(_columnIndexOfBannerEmoji)
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpValidUntil: String
          _tmpValidUntil = _stmt.getText(_columnIndexOfValidUntil)
          val _tmpTermsAndConditions: String
          _tmpTermsAndConditions = _stmt.getText(_columnIndexOfTermsAndConditions)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = SalonOffer(_tmpId,_tmpTitle,_tmpCode,_tmpDiscountType,_tmpDiscountValue,_tmpDescription,_tmpApplicableServices,_tmpMinSpend,_tmpBannerEmoji,_tmpStartDate,_tmpValidUntil,_tmpTermsAndConditions,_tmpIsActive,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single offer by primary key and returns null when no row has that id.
   */
  public override suspend fun getOfferById(id: Long): SalonOffer? {
    val _sql: String = "SELECT * FROM salon_offers WHERE id = ? LIMIT 1"
    // Read-only connection without a transaction, since the block only runs a SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the single `?` at position 1. It must be bound before the first `step`, or the
        // query runs with an unbound parameter.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfDiscountValue: Int = getColumnIndexOrThrow(_stmt, "discountValue")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfApplicableServices: Int = getColumnIndexOrThrow(_stmt, "applicableServices")
        val _columnIndexOfMinSpend: Int = getColumnIndexOrThrow(_stmt, "minSpend")
        val _columnIndexOfBannerEmoji: Int = getColumnIndexOrThrow(_stmt, "bannerEmoji")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "validUntil")
        val _columnIndexOfTermsAndConditions: Int = getColumnIndexOrThrow(_stmt, "termsAndConditions")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Declared without a value so that each branch below assigns it exactly once.
        val _result: SalonOffer?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDiscountType: String
          _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpDiscountValue: Double
          _tmpDiscountValue = _stmt.getDouble(_columnIndexOfDiscountValue)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpApplicableServices: String
          _tmpApplicableServices = _stmt.getText(_columnIndexOfApplicableServices)
          val _tmpMinSpend: Double
          _tmpMinSpend = _stmt.getDouble(_columnIndexOfMinSpend)
          val _tmpBannerEmoji: String
          _tmpBannerEmoji = _stmt.getText(_columnIndexOfBannerEmoji)
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpValidUntil: String
          _tmpValidUntil = _stmt.getText(_columnIndexOfValidUntil)
          val _tmpTermsAndConditions: String
          _tmpTermsAndConditions = _stmt.getText(_columnIndexOfTermsAndConditions)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = SalonOffer(_tmpId,_tmpTitle,_tmpCode,_tmpDiscountType,_tmpDiscountValue,_tmpDescription,_tmpApplicableServices,_tmpMinSpend,_tmpBannerEmoji,_tmpStartDate,_tmpValidUntil,_tmpTermsAndConditions,_tmpIsActive,_tmpCreatedAt)
        } else {
          // Reached when `step` returns false on the first call, meaning the id matched nothing.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up a single offer by its `code` column instead of by id, with the same mapping and null
   * result as `getOfferById`.
   */
  public override suspend fun getOfferByCode(code: String): SalonOffer? {
    // There is no ORDER BY. If several rows share a code, the returned row is whichever one SQLite
    // produces first.
    val _sql: String = "SELECT * FROM salon_offers WHERE code = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The code is bound as text at position 1, so no SQL is built from the caller's string.
        _stmt.bindText(_argIndex, code)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfDiscountValue: Int = getColumnIndexOrThrow(_stmt, "discountValue")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfApplicableServices: Int = getColumnIndexOrThrow(_stmt, "applicableServices")
        val _columnIndexOfMinSpend: Int = getColumnIndexOrThrow(_stmt, "minSpend")
        val _columnIndexOfBannerEmoji: Int = getColumnIndexOrThrow(_stmt, "bannerEmoji")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "validUntil")
        val _columnIndexOfTermsAndConditions: Int = getColumnIndexOrThrow(_stmt, "termsAndConditions")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: SalonOffer?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDiscountType: String
          _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpDiscountValue: Double
          _tmpDiscountValue = _stmt.getDouble(_columnIndexOfDiscountValue)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpApplicableServices: String
          _tmpApplicableServices = _stmt.getText(_columnIndexOfApplicableServices)
          val _tmpMinSpend: Double
          _tmpMinSpend = _stmt.getDouble(_columnIndexOfMinSpend)
          val _tmpBannerEmoji: String
          _tmpBannerEmoji = _stmt.getText(_columnIndexOfBannerEmoji)
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpValidUntil: String
          _tmpValidUntil = _stmt.getText(_columnIndexOfValidUntil)
          val _tmpTermsAndConditions: String
          _tmpTermsAndConditions = _stmt.getText(_columnIndexOfTermsAndConditions)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = SalonOffer(_tmpId,_tmpTitle,_tmpCode,_tmpDiscountType,_tmpDiscountValue,_tmpDescription,_tmpApplicableServices,_tmpMinSpend,_tmpBannerEmoji,_tmpStartDate,_tmpValidUntil,_tmpTermsAndConditions,_tmpIsActive,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot snapshot of every offer. Unlike `getAllOffers`, it does not observe later changes.
   */
  public override suspend fun getAllOffersList(): List<SalonOffer> {
    // Orders only by `createdAt` DESC, so active and inactive offers are interleaved by age,
    // unlike the active-first order in `getAllOffers`.
    val _sql: String = "SELECT * FROM salon_offers ORDER BY createdAt DESC"
    // Read-only and non-transactional, like the other single-shot reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfCode: Int = getColumnIndexOrThrow(_stmt, "code")
        val _columnIndexOfDiscountType: Int = getColumnIndexOrThrow(_stmt, "discountType")
        val _columnIndexOfDiscountValue: Int = getColumnIndexOrThrow(_stmt, "discountValue")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfApplicableServices: Int = getColumnIndexOrThrow(_stmt, "applicableServices")
        val _columnIndexOfMinSpend: Int = getColumnIndexOrThrow(_stmt, "minSpend")
        val _columnIndexOfBannerEmoji: Int = getColumnIndexOrThrow(_stmt, "bannerEmoji")
        val _columnIndexOfStartDate: Int = getColumnIndexOrThrow(_stmt, "startDate")
        val _columnIndexOfValidUntil: Int = getColumnIndexOrThrow(_stmt, "validUntil")
        val _columnIndexOfTermsAndConditions: Int = getColumnIndexOrThrow(_stmt, "termsAndConditions")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<SalonOffer> = mutableListOf()
        while (_stmt.step()) {
          val _item: SalonOffer
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpCode: String
          _tmpCode = _stmt.getText(_columnIndexOfCode)
          val _tmpDiscountType: String
          _tmpDiscountType = _stmt.getText(_columnIndexOfDiscountType)
          val _tmpDiscountValue: Double
          _tmpDiscountValue = _stmt.getDouble(_columnIndexOfDiscountValue)
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpApplicableServices: String
          _tmpApplicableServices = _stmt.getText(_columnIndexOfApplicableServices)
          val _tmpMinSpend: Double
          _tmpMinSpend = _stmt.getDouble(_columnIndexOfMinSpend)
          val _tmpBannerEmoji: String
          _tmpBannerEmoji = _stmt.getText(_columnIndexOfBannerEmoji)
          val _tmpStartDate: String
          _tmpStartDate = _stmt.getText(_columnIndexOfStartDate)
          val _tmpValidUntil: String
          _tmpValidUntil = _stmt.getText(_columnIndexOfValidUntil)
          val _tmpTermsAndConditions: String
          _tmpTermsAndConditions = _stmt.getText(_columnIndexOfTermsAndConditions)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = SalonOffer(_tmpId,_tmpTitle,_tmpCode,_tmpDiscountType,_tmpDiscountValue,_tmpDescription,_tmpApplicableServices,_tmpMinSpend,_tmpBannerEmoji,_tmpStartDate,_tmpValidUntil,_tmpTermsAndConditions,_tmpIsActive,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only the `isActive` column of one row, leaving every other field as stored, inside a
   * read-write transaction.
   */
  public override suspend fun toggleOfferStatus(id: Long, isActive: Boolean): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE salon_offers SET isActive = ? WHERE id = ?"
    // `use` closes the statement after the block, also when binding or `step` throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The flag is encoded as 1/0, matching the insert and update adapters, so `getActiveOffers`
      // sees the change.
      val _tmp: Int = if (isActive) 1 else 0
      _stmt.bindLong(_argIndex, _tmp.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      // One `step` executes the UPDATE. An unknown id changes no row and raises no error.
      _stmt.step()
    }
  }

  /**
   * Reports the type converters this DAO depends on.
   */
  public companion object {
    /**
     * Returns an empty list because every column is bound and read directly as text, long or
     * double, with the boolean mapped inline, so no converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
