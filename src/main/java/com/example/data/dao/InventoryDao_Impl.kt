/*
 * Maps InventoryItem and InventoryLog objects to rows of the inventory_items and inventory_logs
 * tables and maps rows back into objects, all through one RoomDatabase given to the constructor.
 * Four statement adapters are built once in init and reused: two insert adapters, one delete
 * adapter and one update adapter. Each adapter binds an entity's fields to numbered placeholders
 * in a fixed column order. Suspending writes run on a writable connection inside a transaction,
 * and one-shot reads run on a read-only connection. The list queries return Flows that re-run
 * their SELECT whenever Room reports a change to the table they watch. Every read looks up column
 * positions by name, walks the rows with step(), builds the objects and closes the statement in a
 * finally block or a use block.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.InventoryItem
import com.example.data.model.InventoryLog
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements InventoryDao on top of the RoomDatabase handed in. Its five fields are assigned once
 * in init and never reassigned, so an instance carries no changing state of its own. Every result
 * comes from the database at the moment a method or Flow block runs.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class InventoryDao_Impl(
  __db: RoomDatabase,
) : InventoryDao {
  /**
   * Shared by every method. performSuspending borrows a connection from it for each one-shot call,
   * and createFlow uses it to watch the named tables for the Flow queries.
   */
  private val __db: RoomDatabase

  /**
   * Used by insertItem and insertAllItems. The column list in its SQL and the bind indexes 1 to 21
   * must stay in the same order, because SQLite matches placeholders by position, not by column
   * name.
   */
  private val __insertAdapterOfInventoryItem: EntityInsertAdapter<InventoryItem>

  /**
   * Used by insertLog and insertAllLogs. It writes the nine log columns in the order of its SQL,
   * with bind indexes 1 to 9 in the same order.
   */
  private val __insertAdapterOfInventoryLog: EntityInsertAdapter<InventoryLog>

  /**
   * Used only by deleteItem. Only the entity's id reaches the database.
   */
  private val __deleteAdapterOfInventoryItem: EntityDeleteOrUpdateAdapter<InventoryItem>

  /**
   * Used only by updateItem. It rewrites every column of the row that has the entity's id.
   */
  private val __updateAdapterOfInventoryItem: EntityDeleteOrUpdateAdapter<InventoryItem>
  /**
   * All four adapters are created here, so they exist before any DAO method can run. Each
   * adapter's createQuery supplies the SQL, and its bind method fills that SQL's placeholders from
   * one entity.
   */
  init {
    // The constructor parameter has the same name as the field, so the this. prefix is what makes
    // the assignment reach the field instead of the parameter.
    this.__db = __db
    this.__insertAdapterOfInventoryItem = object : EntityInsertAdapter<InventoryItem>() {
      // nullif turns an id of 0 into NULL, so the table assigns the key instead of storing 0. Any
      // other id is inserted as given. OR REPLACE (the DAO's REPLACE strategy) overwrites the row
      // whose key clashes, as a merge restore needs.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `inventory_items` (`id`,`name`,`brand`,`skuOrBarcode`,`category`,`productType`,`unit`,`volumeOrWeight`,`costPrice`,`sellingPrice`,`stockQuantity`,`minStockThreshold`,`supplierName`,`supplierContact`,`notes`,`lastRestockedDate`,`createdAt`,`imageUri`,`isReturnable`,`hasExpiryDate`,`expiryDate`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binds the 21 placeholders in the same order as the column list above. Index 1 feeds
      // nullif(?, 0), so an item built with id 0 is stored under a key chosen by the table. Text
      // fields are bound as given.
      protected override fun bind(statement: SQLiteStatement, entity: InventoryItem) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.brand)
        statement.bindText(4, entity.skuOrBarcode)
        statement.bindText(5, entity.category)
        statement.bindText(6, entity.productType)
        statement.bindText(7, entity.unit)
        statement.bindText(8, entity.volumeOrWeight)
        // Prices are bound as doubles and read back with getDouble, so any value a Double can hold
        // round-trips unchanged.
        statement.bindDouble(9, entity.costPrice)
        statement.bindDouble(10, entity.sellingPrice)
        // The Int counts are widened to Long for SQLite's integer binding. Widening never changes
        // the value, so 12 is stored as 12.
        statement.bindLong(11, entity.stockQuantity.toLong())
        statement.bindLong(12, entity.minStockThreshold.toLong())
        statement.bindText(13, entity.supplierName)
        statement.bindText(14, entity.supplierContact)
        statement.bindText(15, entity.notes)
        statement.bindLong(16, entity.lastRestockedDate)
        statement.bindLong(17, entity.createdAt)
        statement.bindText(18, entity.imageUri)
        // Booleans are stored as 1 or 0 because SQLite has no boolean type. The readers below turn
        // any nonzero value back into true.
        val _tmp: Int = if (entity.isReturnable) 1 else 0
        statement.bindLong(19, _tmp.toLong())
        val _tmp_1: Int = if (entity.hasExpiryDate) 1 else 0
        statement.bindLong(20, _tmp_1.toLong())
        // Copied into a local so the compiler can smart-cast it to Long after the null check.
        val _tmpExpiryDate: Long? = entity.expiryDate
        if (_tmpExpiryDate == null) {
          // A missing expiry is stored as SQL NULL, not as 0. This is what lets getExpiringItems
          // skip such rows with IS NOT NULL.
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpExpiryDate)
        }
      }
    }
    // Same nullif rule as for items: a log with id 0 gets its key from the table, and a clash on a
    // nonzero id replaces the stored log.
    this.__insertAdapterOfInventoryLog = object : EntityInsertAdapter<InventoryLog>() {
      // Lists the nine log columns. The first placeholder is wrapped in nullif in the same way as
      // for items.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `inventory_logs` (`id`,`productId`,`productName`,`changeType`,`quantityChanged`,`quantityAfter`,`reasonOrRef`,`staffName`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      // Binds indexes 1 to 9 in the column order of the SQL above. productId is bound as a plain
      // number; nothing here checks that an item with that id exists.
      protected override fun bind(statement: SQLiteStatement, entity: InventoryLog) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.productId)
        statement.bindText(3, entity.productName)
        statement.bindText(4, entity.changeType)
        // Both quantities are Ints widened to Long for binding, so a negative change such as -3 is
        // stored as -3.
        statement.bindLong(5, entity.quantityChanged.toLong())
        statement.bindLong(6, entity.quantityAfter.toLong())
        statement.bindText(7, entity.reasonOrRef)
        statement.bindText(8, entity.staffName)
        statement.bindLong(9, entity.timestamp)
      }
    }
    // Deletes one row by primary key. The adapter ignores every field of the passed item except
    // id.
    this.__deleteAdapterOfInventoryItem = object : EntityDeleteOrUpdateAdapter<InventoryItem>() {
      // Matches on id only. An item whose other fields differ from the stored row is still
      // removed, and an id with no row removes nothing.
      protected override fun createQuery(): String =
          "DELETE FROM `inventory_items` WHERE `id` = ?"

      // The id fills the single placeholder of the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: InventoryItem) {
        statement.bindLong(1, entity.id)
      }
    }
    // Rewrites an existing row in place. Unlike the insert adapter, it never creates a row.
    this.__updateAdapterOfInventoryItem = object : EntityDeleteOrUpdateAdapter<InventoryItem>() {
      // OR ABORT means a constraint conflict stops this statement with an error instead of
      // replacing another row. There are 22 placeholders: 21 SET values followed by the WHERE id.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `inventory_items` SET `id` = ?,`name` = ?,`brand` = ?,`skuOrBarcode` = ?,`category` = ?,`productType` = ?,`unit` = ?,`volumeOrWeight` = ?,`costPrice` = ?,`sellingPrice` = ?,`stockQuantity` = ?,`minStockThreshold` = ?,`supplierName` = ?,`supplierContact` = ?,`notes` = ?,`lastRestockedDate` = ?,`createdAt` = ?,`imageUri` = ?,`isReturnable` = ?,`hasExpiryDate` = ?,`expiryDate` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: InventoryItem) {
        // The id is bound here as a SET value and again at index 22 for the WHERE clause. Both
        // come from the same entity, so the SET writes back the key the row already has.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.brand)
        statement.bindText(4, entity.skuOrBarcode)
        statement.bindText(5, entity.category)
        statement.bindText(6, entity.productType)
        statement.bindText(7, entity.unit)
        statement.bindText(8, entity.volumeOrWeight)
        statement.bindDouble(9, entity.costPrice)
        statement.bindDouble(10, entity.sellingPrice)
        // The counts are written as absolute values, so this replaces stockQuantity outright.
        // addStock and deductStock change it relative to the stored value.
        statement.bindLong(11, entity.stockQuantity.toLong())
        statement.bindLong(12, entity.minStockThreshold.toLong())
        statement.bindText(13, entity.supplierName)
        statement.bindText(14, entity.supplierContact)
        statement.bindText(15, entity.notes)
        statement.bindLong(16, entity.lastRestockedDate)
        statement.bindLong(17, entity.createdAt)
        statement.bindText(18, entity.imageUri)
        val _tmp: Int = if (entity.isReturnable) 1 else 0
        statement.bindLong(19, _tmp.toLong())
        val _tmp_1: Int = if (entity.hasExpiryDate) 1 else 0
        statement.bindLong(20, _tmp_1.toLong())
        // The null check works the same way as in the insert bind: a null expiry becomes SQL NULL.
        val _tmpExpiryDate: Long? = entity.expiryDate
        if (_tmpExpiryDate == null) {
          statement.bindNull(21)
        } else {
          statement.bindLong(21, _tmpExpiryDate)
        }
        // Index 22 is the WHERE id. For an item with id 7, all 21 columns of row 7 are rewritten
        // and id is set to 7 again. If no row has id 7, the statement changes nothing.
        statement.bindLong(22, entity.id)
      }
    }
  }

  /**
   * The flags false, true ask performSuspending for a writable connection inside a transaction. A
   * failure part way through the list therefore rolls back the rows already written in this call.
   * An empty list writes nothing. Two items sharing a nonzero id leave only the later one, because
   * OR REPLACE overwrites the earlier row; every item with id 0 gets its own new key.
   */
  public override suspend fun insertAllItems(items: List<InventoryItem>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInventoryItem.insert(_connection, items)
  }

  /**
   * Writes one item and returns the row id of the written row. A caller that passed id 0 can read
   * the key the table assigned from this value. A nonzero id that already exists replaces that
   * row.
   */
  public override suspend fun insertItem(item: InventoryItem): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfInventoryItem.insertAndReturnId(_connection, item)
    _result
  }

  /**
   * Writes one log in its own transaction and returns the row id of the written row. As with
   * items, id 0 lets the table pick the key.
   */
  public override suspend fun insertLog(log: InventoryLog): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfInventoryLog.insertAndReturnId(_connection, log)
    _result
  }

  /**
   * Writes every log in one transaction, so either the whole list is stored or, on failure, none
   * of it. Logs keep their nonzero ids, which lets a list read by getAllLogsList be written back
   * without duplicating rows.
   */
  public override suspend fun insertAllLogs(logs: List<InventoryLog>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInventoryLog.insert(_connection, logs)
  }

  /**
   * Runs the delete adapter in a writable transaction. The affected-row count from handle is
   * dropped, so a caller cannot tell whether a row was actually removed.
   */
  public override suspend fun deleteItem(item: InventoryItem): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfInventoryItem.handle(_connection, item)
  }

  /**
   * Runs the update adapter in a writable transaction. An item whose id matches no row leaves the
   * table unchanged and raises nothing. Items that were never inserted must go through insertItem
   * instead.
   */
  public override suspend fun updateItem(item: InventoryItem): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfInventoryItem.handle(_connection, item)
  }

  /**
   * Emits the full item list sorted by name, then emits a fresh list after each reported change to
   * inventory_items. An empty table emits an empty list, never null. Items with equal names come
   * in no guaranteed order.
   */
  public override fun getAllItems(): Flow<List<InventoryItem>> {
    val _sql: String = "SELECT * FROM inventory_items ORDER BY name ASC"
    // The false argument runs each query outside a transaction. Because only inventory_items is
    // watched, a write that touches inventory_logs alone does not make this Flow emit again.
    return createFlow(__db, false, arrayOf("inventory_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up by name once per query, before the loop, because SELECT *
        // returns columns in table order. getColumnIndexOrThrow throws if a column is missing,
        // rather than letting a value be read from the wrong position.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfSkuOrBarcode: Int = getColumnIndexOrThrow(_stmt, "skuOrBarcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfVolumeOrWeight: Int = getColumnIndexOrThrow(_stmt, "volumeOrWeight")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfMinStockThreshold: Int = getColumnIndexOrThrow(_stmt, "minStockThreshold")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfLastRestockedDate: Int = getColumnIndexOrThrow(_stmt, "lastRestockedDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfIsReturnable: Int = getColumnIndexOrThrow(_stmt, "isReturnable")
        val _columnIndexOfHasExpiryDate: Int = getColumnIndexOrThrow(_stmt, "hasExpiryDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        // A new list is built on every run, so an earlier emission is never changed by a later
        // one.
        val _result: MutableList<InventoryItem> = mutableListOf()
        // step() moves to the next row and returns false once the rows are used up. A table with
        // no rows skips the loop entirely.
        while (_stmt.step()) {
          val _item: InventoryItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpSkuOrBarcode: String
          _tmpSkuOrBarcode = _stmt.getText(_columnIndexOfSkuOrBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpProductType: String
          _tmpProductType = _stmt.getText(_columnIndexOfProductType)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpVolumeOrWeight: String
          _tmpVolumeOrWeight = _stmt.getText(_columnIndexOfVolumeOrWeight)
          val _tmpCostPrice: Double
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          // The value is read as Long and narrowed with toInt, which keeps only the low 32 bits. A
          // stored 2147483648 would come back as -2147483648. Values inside Int range come back
          // unchanged.
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpMinStockThreshold: Int
          _tmpMinStockThreshold = _stmt.getLong(_columnIndexOfMinStockThreshold).toInt()
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpLastRestockedDate: Long
          _tmpLastRestockedDate = _stmt.getLong(_columnIndexOfLastRestockedDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpIsReturnable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReturnable).toInt()
          // Any nonzero stored value reads as true. For example, 1 and 2 both give true, and only
          // 0 gives false.
          _tmpIsReturnable = _tmp != 0
          val _tmpHasExpiryDate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasExpiryDate).toInt()
          _tmpHasExpiryDate = _tmp_1 != 0
          val _tmpExpiryDate: Long?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          }
          // The arguments are positional, so their order must follow InventoryItem's constructor
          // parameters exactly. Reordering that class's parameters without updating this call
          // would put values into the wrong fields.
          _item = InventoryItem(_tmpId,_tmpName,_tmpBrand,_tmpSkuOrBarcode,_tmpCategory,_tmpProductType,_tmpUnit,_tmpVolumeOrWeight,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpMinStockThreshold,_tmpSupplierName,_tmpSupplierContact,_tmpNotes,_tmpLastRestockedDate,_tmpCreatedAt,_tmpImageUri,_tmpIsReturnable,_tmpHasExpiryDate,_tmpExpiryDate)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement even when a column lookup or a row read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Emits items whose stock has reached or fallen below their own threshold, lowest stock first.
   * For example, stock 5 with threshold 5 is included, and stock 6 with threshold 5 is not.
   */
  public override fun getLowStockItems(): Flow<List<InventoryItem>> {
    // Each row is compared with its own minStockThreshold, so every item can use a different
    // limit. A threshold of 0 lists the item only once its stock reaches 0 or less.
    val _sql: String =
        "SELECT * FROM inventory_items WHERE stockQuantity <= minStockThreshold ORDER BY stockQuantity ASC"
    // The Flow watches inventory_items, so a restock via addStock that lifts an item above its
    // threshold makes the next emission drop that item.
    return createFlow(__db, false, arrayOf("inventory_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfSkuOrBarcode: Int = getColumnIndexOrThrow(_stmt, "skuOrBarcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfVolumeOrWeight: Int = getColumnIndexOrThrow(_stmt, "volumeOrWeight")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfMinStockThreshold: Int = getColumnIndexOrThrow(_stmt, "minStockThreshold")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfLastRestockedDate: Int = getColumnIndexOrThrow(_stmt, "lastRestockedDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfIsReturnable: Int = getColumnIndexOrThrow(_stmt, "isReturnable")
        val _columnIndexOfHasExpiryDate: Int = getColumnIndexOrThrow(_stmt, "hasExpiryDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _result: MutableList<InventoryItem> = mutableListOf()
        // Rows arrive in ascending stockQuantity order. Items with equal stock follow no
        // guaranteed order among themselves.
        while (_stmt.step()) {
          val _item: InventoryItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpSkuOrBarcode: String
          _tmpSkuOrBarcode = _stmt.getText(_columnIndexOfSkuOrBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpProductType: String
          _tmpProductType = _stmt.getText(_columnIndexOfProductType)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpVolumeOrWeight: String
          _tmpVolumeOrWeight = _stmt.getText(_columnIndexOfVolumeOrWeight)
          val _tmpCostPrice: Double
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          // The narrowing read works as in getAllItems, so the stock shown here matches the value
          // the WHERE clause compared.
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpMinStockThreshold: Int
          _tmpMinStockThreshold = _stmt.getLong(_columnIndexOfMinStockThreshold).toInt()
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpLastRestockedDate: Long
          _tmpLastRestockedDate = _stmt.getLong(_columnIndexOfLastRestockedDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpIsReturnable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReturnable).toInt()
          _tmpIsReturnable = _tmp != 0
          val _tmpHasExpiryDate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasExpiryDate).toInt()
          _tmpHasExpiryDate = _tmp_1 != 0
          val _tmpExpiryDate: Long?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          }
          _item = InventoryItem(_tmpId,_tmpName,_tmpBrand,_tmpSkuOrBarcode,_tmpCategory,_tmpProductType,_tmpUnit,_tmpVolumeOrWeight,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpMinStockThreshold,_tmpSupplierName,_tmpSupplierContact,_tmpNotes,_tmpLastRestockedDate,_tmpCreatedAt,_tmpImageUri,_tmpIsReturnable,_tmpHasExpiryDate,_tmpExpiryDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The flags true, false ask for a read-only connection without a transaction. The call returns
   * one snapshot and does not follow later changes, unlike the Flow queries.
   */
  public override suspend fun getItemById(id: Long): InventoryItem? {
    // LIMIT 1 stops after the first matching row, so at most one item is built.
    val _sql: String = "SELECT * FROM inventory_items WHERE id = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are numbered from 1, and the id must be bound before the first step() call
        // runs the query.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfSkuOrBarcode: Int = getColumnIndexOrThrow(_stmt, "skuOrBarcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfVolumeOrWeight: Int = getColumnIndexOrThrow(_stmt, "volumeOrWeight")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfMinStockThreshold: Int = getColumnIndexOrThrow(_stmt, "minStockThreshold")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfLastRestockedDate: Int = getColumnIndexOrThrow(_stmt, "lastRestockedDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfIsReturnable: Int = getColumnIndexOrThrow(_stmt, "isReturnable")
        val _columnIndexOfHasExpiryDate: Int = getColumnIndexOrThrow(_stmt, "hasExpiryDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        // Declared without a value; the if and else branches below each assign it exactly once,
        // which Kotlin checks.
        val _result: InventoryItem?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpSkuOrBarcode: String
          _tmpSkuOrBarcode = _stmt.getText(_columnIndexOfSkuOrBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpProductType: String
          _tmpProductType = _stmt.getText(_columnIndexOfProductType)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpVolumeOrWeight: String
          _tmpVolumeOrWeight = _stmt.getText(_columnIndexOfVolumeOrWeight)
          val _tmpCostPrice: Double
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpMinStockThreshold: Int
          _tmpMinStockThreshold = _stmt.getLong(_columnIndexOfMinStockThreshold).toInt()
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpLastRestockedDate: Long
          _tmpLastRestockedDate = _stmt.getLong(_columnIndexOfLastRestockedDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpIsReturnable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReturnable).toInt()
          _tmpIsReturnable = _tmp != 0
          val _tmpHasExpiryDate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasExpiryDate).toInt()
          _tmpHasExpiryDate = _tmp_1 != 0
          val _tmpExpiryDate: Long?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          }
          _result = InventoryItem(_tmpId,_tmpName,_tmpBrand,_tmpSkuOrBarcode,_tmpCategory,_tmpProductType,_tmpUnit,_tmpVolumeOrWeight,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpMinStockThreshold,_tmpSupplierName,_tmpSupplierContact,_tmpNotes,_tmpLastRestockedDate,_tmpCreatedAt,_tmpImageUri,_tmpIsReturnable,_tmpHasExpiryDate,_tmpExpiryDate)
        } else {
          // Returned when no row matched, for example for an id that has been deleted or for id 0
          // when no row carries that key.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits items whose productType is exactly 'RETAIL' or 'BOTH', sorted by name. Any other
   * productType value is left out.
   */
  public override fun getRetailItems(): Flow<List<InventoryItem>> {
    // The two accepted values are written into the SQL itself rather than bound, so this query
    // takes no parameters.
    val _sql: String =
        "SELECT * FROM inventory_items WHERE productType IN ('RETAIL', 'BOTH') ORDER BY name ASC"
    // Watches inventory_items, so changing an item's productType through updateItem makes it
    // appear in or drop out of the next emission.
    return createFlow(__db, false, arrayOf("inventory_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfSkuOrBarcode: Int = getColumnIndexOrThrow(_stmt, "skuOrBarcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfVolumeOrWeight: Int = getColumnIndexOrThrow(_stmt, "volumeOrWeight")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfMinStockThreshold: Int = getColumnIndexOrThrow(_stmt, "minStockThreshold")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfLastRestockedDate: Int = getColumnIndexOrThrow(_stmt, "lastRestockedDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfIsReturnable: Int = getColumnIndexOrThrow(_stmt, "isReturnable")
        val _columnIndexOfHasExpiryDate: Int = getColumnIndexOrThrow(_stmt, "hasExpiryDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _result: MutableList<InventoryItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpSkuOrBarcode: String
          _tmpSkuOrBarcode = _stmt.getText(_columnIndexOfSkuOrBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpProductType: String
          // productType is read back as stored text. The filter in the SQL has already limited it
          // to one of the two accepted values.
          _tmpProductType = _stmt.getText(_columnIndexOfProductType)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpVolumeOrWeight: String
          _tmpVolumeOrWeight = _stmt.getText(_columnIndexOfVolumeOrWeight)
          val _tmpCostPrice: Double
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpMinStockThreshold: Int
          _tmpMinStockThreshold = _stmt.getLong(_columnIndexOfMinStockThreshold).toInt()
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpLastRestockedDate: Long
          _tmpLastRestockedDate = _stmt.getLong(_columnIndexOfLastRestockedDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpIsReturnable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReturnable).toInt()
          _tmpIsReturnable = _tmp != 0
          val _tmpHasExpiryDate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasExpiryDate).toInt()
          _tmpHasExpiryDate = _tmp_1 != 0
          val _tmpExpiryDate: Long?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          }
          _item = InventoryItem(_tmpId,_tmpName,_tmpBrand,_tmpSkuOrBarcode,_tmpCategory,_tmpProductType,_tmpUnit,_tmpVolumeOrWeight,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpMinStockThreshold,_tmpSupplierName,_tmpSupplierContact,_tmpNotes,_tmpLastRestockedDate,_tmpCreatedAt,_tmpImageUri,_tmpIsReturnable,_tmpHasExpiryDate,_tmpExpiryDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits items with an expiry at or before thresholdMs, soonest first. With a threshold of 1000,
   * expiries 900 and 1000 are included and 1100 is not. An item whose hasExpiryDate is false, or
   * whose expiryDate is null, is never included, even with a far-future threshold.
   */
  public override fun getExpiringItems(thresholdMs: Long): Flow<List<InventoryItem>> {
    // Both hasExpiryDate = 1 and expiryDate IS NOT NULL must hold. A row with the flag set but no
    // date, or with a date but the flag cleared, is left out. Because the bind stores booleans as
    // 1 or 0, the = 1 test matches every true flag written by this class.
    val _sql: String =
        "SELECT * FROM inventory_items WHERE hasExpiryDate = 1 AND expiryDate IS NOT NULL AND expiryDate <= ? ORDER BY expiryDate ASC"
    return createFlow(__db, false, arrayOf("inventory_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // thresholdMs is captured once, when this method is called. Each re-run of the Flow reuses
        // the same cutoff, so a moving cutoff needs a new call to getExpiringItems.
        _stmt.bindLong(_argIndex, thresholdMs)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfSkuOrBarcode: Int = getColumnIndexOrThrow(_stmt, "skuOrBarcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfVolumeOrWeight: Int = getColumnIndexOrThrow(_stmt, "volumeOrWeight")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfMinStockThreshold: Int = getColumnIndexOrThrow(_stmt, "minStockThreshold")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfLastRestockedDate: Int = getColumnIndexOrThrow(_stmt, "lastRestockedDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfIsReturnable: Int = getColumnIndexOrThrow(_stmt, "isReturnable")
        val _columnIndexOfHasExpiryDate: Int = getColumnIndexOrThrow(_stmt, "hasExpiryDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _result: MutableList<InventoryItem> = mutableListOf()
        // Ordered by expiryDate ascending, so the first element is the item that expires soonest.
        while (_stmt.step()) {
          val _item: InventoryItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpSkuOrBarcode: String
          _tmpSkuOrBarcode = _stmt.getText(_columnIndexOfSkuOrBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpProductType: String
          _tmpProductType = _stmt.getText(_columnIndexOfProductType)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpVolumeOrWeight: String
          _tmpVolumeOrWeight = _stmt.getText(_columnIndexOfVolumeOrWeight)
          val _tmpCostPrice: Double
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpMinStockThreshold: Int
          _tmpMinStockThreshold = _stmt.getLong(_columnIndexOfMinStockThreshold).toInt()
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpLastRestockedDate: Long
          _tmpLastRestockedDate = _stmt.getLong(_columnIndexOfLastRestockedDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpIsReturnable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReturnable).toInt()
          _tmpIsReturnable = _tmp != 0
          val _tmpHasExpiryDate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasExpiryDate).toInt()
          _tmpHasExpiryDate = _tmp_1 != 0
          val _tmpExpiryDate: Long?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            // The WHERE clause already rules out NULL here. The check is kept so the mapping
            // matches every other item query.
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          }
          _item = InventoryItem(_tmpId,_tmpName,_tmpBrand,_tmpSkuOrBarcode,_tmpCategory,_tmpProductType,_tmpUnit,_tmpVolumeOrWeight,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpMinStockThreshold,_tmpSupplierName,_tmpSupplierContact,_tmpNotes,_tmpLastRestockedDate,_tmpCreatedAt,_tmpImageUri,_tmpIsReturnable,_tmpHasExpiryDate,_tmpExpiryDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the items of one category, sorted by name, and re-emits after each change to
   * inventory_items.
   */
  public override fun getItemsByCategory(category: String): Flow<List<InventoryItem>> {
    val _sql: String = "SELECT * FROM inventory_items WHERE category = ? ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("inventory_items")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The category is bound as text and compared with =, so only an exact stored value
        // matches. An unknown category emits an empty list.
        _stmt.bindText(_argIndex, category)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfSkuOrBarcode: Int = getColumnIndexOrThrow(_stmt, "skuOrBarcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfVolumeOrWeight: Int = getColumnIndexOrThrow(_stmt, "volumeOrWeight")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfMinStockThreshold: Int = getColumnIndexOrThrow(_stmt, "minStockThreshold")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfLastRestockedDate: Int = getColumnIndexOrThrow(_stmt, "lastRestockedDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfIsReturnable: Int = getColumnIndexOrThrow(_stmt, "isReturnable")
        val _columnIndexOfHasExpiryDate: Int = getColumnIndexOrThrow(_stmt, "hasExpiryDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        val _result: MutableList<InventoryItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpSkuOrBarcode: String
          _tmpSkuOrBarcode = _stmt.getText(_columnIndexOfSkuOrBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpProductType: String
          _tmpProductType = _stmt.getText(_columnIndexOfProductType)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpVolumeOrWeight: String
          _tmpVolumeOrWeight = _stmt.getText(_columnIndexOfVolumeOrWeight)
          val _tmpCostPrice: Double
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpMinStockThreshold: Int
          _tmpMinStockThreshold = _stmt.getLong(_columnIndexOfMinStockThreshold).toInt()
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpLastRestockedDate: Long
          _tmpLastRestockedDate = _stmt.getLong(_columnIndexOfLastRestockedDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpIsReturnable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReturnable).toInt()
          _tmpIsReturnable = _tmp != 0
          val _tmpHasExpiryDate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasExpiryDate).toInt()
          _tmpHasExpiryDate = _tmp_1 != 0
          val _tmpExpiryDate: Long?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          }
          // Each item found here has the requested category, since the WHERE clause filtered on
          // it.
          _item = InventoryItem(_tmpId,_tmpName,_tmpBrand,_tmpSkuOrBarcode,_tmpCategory,_tmpProductType,_tmpUnit,_tmpVolumeOrWeight,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpMinStockThreshold,_tmpSupplierName,_tmpSupplierContact,_tmpNotes,_tmpLastRestockedDate,_tmpCreatedAt,_tmpImageUri,_tmpIsReturnable,_tmpHasExpiryDate,_tmpExpiryDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns one snapshot of every item, read on a read-only connection. Since the list is not a
   * Flow, later writes do not change it.
   */
  public override suspend fun getAllInventoryItemsList(): List<InventoryItem> {
    // There is no ORDER BY, so the rows come in whatever order SQLite scans them, and callers must
    // not rely on that order. A list read here can be passed back to insertAllItems: each item
    // keeps its nonzero id, so OR REPLACE overwrites matching rows instead of adding copies.
    val _sql: String = "SELECT * FROM inventory_items"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfBrand: Int = getColumnIndexOrThrow(_stmt, "brand")
        val _columnIndexOfSkuOrBarcode: Int = getColumnIndexOrThrow(_stmt, "skuOrBarcode")
        val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
        val _columnIndexOfProductType: Int = getColumnIndexOrThrow(_stmt, "productType")
        val _columnIndexOfUnit: Int = getColumnIndexOrThrow(_stmt, "unit")
        val _columnIndexOfVolumeOrWeight: Int = getColumnIndexOrThrow(_stmt, "volumeOrWeight")
        val _columnIndexOfCostPrice: Int = getColumnIndexOrThrow(_stmt, "costPrice")
        val _columnIndexOfSellingPrice: Int = getColumnIndexOrThrow(_stmt, "sellingPrice")
        val _columnIndexOfStockQuantity: Int = getColumnIndexOrThrow(_stmt, "stockQuantity")
        val _columnIndexOfMinStockThreshold: Int = getColumnIndexOrThrow(_stmt, "minStockThreshold")
        val _columnIndexOfSupplierName: Int = getColumnIndexOrThrow(_stmt, "supplierName")
        val _columnIndexOfSupplierContact: Int = getColumnIndexOrThrow(_stmt, "supplierContact")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfLastRestockedDate: Int = getColumnIndexOrThrow(_stmt, "lastRestockedDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfIsReturnable: Int = getColumnIndexOrThrow(_stmt, "isReturnable")
        val _columnIndexOfHasExpiryDate: Int = getColumnIndexOrThrow(_stmt, "hasExpiryDate")
        val _columnIndexOfExpiryDate: Int = getColumnIndexOrThrow(_stmt, "expiryDate")
        // An empty table gives an empty list rather than null.
        val _result: MutableList<InventoryItem> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryItem
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpBrand: String
          _tmpBrand = _stmt.getText(_columnIndexOfBrand)
          val _tmpSkuOrBarcode: String
          _tmpSkuOrBarcode = _stmt.getText(_columnIndexOfSkuOrBarcode)
          val _tmpCategory: String
          _tmpCategory = _stmt.getText(_columnIndexOfCategory)
          val _tmpProductType: String
          _tmpProductType = _stmt.getText(_columnIndexOfProductType)
          val _tmpUnit: String
          _tmpUnit = _stmt.getText(_columnIndexOfUnit)
          val _tmpVolumeOrWeight: String
          _tmpVolumeOrWeight = _stmt.getText(_columnIndexOfVolumeOrWeight)
          val _tmpCostPrice: Double
          _tmpCostPrice = _stmt.getDouble(_columnIndexOfCostPrice)
          val _tmpSellingPrice: Double
          _tmpSellingPrice = _stmt.getDouble(_columnIndexOfSellingPrice)
          val _tmpStockQuantity: Int
          _tmpStockQuantity = _stmt.getLong(_columnIndexOfStockQuantity).toInt()
          val _tmpMinStockThreshold: Int
          _tmpMinStockThreshold = _stmt.getLong(_columnIndexOfMinStockThreshold).toInt()
          val _tmpSupplierName: String
          _tmpSupplierName = _stmt.getText(_columnIndexOfSupplierName)
          val _tmpSupplierContact: String
          _tmpSupplierContact = _stmt.getText(_columnIndexOfSupplierContact)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpLastRestockedDate: Long
          _tmpLastRestockedDate = _stmt.getLong(_columnIndexOfLastRestockedDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpIsReturnable: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsReturnable).toInt()
          _tmpIsReturnable = _tmp != 0
          val _tmpHasExpiryDate: Boolean
          val _tmp_1: Int
          _tmp_1 = _stmt.getLong(_columnIndexOfHasExpiryDate).toInt()
          _tmpHasExpiryDate = _tmp_1 != 0
          val _tmpExpiryDate: Long?
          if (_stmt.isNull(_columnIndexOfExpiryDate)) {
            _tmpExpiryDate = null
          } else {
            _tmpExpiryDate = _stmt.getLong(_columnIndexOfExpiryDate)
          }
          _item = InventoryItem(_tmpId,_tmpName,_tmpBrand,_tmpSkuOrBarcode,_tmpCategory,_tmpProductType,_tmpUnit,_tmpVolumeOrWeight,_tmpCostPrice,_tmpSellingPrice,_tmpStockQuantity,_tmpMinStockThreshold,_tmpSupplierName,_tmpSupplierContact,_tmpNotes,_tmpLastRestockedDate,_tmpCreatedAt,_tmpImageUri,_tmpIsReturnable,_tmpHasExpiryDate,_tmpExpiryDate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every stored log as one snapshot, with no row limit and no ordering. getAllLogs, by
   * contrast, caps its result at 200 rows and sorts newest first.
   */
  public override suspend fun getAllLogsList(): List<InventoryLog> {
    // Without ORDER BY, the row order is whatever SQLite produces.
    val _sql: String = "SELECT * FROM inventory_logs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfChangeType: Int = getColumnIndexOrThrow(_stmt, "changeType")
        val _columnIndexOfQuantityChanged: Int = getColumnIndexOrThrow(_stmt, "quantityChanged")
        val _columnIndexOfQuantityAfter: Int = getColumnIndexOrThrow(_stmt, "quantityAfter")
        val _columnIndexOfReasonOrRef: Int = getColumnIndexOrThrow(_stmt, "reasonOrRef")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<InventoryLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpChangeType: String
          _tmpChangeType = _stmt.getText(_columnIndexOfChangeType)
          val _tmpQuantityChanged: Int
          // The quantities are narrowed with toInt in the same way as the item counts, so values
          // inside Int range come back unchanged, negative changes included.
          _tmpQuantityChanged = _stmt.getLong(_columnIndexOfQuantityChanged).toInt()
          val _tmpQuantityAfter: Int
          _tmpQuantityAfter = _stmt.getLong(_columnIndexOfQuantityAfter).toInt()
          val _tmpReasonOrRef: String
          _tmpReasonOrRef = _stmt.getText(_columnIndexOfReasonOrRef)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // The arguments are positional in InventoryLog's constructor order, mirroring the column
          // order used by the log insert adapter.
          _item =
              InventoryLog(_tmpId,_tmpProductId,_tmpProductName,_tmpChangeType,_tmpQuantityChanged,_tmpQuantityAfter,_tmpReasonOrRef,_tmpStaffName,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits at most the 200 newest logs, newest first, and re-emits after each change to
   * inventory_logs. With 250 stored logs, the 50 oldest are not emitted but stay in the table.
   */
  public override fun getAllLogs(): Flow<List<InventoryLog>> {
    // LIMIT is applied after ORDER BY, so the 200 rows kept are the latest by timestamp. Logs with
    // equal timestamps at the cut-off follow no guaranteed order.
    val _sql: String = "SELECT * FROM inventory_logs ORDER BY timestamp DESC LIMIT 200"
    // Only inventory_logs is watched. An item edit that writes no log leaves this Flow quiet.
    return createFlow(__db, false, arrayOf("inventory_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfChangeType: Int = getColumnIndexOrThrow(_stmt, "changeType")
        val _columnIndexOfQuantityChanged: Int = getColumnIndexOrThrow(_stmt, "quantityChanged")
        val _columnIndexOfQuantityAfter: Int = getColumnIndexOrThrow(_stmt, "quantityAfter")
        val _columnIndexOfReasonOrRef: Int = getColumnIndexOrThrow(_stmt, "reasonOrRef")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<InventoryLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpChangeType: String
          _tmpChangeType = _stmt.getText(_columnIndexOfChangeType)
          val _tmpQuantityChanged: Int
          _tmpQuantityChanged = _stmt.getLong(_columnIndexOfQuantityChanged).toInt()
          val _tmpQuantityAfter: Int
          _tmpQuantityAfter = _stmt.getLong(_columnIndexOfQuantityAfter).toInt()
          val _tmpReasonOrRef: String
          _tmpReasonOrRef = _stmt.getText(_columnIndexOfReasonOrRef)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item =
              InventoryLog(_tmpId,_tmpProductId,_tmpProductName,_tmpChangeType,_tmpQuantityChanged,_tmpQuantityAfter,_tmpReasonOrRef,_tmpStaffName,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every log whose productId equals the given id, newest first, with no row limit. The
   * result can therefore grow without bound, unlike getAllLogs.
   */
  public override fun getLogsForProduct(productId: Long): Flow<List<InventoryLog>> {
    val _sql: String = "SELECT * FROM inventory_logs WHERE productId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("inventory_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // productId fills the single placeholder. An id with no logs emits an empty list.
        _stmt.bindLong(_argIndex, productId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfChangeType: Int = getColumnIndexOrThrow(_stmt, "changeType")
        val _columnIndexOfQuantityChanged: Int = getColumnIndexOrThrow(_stmt, "quantityChanged")
        val _columnIndexOfQuantityAfter: Int = getColumnIndexOrThrow(_stmt, "quantityAfter")
        val _columnIndexOfReasonOrRef: Int = getColumnIndexOrThrow(_stmt, "reasonOrRef")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<InventoryLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: InventoryLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpChangeType: String
          _tmpChangeType = _stmt.getText(_columnIndexOfChangeType)
          val _tmpQuantityChanged: Int
          _tmpQuantityChanged = _stmt.getLong(_columnIndexOfQuantityChanged).toInt()
          val _tmpQuantityAfter: Int
          _tmpQuantityAfter = _stmt.getLong(_columnIndexOfQuantityAfter).toInt()
          val _tmpReasonOrRef: String
          _tmpReasonOrRef = _stmt.getText(_columnIndexOfReasonOrRef)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item =
              InventoryLog(_tmpId,_tmpProductId,_tmpProductName,_tmpChangeType,_tmpQuantityChanged,_tmpQuantityAfter,_tmpReasonOrRef,_tmpStaffName,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Sets stock to an absolute value and overwrites the restock date in one statement, inside a
   * writable transaction. For example, a stock of 12 set to 40 becomes 40 whatever it was before.
   * An id with no row changes nothing and raises nothing.
   */
  public override suspend fun updateStock(
    id: Long,
    newQuantity: Int,
    lastRestocked: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE inventory_items SET stockQuantity = ?, lastRestockedDate = ? WHERE id = ?"
    // use closes the statement when the block ends, even if binding or stepping throws.
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // The placeholders are bound left to right: the quantity is 1, the date is 2 and the id is
      // 3. This must follow their order in the SQL.
      _stmt.bindLong(_argIndex, newQuantity.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, lastRestocked)
      _argIndex = 3
      _stmt.bindLong(_argIndex, id)
      // step() runs the UPDATE. The statement yields no rows, so its return value is not needed.
      _stmt.step()
    }
  }

  /**
   * Lowers stock by deductQty without letting it drop below zero, and leaves lastRestockedDate
   * alone. Stock 10 minus 4 gives 6, and stock 3 minus 5 gives 0. A negative deductQty raises
   * stock: 3 minus -2 gives 5.
   */
  public override suspend fun deductStock(id: Long, deductQty: Int): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE inventory_items SET stockQuantity = MAX(0, stockQuantity - ?) WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // deductQty fills the first placeholder, inside the subtraction, and the id fills the
      // second, in the WHERE clause.
      _stmt.bindLong(_argIndex, deductQty.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * Raises stock by addQty and sets the restock date, both in one UPDATE inside a writable
   * transaction. Stock 3 plus 4 gives 7. There is no floor here, unlike deductStock: an addQty of
   * -5 turns 3 into -2.
   */
  public override suspend fun addStock(
    id: Long,
    addQty: Int,
    restockDate: Long,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String =
        "UPDATE inventory_items SET stockQuantity = stockQuantity + ?, lastRestockedDate = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      // addQty goes to placeholder 1, restockDate to 2 and id to 3, matching their left-to-right
      // order in the SQL.
      _stmt.bindLong(_argIndex, addQty.toLong())
      _argIndex = 2
      _stmt.bindLong(_argIndex, restockDate)
      _argIndex = 3
      _stmt.bindLong(_argIndex, id)
      _stmt.step()
    }
  }

  /**
   * The companion holds only getRequiredConverters.
   */
  public companion object {
    /**
     * Returns an empty list: every field maps straight onto an integer, real or text column, so no
     * converter classes are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
