/*
 * Implements StaffAttendanceDao as Room data access for the staff_attendance_records table. The
 * constructor builds three statement adapters once, and the suspend insert, delete and update
 * methods reuse them for every write. Each read prepares its SQL when it runs, finds every column
 * by name, turns each row into a StaffAttendanceRecord in a fixed argument order, and closes the
 * statement in a finally block. The Flow queries are tied to the table name, so Room runs them
 * again after changes to that table. The suspend reads run once on a read-only connection and
 * return a list or a single nullable record.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.data.model.StaffAttendanceRecord

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * The unchecked-cast suppression covers the whole class, and the class keeps no state beyond the
 * database and the three adapters set in init.
 */
@Suppress("UNCHECKED_CAST")
class StaffAttendanceDao_Impl(
  __db: RoomDatabase,
) : StaffAttendanceDao {
  /**
   * Every read and write passes this database to performSuspending or createFlow, which supply the
   * connection each block runs on.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insertAttendance and insertAll, so the insert SQL and its bindings are defined in
   * one place for single and batch inserts.
   */
  private val __insertAdapterOfStaffAttendanceRecord: EntityInsertAdapter<StaffAttendanceRecord>

  /**
   * Used only by deleteAttendance, which matches rows by id and ignores every other field of the
   * record.
   */
  private val __deleteAdapterOfStaffAttendanceRecord: EntityDeleteOrUpdateAdapter<StaffAttendanceRecord>

  /**
   * Used only by updateAttendance, which rewrites every column of the row whose id matches the
   * record's id.
   */
  private val __updateAdapterOfStaffAttendanceRecord: EntityDeleteOrUpdateAdapter<StaffAttendanceRecord>
  /**
   * The adapters are anonymous objects whose SQL and bind order are fixed here, so the constructor
   * must finish before any DAO method runs.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfStaffAttendanceRecord = object : EntityInsertAdapter<StaffAttendanceRecord>() {
      // nullif(?, 0) turns an id of 0 into NULL so the database assigns the key, while any other
      // id is written as given. For example, id 0 leads to a new row, and id 42 with an existing
      // row 42 replaces that row because of INSERT OR REPLACE. The column list sets the
      // placeholder order, and bind must follow it exactly.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `staff_attendance_records` (`id`,`staffId`,`staffName`,`date`,`checkInTime`,`checkOutTime`,`checkInTimeString`,`checkOutTimeString`,`workDurationMinutes`,`status`,`verificationMethod`,`checkInPhotoUri`,`notes`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and each index matches the column at the same place in the INSERT
      // list. Swapping two lines here would silently store values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: StaffAttendanceRecord) {
        // An id of 0 is bound as 0 and becomes NULL only inside the SQL through nullif, so the
        // entity does not need to be changed before insert.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.staffId)
        statement.bindText(3, entity.staffName)
        statement.bindText(4, entity.date)
        statement.bindLong(5, entity.checkInTime)
        statement.bindLong(6, entity.checkOutTime)
        statement.bindText(7, entity.checkInTimeString)
        statement.bindText(8, entity.checkOutTimeString)
        // SQLite integers are bound as Long, so the Int duration is widened here, and the read
        // paths narrow it back with toInt().
        statement.bindLong(9, entity.workDurationMinutes.toLong())
        statement.bindText(10, entity.status)
        statement.bindText(11, entity.verificationMethod)
        statement.bindText(12, entity.checkInPhotoUri)
        statement.bindText(13, entity.notes)
        statement.bindLong(14, entity.createdAt)
      }
    }
    this.__deleteAdapterOfStaffAttendanceRecord = object : EntityDeleteOrUpdateAdapter<StaffAttendanceRecord>() {
      // Only the primary key is bound, so a record with stale fields still deletes the row with
      // its id. If no row has that id, nothing is removed and no error is raised.
      protected override fun createQuery(): String = "DELETE FROM `staff_attendance_records` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffAttendanceRecord) {
        // The single placeholder is the WHERE id, filled from the entity passed to handle.
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfStaffAttendanceRecord = object : EntityDeleteOrUpdateAdapter<StaffAttendanceRecord>() {
      // There are 15 placeholders: 14 for the SET list in the same column order as the insert,
      // then one for the WHERE id. OR REPLACE means that a unique-constraint conflict caused by
      // the new values removes the conflicting row instead of failing. If no row has the given id,
      // the update changes nothing.
      protected override fun createQuery(): String = "UPDATE OR REPLACE `staff_attendance_records` SET `id` = ?,`staffId` = ?,`staffName` = ?,`date` = ?,`checkInTime` = ?,`checkOutTime` = ?,`checkInTimeString` = ?,`checkOutTimeString` = ?,`workDurationMinutes` = ?,`status` = ?,`verificationMethod` = ?,`checkInPhotoUri` = ?,`notes` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffAttendanceRecord) {
        // Position 1 sets id to its own value, so the key is left unchanged when the row is found
        // by the same id at position 15.
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.staffId)
        statement.bindText(3, entity.staffName)
        statement.bindText(4, entity.date)
        statement.bindLong(5, entity.checkInTime)
        statement.bindLong(6, entity.checkOutTime)
        statement.bindText(7, entity.checkInTimeString)
        statement.bindText(8, entity.checkOutTimeString)
        statement.bindLong(9, entity.workDurationMinutes.toLong())
        statement.bindText(10, entity.status)
        statement.bindText(11, entity.verificationMethod)
        statement.bindText(12, entity.checkInPhotoUri)
        statement.bindText(13, entity.notes)
        statement.bindLong(14, entity.createdAt)
        // Position 15 is the WHERE clause. It reuses entity.id, so the update can only target the
        // row whose key the record already carries.
        statement.bindLong(15, entity.id)
      }
    }
  }

  /**
   * The flags (false, true) ask for a writable connection inside a transaction. insertAndReturnId
   * returns the row id of the inserted row, so for an id of 0 the caller gets the key the database
   * assigned.
   */
  public override suspend fun insertAttendance(record: StaffAttendanceRecord): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfStaffAttendanceRecord.insertAndReturnId(_connection, record)
    // The lambda's last expression is the value performSuspending returns to the caller.
    _result
  }

  /**
   * The whole list is inserted within one transaction through the same adapter. An empty list runs
   * no statements, and each element follows the same nullif and replace rules as a single insert.
   */
  public override suspend fun insertAll(records: List<StaffAttendanceRecord>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStaffAttendanceRecord.insert(_connection, records)
  }

  /**
   * This runs in a write transaction. Only the record's id matters to the delete, as set by the
   * delete adapter's bind.
   */
  public override suspend fun deleteAttendance(record: StaffAttendanceRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfStaffAttendanceRecord.handle(_connection, record)
  }

  /**
   * This runs in a write transaction. Every column is overwritten from the record, so any field
   * the caller leaves at a default is stored as that default.
   */
  public override suspend fun updateAttendance(record: StaffAttendanceRecord): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfStaffAttendanceRecord.handle(_connection, record)
  }

  /**
   * The returned Flow does no work until it is collected. It then emits the full list and emits it
   * again after every change to staff_attendance_records.
   */
  public override fun getAllAttendanceRecords(): Flow<List<StaffAttendanceRecord>> {
    // The newest check-in comes first. Rows with equal checkInTime have no set order between them
    // here, unlike the single-row queries, which also sort by id.
    val _sql: String = "SELECT * FROM staff_attendance_records ORDER BY checkInTime DESC"
    // The second argument of createFlow is inTransaction, set to false. The table array is what
    // makes writes through this DAO or others re-trigger the block.
    return createFlow(__db, false, arrayOf("staff_attendance_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Column positions are looked up once per run rather than per row. The lookup throws if a
        // column is missing from the result, so a schema change that renames a column fails here
        // and not with silently shifted values.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfCheckInTimeString: Int = getColumnIndexOrThrow(_stmt, "checkInTimeString")
        val _columnIndexOfCheckOutTimeString: Int = getColumnIndexOrThrow(_stmt, "checkOutTimeString")
        val _columnIndexOfWorkDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "workDurationMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfVerificationMethod: Int = getColumnIndexOrThrow(_stmt, "verificationMethod")
        val _columnIndexOfCheckInPhotoUri: Int = getColumnIndexOrThrow(_stmt, "checkInPhotoUri")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // An empty table gives an empty list and not null, so collectors always receive a list.
        val _result: MutableList<StaffAttendanceRecord> = mutableListOf()
        // step() advances one row at a time and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: StaffAttendanceRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpCheckInTime: Long
          _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          val _tmpCheckOutTime: Long
          _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          val _tmpCheckInTimeString: String
          _tmpCheckInTimeString = _stmt.getText(_columnIndexOfCheckInTimeString)
          val _tmpCheckOutTimeString: String
          _tmpCheckOutTimeString = _stmt.getText(_columnIndexOfCheckOutTimeString)
          val _tmpWorkDurationMinutes: Int
          // This narrows back the Long that the adapters widened on write, so the Int field
          // round-trips values that were written from an Int.
          _tmpWorkDurationMinutes = _stmt.getLong(_columnIndexOfWorkDurationMinutes).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpVerificationMethod: String
          _tmpVerificationMethod = _stmt.getText(_columnIndexOfVerificationMethod)
          val _tmpCheckInPhotoUri: String
          _tmpCheckInPhotoUri = _stmt.getText(_columnIndexOfCheckInPhotoUri)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // The arguments are positional and must match the StaffAttendanceRecord constructor
          // order. It is the same order as the insert column list, from id through createdAt.
          _item = StaffAttendanceRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpDate,_tmpCheckInTime,_tmpCheckOutTime,_tmpCheckInTimeString,_tmpCheckOutTimeString,_tmpWorkDurationMinutes,_tmpStatus,_tmpVerificationMethod,_tmpCheckInPhotoUri,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        // The list is the block's result, and createFlow emits it as the next value of the Flow.
        _result
      } finally {
        // Closing here frees the prepared statement on every path, including when
        // getColumnIndexOrThrow or a row read throws.
        _stmt.close()
      }
    }
  }

  /**
   * This is a one-shot version of the full-table read. It suspends until the rows are loaded and
   * does not react to later changes.
   */
  public override suspend fun getAllAttendanceRecordsList(): List<StaffAttendanceRecord> {
    // There is no ORDER BY, so the SQL does not define the order of the returned rows. Callers
    // that need an order must sort the list themselves.
    val _sql: String = "SELECT * FROM staff_attendance_records"
    // The flags (true, false) ask for a read-only connection without a transaction, which fits a
    // single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfCheckInTimeString: Int = getColumnIndexOrThrow(_stmt, "checkInTimeString")
        val _columnIndexOfCheckOutTimeString: Int = getColumnIndexOrThrow(_stmt, "checkOutTimeString")
        val _columnIndexOfWorkDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "workDurationMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfVerificationMethod: Int = getColumnIndexOrThrow(_stmt, "verificationMethod")
        val _columnIndexOfCheckInPhotoUri: Int = getColumnIndexOrThrow(_stmt, "checkInPhotoUri")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // An empty table returns an empty list.
        val _result: MutableList<StaffAttendanceRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffAttendanceRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpCheckInTime: Long
          _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          val _tmpCheckOutTime: Long
          _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          val _tmpCheckInTimeString: String
          _tmpCheckInTimeString = _stmt.getText(_columnIndexOfCheckInTimeString)
          val _tmpCheckOutTimeString: String
          _tmpCheckOutTimeString = _stmt.getText(_columnIndexOfCheckOutTimeString)
          val _tmpWorkDurationMinutes: Int
          _tmpWorkDurationMinutes = _stmt.getLong(_columnIndexOfWorkDurationMinutes).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpVerificationMethod: String
          _tmpVerificationMethod = _stmt.getText(_columnIndexOfVerificationMethod)
          val _tmpCheckInPhotoUri: String
          _tmpCheckInPhotoUri = _stmt.getText(_columnIndexOfCheckInPhotoUri)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StaffAttendanceRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpDate,_tmpCheckInTime,_tmpCheckOutTime,_tmpCheckInTimeString,_tmpCheckOutTimeString,_tmpWorkDurationMinutes,_tmpStatus,_tmpVerificationMethod,_tmpCheckInPhotoUri,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        // The mutable list is returned as the List declared by the method.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The rows shown are for a single date, newest check-in first. The Flow re-runs on any change to
   * the table, not just changes to that date's rows.
   */
  public override fun getAttendanceForDate(date: String): Flow<List<StaffAttendanceRecord>> {
    // date is compared as text for exact equality, so the caller must pass the same string format
    // that was stored in the date column.
    val _sql: String = "SELECT * FROM staff_attendance_records WHERE date = ? ORDER BY checkInTime DESC"
    return createFlow(__db, false, arrayOf("staff_attendance_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The only placeholder is bound before the column lookups. Binding happens once per run,
        // since each re-run prepares a new statement.
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfCheckInTimeString: Int = getColumnIndexOrThrow(_stmt, "checkInTimeString")
        val _columnIndexOfCheckOutTimeString: Int = getColumnIndexOrThrow(_stmt, "checkOutTimeString")
        val _columnIndexOfWorkDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "workDurationMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfVerificationMethod: Int = getColumnIndexOrThrow(_stmt, "verificationMethod")
        val _columnIndexOfCheckInPhotoUri: Int = getColumnIndexOrThrow(_stmt, "checkInPhotoUri")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // A date with no rows emits an empty list.
        val _result: MutableList<StaffAttendanceRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffAttendanceRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpCheckInTime: Long
          _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          val _tmpCheckOutTime: Long
          _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          val _tmpCheckInTimeString: String
          _tmpCheckInTimeString = _stmt.getText(_columnIndexOfCheckInTimeString)
          val _tmpCheckOutTimeString: String
          _tmpCheckOutTimeString = _stmt.getText(_columnIndexOfCheckOutTimeString)
          val _tmpWorkDurationMinutes: Int
          _tmpWorkDurationMinutes = _stmt.getLong(_columnIndexOfWorkDurationMinutes).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpVerificationMethod: String
          _tmpVerificationMethod = _stmt.getText(_columnIndexOfVerificationMethod)
          val _tmpCheckInPhotoUri: String
          _tmpCheckInPhotoUri = _stmt.getText(_columnIndexOfCheckInPhotoUri)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StaffAttendanceRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpDate,_tmpCheckInTime,_tmpCheckOutTime,_tmpCheckInTimeString,_tmpCheckOutTimeString,_tmpWorkDurationMinutes,_tmpStatus,_tmpVerificationMethod,_tmpCheckInPhotoUri,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The rows shown are for one staffId across all dates, newest check-in first, and the Flow
   * updates whenever the table changes.
   */
  public override fun getAttendanceForStaff(staffId: String): Flow<List<StaffAttendanceRecord>> {
    // staffId is matched exactly as text. There is no LIMIT, so every record for that staff member
    // is loaded on each run.
    val _sql: String = "SELECT * FROM staff_attendance_records WHERE staffId = ? ORDER BY checkInTime DESC"
    return createFlow(__db, false, arrayOf("staff_attendance_records")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // The staffId argument fills the single placeholder at index 1.
        _stmt.bindText(_argIndex, staffId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfCheckInTimeString: Int = getColumnIndexOrThrow(_stmt, "checkInTimeString")
        val _columnIndexOfCheckOutTimeString: Int = getColumnIndexOrThrow(_stmt, "checkOutTimeString")
        val _columnIndexOfWorkDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "workDurationMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfVerificationMethod: Int = getColumnIndexOrThrow(_stmt, "verificationMethod")
        val _columnIndexOfCheckInPhotoUri: Int = getColumnIndexOrThrow(_stmt, "checkInPhotoUri")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // A staffId with no records emits an empty list and not null.
        val _result: MutableList<StaffAttendanceRecord> = mutableListOf()
        while (_stmt.step()) {
          val _item: StaffAttendanceRecord
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpCheckInTime: Long
          _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          val _tmpCheckOutTime: Long
          _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          val _tmpCheckInTimeString: String
          _tmpCheckInTimeString = _stmt.getText(_columnIndexOfCheckInTimeString)
          val _tmpCheckOutTimeString: String
          _tmpCheckOutTimeString = _stmt.getText(_columnIndexOfCheckOutTimeString)
          val _tmpWorkDurationMinutes: Int
          _tmpWorkDurationMinutes = _stmt.getLong(_columnIndexOfWorkDurationMinutes).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpVerificationMethod: String
          _tmpVerificationMethod = _stmt.getText(_columnIndexOfVerificationMethod)
          val _tmpCheckInPhotoUri: String
          _tmpCheckInPhotoUri = _stmt.getText(_columnIndexOfCheckInPhotoUri)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StaffAttendanceRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpDate,_tmpCheckInTime,_tmpCheckOutTime,_tmpCheckInTimeString,_tmpCheckOutTimeString,_tmpWorkDurationMinutes,_tmpStatus,_tmpVerificationMethod,_tmpCheckInPhotoUri,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This returns at most one record for a staff member on a date, or null when none exists. It
   * suspends and runs once without observing changes.
   */
  public override suspend fun getTodayAttendanceForStaff(staffId: String, date: String): StaffAttendanceRecord? {
    // The id DESC tie-breaker makes the choice deterministic when check-in times are equal. For
    // example, rows with checkInTime 1000 and ids 5 and 7 return id 7. LIMIT 1 stops at the first
    // row after sorting.
    val _sql: String = "SELECT * FROM staff_attendance_records WHERE staffId = ? AND date = ? ORDER BY checkInTime DESC, id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are bound in the order they appear in the SQL: staffId first, then date.
        _stmt.bindText(_argIndex, staffId)
        _argIndex = 2
        // The second placeholder is the date, matched as exact text like the other date queries.
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfCheckInTimeString: Int = getColumnIndexOrThrow(_stmt, "checkInTimeString")
        val _columnIndexOfCheckOutTimeString: Int = getColumnIndexOrThrow(_stmt, "checkOutTimeString")
        val _columnIndexOfWorkDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "workDurationMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfVerificationMethod: Int = getColumnIndexOrThrow(_stmt, "verificationMethod")
        val _columnIndexOfCheckInPhotoUri: Int = getColumnIndexOrThrow(_stmt, "checkInPhotoUri")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // The result is assigned once on each branch below, so it holds the mapped row or null.
        val _result: StaffAttendanceRecord?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpCheckInTime: Long
          _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          val _tmpCheckOutTime: Long
          _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          val _tmpCheckInTimeString: String
          _tmpCheckInTimeString = _stmt.getText(_columnIndexOfCheckInTimeString)
          val _tmpCheckOutTimeString: String
          _tmpCheckOutTimeString = _stmt.getText(_columnIndexOfCheckOutTimeString)
          val _tmpWorkDurationMinutes: Int
          _tmpWorkDurationMinutes = _stmt.getLong(_columnIndexOfWorkDurationMinutes).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpVerificationMethod: String
          _tmpVerificationMethod = _stmt.getText(_columnIndexOfVerificationMethod)
          val _tmpCheckInPhotoUri: String
          _tmpCheckInPhotoUri = _stmt.getText(_columnIndexOfCheckInPhotoUri)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffAttendanceRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpDate,_tmpCheckInTime,_tmpCheckOutTime,_tmpCheckInTimeString,_tmpCheckOutTimeString,_tmpWorkDurationMinutes,_tmpStatus,_tmpVerificationMethod,_tmpCheckInPhotoUri,_tmpNotes,_tmpCreatedAt)
        } else {
          // No row matched both staffId and date. Callers get null rather than an exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * This looks up the newest record for a staff member on a date whose checkOutTime is still 0, or
   * returns null when every such record has a non-zero checkOutTime or none exist.
   */
  public override suspend fun getActiveAttendanceForStaff(staffId: String, date: String): StaffAttendanceRecord? {
    // This matches the today lookup except for checkOutTime = 0. A record whose checkOutTime was
    // updated to any non-zero value drops out of this query, while it can still be returned by
    // getTodayAttendanceForStaff. If several rows have checkOutTime 0, the latest check-in wins,
    // with ties broken by the higher id.
    val _sql: String = "SELECT * FROM staff_attendance_records WHERE staffId = ? AND date = ? AND checkOutTime = 0 ORDER BY checkInTime DESC, id DESC LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, staffId)
        _argIndex = 2
        // The date is bound second, after staffId, in the same order as the WHERE clause.
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfDate: Int = getColumnIndexOrThrow(_stmt, "date")
        val _columnIndexOfCheckInTime: Int = getColumnIndexOrThrow(_stmt, "checkInTime")
        val _columnIndexOfCheckOutTime: Int = getColumnIndexOrThrow(_stmt, "checkOutTime")
        val _columnIndexOfCheckInTimeString: Int = getColumnIndexOrThrow(_stmt, "checkInTimeString")
        val _columnIndexOfCheckOutTimeString: Int = getColumnIndexOrThrow(_stmt, "checkOutTimeString")
        val _columnIndexOfWorkDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "workDurationMinutes")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfVerificationMethod: Int = getColumnIndexOrThrow(_stmt, "verificationMethod")
        val _columnIndexOfCheckInPhotoUri: Int = getColumnIndexOrThrow(_stmt, "checkInPhotoUri")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: StaffAttendanceRecord?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpDate: String
          _tmpDate = _stmt.getText(_columnIndexOfDate)
          val _tmpCheckInTime: Long
          _tmpCheckInTime = _stmt.getLong(_columnIndexOfCheckInTime)
          val _tmpCheckOutTime: Long
          _tmpCheckOutTime = _stmt.getLong(_columnIndexOfCheckOutTime)
          val _tmpCheckInTimeString: String
          _tmpCheckInTimeString = _stmt.getText(_columnIndexOfCheckInTimeString)
          val _tmpCheckOutTimeString: String
          _tmpCheckOutTimeString = _stmt.getText(_columnIndexOfCheckOutTimeString)
          val _tmpWorkDurationMinutes: Int
          _tmpWorkDurationMinutes = _stmt.getLong(_columnIndexOfWorkDurationMinutes).toInt()
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpVerificationMethod: String
          _tmpVerificationMethod = _stmt.getText(_columnIndexOfVerificationMethod)
          val _tmpCheckInPhotoUri: String
          _tmpCheckInPhotoUri = _stmt.getText(_columnIndexOfCheckInPhotoUri)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StaffAttendanceRecord(_tmpId,_tmpStaffId,_tmpStaffName,_tmpDate,_tmpCheckInTime,_tmpCheckOutTime,_tmpCheckInTimeString,_tmpCheckOutTimeString,_tmpWorkDurationMinutes,_tmpStatus,_tmpVerificationMethod,_tmpCheckInPhotoUri,_tmpNotes,_tmpCreatedAt)
        } else {
          // Null here means no matching row has checkOutTime 0 for that staffId and date.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column is read and written directly as Long, Int or String,
     * so Room needs no type converters for this DAO.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
