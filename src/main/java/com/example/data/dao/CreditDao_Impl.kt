/*
 * Stores and reads credit records and their payment logs in two SQLite tables through Room. Each
 * table gets prepared-statement adapters, built once in the constructor, that bind entity fields
 * by position into fixed INSERT, UPDATE or DELETE text. Writes run through performSuspending
 * inside a write transaction and pass entities to those adapters. Reads prepare a SELECT, resolve
 * every column index by name, then step through the rows and rebuild entities field by field,
 * always closing the statement in a finally block. Flow-returning queries re-run whenever Room
 * reports a change to the table they name, while the suspend list queries return a single
 * snapshot.
 */
package com.example.`data`.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.`data`.model.CreditPaymentLog
import com.example.`data`.model.CreditRecord
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements CreditDao over one RoomDatabase. Every DAO method borrows a connection from __db for
 * the length of one call instead of keeping one open, so the only state an instance holds is the
 * database and the four adapters built in init.
 */
@Suppress("ObjectPropertyName", "ClassName", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "LocalVariableName")
public class CreditDao_Impl(
  __db: RoomDatabase,
) : CreditDao {
  /**
   * The database that every read and write below goes through; the adapters hold only SQL text and
   * binding logic and are handed a connection on each call.
   */
  private val __db: RoomDatabase

  /**
   * Writes CreditRecord rows for both insertAllCreditRecords and insertCreditRecord, so a change
   * to its column list affects both paths.
   */
  private val __insertAdapterOfCreditRecord: EntityInsertAdapter<CreditRecord>

  /**
   * Writes CreditPaymentLog rows for insertAllPaymentLogs and insertPaymentLog.
   */
  private val __insertAdapterOfCreditPaymentLog: EntityInsertAdapter<CreditPaymentLog>

  /**
   * Removes a credit record by matching its id alone.
   */
  private val __deleteAdapterOfCreditRecord: EntityDeleteOrUpdateAdapter<CreditRecord>

  /**
   * Rewrites every column of an existing credit record, located by the record's id.
   */
  private val __updateAdapterOfCreditRecord: EntityDeleteOrUpdateAdapter<CreditRecord>
  /**
   * The adapters are created once and reused by every call, so each write only binds fresh values
   * into the SQL that the adapter returns.
   */
  init {
    this.__db = __db
    // INSERT OR REPLACE means a row that clashes with an existing unique key, such as an existing
    // id, is deleted and the new row is written in its place, so this insert doubles as an
    // overwrite.
    this.__insertAdapterOfCreditRecord = object : EntityInsertAdapter<CreditRecord>() {
      // nullif(?, 0) turns a bound id of 0 into NULL, so an entity built with id 0 gets an id
      // assigned by SQLite for an integer primary key instead of being stored under 0; any other
      // id is kept as given.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `credit_records` (`id`,`invoiceId`,`invoiceNumber`,`clientId`,`clientName`,`clientPhone`,`staffId`,`staffName`,`itemsSummary`,`totalBillAmount`,`initialPaidAmount`,`totalPaidAmount`,`dueAmount`,`dueDate`,`status`,`notes`,`createdAt`,`lastReminderSentAt`,`reminderCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Each bind index must match the position of its column in createQuery: index 1 is id, 4 is
      // clientId and 19 is reminderCount. Reordering either list without the other writes values
      // into the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: CreditRecord) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.invoiceId)
        statement.bindText(3, entity.invoiceNumber)
        // clientId is the only nullable field in this entity, so it is the only one that needs an
        // explicit NULL branch; the string and number fields are bound directly.
        val _tmpClientId: Long? = entity.clientId
        if (_tmpClientId == null) {
          // Stores SQL NULL rather than a sentinel number, which the read paths turn back into a
          // Kotlin null through isNull.
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpClientId)
        }
        statement.bindText(5, entity.clientName)
        statement.bindText(6, entity.clientPhone)
        statement.bindText(7, entity.staffId)
        statement.bindText(8, entity.staffName)
        statement.bindText(9, entity.itemsSummary)
        // The four money fields are bound as doubles, in the same order as the columns
        // totalBillAmount, initialPaidAmount, totalPaidAmount and dueAmount.
        statement.bindDouble(10, entity.totalBillAmount)
        statement.bindDouble(11, entity.initialPaidAmount)
        statement.bindDouble(12, entity.totalPaidAmount)
        statement.bindDouble(13, entity.dueAmount)
        statement.bindText(14, entity.dueDate)
        statement.bindText(15, entity.status)
        statement.bindText(16, entity.notes)
        // Timestamps go in as plain Long values with no conversion, and the read paths return them
        // unchanged.
        statement.bindLong(17, entity.createdAt)
        statement.bindLong(18, entity.lastReminderSentAt)
        // reminderCount is an Int widened to Long because SQLite binding only takes 64-bit
        // integers; the queries narrow it back with toInt.
        statement.bindLong(19, entity.reminderCount.toLong())
      }
    }
    // Same insert-or-overwrite behaviour as the credit record adapter, applied to the ten payment
    // log columns.
    this.__insertAdapterOfCreditPaymentLog = object : EntityInsertAdapter<CreditPaymentLog>() {
      // A log with id 0 receives a new id through nullif, while reusing an existing id replaces
      // that earlier log entirely.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `credit_payment_logs` (`id`,`creditRecordId`,`invoiceId`,`clientName`,`amountPaid`,`remainingDue`,`paymentMethod`,`paymentDate`,`notes`,`receivedBy`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: CreditPaymentLog) {
        // Index 1 feeds the nullif(?, 0) placeholder, so binding 0 here is what requests a fresh
        // id.
        statement.bindLong(1, entity.id)
        // creditRecordId links the log to a credit record, and getPaymentLogsForRecord filters on
        // exactly this value.
        statement.bindLong(2, entity.creditRecordId)
        statement.bindLong(3, entity.invoiceId)
        statement.bindText(4, entity.clientName)
        statement.bindDouble(5, entity.amountPaid)
        statement.bindDouble(6, entity.remainingDue)
        statement.bindText(7, entity.paymentMethod)
        statement.bindLong(8, entity.paymentDate)
        statement.bindText(9, entity.notes)
        statement.bindText(10, entity.receivedBy)
      }
    }
    // Only the id is bound, so the other fields of the entity passed in have no effect on which
    // row is removed.
    this.__deleteAdapterOfCreditRecord = object : EntityDeleteOrUpdateAdapter<CreditRecord>() {
      protected override fun createQuery(): String = "DELETE FROM `credit_records` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CreditRecord) {
        // For a record with id 42 this runs DELETE ... WHERE id = 42; no matching row means zero
        // rows are affected and no error is raised.
        statement.bindLong(1, entity.id)
      }
    }
    // Updates by primary key, setting all nineteen columns from the entity, including columns the
    // caller did not change.
    this.__updateAdapterOfCreditRecord = object : EntityDeleteOrUpdateAdapter<CreditRecord>() {
      // OR ABORT makes a constraint violation fail this statement and raise an error, rather than
      // skipping the row or replacing another one.
      protected override fun createQuery(): String = "UPDATE OR ABORT `credit_records` SET `id` = ?,`invoiceId` = ?,`invoiceNumber` = ?,`clientId` = ?,`clientName` = ?,`clientPhone` = ?,`staffId` = ?,`staffName` = ?,`itemsSummary` = ?,`totalBillAmount` = ?,`initialPaidAmount` = ?,`totalPaidAmount` = ?,`dueAmount` = ?,`dueDate` = ?,`status` = ?,`notes` = ?,`createdAt` = ?,`lastReminderSentAt` = ?,`reminderCount` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: CreditRecord) {
        // Indexes 1 to 19 fill the SET list in column order; id is set to the same value it is
        // matched on below.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.invoiceId)
        statement.bindText(3, entity.invoiceNumber)
        // Same null handling as the insert path, so a record can have its clientId cleared to NULL
        // through an update.
        val _tmpClientId: Long? = entity.clientId
        if (_tmpClientId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpClientId)
        }
        statement.bindText(5, entity.clientName)
        statement.bindText(6, entity.clientPhone)
        statement.bindText(7, entity.staffId)
        statement.bindText(8, entity.staffName)
        statement.bindText(9, entity.itemsSummary)
        statement.bindDouble(10, entity.totalBillAmount)
        statement.bindDouble(11, entity.initialPaidAmount)
        statement.bindDouble(12, entity.totalPaidAmount)
        statement.bindDouble(13, entity.dueAmount)
        statement.bindText(14, entity.dueDate)
        statement.bindText(15, entity.status)
        statement.bindText(16, entity.notes)
        statement.bindLong(17, entity.createdAt)
        statement.bindLong(18, entity.lastReminderSentAt)
        statement.bindLong(19, entity.reminderCount.toLong())
        // The twentieth placeholder is the WHERE key. An entity whose id matches no row updates
        // nothing, and updating with a changed id targets the row with that new id, not the row
        // the entity was read from.
        statement.bindLong(20, entity.id)
      }
    }
  }

  /**
   * Runs as one write transaction, so if any insert throws, the rows already written in this call
   * are rolled back; an empty list writes nothing.
   */
  public override suspend fun insertAllCreditRecords(records: List<CreditRecord>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCreditRecord.insert(_connection, records)
  }

  /**
   * Returns the rowid of the row written. For id 0 that is the newly assigned id; for an existing
   * id replaced through OR REPLACE it is that same id.
   */
  public override suspend fun insertCreditRecord(record: CreditRecord): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCreditRecord.insertAndReturnId(_connection, record)
    _result
  }

  /**
   * Batch counterpart of insertPaymentLog, with the whole list inside one transaction.
   */
  public override suspend fun insertAllPaymentLogs(logs: List<CreditPaymentLog>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfCreditPaymentLog.insert(_connection, logs)
  }

  /**
   * The returned id is what a caller needs to address this log later, because a log passed in with
   * id 0 does not learn its id any other way.
   */
  public override suspend fun insertPaymentLog(log: CreditPaymentLog): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfCreditPaymentLog.insertAndReturnId(_connection, log)
    _result
  }

  /**
   * Removes only the credit_records row; nothing in this method touches credit_payment_logs rows
   * whose creditRecordId points at it.
   */
  public override suspend fun deleteCreditRecord(record: CreditRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfCreditRecord.handle(_connection, record)
  }

  /**
   * Returns Unit, so a caller cannot tell from the result whether any row matched the id.
   */
  public override suspend fun updateCreditRecord(record: CreditRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfCreditRecord.handle(_connection, record)
  }

  /**
   * Emits the full table as a list, newest first, and emits again whenever credit_records changes.
   */
  public override fun getAllCreditRecords(): Flow<List<CreditRecord>> {
    // DESC puts the largest createdAt first. Rows with equal createdAt come back in no guaranteed
    // order relative to each other.
    val _sql: String = "SELECT * FROM credit_records ORDER BY createdAt DESC"
    // The second argument false means the query is not wrapped in a transaction. The array names
    // the table whose changes trigger a fresh run of this block.
    return createFlow(__db, false, arrayOf("credit_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name once, before any row is read; if SELECT * lacks one of
        // these columns the lookup throws, and the finally below still closes the statement.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfTotalBillAmount: Int = getColumnIndexOrThrow(_stmt, "totalBillAmount")
        val _columnIndexOfInitialPaidAmount: Int = getColumnIndexOrThrow(_stmt, "initialPaidAmount")
        val _columnIndexOfTotalPaidAmount: Int = getColumnIndexOrThrow(_stmt, "totalPaidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastReminderSentAt: Int = getColumnIndexOrThrow(_stmt, "lastReminderSentAt")
        val _columnIndexOfReminderCount: Int = getColumnIndexOrThrow(_stmt, "reminderCount")
        // Stays empty when no row exists, so subscribers get an empty list rather than null.
        val _result: MutableList<CreditRecord> = mutableListOf()
        // step returns false once the last row has been read, which ends the loop.
        while (_stmt.step()) {
          val _item: CreditRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          // Checked with isNull before reading, because getLong on a NULL column would give a
          // number instead of the null the entity expects.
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
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpItemsSummary: String
          _tmpItemsSummary = _stmt.getText(_columnIndexOfItemsSummary)
          val _tmpTotalBillAmount: Double
          _tmpTotalBillAmount = _stmt.getDouble(_columnIndexOfTotalBillAmount)
          val _tmpInitialPaidAmount: Double
          _tmpInitialPaidAmount = _stmt.getDouble(_columnIndexOfInitialPaidAmount)
          val _tmpTotalPaidAmount: Double
          _tmpTotalPaidAmount = _stmt.getDouble(_columnIndexOfTotalPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastReminderSentAt: Long
          _tmpLastReminderSentAt = _stmt.getLong(_columnIndexOfLastReminderSentAt)
          val _tmpReminderCount: Int
          // Read as Long and narrowed to Int; a stored 3 comes back as 3, but a value above
          // Int.MAX_VALUE such as 2147483648 wraps to -2147483648.
          _tmpReminderCount = _stmt.getLong(_columnIndexOfReminderCount).toInt()
          // Arguments are passed by position, so their order must follow the CreditRecord
          // constructor, which matches the column order used by the adapters.
          _item = CreditRecord(_tmpId,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpTotalBillAmount,_tmpInitialPaidAmount,_tmpTotalPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpStatus,_tmpNotes,_tmpCreatedAt,_tmpLastReminderSentAt,_tmpReminderCount)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs on both success and failure, so a throw during mapping never leaves the statement
        // open.
        _stmt.close()
      }
    }
  }

  /**
   * Like getAllCreditRecords but leaves out settled records; it observes the same table, so any
   * change to credit_records triggers a new emission.
   */
  public override fun getActiveCreditRecords(): Flow<List<CreditRecord>> {
    // The status text must equal 'SETTLED' exactly to be excluded; any other status, such as a
    // partially paid one, keeps the record in the list.
    val _sql: String = "SELECT * FROM credit_records WHERE status != 'SETTLED' ORDER BY createdAt DESC"
    // Re-runs on every change to credit_records, including changes to records that the filter
    // excludes.
    return createFlow(__db, false, arrayOf("credit_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfTotalBillAmount: Int = getColumnIndexOrThrow(_stmt, "totalBillAmount")
        val _columnIndexOfInitialPaidAmount: Int = getColumnIndexOrThrow(_stmt, "initialPaidAmount")
        val _columnIndexOfTotalPaidAmount: Int = getColumnIndexOrThrow(_stmt, "totalPaidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastReminderSentAt: Int = getColumnIndexOrThrow(_stmt, "lastReminderSentAt")
        val _columnIndexOfReminderCount: Int = getColumnIndexOrThrow(_stmt, "reminderCount")
        val _result: MutableList<CreditRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: CreditRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpItemsSummary: String
          _tmpItemsSummary = _stmt.getText(_columnIndexOfItemsSummary)
          val _tmpTotalBillAmount: Double
          _tmpTotalBillAmount = _stmt.getDouble(_columnIndexOfTotalBillAmount)
          val _tmpInitialPaidAmount: Double
          _tmpInitialPaidAmount = _stmt.getDouble(_columnIndexOfInitialPaidAmount)
          val _tmpTotalPaidAmount: Double
          _tmpTotalPaidAmount = _stmt.getDouble(_columnIndexOfTotalPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastReminderSentAt: Long
          _tmpLastReminderSentAt = _stmt.getLong(_columnIndexOfLastReminderSentAt)
          val _tmpReminderCount: Int
          _tmpReminderCount = _stmt.getLong(_columnIndexOfReminderCount).toInt()
          _item = CreditRecord(_tmpId,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpTotalBillAmount,_tmpInitialPaidAmount,_tmpTotalPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpStatus,_tmpNotes,_tmpCreatedAt,_tmpLastReminderSentAt,_tmpReminderCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup by primary key; returns null when no row has this id.
   */
  public override suspend fun getCreditRecordById(id: Long): CreditRecord? {
    // LIMIT 1 lets SQLite stop after the first match, and the code below steps at most once.
    val _sql: String = "SELECT * FROM credit_records WHERE id = ? LIMIT 1"
    // Here the flags are read-only true and transaction false, the reverse of the write methods,
    // which pass false and true.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite parameters are numbered from 1, so the single placeholder is index 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfTotalBillAmount: Int = getColumnIndexOrThrow(_stmt, "totalBillAmount")
        val _columnIndexOfInitialPaidAmount: Int = getColumnIndexOrThrow(_stmt, "initialPaidAmount")
        val _columnIndexOfTotalPaidAmount: Int = getColumnIndexOrThrow(_stmt, "totalPaidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastReminderSentAt: Int = getColumnIndexOrThrow(_stmt, "lastReminderSentAt")
        val _columnIndexOfReminderCount: Int = getColumnIndexOrThrow(_stmt, "reminderCount")
        val _result: CreditRecord?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpItemsSummary: String
          _tmpItemsSummary = _stmt.getText(_columnIndexOfItemsSummary)
          val _tmpTotalBillAmount: Double
          _tmpTotalBillAmount = _stmt.getDouble(_columnIndexOfTotalBillAmount)
          val _tmpInitialPaidAmount: Double
          _tmpInitialPaidAmount = _stmt.getDouble(_columnIndexOfInitialPaidAmount)
          val _tmpTotalPaidAmount: Double
          _tmpTotalPaidAmount = _stmt.getDouble(_columnIndexOfTotalPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastReminderSentAt: Long
          _tmpLastReminderSentAt = _stmt.getLong(_columnIndexOfLastReminderSentAt)
          val _tmpReminderCount: Int
          _tmpReminderCount = _stmt.getLong(_columnIndexOfReminderCount).toInt()
          _result = CreditRecord(_tmpId,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpTotalBillAmount,_tmpInitialPaidAmount,_tmpTotalPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpStatus,_tmpNotes,_tmpCreatedAt,_tmpLastReminderSentAt,_tmpReminderCount)
        } else {
          // A missing record is reported as null rather than by throwing, so callers must handle
          // the null case.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks a credit record up by the invoice it came from, returning null when none exists.
   */
  public override suspend fun getCreditRecordByInvoiceId(invoiceId: Long): CreditRecord? {
    // Nothing here stops two records from sharing an invoiceId; with LIMIT 1 and no ORDER BY,
    // which of them is returned is not defined.
    val _sql: String = "SELECT * FROM credit_records WHERE invoiceId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the invoice id, not the record id, to the one placeholder.
        _stmt.bindLong(_argIndex, invoiceId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfTotalBillAmount: Int = getColumnIndexOrThrow(_stmt, "totalBillAmount")
        val _columnIndexOfInitialPaidAmount: Int = getColumnIndexOrThrow(_stmt, "initialPaidAmount")
        val _columnIndexOfTotalPaidAmount: Int = getColumnIndexOrThrow(_stmt, "totalPaidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastReminderSentAt: Int = getColumnIndexOrThrow(_stmt, "lastReminderSentAt")
        val _columnIndexOfReminderCount: Int = getColumnIndexOrThrow(_stmt, "reminderCount")
        val _result: CreditRecord?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpItemsSummary: String
          _tmpItemsSummary = _stmt.getText(_columnIndexOfItemsSummary)
          val _tmpTotalBillAmount: Double
          _tmpTotalBillAmount = _stmt.getDouble(_columnIndexOfTotalBillAmount)
          val _tmpInitialPaidAmount: Double
          _tmpInitialPaidAmount = _stmt.getDouble(_columnIndexOfInitialPaidAmount)
          val _tmpTotalPaidAmount: Double
          _tmpTotalPaidAmount = _stmt.getDouble(_columnIndexOfTotalPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastReminderSentAt: Long
          _tmpLastReminderSentAt = _stmt.getLong(_columnIndexOfLastReminderSentAt)
          val _tmpReminderCount: Int
          _tmpReminderCount = _stmt.getLong(_columnIndexOfReminderCount).toInt()
          _result = CreditRecord(_tmpId,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpTotalBillAmount,_tmpInitialPaidAmount,_tmpTotalPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpStatus,_tmpNotes,_tmpCreatedAt,_tmpLastReminderSentAt,_tmpReminderCount)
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
   * Observes one client's records, newest first, re-emitting on any change to credit_records.
   */
  public override fun getCreditRecordsForClient(clientId: Long): Flow<List<CreditRecord>> {
    // Rows with a NULL clientId never match, because NULL = ? is not true in SQL, so records
    // without a client never appear in any client's list.
    val _sql: String = "SELECT * FROM credit_records WHERE clientId = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("credit_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The client id is bound once when the block runs; a different client needs a separate
        // call and therefore a separate Flow.
        _stmt.bindLong(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfTotalBillAmount: Int = getColumnIndexOrThrow(_stmt, "totalBillAmount")
        val _columnIndexOfInitialPaidAmount: Int = getColumnIndexOrThrow(_stmt, "initialPaidAmount")
        val _columnIndexOfTotalPaidAmount: Int = getColumnIndexOrThrow(_stmt, "totalPaidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastReminderSentAt: Int = getColumnIndexOrThrow(_stmt, "lastReminderSentAt")
        val _columnIndexOfReminderCount: Int = getColumnIndexOrThrow(_stmt, "reminderCount")
        val _result: MutableList<CreditRecord> = mutableListOf()
        // Each loop builds one record, so a client with no records gets an empty list on every
        // emission.
        while (_stmt.step()) {
          val _item: CreditRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpItemsSummary: String
          _tmpItemsSummary = _stmt.getText(_columnIndexOfItemsSummary)
          val _tmpTotalBillAmount: Double
          _tmpTotalBillAmount = _stmt.getDouble(_columnIndexOfTotalBillAmount)
          val _tmpInitialPaidAmount: Double
          _tmpInitialPaidAmount = _stmt.getDouble(_columnIndexOfInitialPaidAmount)
          val _tmpTotalPaidAmount: Double
          _tmpTotalPaidAmount = _stmt.getDouble(_columnIndexOfTotalPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastReminderSentAt: Long
          _tmpLastReminderSentAt = _stmt.getLong(_columnIndexOfLastReminderSentAt)
          val _tmpReminderCount: Int
          _tmpReminderCount = _stmt.getLong(_columnIndexOfReminderCount).toInt()
          _item = CreditRecord(_tmpId,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpTotalBillAmount,_tmpInitialPaidAmount,_tmpTotalPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpStatus,_tmpNotes,_tmpCreatedAt,_tmpLastReminderSentAt,_tmpReminderCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Suspend snapshot of every credit record with no filter, read once and not observed afterwards.
   */
  public override suspend fun getAllCreditRecordsList(): List<CreditRecord> {
    // No ORDER BY, so callers must not rely on the order of the returned list.
    val _sql: String = "SELECT * FROM credit_records"
    // Runs read-only without a transaction, like the other one-shot lookups.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfTotalBillAmount: Int = getColumnIndexOrThrow(_stmt, "totalBillAmount")
        val _columnIndexOfInitialPaidAmount: Int = getColumnIndexOrThrow(_stmt, "initialPaidAmount")
        val _columnIndexOfTotalPaidAmount: Int = getColumnIndexOrThrow(_stmt, "totalPaidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLastReminderSentAt: Int = getColumnIndexOrThrow(_stmt, "lastReminderSentAt")
        val _columnIndexOfReminderCount: Int = getColumnIndexOrThrow(_stmt, "reminderCount")
        val _result: MutableList<CreditRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: CreditRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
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
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpItemsSummary: String
          _tmpItemsSummary = _stmt.getText(_columnIndexOfItemsSummary)
          val _tmpTotalBillAmount: Double
          _tmpTotalBillAmount = _stmt.getDouble(_columnIndexOfTotalBillAmount)
          val _tmpInitialPaidAmount: Double
          _tmpInitialPaidAmount = _stmt.getDouble(_columnIndexOfInitialPaidAmount)
          val _tmpTotalPaidAmount: Double
          _tmpTotalPaidAmount = _stmt.getDouble(_columnIndexOfTotalPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLastReminderSentAt: Long
          _tmpLastReminderSentAt = _stmt.getLong(_columnIndexOfLastReminderSentAt)
          val _tmpReminderCount: Int
          _tmpReminderCount = _stmt.getLong(_columnIndexOfReminderCount).toInt()
          _item = CreditRecord(_tmpId,_tmpInvoiceId,_tmpInvoiceNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpTotalBillAmount,_tmpInitialPaidAmount,_tmpTotalPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpStatus,_tmpNotes,_tmpCreatedAt,_tmpLastReminderSentAt,_tmpReminderCount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Observes the logs of one credit record, newest payment first.
   */
  public override fun getPaymentLogsForRecord(creditRecordId: Long): Flow<List<CreditPaymentLog>> {
    // Filters on the creditRecordId column bound from the argument; a record with no logs yields
    // an empty list.
    val _sql: String = "SELECT * FROM credit_payment_logs WHERE creditRecordId = ? ORDER BY paymentDate DESC"
    // Only credit_payment_logs is watched, so changes to credit_records alone do not re-run this
    // query.
    return createFlow(__db, false, arrayOf("credit_payment_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the credit record id to the single placeholder.
        _stmt.bindLong(_argIndex, creditRecordId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreditRecordId: Int = getColumnIndexOrThrow(_stmt, "creditRecordId")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfRemainingDue: Int = getColumnIndexOrThrow(_stmt, "remainingDue")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfReceivedBy: Int = getColumnIndexOrThrow(_stmt, "receivedBy")
        val _result: MutableList<CreditPaymentLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: CreditPaymentLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCreditRecordId: Long
          _tmpCreditRecordId = _stmt.getLong(_columnIndexOfCreditRecordId)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpRemainingDue: Double
          _tmpRemainingDue = _stmt.getDouble(_columnIndexOfRemainingDue)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentDate: Long
          // paymentDate is the sort key of this query and is read back as the same Long it was
          // stored as.
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpReceivedBy: String
          _tmpReceivedBy = _stmt.getText(_columnIndexOfReceivedBy)
          // Positional arguments must follow the CreditPaymentLog constructor order, matching the
          // column order of the payment log adapter.
          _item = CreditPaymentLog(_tmpId,_tmpCreditRecordId,_tmpInvoiceId,_tmpClientName,_tmpAmountPaid,_tmpRemainingDue,_tmpPaymentMethod,_tmpPaymentDate,_tmpNotes,_tmpReceivedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits every payment log across all records, ordered by paymentDate with the latest first, and
   * re-emits on any change to the logs table.
   */
  public override fun getAllPaymentLogs(): Flow<List<CreditPaymentLog>> {
    // Logs with equal paymentDate have no guaranteed order between them.
    val _sql: String = "SELECT * FROM credit_payment_logs ORDER BY paymentDate DESC"
    return createFlow(__db, false, arrayOf("credit_payment_logs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreditRecordId: Int = getColumnIndexOrThrow(_stmt, "creditRecordId")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfRemainingDue: Int = getColumnIndexOrThrow(_stmt, "remainingDue")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfReceivedBy: Int = getColumnIndexOrThrow(_stmt, "receivedBy")
        val _result: MutableList<CreditPaymentLog> = mutableListOf()
        while (_stmt.step()) {
          val _item: CreditPaymentLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCreditRecordId: Long
          _tmpCreditRecordId = _stmt.getLong(_columnIndexOfCreditRecordId)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpRemainingDue: Double
          _tmpRemainingDue = _stmt.getDouble(_columnIndexOfRemainingDue)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpReceivedBy: String
          _tmpReceivedBy = _stmt.getText(_columnIndexOfReceivedBy)
          _item = CreditPaymentLog(_tmpId,_tmpCreditRecordId,_tmpInvoiceId,_tmpClientName,_tmpAmountPaid,_tmpRemainingDue,_tmpPaymentMethod,_tmpPaymentDate,_tmpNotes,_tmpReceivedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-time read of all payment logs, with no ordering and no observation of later changes.
   */
  public override suspend fun getAllPaymentLogsList(): List<CreditPaymentLog> {
    // Without ORDER BY, the row order is whatever SQLite produces.
    val _sql: String = "SELECT * FROM credit_payment_logs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreditRecordId: Int = getColumnIndexOrThrow(_stmt, "creditRecordId")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfRemainingDue: Int = getColumnIndexOrThrow(_stmt, "remainingDue")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfReceivedBy: Int = getColumnIndexOrThrow(_stmt, "receivedBy")
        val _result: MutableList<CreditPaymentLog> = mutableListOf()
        // Each row becomes one log, so an empty table returns an empty list.
        while (_stmt.step()) {
          val _item: CreditPaymentLog
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpCreditRecordId: Long
          _tmpCreditRecordId = _stmt.getLong(_columnIndexOfCreditRecordId)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpRemainingDue: Double
          _tmpRemainingDue = _stmt.getDouble(_columnIndexOfRemainingDue)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpReceivedBy: String
          _tmpReceivedBy = _stmt.getText(_columnIndexOfReceivedBy)
          _item = CreditPaymentLog(_tmpId,_tmpCreditRecordId,_tmpInvoiceId,_tmpClientName,_tmpAmountPaid,_tmpRemainingDue,_tmpPaymentMethod,_tmpPaymentDate,_tmpNotes,_tmpReceivedBy)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Room looks up type converters for this DAO through the companion object.
   */
  public companion object {
    /**
     * Empty because every column maps straight to Long, Int, Double or String, so no custom type
     * converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
