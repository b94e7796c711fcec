/*
 * Stores and reads `Appointment` rows in the `appointments` table through the given
 * `RoomDatabase`. Writes go through three adapters built once in `init`, each pairing a SQL
 * statement with a `bind` that copies entity fields into numbered placeholders; the suspend write
 * methods run them in a write transaction via `performSuspending`. Four reads return a `Flow` from
 * `createFlow`, which watches the `appointments` table and reruns its query after changes;
 * `getAllAppointmentsList` takes a single read-only snapshot. Every read follows the same path:
 * prepare the statement, bind any argument, look up column indexes by name, step through the rows
 * building one `Appointment` each, and close the statement in `finally`.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.Appointment
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName"])
public class AppointmentDao_Impl(
  __db: RoomDatabase,
) : AppointmentDao {
  /**
   * The only database handle; every method gets its connection from it, and it is assigned once in
   * `init` from the constructor argument.
   */
  private val __db: RoomDatabase

  /**
   * Shared by `insertAllAppointments` and `insertAppointment`, so both use the same
   * replace-on-conflict insert.
   */
  private val __insertAdapterOfAppointment: EntityInsertAdapter<Appointment>

  /**
   * Used only by `deleteAppointment`; it matches rows by `id` alone.
   */
  private val __deleteAdapterOfAppointment: EntityDeleteOrUpdateAdapter<Appointment>

  /**
   * Used only by `updateAppointment`; it rewrites every column of the row that has the entity's
   * `id`.
   */
  private val __updateAdapterOfAppointment: EntityDeleteOrUpdateAdapter<Appointment>
  init {
    this.__db = __db
    // The adapters are created here rather than per call, so each method reuses the same SQL text
    // and binding logic.
    this.__insertAdapterOfAppointment = object : EntityInsertAdapter<Appointment>() {
      // `nullif(?, 0)` turns an `id` of 0 into NULL, which lets the database choose the key for a
      // new row; any other id, such as 42, is written as given. `OR REPLACE` means a row that
      // clashes on a key is removed and the new row takes its place, so inserting id 42 twice
      // leaves one row holding the second set of values.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `appointments` (`id`,`appointmentNumber`,`clientId`,`clientName`,`clientPhone`,`staffId`,`staffName`,`serviceNames`,`appointmentDate`,`appointmentTime`,`estimatedDurationMin`,`estimatedTotal`,`status`,`notes`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder numbers follow the column list in `createQuery`, 1 for `id` through 15 for
      // `createdAt`, so adding or reordering a column means changing both together.
      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.appointmentNumber)
        statement.bindLong(3, entity.clientId)
        statement.bindText(4, entity.clientName)
        statement.bindText(5, entity.clientPhone)
        statement.bindText(6, entity.staffId)
        statement.bindText(7, entity.staffName)
        statement.bindText(8, entity.serviceNames)
        statement.bindText(9, entity.appointmentDate)
        statement.bindText(10, entity.appointmentTime)
        // The Int duration is widened to Long for binding, and the read methods narrow it back
        // with `toInt()`, so a value written here comes back unchanged.
        statement.bindLong(11, entity.estimatedDurationMin.toLong())
        statement.bindDouble(12, entity.estimatedTotal)
        statement.bindText(13, entity.status)
        statement.bindText(14, entity.notes)
        statement.bindLong(15, entity.createdAt)
      }
    }
    this.__deleteAdapterOfAppointment = object : EntityDeleteOrUpdateAdapter<Appointment>() {
      // Only the key is bound, so the other fields of the passed entity do not affect which row is
      // deleted; an id with no matching row deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `appointments` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfAppointment = object : EntityDeleteOrUpdateAdapter<Appointment>() {
      // `id` is both set and matched, and `bind` supplies the same `entity.id` to both, so the key
      // itself never changes. `OR ABORT` makes a constraint violation fail the statement and undo
      // that statement's changes.
      protected override fun createQuery(): String = "UPDATE OR ABORT `appointments` SET `id` = ?,`appointmentNumber` = ?,`clientId` = ?,`clientName` = ?,`clientPhone` = ?,`staffId` = ?,`staffName` = ?,`serviceNames` = ?,`appointmentDate` = ?,`appointmentTime` = ?,`estimatedDurationMin` = ?,`estimatedTotal` = ?,`status` = ?,`notes` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Appointment) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.appointmentNumber)
        statement.bindLong(3, entity.clientId)
        statement.bindText(4, entity.clientName)
        statement.bindText(5, entity.clientPhone)
        statement.bindText(6, entity.staffId)
        statement.bindText(7, entity.staffName)
        statement.bindText(8, entity.serviceNames)
        statement.bindText(9, entity.appointmentDate)
        statement.bindText(10, entity.appointmentTime)
        statement.bindLong(11, entity.estimatedDurationMin.toLong())
        statement.bindDouble(12, entity.estimatedTotal)
        statement.bindText(13, entity.status)
        statement.bindText(14, entity.notes)
        statement.bindLong(15, entity.createdAt)
        // Parameter 16 is the `WHERE id = ?` value; an entity whose id has no row updates nothing.
        statement.bindLong(16, entity.id)
      }
    }
  }

  /**
   * `performSuspending(__db, false, true)` runs the block on a writable connection inside one
   * transaction, so if any row fails, none of the list is kept; an empty list writes nothing.
   */
  public override suspend fun insertAllAppointments(appointments: List<Appointment>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppointment.insert(_connection, appointments)
  }

  /**
   * Returns the row id the database reports for the insert: the generated key when
   * `appointment.id` was 0, otherwise the id that was passed in.
   */
  public override suspend fun insertAppointment(appointment: Appointment): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAppointment.insertAndReturnId(_connection, appointment)
  }

  /**
   * Runs the delete in a write transaction; the count of deleted rows from `handle` is not
   * returned to the caller.
   */
  public override suspend fun deleteAppointment(appointment: Appointment): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfAppointment.handle(_connection, appointment)
  }

  /**
   * Runs the full-row update in a write transaction; a constraint failure under `OR ABORT`
   * surfaces as an exception from this suspend call.
   */
  public override suspend fun updateAppointment(appointment: Appointment): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAppointment.handle(_connection, appointment)
  }

  /**
   * Newest first: date descending, then time descending within a date.
   */
  public override fun getAllAppointments(): Flow<List<Appointment>> {
    // Both sort keys are compared as text, so the order matches time order only when the strings
    // use a fixed width with the largest unit first; for example "10:00" sorts before "9:30"
    // because '1' < '9'.
    val _sql: String = "SELECT * FROM appointments ORDER BY appointmentDate DESC, appointmentTime DESC"
    // `createFlow` runs the block when collected and again whenever a write marks the
    // `appointments` table as changed, so each emission is a fresh list built by this block.
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indexes are looked up by column name once per run instead of being assumed from `SELECT
        // *` order; a missing column throws here before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppointmentNumber: Int = getColumnIndexOrThrow(_stmt, "appointmentNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfServiceNames: Int = getColumnIndexOrThrow(_stmt, "serviceNames")
        val _columnIndexOfAppointmentDate: Int = getColumnIndexOrThrow(_stmt, "appointmentDate")
        val _columnIndexOfAppointmentTime: Int = getColumnIndexOrThrow(_stmt, "appointmentTime")
        val _columnIndexOfEstimatedDurationMin: Int = getColumnIndexOrThrow(_stmt, "estimatedDurationMin")
        val _columnIndexOfEstimatedTotal: Int = getColumnIndexOrThrow(_stmt, "estimatedTotal")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // A query with no matching rows leaves this list empty, so collectors receive an empty
        // list, never null.
        val _result: MutableList<Appointment> = mutableListOf()
        // `step()` moves to the next row and returns false after the last one, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAppointmentNumber: String
          _tmpAppointmentNumber = _stmt.getText(_columnIndexOfAppointmentNumber)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpServiceNames: String
          _tmpServiceNames = _stmt.getText(_columnIndexOfServiceNames)
          val _tmpAppointmentDate: String
          _tmpAppointmentDate = _stmt.getText(_columnIndexOfAppointmentDate)
          val _tmpAppointmentTime: String
          _tmpAppointmentTime = _stmt.getText(_columnIndexOfAppointmentTime)
          val _tmpEstimatedDurationMin: Int
          // The column is read as a Long and narrowed to Int to match the entity's field type.
          _tmpEstimatedDurationMin = _stmt.getLong(_columnIndexOfEstimatedDurationMin).toInt()
          val _tmpEstimatedTotal: Double
          _tmpEstimatedTotal = _stmt.getDouble(_columnIndexOfEstimatedTotal)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          // Arguments are positional and must stay in the order of `Appointment`'s constructor
          // parameters; swapping two String fields here would compile yet store values in the
          // wrong properties.
          _item =
              Appointment(_tmpId,_tmpAppointmentNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpServiceNames,_tmpAppointmentDate,_tmpAppointmentTime,_tmpEstimatedDurationMin,_tmpEstimatedTotal,_tmpStatus,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        // The list is the block's result and becomes the value the Flow emits.
        _result
      } finally {
        // Closing in `finally` releases the statement even when a column lookup or row mapping
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Matches `appointmentDate` by exact text equality, so the argument must be written exactly as
   * the stored strings are; results run earliest time first.
   */
  public override fun getAppointmentsForDate(date: String): Flow<List<Appointment>> {
    val _sql: String = "SELECT * FROM appointments WHERE appointmentDate = ? ORDER BY appointmentTime ASC"
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQL placeholders are numbered from 1, so the single argument goes to index 1.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppointmentNumber: Int = getColumnIndexOrThrow(_stmt, "appointmentNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfServiceNames: Int = getColumnIndexOrThrow(_stmt, "serviceNames")
        val _columnIndexOfAppointmentDate: Int = getColumnIndexOrThrow(_stmt, "appointmentDate")
        val _columnIndexOfAppointmentTime: Int = getColumnIndexOrThrow(_stmt, "appointmentTime")
        val _columnIndexOfEstimatedDurationMin: Int = getColumnIndexOrThrow(_stmt, "estimatedDurationMin")
        val _columnIndexOfEstimatedTotal: Int = getColumnIndexOrThrow(_stmt, "estimatedTotal")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Appointment> = mutableListOf()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAppointmentNumber: String
          _tmpAppointmentNumber = _stmt.getText(_columnIndexOfAppointmentNumber)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpServiceNames: String
          _tmpServiceNames = _stmt.getText(_columnIndexOfServiceNames)
          val _tmpAppointmentDate: String
          _tmpAppointmentDate = _stmt.getText(_columnIndexOfAppointmentDate)
          val _tmpAppointmentTime: String
          _tmpAppointmentTime = _stmt.getText(_columnIndexOfAppointmentTime)
          val _tmpEstimatedDurationMin: Int
          _tmpEstimatedDurationMin = _stmt.getLong(_columnIndexOfEstimatedDurationMin).toInt()
          val _tmpEstimatedTotal: Double
          _tmpEstimatedTotal = _stmt.getDouble(_columnIndexOfEstimatedTotal)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              Appointment(_tmpId,_tmpAppointmentNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpServiceNames,_tmpAppointmentDate,_tmpAppointmentTime,_tmpEstimatedDurationMin,_tmpEstimatedTotal,_tmpStatus,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Filters by exact `staffId` text and sorts only by date descending; the SQL gives no order
   * among appointments on the same date.
   */
  public override fun getAppointmentsForStaff(staffId: String): Flow<List<Appointment>> {
    val _sql: String = "SELECT * FROM appointments WHERE staffId = ? ORDER BY appointmentDate DESC"
    // Observes the whole `appointments` table, so changes to other staff members' rows also
    // trigger a rerun and a new emission.
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, staffId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppointmentNumber: Int = getColumnIndexOrThrow(_stmt, "appointmentNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfServiceNames: Int = getColumnIndexOrThrow(_stmt, "serviceNames")
        val _columnIndexOfAppointmentDate: Int = getColumnIndexOrThrow(_stmt, "appointmentDate")
        val _columnIndexOfAppointmentTime: Int = getColumnIndexOrThrow(_stmt, "appointmentTime")
        val _columnIndexOfEstimatedDurationMin: Int = getColumnIndexOrThrow(_stmt, "estimatedDurationMin")
        val _columnIndexOfEstimatedTotal: Int = getColumnIndexOrThrow(_stmt, "estimatedTotal")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Appointment> = mutableListOf()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAppointmentNumber: String
          _tmpAppointmentNumber = _stmt.getText(_columnIndexOfAppointmentNumber)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpServiceNames: String
          _tmpServiceNames = _stmt.getText(_columnIndexOfServiceNames)
          val _tmpAppointmentDate: String
          _tmpAppointmentDate = _stmt.getText(_columnIndexOfAppointmentDate)
          val _tmpAppointmentTime: String
          _tmpAppointmentTime = _stmt.getText(_columnIndexOfAppointmentTime)
          val _tmpEstimatedDurationMin: Int
          _tmpEstimatedDurationMin = _stmt.getLong(_columnIndexOfEstimatedDurationMin).toInt()
          val _tmpEstimatedTotal: Double
          _tmpEstimatedTotal = _stmt.getDouble(_columnIndexOfEstimatedTotal)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              Appointment(_tmpId,_tmpAppointmentNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpServiceNames,_tmpAppointmentDate,_tmpAppointmentTime,_tmpEstimatedDurationMin,_tmpEstimatedTotal,_tmpStatus,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like the staff query, but the key is a Long bound with `bindLong`, and rows on the same date
   * come back in no defined order.
   */
  public override fun getAppointmentsForClient(clientId: Long): Flow<List<Appointment>> {
    val _sql: String = "SELECT * FROM appointments WHERE clientId = ? ORDER BY appointmentDate DESC"
    return createFlow(__db, false, arrayOf("appointments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppointmentNumber: Int = getColumnIndexOrThrow(_stmt, "appointmentNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfServiceNames: Int = getColumnIndexOrThrow(_stmt, "serviceNames")
        val _columnIndexOfAppointmentDate: Int = getColumnIndexOrThrow(_stmt, "appointmentDate")
        val _columnIndexOfAppointmentTime: Int = getColumnIndexOrThrow(_stmt, "appointmentTime")
        val _columnIndexOfEstimatedDurationMin: Int = getColumnIndexOrThrow(_stmt, "estimatedDurationMin")
        val _columnIndexOfEstimatedTotal: Int = getColumnIndexOrThrow(_stmt, "estimatedTotal")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Appointment> = mutableListOf()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAppointmentNumber: String
          _tmpAppointmentNumber = _stmt.getText(_columnIndexOfAppointmentNumber)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpServiceNames: String
          _tmpServiceNames = _stmt.getText(_columnIndexOfServiceNames)
          val _tmpAppointmentDate: String
          _tmpAppointmentDate = _stmt.getText(_columnIndexOfAppointmentDate)
          val _tmpAppointmentTime: String
          _tmpAppointmentTime = _stmt.getText(_columnIndexOfAppointmentTime)
          val _tmpEstimatedDurationMin: Int
          _tmpEstimatedDurationMin = _stmt.getLong(_columnIndexOfEstimatedDurationMin).toInt()
          val _tmpEstimatedTotal: Double
          _tmpEstimatedTotal = _stmt.getDouble(_columnIndexOfEstimatedTotal)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              Appointment(_tmpId,_tmpAppointmentNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpServiceNames,_tmpAppointmentDate,_tmpAppointmentTime,_tmpEstimatedDurationMin,_tmpEstimatedTotal,_tmpStatus,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-time suspend read rather than a stream; the query has no `ORDER BY`, so callers cannot
   * rely on row order.
   */
  public override suspend fun getAllAppointmentsList(): List<Appointment> {
    val _sql: String = "SELECT * FROM appointments"
    // `performSuspending(__db, true, false)` uses a read-only connection without opening a
    // transaction, which is enough for a single SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAppointmentNumber: Int = getColumnIndexOrThrow(_stmt, "appointmentNumber")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfServiceNames: Int = getColumnIndexOrThrow(_stmt, "serviceNames")
        val _columnIndexOfAppointmentDate: Int = getColumnIndexOrThrow(_stmt, "appointmentDate")
        val _columnIndexOfAppointmentTime: Int = getColumnIndexOrThrow(_stmt, "appointmentTime")
        val _columnIndexOfEstimatedDurationMin: Int = getColumnIndexOrThrow(_stmt, "estimatedDurationMin")
        val _columnIndexOfEstimatedTotal: Int = getColumnIndexOrThrow(_stmt, "estimatedTotal")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<Appointment> = mutableListOf()
        while (_stmt.step()) {
          val _item: Appointment
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpAppointmentNumber: String
          _tmpAppointmentNumber = _stmt.getText(_columnIndexOfAppointmentNumber)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpStaffName: String
          _tmpStaffName = _stmt.getText(_columnIndexOfStaffName)
          val _tmpServiceNames: String
          _tmpServiceNames = _stmt.getText(_columnIndexOfServiceNames)
          val _tmpAppointmentDate: String
          _tmpAppointmentDate = _stmt.getText(_columnIndexOfAppointmentDate)
          val _tmpAppointmentTime: String
          _tmpAppointmentTime = _stmt.getText(_columnIndexOfAppointmentTime)
          val _tmpEstimatedDurationMin: Int
          _tmpEstimatedDurationMin = _stmt.getLong(_columnIndexOfEstimatedDurationMin).toInt()
          val _tmpEstimatedTotal: Double
          _tmpEstimatedTotal = _stmt.getDouble(_columnIndexOfEstimatedTotal)
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item =
              Appointment(_tmpId,_tmpAppointmentNumber,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpServiceNames,_tmpAppointmentDate,_tmpAppointmentTime,_tmpEstimatedDurationMin,_tmpEstimatedTotal,_tmpStatus,_tmpNotes,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Changes only the `status` column of one row and leaves every other field as stored.
   */
  public override suspend fun updateAppointmentStatus(
    id: Long,
    status: String,
  ): Unit {
    // An id with no row makes this a no-op without an error; the updated-row count is not
    // returned.
    val _sql: String = "UPDATE appointments SET status = ? WHERE id = ?"
    // The write runs in a transaction on the `appointments` table, so the Flow queries above rerun
    // afterwards and emit the new status.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholder numbers follow their order in the SQL text: `status` is 1 and `id` is 2,
        // even though `id` comes first in the parameter list.
        _stmt.bindText(_argIndex, status)
        _argIndex = 2
        _stmt.bindLong(_argIndex, id)
        // A single `step()` executes the UPDATE; its boolean result is ignored because an UPDATE
        // returns no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists no type converters, since every `Appointment` field is bound and read directly as Long,
   * Int, Double or String.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
