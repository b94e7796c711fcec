/*
 * Implements the InvoiceDao contract on a Room database by turning Invoice objects into rows of
 * the invoices table and back. Writes go through three adapters built once in init:
 * insert-or-replace, delete-by-id and full-row update. Each write runs through performSuspending
 * inside a write transaction. Reads come in two kinds: suspend one-shot queries on a read-only
 * connection, and Flow queries built with createFlow that re-run and emit a fresh list whenever
 * the invoices table is marked changed. Every read maps all 24 columns by name into the positional
 * Invoice constructor, so the SQL column lists, bind positions and constructor arguments must stay
 * aligned.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.Invoice
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * The suppressions cover unchecked casts and the underscore-prefixed local names used throughout;
 * neither changes how the code runs.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class InvoiceDao_Impl(
  __db: RoomDatabase,
) : InvoiceDao {
  /**
   * The database that every method hands to performSuspending or createFlow; it supplies the
   * connections and tracks the table changes that re-trigger the Flow queries.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and shared by insertAllInvoices and insertInvoice, so both use the same SQL
   * text for the life of this object.
   */
  private val __insertAdapterOfInvoice: EntityInsertAdapter<Invoice>

  /**
   * Deletes match on id alone, so every other field of the passed Invoice is ignored.
   */
  private val __deleteAdapterOfInvoice: EntityDeleteOrUpdateAdapter<Invoice>

  /**
   * Rewrites all 24 columns of the row whose id equals the Invoice's id, rather than only the
   * changed fields.
   */
  private val __updateAdapterOfInvoice: EntityDeleteOrUpdateAdapter<Invoice>
  /**
   * The constructor parameter has the same name as the field, so this.__db is needed to tell them
   * apart; the adapters below are plain objects and do not read the database.
   */
  init {
    this.__db = __db
    // Each adapter is an anonymous subclass: createQuery supplies the SQL once, and bind fills its
    // parameters for every entity passed to it.
    this.__insertAdapterOfInvoice = object : EntityInsertAdapter<Invoice>() {
      // INSERT OR REPLACE means a row that clashes with an existing unique key, such as the same
      // id, is deleted and the new row written in its place instead of failing. nullif(?, 0) turns
      // a bound id of 0 into NULL, so an Invoice built with id 0 is stored without an explicit id
      // and the database picks one when id is the integer primary key; any other id, say 42, is
      // written as given and may overwrite row 42.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `invoices` (`id`,`invoiceNumber`,`appointmentId`,`clientId`,`clientName`,`clientPhone`,`staffId`,`staffName`,`itemsSummary`,`subtotal`,`discountAmount`,`taxAmount`,`tipAmount`,`grandTotal`,`paidAmount`,`dueAmount`,`dueDate`,`paymentMethod`,`paymentStatus`,`receptionistName`,`timestamp`,`notes`,`itemsJson`,`refundedAmount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Bind positions are 1-based and follow the column list in createQuery exactly: position 1
      // is id and position 24 is refundedAmount. Adding or reordering a column means changing the
      // SQL text, this method, the update adapter and every read in the same way.
      protected override fun bind(statement: SQLiteStatement, entity: Invoice) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.invoiceNumber)
        // appointmentId is nullable, so a missing value is stored as SQL NULL rather than as a
        // number; the read methods turn NULL back into null with an isNull check.
        if (entity.appointmentId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, entity.appointmentId)
        }
        // clientId follows the same null rule. A row stored with NULL here never matches
        // getInvoicesForClient, because clientId = ? is never true for NULL in SQL.
        if (entity.clientId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.clientId)
        }
        // The text fields from here on are bound directly with bindText, with no null branch, so
        // they are non-null String values on Invoice.
        statement.bindText(5, entity.clientName)
        statement.bindText(6, entity.clientPhone)
        statement.bindText(7, entity.staffId)
        statement.bindText(8, entity.staffName)
        statement.bindText(9, entity.itemsSummary)
        // The seven amounts from subtotal to dueAmount are bound as doubles, so they keep binary
        // floating-point values exactly as computed; for example, a subtotal computed as 0.1 + 0.2
        // is stored as 0.30000000000000004.
        statement.bindDouble(10, entity.subtotal)
        statement.bindDouble(11, entity.discountAmount)
        statement.bindDouble(12, entity.taxAmount)
        statement.bindDouble(13, entity.tipAmount)
        statement.bindDouble(14, entity.grandTotal)
        statement.bindDouble(15, entity.paidAmount)
        statement.bindDouble(16, entity.dueAmount)
        // dueDate is stored as plain text, so its format is whatever string the caller sets;
        // nothing here parses or checks it.
        statement.bindText(17, entity.dueDate)
        statement.bindText(18, entity.paymentMethod)
        statement.bindText(19, entity.paymentStatus)
        statement.bindText(20, entity.receptionistName)
        // timestamp is bound as a 64-bit integer, and the three Flow queries sort on this column
        // from largest to smallest.
        statement.bindLong(21, entity.timestamp)
        statement.bindText(22, entity.notes)
        statement.bindText(23, entity.itemsJson)
        // refundedAmount comes last, after itemsJson, matching its place at the end of the column
        // list in the SQL.
        statement.bindDouble(24, entity.refundedAmount)
      }
    }
    // Used only by deleteInvoice, where handle runs the statement once for the single entity.
    this.__deleteAdapterOfInvoice = object : EntityDeleteOrUpdateAdapter<Invoice>() {
      // Deleting an id that has no row removes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `invoices` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Invoice) {
        // Only id is bound, so an Invoice whose other fields are out of date still deletes the
        // matching row.
        statement.bindLong(1, entity.id)
      }
    }
    // Used only by updateInvoice; its SQL has one more parameter than the insert because the id is
    // needed again for the WHERE clause.
    this.__updateAdapterOfInvoice = object : EntityDeleteOrUpdateAdapter<Invoice>() {
      // UPDATE OR ABORT cancels this statement and raises an error if it would break a constraint
      // such as a unique index. An Invoice whose id has no row updates nothing and is not
      // inserted. The SET list includes id itself, bound to the same value as the WHERE clause, so
      // the key of the row stays the same.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `invoices` SET `id` = ?,`invoiceNumber` = ?,`appointmentId` = ?,`clientId` = ?,`clientName` = ?,`clientPhone` = ?,`staffId` = ?,`staffName` = ?,`itemsSummary` = ?,`subtotal` = ?,`discountAmount` = ?,`taxAmount` = ?,`tipAmount` = ?,`grandTotal` = ?,`paidAmount` = ?,`dueAmount` = ?,`dueDate` = ?,`paymentMethod` = ?,`paymentStatus` = ?,`receptionistName` = ?,`timestamp` = ?,`notes` = ?,`itemsJson` = ?,`refundedAmount` = ? WHERE `id` = ?"

      // Positions 1 to 24 repeat the insert adapter's bind order one for one; position 25 feeds
      // the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: Invoice) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.invoiceNumber)
        if (entity.appointmentId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, entity.appointmentId)
        }
        if (entity.clientId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, entity.clientId)
        }
        statement.bindText(5, entity.clientName)
        statement.bindText(6, entity.clientPhone)
        statement.bindText(7, entity.staffId)
        statement.bindText(8, entity.staffName)
        statement.bindText(9, entity.itemsSummary)
        statement.bindDouble(10, entity.subtotal)
        statement.bindDouble(11, entity.discountAmount)
        statement.bindDouble(12, entity.taxAmount)
        statement.bindDouble(13, entity.tipAmount)
        statement.bindDouble(14, entity.grandTotal)
        statement.bindDouble(15, entity.paidAmount)
        statement.bindDouble(16, entity.dueAmount)
        statement.bindText(17, entity.dueDate)
        statement.bindText(18, entity.paymentMethod)
        statement.bindText(19, entity.paymentStatus)
        statement.bindText(20, entity.receptionistName)
        statement.bindLong(21, entity.timestamp)
        statement.bindText(22, entity.notes)
        statement.bindText(23, entity.itemsJson)
        statement.bindDouble(24, entity.refundedAmount)
        // This second id binding selects the row to change. With id 7, positions 1 and 25 both
        // receive 7, so row 7 is rewritten and keeps id 7.
        statement.bindLong(25, entity.id)
      }
    }
  }

  /**
   * The whole list is written in one write transaction (read-only false, transaction true). If any
   * row fails, the exception reaches the caller and the transaction is rolled back, so no row of
   * the batch is kept. An empty list writes nothing.
   */
  public override suspend fun insertAllInvoices(invoices: List<Invoice>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfInvoice.insert(_connection, invoices)
  }

  /**
   * Returns the row id of the row just written. When the Invoice carried id 0, this is how the
   * caller learns the key the database picked.
   */
  public override suspend fun insertInvoice(invoice: Invoice): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfInvoice.insertAndReturnId(_connection, invoice)
    _result
  }

  /**
   * Runs in a write transaction. The deleted-row count that handle returns is not passed back, so
   * the caller cannot tell whether a row existed.
   */
  public override suspend fun deleteInvoice(invoice: Invoice): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfInvoice.handle(_connection, invoice)
  }

  /**
   * Also runs in a write transaction. The affected-row count is dropped here too, so to the caller
   * an update of a missing id looks the same as one that changed a row.
   */
  public override suspend fun updateInvoice(invoice: Invoice): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfInvoice.handle(_connection, invoice)
  }

  /**
   * Emits the whole table as a list, newest timestamp first. It emits again after every write to
   * invoices that the database observes, including writes made through the methods above.
   */
  public override fun getAllInvoices(): Flow<List<Invoice>> {
    // Rows with equal timestamps have no defined order among themselves.
    val _sql: String = "SELECT * FROM invoices ORDER BY timestamp DESC"
    // The false argument runs the block outside a transaction. The array names the only table
    // whose changes re-run the block.
    return createFlow(__db, false, arrayOf("invoices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // The finally block closes the statement even when a column lookup or a row read throws.
      try {
        // Column positions are found by name once per run, before stepping. A column missing from
        // the result throws at once instead of reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfPaidAmount: Int = getColumnIndexOrThrow(_stmt, "paidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "itemsJson")
        val _columnIndexOfRefundedAmount: Int = getColumnIndexOrThrow(_stmt, "refundedAmount")
        // Stays empty when the table has no rows, so the Flow then emits an empty list rather than
        // skipping the emission.
        val _result: MutableList<Invoice> = mutableListOf()
        // step() moves to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: Invoice
          val _tmpId: Long
          // Each value is read at the index found by name above, so the physical column order of
          // SELECT * does not matter.
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          // isNull is checked first because SQLite reads a NULL integer as 0 through getLong,
          // which could not be told apart from a real value of 0.
          val _tmpAppointmentId: Long?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getLong(_columnIndexOfAppointmentId)
          }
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
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTipAmount: Double
          _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpGrandTotal: Double
          _tmpGrandTotal = _stmt.getDouble(_columnIndexOfGrandTotal)
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpRefundedAmount: Double
          _tmpRefundedAmount = _stmt.getDouble(_columnIndexOfRefundedAmount)
          // The constructor arguments are positional and follow the column order of the insert
          // SQL. A new field on Invoice needs a matching argument here and in each of the other
          // read methods.
          _item = Invoice(_tmpId,_tmpInvoiceNumber,_tmpAppointmentId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpSubtotal,_tmpDiscountAmount,_tmpTaxAmount,_tmpTipAmount,_tmpGrandTotal,_tmpPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpPaymentMethod,_tmpPaymentStatus,_tmpReceptionistName,_tmpTimestamp,_tmpNotes,_tmpItemsJson,_tmpRefundedAmount)
          _result.add(_item)
        }
        // The finished list is the block's result and becomes the next value the Flow emits.
        _result
      } finally {
        // Each run prepares its own statement, so closing it here leaves no statement open between
        // emissions.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot lookup by id that returns null when no row matches.
   */
  public override suspend fun getInvoiceById(id: Long): Invoice? {
    // LIMIT 1 stops the query at the first match, and step is called only once below.
    val _sql: String = "SELECT * FROM invoices WHERE id = ? LIMIT 1"
    // The arguments true, false give a read-only connection without a transaction, since nothing
    // is written.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQL parameters are numbered from 1; the single placeholder takes the id.
        var _argIndex: Int = 1
        // id is bound as a 64-bit integer, the same way the adapters bind it.
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfPaidAmount: Int = getColumnIndexOrThrow(_stmt, "paidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "itemsJson")
        val _columnIndexOfRefundedAmount: Int = getColumnIndexOrThrow(_stmt, "refundedAmount")
        // Assigned exactly once on each branch, so the result is either the mapped row or null.
        val _result: Invoice?
        if (_stmt.step()) {
          // The row mapping here is the same as in the list queries, field for field, so any
          // column change must be made in both places.
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpAppointmentId: Long?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getLong(_columnIndexOfAppointmentId)
          }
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
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTipAmount: Double
          _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpGrandTotal: Double
          _tmpGrandTotal = _stmt.getDouble(_columnIndexOfGrandTotal)
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpRefundedAmount: Double
          _tmpRefundedAmount = _stmt.getDouble(_columnIndexOfRefundedAmount)
          // Any further rows are never read; the statement is still closed in finally.
          _result = Invoice(_tmpId,_tmpInvoiceNumber,_tmpAppointmentId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpSubtotal,_tmpDiscountAmount,_tmpTaxAmount,_tmpTipAmount,_tmpGrandTotal,_tmpPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpPaymentMethod,_tmpPaymentStatus,_tmpReceptionistName,_tmpTimestamp,_tmpNotes,_tmpItemsJson,_tmpRefundedAmount)
        } else {
          // An id with no row, for example one that was deleted, gives null rather than an
          // exception.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live list of one staff member's invoices, newest first. Like getAllInvoices, it re-runs on any
   * change to invoices, including changes to other staff members' rows.
   */
  public override fun getInvoicesForStaff(staffId: String): Flow<List<Invoice>> {
    // staffId is compared as text, the same type that the adapters use to write it.
    val _sql: String = "SELECT * FROM invoices WHERE staffId = ? ORDER BY timestamp DESC"
    // The table array holds only invoices, so writes to other tables never re-run this query.
    return createFlow(__db, false, arrayOf("invoices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bound with bindText to match how staffId is stored by the insert and update adapters.
        _stmt.bindText(_argIndex, staffId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfPaidAmount: Int = getColumnIndexOrThrow(_stmt, "paidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "itemsJson")
        val _columnIndexOfRefundedAmount: Int = getColumnIndexOrThrow(_stmt, "refundedAmount")
        // Stays empty when the staff id has no invoices, so the Flow emits an empty list.
        val _result: MutableList<Invoice> = mutableListOf()
        while (_stmt.step()) {
          val _item: Invoice
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpAppointmentId: Long?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getLong(_columnIndexOfAppointmentId)
          }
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
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTipAmount: Double
          _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpGrandTotal: Double
          _tmpGrandTotal = _stmt.getDouble(_columnIndexOfGrandTotal)
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpRefundedAmount: Double
          _tmpRefundedAmount = _stmt.getDouble(_columnIndexOfRefundedAmount)
          _item = Invoice(_tmpId,_tmpInvoiceNumber,_tmpAppointmentId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpSubtotal,_tmpDiscountAmount,_tmpTaxAmount,_tmpTipAmount,_tmpGrandTotal,_tmpPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpPaymentMethod,_tmpPaymentStatus,_tmpReceptionistName,_tmpTimestamp,_tmpNotes,_tmpItemsJson,_tmpRefundedAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Live list of one client's invoices, newest first. Rows stored with a NULL clientId never
   * appear, whatever value is passed.
   */
  public override fun getInvoicesForClient(clientId: Long): Flow<List<Invoice>> {
    // The WHERE clause filters on clientId, while ORDER BY timestamp DESC keeps the same
    // newest-first order as the other Flow queries.
    val _sql: String = "SELECT * FROM invoices WHERE clientId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("invoices")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // clientId is bound as a 64-bit integer, matching bindLong in the adapters.
        _stmt.bindLong(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfPaidAmount: Int = getColumnIndexOrThrow(_stmt, "paidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "itemsJson")
        val _columnIndexOfRefundedAmount: Int = getColumnIndexOrThrow(_stmt, "refundedAmount")
        // Stays empty when the client has no invoices, so the Flow emits an empty list.
        val _result: MutableList<Invoice> = mutableListOf()
        while (_stmt.step()) {
          val _item: Invoice
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpAppointmentId: Long?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getLong(_columnIndexOfAppointmentId)
          }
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
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTipAmount: Double
          _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpGrandTotal: Double
          _tmpGrandTotal = _stmt.getDouble(_columnIndexOfGrandTotal)
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpRefundedAmount: Double
          _tmpRefundedAmount = _stmt.getDouble(_columnIndexOfRefundedAmount)
          _item = Invoice(_tmpId,_tmpInvoiceNumber,_tmpAppointmentId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpSubtotal,_tmpDiscountAmount,_tmpTaxAmount,_tmpTipAmount,_tmpGrandTotal,_tmpPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpPaymentMethod,_tmpPaymentStatus,_tmpReceptionistName,_tmpTimestamp,_tmpNotes,_tmpItemsJson,_tmpRefundedAmount)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot snapshot of every invoice, read once and not updated by later writes, unlike
   * getAllInvoices.
   */
  public override suspend fun getAllInvoicesList(): List<Invoice> {
    // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
    val _sql: String = "SELECT * FROM invoices"
    // Read-only connection without a transaction, as for getInvoiceById.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfInvoiceNumber: Int = getColumnIndexOrThrow(_stmt, "invoiceNumber")
        val _columnIndexOfAppointmentId: Int = getColumnIndexOrThrow(_stmt, "appointmentId")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
        val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
        val _columnIndexOfItemsSummary: Int = getColumnIndexOrThrow(_stmt, "itemsSummary")
        val _columnIndexOfSubtotal: Int = getColumnIndexOrThrow(_stmt, "subtotal")
        val _columnIndexOfDiscountAmount: Int = getColumnIndexOrThrow(_stmt, "discountAmount")
        val _columnIndexOfTaxAmount: Int = getColumnIndexOrThrow(_stmt, "taxAmount")
        val _columnIndexOfTipAmount: Int = getColumnIndexOrThrow(_stmt, "tipAmount")
        val _columnIndexOfGrandTotal: Int = getColumnIndexOrThrow(_stmt, "grandTotal")
        val _columnIndexOfPaidAmount: Int = getColumnIndexOrThrow(_stmt, "paidAmount")
        val _columnIndexOfDueAmount: Int = getColumnIndexOrThrow(_stmt, "dueAmount")
        val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
        val _columnIndexOfPaymentMethod: Int = getColumnIndexOrThrow(_stmt, "paymentMethod")
        val _columnIndexOfPaymentStatus: Int = getColumnIndexOrThrow(_stmt, "paymentStatus")
        val _columnIndexOfReceptionistName: Int = getColumnIndexOrThrow(_stmt, "receptionistName")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfItemsJson: Int = getColumnIndexOrThrow(_stmt, "itemsJson")
        val _columnIndexOfRefundedAmount: Int = getColumnIndexOrThrow(_stmt, "refundedAmount")
        // Grows by one Invoice per row, so the whole table is held in memory at once.
        val _result: MutableList<Invoice> = mutableListOf()
        while (_stmt.step()) {
          val _item: Invoice
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpInvoiceNumber: String
          _tmpInvoiceNumber = _stmt.getText(_columnIndexOfInvoiceNumber)
          val _tmpAppointmentId: Long?
          if (_stmt.isNull(_columnIndexOfAppointmentId)) {
            _tmpAppointmentId = null
          } else {
            _tmpAppointmentId = _stmt.getLong(_columnIndexOfAppointmentId)
          }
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
          val _tmpSubtotal: Double
          _tmpSubtotal = _stmt.getDouble(_columnIndexOfSubtotal)
          val _tmpDiscountAmount: Double
          _tmpDiscountAmount = _stmt.getDouble(_columnIndexOfDiscountAmount)
          val _tmpTaxAmount: Double
          _tmpTaxAmount = _stmt.getDouble(_columnIndexOfTaxAmount)
          val _tmpTipAmount: Double
          _tmpTipAmount = _stmt.getDouble(_columnIndexOfTipAmount)
          val _tmpGrandTotal: Double
          _tmpGrandTotal = _stmt.getDouble(_columnIndexOfGrandTotal)
          val _tmpPaidAmount: Double
          _tmpPaidAmount = _stmt.getDouble(_columnIndexOfPaidAmount)
          val _tmpDueAmount: Double
          _tmpDueAmount = _stmt.getDouble(_columnIndexOfDueAmount)
          val _tmpDueDate: String
          _tmpDueDate = _stmt.getText(_columnIndexOfDueDate)
          val _tmpPaymentMethod: String
          _tmpPaymentMethod = _stmt.getText(_columnIndexOfPaymentMethod)
          val _tmpPaymentStatus: String
          _tmpPaymentStatus = _stmt.getText(_columnIndexOfPaymentStatus)
          val _tmpReceptionistName: String
          _tmpReceptionistName = _stmt.getText(_columnIndexOfReceptionistName)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpItemsJson: String
          _tmpItemsJson = _stmt.getText(_columnIndexOfItemsJson)
          val _tmpRefundedAmount: Double
          _tmpRefundedAmount = _stmt.getDouble(_columnIndexOfRefundedAmount)
          _item = Invoice(_tmpId,_tmpInvoiceNumber,_tmpAppointmentId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpStaffId,_tmpStaffName,_tmpItemsSummary,_tmpSubtotal,_tmpDiscountAmount,_tmpTaxAmount,_tmpTipAmount,_tmpGrandTotal,_tmpPaidAmount,_tmpDueAmount,_tmpDueDate,_tmpPaymentMethod,_tmpPaymentStatus,_tmpReceptionistName,_tmpTimestamp,_tmpNotes,_tmpItemsJson,_tmpRefundedAmount)
          _result.add(_item)
        }
        // An empty table gives an empty list, not null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column maps straight to a Long, Double or String, with no
     * type converter between them.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
