/*
 * Implements StaffDao on top of Room, moving Staff objects to and from rows of the staff_members
 * SQLite table. The constructor builds three statement adapters once, for insert, delete and
 * update, and each adapter's bind method fills the ? placeholders from one Staff. The four
 * suspending write methods pass a Staff or a list to these adapters inside a write transaction.
 * The four read methods prepare a SELECT, look up every column index by name, step through the
 * rows and rebuild each Staff from 22 typed column reads. Two of the reads return Flows that run
 * their query again whenever staff_members changes, and the other two run once and return.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.Staff
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("ConvertSecondaryConstructorToPrimary", "UNCHECKED_CAST", "DEPRECATION",
    "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
/**
 * The database passed in is the only dependency, and every method runs its SQL on a connection
 * that Room lends from it. Instances hold no mutable state after construction, so the same object
 * serves every caller.
 */
public class StaffDao_Impl(
  __db: RoomDatabase,
) : StaffDao {
  /**
   * Kept so that each method can open a connection or transaction on it, and so that the Flows can
   * register for change notices on staff_members.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by insertStaff and insertAllStaff, so the INSERT text and its
   * 22-slot binding order are defined in a single place.
   */
  private val __insertAdapterOfStaff: EntityInsertAdapter<Staff>

  /**
   * Used only by deleteStaff. Its statement reads nothing from the Staff except staffId.
   */
  private val __deleteAdapterOfStaff: EntityDeleteOrUpdateAdapter<Staff>

  /**
   * Used only by updateStaff. Its statement rewrites every column of the row whose key equals the
   * entity's staffId.
   */
  private val __updateAdapterOfStaff: EntityDeleteOrUpdateAdapter<Staff>
  /**
   * All three adapters are assigned here rather than at their declarations so that they can
   * capture the constructor's database argument through this.__db.
   */
  init {
    this.__db = __db
    // Placeholder n in the INSERT column list is filled by the bind call with index n, so adding
    // or reordering a Staff column means changing the column list and the bind indices together.
    this.__insertAdapterOfStaff = object : EntityInsertAdapter<Staff>() {
      // INSERT OR REPLACE (the DAO's REPLACE strategy) overwrites the member whose staffId is taken.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `staff_members` (`staffId`,`name`,`role`,`phone`,`email`,`commissionRate`,`rating`,`isActive`,`avatarColorHex`,`joinedDate`,`baseMonthlySalary`,`salaryType`,`bankAccountNumber`,`bankIfscOrRouting`,`bankName`,`upiId`,`dutyStatus`,`offDutyReason`,`paidLeaveCount`,`unpaidLeaveDeductionAmount`,`facePhotoUri`,`faceEmbedding`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // SQLite parameters are 1-based, so the first column, staffId, takes index 1 and
      // faceEmbedding takes index 22, matching the 22 question marks in the query.
      protected override fun bind(statement: SQLiteStatement, entity: Staff) {
        statement.bindText(1, entity.staffId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.role)
        statement.bindText(4, entity.phone)
        statement.bindText(5, entity.email)
        // Decimal fields such as commissionRate and rating are bound as SQLite REAL values. The
        // read methods restore them with getDouble.
        statement.bindDouble(6, entity.commissionRate)
        statement.bindDouble(7, entity.rating)
        // Booleans are stored as 0/1 integers
        statement.bindLong(8, if (entity.isActive) 1L else 0L)
        statement.bindText(9, entity.avatarColorHex)
        // joinedDate goes in unchanged as a 64-bit integer. No time zone or unit conversion
        // happens here or when it is read back.
        statement.bindLong(10, entity.joinedDate)
        statement.bindDouble(11, entity.baseMonthlySalary)
        statement.bindText(12, entity.salaryType)
        statement.bindText(13, entity.bankAccountNumber)
        statement.bindText(14, entity.bankIfscOrRouting)
        statement.bindText(15, entity.bankName)
        statement.bindText(16, entity.upiId)
        statement.bindText(17, entity.dutyStatus)
        statement.bindText(18, entity.offDutyReason)
        // SQLite integers are 64-bit, so the Int is widened with toLong. The read methods narrow
        // it back with toInt, and a stored 5 round-trips as 5.
        statement.bindLong(19, entity.paidLeaveCount.toLong())
        statement.bindDouble(20, entity.unpaidLeaveDeductionAmount)
        statement.bindText(21, entity.facePhotoUri)
        statement.bindText(22, entity.faceEmbedding)
      }
    }
    // The adapter inherits the delete-or-update base type, which runs its statement once per
    // entity through handle.
    this.__deleteAdapterOfStaff = object : EntityDeleteOrUpdateAdapter<Staff>() {
      // Only the primary key matters here. A Staff whose other fields differ from the stored row
      // still deletes that row, and an unknown staffId deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `staff_members` WHERE `staffId` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Staff) {
        statement.bindText(1, entity.staffId)
      }
    }
    // Shares the delete adapter's base type but carries a full UPDATE statement. OR ABORT makes
    // SQLite cancel the statement and report an error on a constraint violation instead of
    // replacing or ignoring rows.
    this.__updateAdapterOfStaff = object : EntityDeleteOrUpdateAdapter<Staff>() {
      // staffId is both set and matched, and both slots are bound to the same entity.staffId, so
      // the row keeps its key. If no row has that key, the update changes nothing.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `staff_members` SET `staffId` = ?,`name` = ?,`role` = ?,`phone` = ?,`email` = ?,`commissionRate` = ?,`rating` = ?,`isActive` = ?,`avatarColorHex` = ?,`joinedDate` = ?,`baseMonthlySalary` = ?,`salaryType` = ?,`bankAccountNumber` = ?,`bankIfscOrRouting` = ?,`bankName` = ?,`upiId` = ?,`dutyStatus` = ?,`offDutyReason` = ?,`paidLeaveCount` = ?,`unpaidLeaveDeductionAmount` = ?,`facePhotoUri` = ?,`faceEmbedding` = ? WHERE `staffId` = ?"

      // The first 22 binds mirror the insert adapter exactly, and slot 23 is the extra WHERE
      // value. This makes 23 parameters for the 23 question marks in the statement.
      protected override fun bind(statement: SQLiteStatement, entity: Staff) {
        statement.bindText(1, entity.staffId)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.role)
        statement.bindText(4, entity.phone)
        statement.bindText(5, entity.email)
        statement.bindDouble(6, entity.commissionRate)
        statement.bindDouble(7, entity.rating)
        // Booleans are stored as 0/1 integers
        statement.bindLong(8, if (entity.isActive) 1L else 0L)
        statement.bindText(9, entity.avatarColorHex)
        statement.bindLong(10, entity.joinedDate)
        statement.bindDouble(11, entity.baseMonthlySalary)
        statement.bindText(12, entity.salaryType)
        statement.bindText(13, entity.bankAccountNumber)
        statement.bindText(14, entity.bankIfscOrRouting)
        statement.bindText(15, entity.bankName)
        statement.bindText(16, entity.upiId)
        statement.bindText(17, entity.dutyStatus)
        statement.bindText(18, entity.offDutyReason)
        statement.bindLong(19, entity.paidLeaveCount.toLong())
        statement.bindDouble(20, entity.unpaidLeaveDeductionAmount)
        statement.bindText(21, entity.facePhotoUri)
        statement.bindText(22, entity.faceEmbedding)
        // Primary key for the WHERE clause
        statement.bindText(23, entity.staffId)
      }
    }
  }

  /**
   * The second flag asks for a transaction, so the whole list is written as one unit, and an
   * exception partway through rolls back the rows written before it. An empty list issues no
   * INSERT. Duplicate staffIds within the list leave the later element's row, because each REPLACE
   * overwrites the one before it.
   */
  public override suspend fun insertAllStaff(staffList: List<Staff>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStaff.insert(_connection, staffList)
  }

  /**
   * Runs the same INSERT OR REPLACE as the list form, but for one entity. A new staffId adds a
   * row, and an existing one has its row replaced with every field of the passed Staff.
   */
  public override suspend fun insertStaff(staff: Staff): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStaff.insert(_connection, staff)
  }

  /**
   * Runs as a write (read-only flag false) inside a transaction. The count of deleted rows that
   * handle returns is discarded, so callers cannot tell whether a row matched.
   */
  public override suspend fun deleteStaff(staff: Staff): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfStaff.handle(_connection, staff)
  }

  /**
   * As with delete, the affected-row count is dropped. Callers learn nothing when the staffId
   * matches no row, because the method then completes normally.
   */
  public override suspend fun updateStaff(staff: Staff): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfStaff.handle(_connection, staff)
  }

  /**
   * The Flow emits a new sorted list each time Room reports a change to staff_members. A write
   * through any of the methods above therefore triggers a new emission for every collector.
   */
  public override fun getAllStaff(): Flow<List<Staff>> {
    // Because staffId is TEXT, the ascending sort follows SQLite's text comparison, so an id "10"
    // sorts before "9".
    val _sql: String = "SELECT * FROM staff_members ORDER BY staffId ASC"
    // The false flag means the query is not wrapped in a transaction. The table-name array is the
    // set of tables whose changes make the Flow query again.
    return createFlow(__db, false, arrayOf("staff_members")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SELECT * returns columns in table order, so each index is resolved by name. This keeps
        // the reads correct if the schema orders columns differently, and it throws at once if a
        // column is missing.
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfCommissionRate: Int = getColumnIndexOrThrow(_stmt, "commissionRate")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfAvatarColorHex: Int = getColumnIndexOrThrow(_stmt, "avatarColorHex")
        val _columnIndexOfJoinedDate: Int = getColumnIndexOrThrow(_stmt, "joinedDate")
        val _columnIndexOfBaseMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "baseMonthlySalary")
        val _columnIndexOfSalaryType: Int = getColumnIndexOrThrow(_stmt, "salaryType")
        val _columnIndexOfBankAccountNumber: Int = getColumnIndexOrThrow(_stmt, "bankAccountNumber")
        val _columnIndexOfBankIfscOrRouting: Int = getColumnIndexOrThrow(_stmt, "bankIfscOrRouting")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfUpiId: Int = getColumnIndexOrThrow(_stmt, "upiId")
        val _columnIndexOfDutyStatus: Int = getColumnIndexOrThrow(_stmt, "dutyStatus")
        val _columnIndexOfOffDutyReason: Int = getColumnIndexOrThrow(_stmt, "offDutyReason")
        val _columnIndexOfPaidLeaveCount: Int = getColumnIndexOrThrow(_stmt, "paidLeaveCount")
        val _columnIndexOfUnpaidLeaveDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "unpaidLeaveDeductionAmount")
        val _columnIndexOfFacePhotoUri: Int = getColumnIndexOrThrow(_stmt, "facePhotoUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        // An empty table yields an empty list, not null, because the loop body never runs.
        val _result: MutableList<Staff> = mutableListOf()
        // step moves the cursor to the next row and returns false after the last one, which ends
        // the loop.
        while (_stmt.step()) {
          val _item: Staff
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpCommissionRate: Double
          _tmpCommissionRate = _stmt.getDouble(_columnIndexOfCommissionRate)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          val _tmpIsActive: Boolean
          val _tmp: Int
          // The integer is narrowed to Int and then tested against zero, so any nonzero stored
          // value, not just 1, reads back as true.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpAvatarColorHex: String
          _tmpAvatarColorHex = _stmt.getText(_columnIndexOfAvatarColorHex)
          val _tmpJoinedDate: Long
          _tmpJoinedDate = _stmt.getLong(_columnIndexOfJoinedDate)
          val _tmpBaseMonthlySalary: Double
          _tmpBaseMonthlySalary = _stmt.getDouble(_columnIndexOfBaseMonthlySalary)
          val _tmpSalaryType: String
          _tmpSalaryType = _stmt.getText(_columnIndexOfSalaryType)
          val _tmpBankAccountNumber: String
          _tmpBankAccountNumber = _stmt.getText(_columnIndexOfBankAccountNumber)
          val _tmpBankIfscOrRouting: String
          _tmpBankIfscOrRouting = _stmt.getText(_columnIndexOfBankIfscOrRouting)
          val _tmpBankName: String
          _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          val _tmpUpiId: String
          _tmpUpiId = _stmt.getText(_columnIndexOfUpiId)
          val _tmpDutyStatus: String
          _tmpDutyStatus = _stmt.getText(_columnIndexOfDutyStatus)
          val _tmpOffDutyReason: String
          _tmpOffDutyReason = _stmt.getText(_columnIndexOfOffDutyReason)
          val _tmpPaidLeaveCount: Int
          // Narrowing with toInt keeps only the low 32 bits. Values written through the adapters,
          // which came from an Int, come back unchanged.
          _tmpPaidLeaveCount = _stmt.getLong(_columnIndexOfPaidLeaveCount).toInt()
          val _tmpUnpaidLeaveDeductionAmount: Double
          _tmpUnpaidLeaveDeductionAmount = _stmt.getDouble(_columnIndexOfUnpaidLeaveDeductionAmount)
          val _tmpFacePhotoUri: String
          _tmpFacePhotoUri = _stmt.getText(_columnIndexOfFacePhotoUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          // The arguments follow the Staff constructor's parameter order, which here is the same
          // order as the table's columns. A new field needs its own read and a slot in this call.
          _item =
              Staff(_tmpStaffId,_tmpName,_tmpRole,_tmpPhone,_tmpEmail,_tmpCommissionRate,_tmpRating,_tmpIsActive,_tmpAvatarColorHex,_tmpJoinedDate,_tmpBaseMonthlySalary,_tmpSalaryType,_tmpBankAccountNumber,_tmpBankIfscOrRouting,_tmpBankName,_tmpUpiId,_tmpDutyStatus,_tmpOffDutyReason,_tmpPaidLeaveCount,_tmpUnpaidLeaveDeductionAmount,_tmpFacePhotoUri,_tmpFaceEmbedding)
          _result.add(_item)
        }
        // The list is the value of the try expression and becomes the lambda's result, which the
        // Flow emits. The finally block still runs before it is returned.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns null when no row has the given staffId. LIMIT 1 together with a single step means at
   * most one row is ever read.
   */
  public override suspend fun getStaffById(staffId: String): Staff? {
    val _sql: String = "SELECT * FROM staff_members WHERE staffId = ? LIMIT 1"
    // The flags mark this as a read-only call with no transaction. Unlike the Flow queries, it
    // runs once and does not watch for later changes.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder takes index 1. The var form would let further arguments advance
        // the index, but only one is bound here.
        var _argIndex: Int = 1
        // The id is bound as a parameter, not spliced into the SQL text, so quotes or other
        // characters in staffId cannot alter the statement.
        _stmt.bindText(_argIndex, staffId)
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfCommissionRate: Int = getColumnIndexOrThrow(_stmt, "commissionRate")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfAvatarColorHex: Int = getColumnIndexOrThrow(_stmt, "avatarColorHex")
        val _columnIndexOfJoinedDate: Int = getColumnIndexOrThrow(_stmt, "joinedDate")
        val _columnIndexOfBaseMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "baseMonthlySalary")
        val _columnIndexOfSalaryType: Int = getColumnIndexOrThrow(_stmt, "salaryType")
        val _columnIndexOfBankAccountNumber: Int = getColumnIndexOrThrow(_stmt, "bankAccountNumber")
        val _columnIndexOfBankIfscOrRouting: Int = getColumnIndexOrThrow(_stmt, "bankIfscOrRouting")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfUpiId: Int = getColumnIndexOrThrow(_stmt, "upiId")
        val _columnIndexOfDutyStatus: Int = getColumnIndexOrThrow(_stmt, "dutyStatus")
        val _columnIndexOfOffDutyReason: Int = getColumnIndexOrThrow(_stmt, "offDutyReason")
        val _columnIndexOfPaidLeaveCount: Int = getColumnIndexOrThrow(_stmt, "paidLeaveCount")
        val _columnIndexOfUnpaidLeaveDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "unpaidLeaveDeductionAmount")
        val _columnIndexOfFacePhotoUri: Int = getColumnIndexOrThrow(_stmt, "facePhotoUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        // The result is assigned on exactly one of the two branches below, which lets it be a val
        // with no initial value.
        val _result: Staff?
        if (_stmt.step()) {
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpCommissionRate: Double
          _tmpCommissionRate = _stmt.getDouble(_columnIndexOfCommissionRate)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          val _tmpIsActive: Boolean
          val _tmp: Int
          // Same decoding as in the list queries: zero reads as false, and anything else as true.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpAvatarColorHex: String
          _tmpAvatarColorHex = _stmt.getText(_columnIndexOfAvatarColorHex)
          val _tmpJoinedDate: Long
          _tmpJoinedDate = _stmt.getLong(_columnIndexOfJoinedDate)
          val _tmpBaseMonthlySalary: Double
          _tmpBaseMonthlySalary = _stmt.getDouble(_columnIndexOfBaseMonthlySalary)
          val _tmpSalaryType: String
          _tmpSalaryType = _stmt.getText(_columnIndexOfSalaryType)
          val _tmpBankAccountNumber: String
          _tmpBankAccountNumber = _stmt.getText(_columnIndexOfBankAccountNumber)
          val _tmpBankIfscOrRouting: String
          _tmpBankIfscOrRouting = _stmt.getText(_columnIndexOfBankIfscOrRouting)
          val _tmpBankName: String
          _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          val _tmpUpiId: String
          _tmpUpiId = _stmt.getText(_columnIndexOfUpiId)
          val _tmpDutyStatus: String
          _tmpDutyStatus = _stmt.getText(_columnIndexOfDutyStatus)
          val _tmpOffDutyReason: String
          _tmpOffDutyReason = _stmt.getText(_columnIndexOfOffDutyReason)
          val _tmpPaidLeaveCount: Int
          _tmpPaidLeaveCount = _stmt.getLong(_columnIndexOfPaidLeaveCount).toInt()
          val _tmpUnpaidLeaveDeductionAmount: Double
          _tmpUnpaidLeaveDeductionAmount = _stmt.getDouble(_columnIndexOfUnpaidLeaveDeductionAmount)
          val _tmpFacePhotoUri: String
          _tmpFacePhotoUri = _stmt.getText(_columnIndexOfFacePhotoUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          _result =
              Staff(_tmpStaffId,_tmpName,_tmpRole,_tmpPhone,_tmpEmail,_tmpCommissionRate,_tmpRating,_tmpIsActive,_tmpAvatarColorHex,_tmpJoinedDate,_tmpBaseMonthlySalary,_tmpSalaryType,_tmpBankAccountNumber,_tmpBankIfscOrRouting,_tmpBankName,_tmpUpiId,_tmpDutyStatus,_tmpOffDutyReason,_tmpPaidLeaveCount,_tmpUnpaidLeaveDeductionAmount,_tmpFacePhotoUri,_tmpFaceEmbedding)
        } else {
          // This null is the only way the method signals a missing staff member. It throws nothing
          // for an unknown id.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Like getAllStaff this Flow watches staff_members, but it keeps only rows whose isActive is
   * stored as 1 and sorts them by name, not by id. Toggling isActive through updateStaff makes the
   * member join or leave the next emitted list.
   */
  public override fun getActiveStaff(): Flow<List<Staff>> {
    // The filter compares against the literal 1, which is the value the adapters bind for true.
    val _sql: String = "SELECT * FROM staff_members WHERE isActive = 1 ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("staff_members")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfCommissionRate: Int = getColumnIndexOrThrow(_stmt, "commissionRate")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfAvatarColorHex: Int = getColumnIndexOrThrow(_stmt, "avatarColorHex")
        val _columnIndexOfJoinedDate: Int = getColumnIndexOrThrow(_stmt, "joinedDate")
        val _columnIndexOfBaseMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "baseMonthlySalary")
        val _columnIndexOfSalaryType: Int = getColumnIndexOrThrow(_stmt, "salaryType")
        val _columnIndexOfBankAccountNumber: Int = getColumnIndexOrThrow(_stmt, "bankAccountNumber")
        val _columnIndexOfBankIfscOrRouting: Int = getColumnIndexOrThrow(_stmt, "bankIfscOrRouting")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfUpiId: Int = getColumnIndexOrThrow(_stmt, "upiId")
        val _columnIndexOfDutyStatus: Int = getColumnIndexOrThrow(_stmt, "dutyStatus")
        val _columnIndexOfOffDutyReason: Int = getColumnIndexOrThrow(_stmt, "offDutyReason")
        val _columnIndexOfPaidLeaveCount: Int = getColumnIndexOrThrow(_stmt, "paidLeaveCount")
        val _columnIndexOfUnpaidLeaveDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "unpaidLeaveDeductionAmount")
        val _columnIndexOfFacePhotoUri: Int = getColumnIndexOrThrow(_stmt, "facePhotoUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        // When no row is active, the Flow emits an empty list.
        val _result: MutableList<Staff> = mutableListOf()
        while (_stmt.step()) {
          val _item: Staff
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpCommissionRate: Double
          _tmpCommissionRate = _stmt.getDouble(_columnIndexOfCommissionRate)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          val _tmpIsActive: Boolean
          val _tmp: Int
          // Every row reaching this read passed the isActive = 1 filter, so the flag decodes as
          // true here.
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpAvatarColorHex: String
          _tmpAvatarColorHex = _stmt.getText(_columnIndexOfAvatarColorHex)
          val _tmpJoinedDate: Long
          _tmpJoinedDate = _stmt.getLong(_columnIndexOfJoinedDate)
          val _tmpBaseMonthlySalary: Double
          _tmpBaseMonthlySalary = _stmt.getDouble(_columnIndexOfBaseMonthlySalary)
          val _tmpSalaryType: String
          _tmpSalaryType = _stmt.getText(_columnIndexOfSalaryType)
          val _tmpBankAccountNumber: String
          _tmpBankAccountNumber = _stmt.getText(_columnIndexOfBankAccountNumber)
          val _tmpBankIfscOrRouting: String
          _tmpBankIfscOrRouting = _stmt.getText(_columnIndexOfBankIfscOrRouting)
          val _tmpBankName: String
          _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          val _tmpUpiId: String
          _tmpUpiId = _stmt.getText(_columnIndexOfUpiId)
          val _tmpDutyStatus: String
          _tmpDutyStatus = _stmt.getText(_columnIndexOfDutyStatus)
          val _tmpOffDutyReason: String
          _tmpOffDutyReason = _stmt.getText(_columnIndexOfOffDutyReason)
          val _tmpPaidLeaveCount: Int
          _tmpPaidLeaveCount = _stmt.getLong(_columnIndexOfPaidLeaveCount).toInt()
          val _tmpUnpaidLeaveDeductionAmount: Double
          _tmpUnpaidLeaveDeductionAmount = _stmt.getDouble(_columnIndexOfUnpaidLeaveDeductionAmount)
          val _tmpFacePhotoUri: String
          _tmpFacePhotoUri = _stmt.getText(_columnIndexOfFacePhotoUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          // Rows are decoded exactly as in getAllStaff. Only the WHERE filter and the sort key
          // differ between the two Flows.
          _item =
              Staff(_tmpStaffId,_tmpName,_tmpRole,_tmpPhone,_tmpEmail,_tmpCommissionRate,_tmpRating,_tmpIsActive,_tmpAvatarColorHex,_tmpJoinedDate,_tmpBaseMonthlySalary,_tmpSalaryType,_tmpBankAccountNumber,_tmpBankIfscOrRouting,_tmpBankName,_tmpUpiId,_tmpDutyStatus,_tmpOffDutyReason,_tmpPaidLeaveCount,_tmpUnpaidLeaveDeductionAmount,_tmpFacePhotoUri,_tmpFaceEmbedding)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A one-time snapshot of the whole table, unlike the Flow returned by getAllStaff. It takes no
   * parameters and returns an empty list when the table is empty.
   */
  public override suspend fun getAllStaffList(): List<Staff> {
    // With no ORDER BY, SQLite promises no order for the rows. Callers that need a stable order
    // must sort the result themselves.
    val _sql: String = "SELECT * FROM staff_members"
    // The call is read-only and untransacted, so it suspends only for the query itself and returns
    // after one pass over the rows.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfRole: Int = getColumnIndexOrThrow(_stmt, "role")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfCommissionRate: Int = getColumnIndexOrThrow(_stmt, "commissionRate")
        val _columnIndexOfRating: Int = getColumnIndexOrThrow(_stmt, "rating")
        val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
        val _columnIndexOfAvatarColorHex: Int = getColumnIndexOrThrow(_stmt, "avatarColorHex")
        val _columnIndexOfJoinedDate: Int = getColumnIndexOrThrow(_stmt, "joinedDate")
        val _columnIndexOfBaseMonthlySalary: Int = getColumnIndexOrThrow(_stmt, "baseMonthlySalary")
        val _columnIndexOfSalaryType: Int = getColumnIndexOrThrow(_stmt, "salaryType")
        val _columnIndexOfBankAccountNumber: Int = getColumnIndexOrThrow(_stmt, "bankAccountNumber")
        val _columnIndexOfBankIfscOrRouting: Int = getColumnIndexOrThrow(_stmt, "bankIfscOrRouting")
        val _columnIndexOfBankName: Int = getColumnIndexOrThrow(_stmt, "bankName")
        val _columnIndexOfUpiId: Int = getColumnIndexOrThrow(_stmt, "upiId")
        val _columnIndexOfDutyStatus: Int = getColumnIndexOrThrow(_stmt, "dutyStatus")
        val _columnIndexOfOffDutyReason: Int = getColumnIndexOrThrow(_stmt, "offDutyReason")
        val _columnIndexOfPaidLeaveCount: Int = getColumnIndexOrThrow(_stmt, "paidLeaveCount")
        val _columnIndexOfUnpaidLeaveDeductionAmount: Int = getColumnIndexOrThrow(_stmt, "unpaidLeaveDeductionAmount")
        val _columnIndexOfFacePhotoUri: Int = getColumnIndexOrThrow(_stmt, "facePhotoUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        // The list is filled in whatever order the rows arrive from the unordered SELECT.
        val _result: MutableList<Staff> = mutableListOf()
        while (_stmt.step()) {
          val _item: Staff
          val _tmpStaffId: String
          _tmpStaffId = _stmt.getText(_columnIndexOfStaffId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpRole: String
          _tmpRole = _stmt.getText(_columnIndexOfRole)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpCommissionRate: Double
          _tmpCommissionRate = _stmt.getDouble(_columnIndexOfCommissionRate)
          val _tmpRating: Double
          _tmpRating = _stmt.getDouble(_columnIndexOfRating)
          val _tmpIsActive: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsActive).toInt()
          _tmpIsActive = _tmp != 0
          val _tmpAvatarColorHex: String
          _tmpAvatarColorHex = _stmt.getText(_columnIndexOfAvatarColorHex)
          val _tmpJoinedDate: Long
          _tmpJoinedDate = _stmt.getLong(_columnIndexOfJoinedDate)
          val _tmpBaseMonthlySalary: Double
          _tmpBaseMonthlySalary = _stmt.getDouble(_columnIndexOfBaseMonthlySalary)
          val _tmpSalaryType: String
          _tmpSalaryType = _stmt.getText(_columnIndexOfSalaryType)
          val _tmpBankAccountNumber: String
          _tmpBankAccountNumber = _stmt.getText(_columnIndexOfBankAccountNumber)
          val _tmpBankIfscOrRouting: String
          _tmpBankIfscOrRouting = _stmt.getText(_columnIndexOfBankIfscOrRouting)
          val _tmpBankName: String
          _tmpBankName = _stmt.getText(_columnIndexOfBankName)
          val _tmpUpiId: String
          _tmpUpiId = _stmt.getText(_columnIndexOfUpiId)
          val _tmpDutyStatus: String
          _tmpDutyStatus = _stmt.getText(_columnIndexOfDutyStatus)
          val _tmpOffDutyReason: String
          _tmpOffDutyReason = _stmt.getText(_columnIndexOfOffDutyReason)
          val _tmpPaidLeaveCount: Int
          _tmpPaidLeaveCount = _stmt.getLong(_columnIndexOfPaidLeaveCount).toInt()
          val _tmpUnpaidLeaveDeductionAmount: Double
          _tmpUnpaidLeaveDeductionAmount = _stmt.getDouble(_columnIndexOfUnpaidLeaveDeductionAmount)
          val _tmpFacePhotoUri: String
          _tmpFacePhotoUri = _stmt.getText(_columnIndexOfFacePhotoUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          _item =
              Staff(_tmpStaffId,_tmpName,_tmpRole,_tmpPhone,_tmpEmail,_tmpCommissionRate,_tmpRating,_tmpIsActive,_tmpAvatarColorHex,_tmpJoinedDate,_tmpBaseMonthlySalary,_tmpSalaryType,_tmpBankAccountNumber,_tmpBankIfscOrRouting,_tmpBankName,_tmpUpiId,_tmpDutyStatus,_tmpOffDutyReason,_tmpPaidLeaveCount,_tmpUnpaidLeaveDeductionAmount,_tmpFacePhotoUri,_tmpFaceEmbedding)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing here releases the prepared statement after the rows are read, including when a
        // getText or getDouble call throws partway through.
        _stmt.close()
      }
    }
  }

  /**
   * Room looks up this companion to learn which type converters the DAO depends on.
   */
  public companion object {
    /**
     * The list is empty because every Staff field is a String, Double, Long, Int or Boolean that
     * binds directly to a SQLite type, so no converter class is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
