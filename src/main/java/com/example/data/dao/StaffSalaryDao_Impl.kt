/*
 * Stores and reads salary records in the staff_salary_records SQLite table through Room's
 * connection-based API. Writes go through three statement adapters built once in init. Each
 * adapter pairs a SQL string with a bind method whose positional indices must match that SQL, and
 * the suspend write methods run them inside a write transaction on the shared database. Reads
 * prepare a SELECT *, look up each column index by name once, then step through the rows and build
 * a StaffSalaryRecord per row, closing the statement in finally. Methods that return Flow re-run
 * their query whenever Room reports a change to the table, while the suspend reads run once per
 * call.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.StaffSalaryRecord
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Implements StaffSalaryDao over the single RoomDatabase passed in. No method holds a connection
 * between calls: each one borrows a connection through performSuspending or createFlow for the
 * length of its block, so the only long-lived state is the database and the three adapters.
 */
@Suppress("ConvertSecondaryConstructorToPrimary", "NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class StaffSalaryDao_Impl(
  __db: RoomDatabase,
) : StaffSalaryDao {
  /**
   * The only route to a connection for every method below, so every read and write goes through
   * this one database instance.
   */
  private val __db: RoomDatabase

  /**
   * Built once and shared by insertSalaryRecord and insertAll; it holds only the SQL and the
   * binding rule, not a connection.
   */
  private val insertAdapter: EntityInsertAdapter<StaffSalaryRecord>

  /**
   * Deletion is keyed on id alone, so the other fields of the record passed in have no effect on
   * which row is removed.
   */
  private val deleteAdapter: EntityDeleteOrUpdateAdapter<StaffSalaryRecord>

  /**
   * Rewrites every column of the row whose id matches the record's id; used only by
   * updateSalaryRecord.
   */
  private val updateAdapter: EntityDeleteOrUpdateAdapter<StaffSalaryRecord>
  /**
   * The database is assigned before the adapters; the adapters do not read it, and they receive a
   * connection per call instead.
   */
  init {
    this.__db = __db
    this.insertAdapter = object : EntityInsertAdapter<StaffSalaryRecord>() {
      // An id of 0 becomes NULL through nullif, so SQLite assigns the next rowid instead of
      // storing 0; any nonzero id is inserted as given. OR REPLACE (the DAO's REPLACE strategy)
      // overwrites the record whose id already exists. The placeholders are
      // positional, so their order must stay in step with the bind indices below.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `staff_salary_records` (`id`,`staffId`,`staffName`,`monthYear`,`baseSalary`,`commissionEarned`,`bonusAmount`,`deductionAmount`,`advancePaid`,`netPayable`,`amountPaid`,`status`,`paymentDate`,`paymentMethod`,`transactionRef`,`notes`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Index 1 feeds the nullif(?, 0) placeholder, so binding an id of 0 is what makes SQLite
      // choose the rowid. Indices 2 to 17 follow the column list in the query one for one, so
      // adding, removing or reordering a column means changing both the SQL and these calls
      // together.
      protected override fun bind(statement: SQLiteStatement, entity: StaffSalaryRecord) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.staffId)
        statement.bindText(3, entity.staffName)
        statement.bindText(4, entity.monthYear)
        statement.bindDouble(5, entity.baseSalary)
        statement.bindDouble(6, entity.commissionEarned)
        statement.bindDouble(7, entity.bonusAmount)
        statement.bindDouble(8, entity.deductionAmount)
        statement.bindDouble(9, entity.advancePaid)
        statement.bindDouble(10, entity.netPayable)
        statement.bindDouble(11, entity.amountPaid)
        statement.bindText(12, entity.status)
        statement.bindLong(13, entity.paymentDate)
        statement.bindText(14, entity.paymentMethod)
        statement.bindText(15, entity.transactionRef)
        statement.bindText(16, entity.notes)
        statement.bindLong(17, entity.createdAt)
      }
    }
    // Used only by deleteSalaryRecord.
    this.deleteAdapter = object : EntityDeleteOrUpdateAdapter<StaffSalaryRecord>() {
      protected override fun createQuery(): String = "DELETE FROM `staff_salary_records` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffSalaryRecord) {
        // Binds the single placeholder. A record whose id matches no row deletes nothing, and this
        // is not an error.
        statement.bindLong(1, entity.id)
      }
    }
    // With OR ABORT, a constraint violation stops this statement, undoes its own changes and
    // throws, so the error reaches the caller of updateSalaryRecord instead of being ignored.
    this.updateAdapter = object : EntityDeleteOrUpdateAdapter<StaffSalaryRecord>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `staff_salary_records` SET `id` = ?,`staffId` = ?,`staffName` = ?,`monthYear` = ?,`baseSalary` = ?,`commissionEarned` = ?,`bonusAmount` = ?,`deductionAmount` = ?,`advancePaid` = ?,`netPayable` = ?,`amountPaid` = ?,`status` = ?,`paymentDate` = ?,`paymentMethod` = ?,`transactionRef` = ?,`notes` = ?,`createdAt` = ? WHERE `id` = ?"

      // The query has 18 placeholders. Indices 1 to 17 are the SET values in column-list order,
      // and index 18 is the WHERE id. For example, a record with id 7 binds 7 at both index 1 and
      // index 18, so row 7 gets every column from the record.
      protected override fun bind(statement: SQLiteStatement, entity: StaffSalaryRecord) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.staffId)
        statement.bindText(3, entity.staffName)
        statement.bindText(4, entity.monthYear)
        statement.bindDouble(5, entity.baseSalary)
        statement.bindDouble(6, entity.commissionEarned)
        statement.bindDouble(7, entity.bonusAmount)
        statement.bindDouble(8, entity.deductionAmount)
        statement.bindDouble(9, entity.advancePaid)
        statement.bindDouble(10, entity.netPayable)
        statement.bindDouble(11, entity.amountPaid)
        statement.bindText(12, entity.status)
        statement.bindLong(13, entity.paymentDate)
        statement.bindText(14, entity.paymentMethod)
        statement.bindText(15, entity.transactionRef)
        statement.bindText(16, entity.notes)
        statement.bindLong(17, entity.createdAt)
        // Reusing the record's own id here means the SET id at index 1 writes back the same value,
        // so an update never moves a row to a new key. If no row has this id, zero rows change and
        // no exception is raised.
        statement.bindLong(18, entity.id)
      }
    }
  }

  /**
   * The flags mean not read-only and inside a transaction. The return value is the rowid of the
   * written row. For a record passed with id 0, that return value is the only way the caller
   * learns the id SQLite assigned, because nothing here writes it back into record.
   */
  public override suspend fun insertSalaryRecord(record: StaffSalaryRecord): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = insertAdapter.insertAndReturnId(_connection, record)
    _result
  }

  /**
   * All records are inserted in list order inside one transaction, so an exception partway through
   * rolls back the whole batch. Because of OR REPLACE, two records with id 5 in the same list
   * leave only the later one stored. An empty list writes nothing.
   */
  public override suspend fun insertAll(records: List<StaffSalaryRecord>): Unit = performSuspending(__db, false, true) { _connection ->
    insertAdapter.insert(_connection, records)
  }

  /**
   * The count of deleted rows that handle returns is discarded, so a caller cannot tell a missing
   * row from a deleted one.
   */
  public override suspend fun deleteSalaryRecord(record: StaffSalaryRecord): Unit = performSuspending(__db, false, true) { _connection ->
    deleteAdapter.handle(_connection, record)
  }

  /**
   * Runs in a write transaction like the other writes. As with delete, the returned count of
   * changed rows is dropped.
   */
  public override suspend fun updateSalaryRecord(record: StaffSalaryRecord): Unit = performSuspending(__db, false, true) { _connection ->
    updateAdapter.handle(_connection, record)
  }

  /**
   * Returns a Flow that runs the query when collected and runs it again after each change to
   * staff_salary_records, emitting the whole list each time. Newest first: rows with createdAt
   * 300, 100 and 200 are emitted in the order 300, 200, 100.
   */
  public override fun getAllSalaryRecords(): Flow<List<StaffSalaryRecord>> {
    val _sql: String = "SELECT * FROM staff_salary_records ORDER BY createdAt DESC"
    // The array names the tables whose changes trigger a re-run, so if this query ever reads
    // another table, that table must be added here or its changes will not emit. The false flag
    // means the query does not run inside a transaction.
    return createFlow(__db, false, arrayOf("staff_salary_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * does not fix the column order in code, so each index is looked up by name once
        // before the loop rather than per row. If a column is missing from the table, the lookup
        // throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfMonthYear: Int = getColumnIndexOrThrow(_stmt, "monthYear")
        val _columnIndexOfBaseSalary: Int = getColumnIndexOrThrow(_stmt, "baseSalary")
        val _columnIndexOfCommissionEarned: Int = getColumnIndexOrThrow(_stmt, "commissionEarned")
        val _columnIndexOfBonusAmount: Int = getColumnIndexOrThrow(_stmt, "bonusAmount")
        val _columnIndexOfDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "deductionAmount")
        val _columnIndexOfAdvancePaid: Int = getColumnIndexOrThrow(_stmt, "advancePaid")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // With no matching rows, the loop never runs and an empty list is returned, not null.
        val _result: MutableList<StaffSalaryRecord> = mutableListOf()
        // step() moves to the next row and returns false once the rows run out, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: StaffSalaryRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpMonthYear: String
          _tmpMonthYear = _stmt.getText(_columnIndexOfMonthYear)
          val _tmpBaseSalary: Double
          _tmpBaseSalary = _stmt.getDouble(_columnIndexOfBaseSalary)
          val _tmpCommissionEarned: Double
          _tmpCommissionEarned = _stmt.getDouble(_columnIndexOfCommissionEarned)
          val _tmpBonusAmount: Double
          _tmpBonusAmount = _stmt.getDouble(_columnIndexOfBonusAmount)
          val _tmpDeductionAmount: Double
          _tmpDeductionAmount = _stmt.getDouble(_columnIndexOfDeductionAmount)
          val _tmpAdvancePaid: Double
          _tmpAdvancePaid = _stmt.getDouble(_columnIndexOfAdvancePaid)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The constructor arguments are positional, so their order must match
          // StaffSalaryRecord's parameter order. The compiler catches type mismatches but not two
          // swapped arguments of the same type, such as two Doubles.
          _item = StaffSalaryRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpMonthYear,_tmpBaseSalary,_tmpCommissionEarned,_tmpBonusAmount,_tmpDeductionAmount,_tmpAdvancePaid,_tmpNetPayable,_tmpAmountPaid,_tmpStatus,_tmpPaymentDate,_tmpPaymentMethod,_tmpTransactionRef,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed even when a column lookup or a row mapping throws, so no
        // prepared statement stays open on the borrowed connection.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot read returned once per call, with no updates afterward. The query has no ORDER BY,
   * so callers must not depend on the order of the rows.
   */
  public override suspend fun getAllSalaryRecordsList(): List<StaffSalaryRecord> {
    val _sql: String = "SELECT * FROM staff_salary_records"
    // The flags mean read-only and no transaction, the reverse of the write methods.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfMonthYear: Int = getColumnIndexOrThrow(_stmt, "monthYear")
        val _columnIndexOfBaseSalary: Int = getColumnIndexOrThrow(_stmt, "baseSalary")
        val _columnIndexOfCommissionEarned: Int = getColumnIndexOrThrow(_stmt, "commissionEarned")
        val _columnIndexOfBonusAmount: Int = getColumnIndexOrThrow(_stmt, "bonusAmount")
        val _columnIndexOfDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "deductionAmount")
        val _columnIndexOfAdvancePaid: Int = getColumnIndexOrThrow(_stmt, "advancePaid")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Filled in table order. This is the same mapping as the Flow query, so a change to the
        // columns must be made in every copy of it.
        val _result: MutableList<StaffSalaryRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffSalaryRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpMonthYear: String
          _tmpMonthYear = _stmt.getText(_columnIndexOfMonthYear)
          val _tmpBaseSalary: Double
          _tmpBaseSalary = _stmt.getDouble(_columnIndexOfBaseSalary)
          val _tmpCommissionEarned: Double
          _tmpCommissionEarned = _stmt.getDouble(_columnIndexOfCommissionEarned)
          val _tmpBonusAmount: Double
          _tmpBonusAmount = _stmt.getDouble(_columnIndexOfBonusAmount)
          val _tmpDeductionAmount: Double
          _tmpDeductionAmount = _stmt.getDouble(_columnIndexOfDeductionAmount)
          val _tmpAdvancePaid: Double
          _tmpAdvancePaid = _stmt.getDouble(_columnIndexOfAdvancePaid)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StaffSalaryRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpMonthYear,_tmpBaseSalary,_tmpCommissionEarned,_tmpBonusAmount,_tmpDeductionAmount,_tmpAdvancePaid,_tmpNetPayable,_tmpAmountPaid,_tmpStatus,_tmpPaymentDate,_tmpPaymentMethod,_tmpTransactionRef,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches monthYear by exact string equality, so the caller must pass it in the same format the
   * records were written with; no part of the value is parsed. The results are sorted by staffName
   * ascending, and the Flow re-emits on any change to the table.
   */
  public override fun getSalaryRecordsForMonth(monthYear: String): Flow<List<StaffSalaryRecord>> {
    val _sql: String = "SELECT * FROM staff_salary_records WHERE monthYear = ? ORDER BY staffName ASC"
    return createFlow(__db, false, arrayOf("staff_salary_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind indices start at 1. This single placeholder is the monthYear in the WHERE clause.
        _stmt.bindText(_argIndex, monthYear)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfMonthYear: Int = getColumnIndexOrThrow(_stmt, "monthYear")
        val _columnIndexOfBaseSalary: Int = getColumnIndexOrThrow(_stmt, "baseSalary")
        val _columnIndexOfCommissionEarned: Int = getColumnIndexOrThrow(_stmt, "commissionEarned")
        val _columnIndexOfBonusAmount: Int = getColumnIndexOrThrow(_stmt, "bonusAmount")
        val _columnIndexOfDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "deductionAmount")
        val _columnIndexOfAdvancePaid: Int = getColumnIndexOrThrow(_stmt, "advancePaid")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // When no record has this monthYear, an empty list is emitted rather than nothing.
        val _result: MutableList<StaffSalaryRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffSalaryRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpMonthYear: String
          _tmpMonthYear = _stmt.getText(_columnIndexOfMonthYear)
          val _tmpBaseSalary: Double
          _tmpBaseSalary = _stmt.getDouble(_columnIndexOfBaseSalary)
          val _tmpCommissionEarned: Double
          _tmpCommissionEarned = _stmt.getDouble(_columnIndexOfCommissionEarned)
          val _tmpBonusAmount: Double
          _tmpBonusAmount = _stmt.getDouble(_columnIndexOfBonusAmount)
          val _tmpDeductionAmount: Double
          _tmpDeductionAmount = _stmt.getDouble(_columnIndexOfDeductionAmount)
          val _tmpAdvancePaid: Double
          _tmpAdvancePaid = _stmt.getDouble(_columnIndexOfAdvancePaid)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StaffSalaryRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpMonthYear,_tmpBaseSalary,_tmpCommissionEarned,_tmpBonusAmount,_tmpDeductionAmount,_tmpAdvancePaid,_tmpNetPayable,_tmpAmountPaid,_tmpStatus,_tmpPaymentDate,_tmpPaymentMethod,_tmpTransactionRef,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits one staff member's records, newest first by createdAt. The staffId is matched by exact
   * equality and re-queried on every change to the table, including changes to other staff
   * members' rows.
   */
  public override fun getSalaryRecordsForStaff(staffId: String): Flow<List<StaffSalaryRecord>> {
    val _sql: String = "SELECT * FROM staff_salary_records WHERE staffId = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("staff_salary_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Binds the staffId to the only placeholder in the query.
        _stmt.bindText(_argIndex, staffId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfMonthYear: Int = getColumnIndexOrThrow(_stmt, "monthYear")
        val _columnIndexOfBaseSalary: Int = getColumnIndexOrThrow(_stmt, "baseSalary")
        val _columnIndexOfCommissionEarned: Int = getColumnIndexOrThrow(_stmt, "commissionEarned")
        val _columnIndexOfBonusAmount: Int = getColumnIndexOrThrow(_stmt, "bonusAmount")
        val _columnIndexOfDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "deductionAmount")
        val _columnIndexOfAdvancePaid: Int = getColumnIndexOrThrow(_stmt, "advancePaid")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Emits an empty list when the staffId matches no rows.
        val _result: MutableList<StaffSalaryRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffSalaryRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpMonthYear: String
          _tmpMonthYear = _stmt.getText(_columnIndexOfMonthYear)
          val _tmpBaseSalary: Double
          _tmpBaseSalary = _stmt.getDouble(_columnIndexOfBaseSalary)
          val _tmpCommissionEarned: Double
          _tmpCommissionEarned = _stmt.getDouble(_columnIndexOfCommissionEarned)
          val _tmpBonusAmount: Double
          _tmpBonusAmount = _stmt.getDouble(_columnIndexOfBonusAmount)
          val _tmpDeductionAmount: Double
          _tmpDeductionAmount = _stmt.getDouble(_columnIndexOfDeductionAmount)
          val _tmpAdvancePaid: Double
          _tmpAdvancePaid = _stmt.getDouble(_columnIndexOfAdvancePaid)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StaffSalaryRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpMonthYear,_tmpBaseSalary,_tmpCommissionEarned,_tmpBonusAmount,_tmpDeductionAmount,_tmpAdvancePaid,_tmpNetPayable,_tmpAmountPaid,_tmpStatus,_tmpPaymentDate,_tmpPaymentMethod,_tmpTransactionRef,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one record by staffId and monthYear. This code does not enforce that the pair is
   * unique. If several rows match, LIMIT 1 returns one of them, and because there is no ORDER BY,
   * which one is not fixed.
   */
  public override suspend fun getSalaryRecord(staffId: String, monthYear: String): StaffSalaryRecord? {
    val _sql: String = "SELECT * FROM staff_salary_records WHERE staffId = ? AND monthYear = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, staffId)
        // The order of the arguments follows the WHERE clause: staffId at index 1, then monthYear
        // at index 2.
        _argIndex = 2
        _stmt.bindText(_argIndex, monthYear)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfMonthYear: Int = getColumnIndexOrThrow(_stmt, "monthYear")
        val _columnIndexOfBaseSalary: Int = getColumnIndexOrThrow(_stmt, "baseSalary")
        val _columnIndexOfCommissionEarned: Int = getColumnIndexOrThrow(_stmt, "commissionEarned")
        val _columnIndexOfBonusAmount: Int = getColumnIndexOrThrow(_stmt, "bonusAmount")
        val _columnIndexOfDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "deductionAmount")
        val _columnIndexOfAdvancePaid: Int = getColumnIndexOrThrow(_stmt, "advancePaid")
        val _columnIndexOfNetPayable: Int = getColumnIndexOrThrow(_stmt, "netPayable")
        val _columnIndexOfAmountPaid: Int = getColumnIndexOrThrow(_stmt, "amountPaid")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfPaymentDate: Int = getColumnIndexOrThrow(_stmt, "paymentDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfTransactionRef: Int = getColumnIndexOrThrow(_stmt, "transactionRef")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Declared without a value; each branch below assigns it exactly once, which the compiler
        // requires for a val.
        val _result: StaffSalaryRecord?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpMonthYear: String
          _tmpMonthYear = _stmt.getText(_columnIndexOfMonthYear)
          val _tmpBaseSalary: Double
          _tmpBaseSalary = _stmt.getDouble(_columnIndexOfBaseSalary)
          val _tmpCommissionEarned: Double
          _tmpCommissionEarned = _stmt.getDouble(_columnIndexOfCommissionEarned)
          val _tmpBonusAmount: Double
          _tmpBonusAmount = _stmt.getDouble(_columnIndexOfBonusAmount)
          val _tmpDeductionAmount: Double
          _tmpDeductionAmount = _stmt.getDouble(_columnIndexOfDeductionAmount)
          val _tmpAdvancePaid: Double
          _tmpAdvancePaid = _stmt.getDouble(_columnIndexOfAdvancePaid)
          val _tmpNetPayable: Double
          _tmpNetPayable = _stmt.getDouble(_columnIndexOfNetPayable)
          val _tmpAmountPaid: Double
          _tmpAmountPaid = _stmt.getDouble(_columnIndexOfAmountPaid)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpPaymentDate: Long
          _tmpPaymentDate = _stmt.getLong(_columnIndexOfPaymentDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpTransactionRef: String
          _tmpTransactionRef = _stmt.getText(_columnIndexOfTransactionRef)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffSalaryRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpMonthYear,_tmpBaseSalary,_tmpCommissionEarned,_tmpBonusAmount,_tmpDeductionAmount,_tmpAdvancePaid,_tmpNetPayable,_tmpAmountPaid,_tmpStatus,_tmpPaymentDate,_tmpPaymentMethod,_tmpTransactionRef,_tmpNotes,_tmpCreatedAt)
        } else {
          // No row matched the pair, so the method returns null instead of throwing.
          _result = null
        }
        // Evaluated before the finally block closes the statement, so the returned object is
        // already built and does not depend on the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Every column maps directly to Long, String or Double through the statement's bind and get
   * calls, so this DAO reports that it needs no type converters.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
