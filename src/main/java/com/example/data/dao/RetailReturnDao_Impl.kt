/*
 * Stores and reads `RetailReturn` records in the SQLite table `retail_returns` through Room's
 * connection-based API. Writes go through two adapters built once in `init`: an upserting insert
 * that binds all 21 columns, and a delete keyed only on `id`. Each of the five reads prepares a
 * SELECT, looks up column positions by name, steps through the rows into `RetailReturn` objects
 * and closes the statement in a `finally`. Suspend reads return one snapshot through
 * `performSuspending`, while the Flow reads use `createFlow` to re-run their query whenever
 * `retail_returns` changes. Every read sorts newest first by `timestamp`.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.RetailReturn
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * These suppressions only silence compiler warnings about unchecked casts, deprecated APIs and
 * redundant type projections, and they do not change runtime behaviour.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
public class RetailReturnDao_Impl(
  __db: RoomDatabase,
) : RetailReturnDao {
  /**
   * This is the one database handle shared by every read and write below. Each call hands it to
   * `performSuspending` or `createFlow`, which take a connection from it for the length of that
   * call.
   */
  private val __db: RoomDatabase

  /**
   * Both `insertReturn` and `insertAllReturns` use this adapter, so its SQL text and bind order
   * serve single and batch inserts alike.
   */
  private val __insertAdapterOfRetailReturn: EntityInsertAdapter<RetailReturn>

  /**
   * Only `deleteReturn` uses this adapter. Its name says update, but the SQL it holds is a DELETE.
   */
  private val __deleteAdapterOfRetailReturn: EntityDeleteOrUpdateAdapter<RetailReturn>
  /**
   * The adapters are created once per DAO instance rather than per call, so each write reuses the
   * same SQL text and bind logic.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfRetailReturn = object : EntityInsertAdapter<RetailReturn>() {
      // With OR REPLACE, a row that clashes with an existing primary key or unique value makes
      // SQLite delete the old row and store the new one, so a second save of a return with the
      // same nonzero id overwrites it rather than failing. `nullif(?, 0)` turns an id of 0 into
      // NULL, which leaves the key to the table. For example, an entity built with id 0 gets
      // whatever id SQLite assigns, while an entity with id 42 is stored as 42.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `retail_returns` (`id`,`returnNumber`,`invoiceId`,`invoiceNumber`,`clientId`,`clientName`,`clientPhone`,`productId`,`productName`,`quantityReturned`,`refundUnitAmount`,`refundTotalAmount`,`refundMethod`,`returnCondition`,`isRestocked`,`reason`,`staffId`,`staffName`,`receptionistName`,`notes`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions here are 1-based and must line up with the column list above: position
      // 1 is `id` and position 21 is `timestamp`. Adding a column means updating the SQL text and
      // these indices together, or values land in the wrong columns without any error.
      protected override fun bind(statement: SQLiteStatement, entity: RetailReturn) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.returnNumber)
        statement.bindLong(3, entity.invoiceId)
        statement.bindText(4, entity.invoiceNumber)
        // `clientId` is the only nullable property, so it is the only one that needs a null
        // branch. A missing client is stored as SQL NULL rather than as 0, which lets the reads
        // tell "no client" apart from a real id.
        val _tmpClientId: Long? = entity.clientId
        if (_tmpClientId == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, _tmpClientId)
        }
        statement.bindText(6, entity.clientName)
        statement.bindText(7, entity.clientPhone)
        statement.bindLong(8, entity.productId)
        statement.bindText(9, entity.productName)
        // SQLite keeps all integers as 64-bit values, so the `Int` quantity is widened here and
        // narrowed back with `toInt()` when read.
        statement.bindLong(10, entity.quantityReturned.toLong())
        // The unit and total refund amounts are stored as separate REAL values. Nothing here
        // computes one from the other, so whatever the caller puts in the entity is saved as is.
        statement.bindDouble(11, entity.refundUnitAmount)
        statement.bindDouble(12, entity.refundTotalAmount)
        statement.bindText(13, entity.refundMethod)
        statement.bindText(14, entity.returnCondition)
        // SQLite has no boolean type, so `isRestocked` is written as 1 or 0. The reads treat any
        // non-zero value as true.
        val _tmp: Int = if (entity.isRestocked) 1 else 0
        statement.bindLong(15, _tmp.toLong())
        statement.bindText(16, entity.reason)
        statement.bindText(17, entity.staffId)
        statement.bindText(18, entity.staffName)
        statement.bindText(19, entity.receptionistName)
        statement.bindText(20, entity.notes)
        // `timestamp` is the sort key for every query below. Rows with equal timestamps come back
        // in an order SQLite does not define.
        statement.bindLong(21, entity.timestamp)
      }
    }
    // Only the primary key reaches the statement, so the other fields of the entity passed in do
    // not matter. An entity whose id is not in the table deletes nothing and raises no error.
    this.__deleteAdapterOfRetailReturn = object : EntityDeleteOrUpdateAdapter<RetailReturn>() {
      protected override fun createQuery(): String =
          "DELETE FROM `retail_returns` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: RetailReturn) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * The two flags open a writable connection and run the insert inside a transaction. The result
   * is the row id SQLite reports for the inserted row: the new id when the entity carried 0,
   * otherwise the id it was given, including when an existing row was replaced.
   */
  public override suspend fun insertReturn(retailReturn: RetailReturn): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfRetailReturn.insertAndReturnId(_connection, retailReturn)
    _result
  }

  /**
   * Every element is inserted inside the same transaction, so an exception on any row rolls back
   * the rows already written in this call. An empty list runs no statements. If two elements share
   * a nonzero id, the later one replaces the earlier because of OR REPLACE. No ids are returned,
   * so callers that need new ids must use `insertReturn`.
   */
  public override suspend fun insertAllReturns(returns: List<RetailReturn>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfRetailReturn.insert(_connection, returns)
  }

  /**
   * This runs in a writable transaction like the inserts. Room tracks the change to
   * `retail_returns`, so collectors of the two Flow queries get a fresh list after the delete.
   */
  public override suspend fun deleteReturn(retailReturn: RetailReturn): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfRetailReturn.handle(_connection, retailReturn)
  }

  /**
   * `createFlow` runs the lambda once when collection starts and again each time Room's
   * invalidation tracker sees a write to `retail_returns`. Each emission is a newly built list, so
   * changes are noticed by the list being replaced, not by items being edited in place. Nothing
   * runs until the flow is collected.
   */
  public override fun getAllReturns(): Flow<List<RetailReturn>> {
    val _sql: String = "SELECT * FROM retail_returns ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("retail_returns")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The `try`/`finally` closes the statement even when a column lookup or a read throws
      // partway through the rows, so a mismatch between schema and entity does not leak a native
      // statement.
      try {
        // Columns are found by name rather than by position, so the column order produced by
        // `SELECT *` does not matter. If the table lacks one of these columns,
        // `getColumnIndexOrThrow` throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantityReturned: Int = getColumnIndexOrThrow(_stmt, "quantityReturned")
        val _columnIndexOfRefundUnitAmount: Int = getColumnIndexOrThrow(_stmt, "refundUnitAmount")
        val _columnIndexOfRefundTotalAmount: Int = getColumnIndexOrThrow(_stmt, "refundTotalAmount")
        val _columnIndexOfRefundMethod: Int = getColumnIndexOrThrow(_stmt, "refundMethod")
        val _columnIndexOfReturnCondition: Int = getColumnIndexOrThrow(_stmt, "returnCondition")
        val _columnIndexOfIsRestocked: Int = getColumnIndexOrThrow(_stmt, "isRestocked")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        // An empty table gives an empty list rather than null, so collectors never need a null
        // check.
        val _result: MutableList<RetailReturn> = mutableListOf()
        // `step()` moves to the next row and returns false once the rows run out. The loop
        // therefore builds exactly one `RetailReturn` per row.
        while (_stmt.step()) {
          val _item: RetailReturn
          val _tmpId: Long
          // The non-null columns are read straight into non-null Kotlin types. This relies on the
          // table never holding NULL in them, which the insert adapter keeps by binding only
          // `clientId` as nullable.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReturnNumber: String
          _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpClientId: Long?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          }
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantityReturned: Int
          // The stored 64-bit value is narrowed back to `Int`. Values written through this DAO
          // came from an `Int`, so they fit. A larger value put into the table some other way
          // would wrap rather than fail.
          _tmpQuantityReturned = _stmt.getLong(_columnIndexOfQuantityReturned).toInt()
          val _tmpRefundUnitAmount: Double
          _tmpRefundUnitAmount = _stmt.getDouble(_columnIndexOfRefundUnitAmount)
          val _tmpRefundTotalAmount: Double
          _tmpRefundTotalAmount = _stmt.getDouble(_columnIndexOfRefundTotalAmount)
          val _tmpRefundMethod: String
          _tmpRefundMethod = _stmt.getText(_columnIndexOfRefundMethod)
          val _tmpReturnCondition: String
          _tmpReturnCondition = _stmt.getText(_columnIndexOfReturnCondition)
          val _tmpIsRestocked: Boolean
          val _tmp: Int
          // The stored integer is turned back into a Boolean by comparing it with zero: 1 gives
          // true, 0 gives false, and any other non-zero value also gives true.
          _tmp = _stmt.getLong(_columnIndexOfIsRestocked).toInt()
          _tmpIsRestocked = _tmp != 0
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // Arguments are passed by position, so their order must match the `RetailReturn` primary
          // constructor exactly. Two adjacent `String` or `Long` parameters swapped in the model
          // would still compile but mix up the data.
          _item = RetailReturn(_tmpId,_tmpReturnNumber,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpProductId,_tmpProductName,_tmpQuantityReturned,_tmpRefundUnitAmount,_tmpRefundTotalAmount,_tmpRefundMethod,_tmpReturnCondition,_tmpIsRestocked,_tmpReason,_tmpStaffId,_tmpStaffName,_tmpReceptionistName,_tmpNotes,_tmpTimestamp)
          _result.add(_item)
        }
        // The finished list is the value of the lambda, and `createFlow` emits it to collectors.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This is a one-time snapshot of the same query `getAllReturns` observes. It suits callers that
   * need the rows once, such as totals or exports, and it does not react to later writes.
   */
  public override suspend fun getAllReturnsList(): List<RetailReturn> {
    val _sql: String = "SELECT * FROM retail_returns ORDER BY timestamp DESC"
    // The flags ask for a read-only connection and no transaction, since a single SELECT needs
    // neither.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // As in the Flow query, the `finally` below closes the statement whether the mapping
      // succeeds or throws.
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantityReturned: Int = getColumnIndexOrThrow(_stmt, "quantityReturned")
        val _columnIndexOfRefundUnitAmount: Int = getColumnIndexOrThrow(_stmt, "refundUnitAmount")
        val _columnIndexOfRefundTotalAmount: Int = getColumnIndexOrThrow(_stmt, "refundTotalAmount")
        val _columnIndexOfRefundMethod: Int = getColumnIndexOrThrow(_stmt, "refundMethod")
        val _columnIndexOfReturnCondition: Int = getColumnIndexOrThrow(_stmt, "returnCondition")
        val _columnIndexOfIsRestocked: Int = getColumnIndexOrThrow(_stmt, "isRestocked")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        // The list starts empty and is filled in row order, so the newest-first order from the SQL
        // is kept in the result.
        val _result: MutableList<RetailReturn> = mutableListOf()
        while (_stmt.step()) {
          val _item: RetailReturn
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReturnNumber: String
          _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpClientId: Long?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          }
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          // This narrowing from `Long` to `Int` matches the widening the insert adapter does for
          // `quantityReturned`.
          val _tmpQuantityReturned: Int
          _tmpQuantityReturned = _stmt.getLong(_columnIndexOfQuantityReturned).toInt()
          val _tmpRefundUnitAmount: Double
          _tmpRefundUnitAmount = _stmt.getDouble(_columnIndexOfRefundUnitAmount)
          val _tmpRefundTotalAmount: Double
          _tmpRefundTotalAmount = _stmt.getDouble(_columnIndexOfRefundTotalAmount)
          val _tmpRefundMethod: String
          _tmpRefundMethod = _stmt.getText(_columnIndexOfRefundMethod)
          val _tmpReturnCondition: String
          _tmpReturnCondition = _stmt.getText(_columnIndexOfReturnCondition)
          val _tmpIsRestocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRestocked).toInt()
          _tmpIsRestocked = _tmp != 0
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // This builds the same object, field for field, as the other reads. Changes to
          // `RetailReturn` must be made in all five copies of this mapping.
          _item = RetailReturn(_tmpId,_tmpReturnNumber,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpProductId,_tmpProductName,_tmpQuantityReturned,_tmpRefundUnitAmount,_tmpRefundTotalAmount,_tmpRefundMethod,_tmpReturnCondition,_tmpIsRestocked,_tmpReason,_tmpStaffId,_tmpStaffName,_tmpReceptionistName,_tmpNotes,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Only returns whose `invoiceId` equals the argument come back, newest first. An invoice with no
   * returns, or an id that does not exist, gives an empty list.
   */
  public override suspend fun getReturnsForInvoice(invoiceId: Long): List<RetailReturn> {
    val _sql: String = "SELECT * FROM retail_returns WHERE invoiceId = ? ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite numbers statement parameters from 1, so the single `?` in the WHERE clause is
        // index 1.
        var _argIndex: Int = 1
        // The parameter is bound before the columns are looked up. Binding does not change which
        // columns the statement produces, so this order is harmless.
        _stmt.bindLong(_argIndex, invoiceId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantityReturned: Int = getColumnIndexOrThrow(_stmt, "quantityReturned")
        val _columnIndexOfRefundUnitAmount: Int = getColumnIndexOrThrow(_stmt, "refundUnitAmount")
        val _columnIndexOfRefundTotalAmount: Int = getColumnIndexOrThrow(_stmt, "refundTotalAmount")
        val _columnIndexOfRefundMethod: Int = getColumnIndexOrThrow(_stmt, "refundMethod")
        val _columnIndexOfReturnCondition: Int = getColumnIndexOrThrow(_stmt, "returnCondition")
        val _columnIndexOfIsRestocked: Int = getColumnIndexOrThrow(_stmt, "isRestocked")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<RetailReturn> = mutableListOf()
        // Matching rows are mapped the same way as in the unfiltered reads. The WHERE clause only
        // decides which rows reach this loop.
        while (_stmt.step()) {
          val _item: RetailReturn
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReturnNumber: String
          _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpClientId: Long?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          }
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantityReturned: Int
          _tmpQuantityReturned = _stmt.getLong(_columnIndexOfQuantityReturned).toInt()
          val _tmpRefundUnitAmount: Double
          _tmpRefundUnitAmount = _stmt.getDouble(_columnIndexOfRefundUnitAmount)
          val _tmpRefundTotalAmount: Double
          _tmpRefundTotalAmount = _stmt.getDouble(_columnIndexOfRefundTotalAmount)
          val _tmpRefundMethod: String
          _tmpRefundMethod = _stmt.getText(_columnIndexOfRefundMethod)
          val _tmpReturnCondition: String
          _tmpReturnCondition = _stmt.getText(_columnIndexOfReturnCondition)
          val _tmpIsRestocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRestocked).toInt()
          _tmpIsRestocked = _tmp != 0
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = RetailReturn(_tmpId,_tmpReturnNumber,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpProductId,_tmpProductName,_tmpQuantityReturned,_tmpRefundUnitAmount,_tmpRefundTotalAmount,_tmpRefundMethod,_tmpReturnCondition,_tmpIsRestocked,_tmpReason,_tmpStaffId,_tmpStaffName,_tmpReceptionistName,_tmpNotes,_tmpTimestamp)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This observes the same query as `getReturnsForInvoice`. Room invalidates by table, not by row,
   * so a write to any invoice's returns re-runs this query and may emit a list equal to the
   * previous one. Callers that care can add `distinctUntilChanged()`.
   */
  public override fun getReturnsForInvoiceFlow(invoiceId: Long): Flow<List<RetailReturn>> {
    val _sql: String = "SELECT * FROM retail_returns WHERE invoiceId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("retail_returns")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The invoice id is bound again on every re-run, because a new statement is prepared each
        // time the table changes.
        _stmt.bindLong(_argIndex, invoiceId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantityReturned: Int = getColumnIndexOrThrow(_stmt, "quantityReturned")
        val _columnIndexOfRefundUnitAmount: Int = getColumnIndexOrThrow(_stmt, "refundUnitAmount")
        val _columnIndexOfRefundTotalAmount: Int = getColumnIndexOrThrow(_stmt, "refundTotalAmount")
        val _columnIndexOfRefundMethod: Int = getColumnIndexOrThrow(_stmt, "refundMethod")
        val _columnIndexOfReturnCondition: Int = getColumnIndexOrThrow(_stmt, "returnCondition")
        val _columnIndexOfIsRestocked: Int = getColumnIndexOrThrow(_stmt, "isRestocked")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<RetailReturn> = mutableListOf()
        // Each emission starts from an empty list, so a return deleted from this invoice
        // disappears from the next emitted list.
        while (_stmt.step()) {
          val _item: RetailReturn
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReturnNumber: String
          _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpClientId: Long?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          }
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantityReturned: Int
          _tmpQuantityReturned = _stmt.getLong(_columnIndexOfQuantityReturned).toInt()
          val _tmpRefundUnitAmount: Double
          _tmpRefundUnitAmount = _stmt.getDouble(_columnIndexOfRefundUnitAmount)
          val _tmpRefundTotalAmount: Double
          _tmpRefundTotalAmount = _stmt.getDouble(_columnIndexOfRefundTotalAmount)
          val _tmpRefundMethod: String
          _tmpRefundMethod = _stmt.getText(_columnIndexOfRefundMethod)
          val _tmpReturnCondition: String
          _tmpReturnCondition = _stmt.getText(_columnIndexOfReturnCondition)
          val _tmpIsRestocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRestocked).toInt()
          _tmpIsRestocked = _tmp != 0
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item = RetailReturn(_tmpId,_tmpReturnNumber,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpProductId,_tmpProductName,_tmpQuantityReturned,_tmpRefundUnitAmount,_tmpRefundTotalAmount,_tmpRefundMethod,_tmpReturnCondition,_tmpIsRestocked,_tmpReason,_tmpStaffId,_tmpStaffName,_tmpReceptionistName,_tmpNotes,_tmpTimestamp)
          _result.add(_item)
        }
        // This list is what the flow emits for this run of the query.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This is filtered by `productId` and ordered newest first, like the other reads. It is a
   * one-time read, so returns recorded after the call are not included.
   */
  public override suspend fun getReturnsForProduct(productId: Long): List<RetailReturn> {
    val _sql: String = "SELECT * FROM retail_returns WHERE productId = ? ORDER BY timestamp DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // As in the other filtered reads, the single parameter is 1-based.
        var _argIndex: Int = 1
        // Only an exact match on the stored product id is returned. A product with no returns
        // gives an empty list.
        _stmt.bindLong(_argIndex, productId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfReturnNumber: Int = getColumnIndexOrThrow(_stmt, "returnNumber")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfProductId: Int = getColumnIndexOrThrow(_stmt, "productId")
        val _columnIndexOfProductName: Int = getColumnIndexOrThrow(_stmt, "productName")
        val _columnIndexOfQuantityReturned: Int = getColumnIndexOrThrow(_stmt, "quantityReturned")
        val _columnIndexOfRefundUnitAmount: Int = getColumnIndexOrThrow(_stmt, "refundUnitAmount")
        val _columnIndexOfRefundTotalAmount: Int = getColumnIndexOrThrow(_stmt, "refundTotalAmount")
        val _columnIndexOfRefundMethod: Int = getColumnIndexOrThrow(_stmt, "refundMethod")
        val _columnIndexOfReturnCondition: Int = getColumnIndexOrThrow(_stmt, "returnCondition")
        val _columnIndexOfIsRestocked: Int = getColumnIndexOrThrow(_stmt, "isRestocked")
        val _columnIndexOfReason: Int = getColumnIndexOrThrow(_stmt, "reason")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<RetailReturn> = mutableListOf()
        while (_stmt.step()) {
          val _item: RetailReturn
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpReturnNumber: String
          _tmpReturnNumber = _stmt.getText(_columnIndexOfReturnNumber)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpClientId: Long?
          if (_stmt.isNull(_columnIndexOfClientId)) {
            _tmpClientId = null
          } else {
            _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          }
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpProductId: Long
          _tmpProductId = _stmt.getLong(_columnIndexOfProductId)
          val _tmpProductName: String
          _tmpProductName = _stmt.getText(_columnIndexOfProductName)
          val _tmpQuantityReturned: Int
          // The quantity is narrowed back to `Int` in the same way as the other reads.
          _tmpQuantityReturned = _stmt.getLong(_columnIndexOfQuantityReturned).toInt()
          val _tmpRefundUnitAmount: Double
          _tmpRefundUnitAmount = _stmt.getDouble(_columnIndexOfRefundUnitAmount)
          val _tmpRefundTotalAmount: Double
          _tmpRefundTotalAmount = _stmt.getDouble(_columnIndexOfRefundTotalAmount)
          val _tmpRefundMethod: String
          _tmpRefundMethod = _stmt.getText(_columnIndexOfRefundMethod)
          val _tmpReturnCondition: String
          _tmpReturnCondition = _stmt.getText(_columnIndexOfReturnCondition)
          val _tmpIsRestocked: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsRestocked).toInt()
          _tmpIsRestocked = _tmp != 0
          val _tmpReason: String
          _tmpReason = _stmt.getText(_columnIndexOfReason)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // The `RetailReturn` is built from the current row before `step()` advances. Each object
          // holds its own copies of the values, so the list stays usable after the statement is
          // closed.
          _item = RetailReturn(_tmpId,_tmpReturnNumber,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpProductId,_tmpProductName,_tmpQuantityReturned,_tmpRefundUnitAmount,_tmpRefundTotalAmount,_tmpRefundMethod,_tmpReturnCondition,_tmpIsRestocked,_tmpReason,_tmpStaffId,_tmpStaffName,_tmpReceptionistName,_tmpNotes,_tmpTimestamp)
          _result.add(_item)
        }
        // Every matching row has been mapped by this point. The statement is closed in the
        // `finally` after this value is produced.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every property is bound and read through SQLite's built-in integer, real and text calls, with
   * the Boolean handled inline. That is why the list of required converter classes is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
