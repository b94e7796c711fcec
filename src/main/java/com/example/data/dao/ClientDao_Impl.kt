/*
 * Stores and reads Client rows in the SQLite table clients through Room. Three entity adapters,
 * built once in init, hold the insert, delete and update statements and bind a Client's sixteen
 * fields to them by position. The suspend write methods hand a connection from performSuspending
 * to one adapter inside a transaction. The read methods prepare a SELECT, look up each column's
 * index by name, step through the rows and rebuild Client objects in constructor argument order,
 * closing the statement in finally. getAllClients and searchClients return Flows that rerun their
 * query when the clients table changes, while the suspend reads run once per call.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.Client
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements ClientDao over the RoomDatabase given to the constructor; every method goes through
 * that one database, and the only other state is the three adapters built in init.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName", "ClassName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName")
public class ClientDao_Impl(
  __db: RoomDatabase,
) : ClientDao {
  /**
   * Database handle passed to performSuspending by each suspend method and to createFlow by the
   * Flow methods, which also watch it for writes to the clients table.
   */
  private val __db: RoomDatabase

  /**
   * Shared by insertClient and insertAllClients; it binds by position, so its bind order must
   * follow the column list in its SQL.
   */
  private val __insertAdapterOfClient: EntityInsertAdapter<Client>

  /**
   * Only the id of the passed Client is used when deleting; its other fields are ignored.
   */
  private val __deleteAdapterOfClient: EntityDeleteOrUpdateAdapter<Client>

  /**
   * Writes every column of the row whose id equals the Client's id; a Client whose id matches no
   * row changes nothing and raises no error.
   */
  private val __updateAdapterOfClient: EntityDeleteOrUpdateAdapter<Client>
  /**
   * The adapters hold only SQL text and binding code, so building them once here lets every call
   * reuse them.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfClient = object : EntityInsertAdapter<Client>() {
      // INSERT OR REPLACE means a row that clashes with an existing one on a primary or unique key
      // is deleted and the new row stored in its place, so inserting a Client with a known id
      // overwrites that row. nullif(?, 0) turns an id of 0 into NULL, so a Client built with id 0
      // is stored under an id the database picks.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `clients` (`id`,`name`,`phone`,`email`,`gender`,`notes`,`totalVisits`,`totalSpent`,`preferredStaffId`,`lastVisitDate`,`createdAt`,`loyaltyPoints`,`lifetimeLoyaltyPointsEarned`,`loyaltyTier`,`imageUri`,`faceEmbedding`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 16 follow the column order in createQuery, so a field added to Client needs
      // a column name, a placeholder and a bind call at matching positions here and in the update
      // adapter.
      protected override fun bind(statement: SQLiteStatement, entity: Client) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.phone)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.gender)
        statement.bindText(6, entity.notes)
        // totalVisits, loyaltyPoints and lifetimeLoyaltyPointsEarned are Int in Client and widened
        // to Long for SQLite's integer binding; the read methods narrow them back with toInt.
        statement.bindLong(7, entity.totalVisits.toLong())
        statement.bindDouble(8, entity.totalSpent)
        statement.bindText(9, entity.preferredStaffId)
        statement.bindLong(10, entity.lastVisitDate)
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.loyaltyPoints.toLong())
        statement.bindLong(13, entity.lifetimeLoyaltyPointsEarned.toLong())
        statement.bindText(14, entity.loyaltyTier)
        statement.bindText(15, entity.imageUri)
        // Placeholder 16 is the last one in the insert, which has no WHERE clause, unlike the
        // update below, which needs a 17th.
        statement.bindText(16, entity.faceEmbedding)
      }
    }
    this.__deleteAdapterOfClient = object : EntityDeleteOrUpdateAdapter<Client>() {
      // Removes at most the single row with that id; when no row has it, nothing happens.
      protected override fun createQuery(): String =
          "DELETE FROM `clients` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Client) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfClient = object : EntityDeleteOrUpdateAdapter<Client>() {
      // UPDATE OR ABORT undoes this statement's change and throws if it would break a constraint,
      // such as a unique-column clash; the exception then leaves the performSuspending block, so
      // that call's transaction is rolled back.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `clients` SET `id` = ?,`name` = ?,`phone` = ?,`email` = ?,`gender` = ?,`notes` = ?,`totalVisits` = ?,`totalSpent` = ?,`preferredStaffId` = ?,`lastVisitDate` = ?,`createdAt` = ?,`loyaltyPoints` = ?,`lifetimeLoyaltyPointsEarned` = ?,`loyaltyTier` = ?,`imageUri` = ?,`faceEmbedding` = ? WHERE `id` = ?"

      // Placeholders 1 to 16 set the columns in the same order as the insert adapter; id is
      // written back to the value it is matched on, so the update never moves a row to a new id.
      protected override fun bind(statement: SQLiteStatement, entity: Client) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.phone)
        statement.bindText(4, entity.email)
        statement.bindText(5, entity.gender)
        statement.bindText(6, entity.notes)
        statement.bindLong(7, entity.totalVisits.toLong())
        statement.bindDouble(8, entity.totalSpent)
        statement.bindText(9, entity.preferredStaffId)
        statement.bindLong(10, entity.lastVisitDate)
        statement.bindLong(11, entity.createdAt)
        statement.bindLong(12, entity.loyaltyPoints.toLong())
        statement.bindLong(13, entity.lifetimeLoyaltyPointsEarned.toLong())
        statement.bindText(14, entity.loyaltyTier)
        statement.bindText(15, entity.imageUri)
        statement.bindText(16, entity.faceEmbedding)
        // Placeholder 17 is the WHERE id = ?; it takes the same id as placeholder 1 and selects
        // the row to overwrite.
        statement.bindLong(17, entity.id)
      }
    }
  }

  /**
   * The flags ask performSuspending for a writable connection inside one transaction, so if any
   * Client in the list throws, none of the list is kept; an empty list writes nothing.
   */
  public override suspend fun insertAllClients(clients: List<Client>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClient.insert(_connection, clients)
  }

  /**
   * Returns the row id the inserted or replacing row ended up with; for a Client with id 0 this is
   * the id the database assigned, which the caller needs in order to refer to the new row.
   */
  public override suspend fun insertClient(client: Client): Long = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClient.insertAndReturnId(_connection, client)
  }

  /**
   * Runs the delete adapter in a write transaction; the count of removed rows that handle returns
   * is dropped, so deleting a client that is not stored returns normally.
   */
  public override suspend fun deleteClient(client: Client): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfClient.handle(_connection, client)
  }

  /**
   * Same shape as deleteClient: the updated-row count is discarded, so an update of an id that is
   * not stored returns normally.
   */
  public override suspend fun updateClient(client: Client): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfClient.handle(_connection, client)
  }

  /**
   * Returns a Flow rather than suspending: collecting it runs the query, and Room runs it again
   * and emits a new list each time a write touches the clients table.
   */
  public override fun getAllClients(): Flow<List<Client>> {
    // Newest lastVisitDate first; equal dates fall back to name in ascending order, so two clients
    // with the same date come out as Ann before Bob.
    val _sql: String = "SELECT * FROM clients ORDER BY lastVisitDate DESC, name ASC"
    // The false argument keeps the query out of a transaction; the array names the tables whose
    // changes retrigger the block.
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // try/finally closes the prepared statement even when a column lookup or row read throws.
      try {
        // Indexes are looked up by name once, before the row loop; a column missing from the
        // result makes getColumnIndexOrThrow throw, so a renamed column fails here instead of
        // reading the wrong data.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfPreferredStaffId: Int = getColumnIndexOrThrow(_stmt, "preferredStaffId")
        val _columnIndexOfLastVisitDate: Int = getColumnIndexOrThrow(_stmt, "lastVisitDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLoyaltyPoints: Int = getColumnIndexOrThrow(_stmt, "loyaltyPoints")
        val _columnIndexOfLifetimeLoyaltyPointsEarned: Int = getColumnIndexOrThrow(_stmt, "lifetimeLoyaltyPointsEarned")
        val _columnIndexOfLoyaltyTier: Int = getColumnIndexOrThrow(_stmt, "loyaltyTier")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        // An empty table yields an empty list, never null.
        val _result: MutableList<Client> = mutableListOf()
        // step advances to the next row and returns false after the last one, which ends the loop.
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTotalVisits: Int
          // toInt keeps the low 32 bits, so a stored value beyond Int range comes back wrapped
          // instead of failing.
          _tmpTotalVisits = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double
          _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpPreferredStaffId: String
          _tmpPreferredStaffId = _stmt.getText(_columnIndexOfPreferredStaffId)
          val _tmpLastVisitDate: Long
          _tmpLastVisitDate = _stmt.getLong(_columnIndexOfLastVisitDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLoyaltyPoints: Int
          _tmpLoyaltyPoints = _stmt.getLong(_columnIndexOfLoyaltyPoints).toInt()
          val _tmpLifetimeLoyaltyPointsEarned: Int
          _tmpLifetimeLoyaltyPointsEarned = _stmt.getLong(_columnIndexOfLifetimeLoyaltyPointsEarned).toInt()
          val _tmpLoyaltyTier: String
          _tmpLoyaltyTier = _stmt.getText(_columnIndexOfLoyaltyTier)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          // Client is built positionally, so these arguments must stay in the order of Client's
          // constructor parameters; swapping two same-typed fields such as name and phone would
          // still compile but mix up the data.
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpGender,_tmpNotes,_tmpTotalVisits,_tmpTotalSpent,_tmpPreferredStaffId,_tmpLastVisitDate,_tmpCreatedAt,_tmpLoyaltyPoints,_tmpLifetimeLoyaltyPointsEarned,_tmpLoyaltyTier,_tmpImageUri,_tmpFaceEmbedding)
          _result.add(_item)
        }
        // The list is the value of the try expression and so becomes the Flow's next emission; the
        // finally block still runs first and closes the statement.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one client by id, once per call, with no change tracking.
   */
  public override suspend fun getClientById(id: Long): Client? {
    val _sql: String = "SELECT * FROM clients WHERE id = ? LIMIT 1"
    // true, false requests a read-only connection without a transaction, the reverse of the write
    // methods' flags.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Placeholders are numbered from 1, so the single id argument goes to index 1.
        _stmt.bindLong(_argIndex, id)
        // Index lookup happens after binding; binding does not change the result columns, so the
        // order of these two steps does not matter.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfPreferredStaffId: Int = getColumnIndexOrThrow(_stmt, "preferredStaffId")
        val _columnIndexOfLastVisitDate: Int = getColumnIndexOrThrow(_stmt, "lastVisitDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLoyaltyPoints: Int = getColumnIndexOrThrow(_stmt, "loyaltyPoints")
        val _columnIndexOfLifetimeLoyaltyPointsEarned: Int = getColumnIndexOrThrow(_stmt, "lifetimeLoyaltyPointsEarned")
        val _columnIndexOfLoyaltyTier: Int = getColumnIndexOrThrow(_stmt, "loyaltyTier")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        // _result is assigned exactly once on either branch, which lets it stay a val.
        val _result: Client?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTotalVisits: Int
          _tmpTotalVisits = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double
          _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpPreferredStaffId: String
          _tmpPreferredStaffId = _stmt.getText(_columnIndexOfPreferredStaffId)
          val _tmpLastVisitDate: Long
          _tmpLastVisitDate = _stmt.getLong(_columnIndexOfLastVisitDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLoyaltyPoints: Int
          _tmpLoyaltyPoints = _stmt.getLong(_columnIndexOfLoyaltyPoints).toInt()
          val _tmpLifetimeLoyaltyPointsEarned: Int
          _tmpLifetimeLoyaltyPointsEarned = _stmt.getLong(_columnIndexOfLifetimeLoyaltyPointsEarned).toInt()
          val _tmpLoyaltyTier: String
          _tmpLoyaltyTier = _stmt.getText(_columnIndexOfLoyaltyTier)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          _result = Client(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpGender,_tmpNotes,_tmpTotalVisits,_tmpTotalSpent,_tmpPreferredStaffId,_tmpLastVisitDate,_tmpCreatedAt,_tmpLoyaltyPoints,_tmpLifetimeLoyaltyPointsEarned,_tmpLoyaltyTier,_tmpImageUri,_tmpFaceEmbedding)
        } else {
          // An id with no row gives null rather than an exception.
          _result = null
        }
        // The nullable result is the block's value and so what performSuspending returns to the
        // caller.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Compares phone with = against the text as given, so the caller must pass the number in the
   * same form it was stored in.
   */
  public override suspend fun getClientByPhone(phone: String): Client? {
    // There is no ORDER BY, so if more than one row had the same phone, the row LIMIT 1 keeps is
    // whichever SQLite reaches first.
    val _sql: String = "SELECT * FROM clients WHERE phone = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, phone)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfPreferredStaffId: Int = getColumnIndexOrThrow(_stmt, "preferredStaffId")
        val _columnIndexOfLastVisitDate: Int = getColumnIndexOrThrow(_stmt, "lastVisitDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLoyaltyPoints: Int = getColumnIndexOrThrow(_stmt, "loyaltyPoints")
        val _columnIndexOfLifetimeLoyaltyPointsEarned: Int = getColumnIndexOrThrow(_stmt, "lifetimeLoyaltyPointsEarned")
        val _columnIndexOfLoyaltyTier: Int = getColumnIndexOrThrow(_stmt, "loyaltyTier")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        val _result: Client?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTotalVisits: Int
          _tmpTotalVisits = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double
          _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpPreferredStaffId: String
          _tmpPreferredStaffId = _stmt.getText(_columnIndexOfPreferredStaffId)
          val _tmpLastVisitDate: Long
          _tmpLastVisitDate = _stmt.getLong(_columnIndexOfLastVisitDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLoyaltyPoints: Int
          _tmpLoyaltyPoints = _stmt.getLong(_columnIndexOfLoyaltyPoints).toInt()
          val _tmpLifetimeLoyaltyPointsEarned: Int
          _tmpLifetimeLoyaltyPointsEarned = _stmt.getLong(_columnIndexOfLifetimeLoyaltyPointsEarned).toInt()
          val _tmpLoyaltyTier: String
          _tmpLoyaltyTier = _stmt.getText(_columnIndexOfLoyaltyTier)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          _result = Client(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpGender,_tmpNotes,_tmpTotalVisits,_tmpTotalSpent,_tmpPreferredStaffId,_tmpLastVisitDate,_tmpCreatedAt,_tmpLoyaltyPoints,_tmpLifetimeLoyaltyPointsEarned,_tmpLoyaltyTier,_tmpImageUri,_tmpFaceEmbedding)
        } else {
          // A phone that is not stored yields null.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Substring search on name or phone that, like getAllClients, emits a fresh list whenever the
   * clients table changes.
   */
  public override fun searchClients(query: String): Flow<List<Client>> {
    // Each ? is wrapped as '%' || ? || '%', so the text may appear anywhere: a query of 55 matches
    // phone 0155502 and any name containing 55. An empty query becomes '%%' and matches every row
    // whose name or phone is not null. SQLite's LIKE ignores case for ASCII letters by default, so
    // ann also finds Ann. A % or _ typed in the query acts as a wildcard as well.
    val _sql: String = "SELECT * FROM clients WHERE name LIKE '%' || ? || '%' OR phone LIKE '%' || ? || '%'"
    // The SQL has no ORDER BY, so rows arrive in SQLite's scan order rather than the date order of
    // getAllClients.
    return createFlow(__db, false, arrayOf("clients")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The same query text is bound twice because the SQL has two placeholders, index 1 for the
        // name test and index 2 for the phone test.
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, query)
        _argIndex = 2
        _stmt.bindText(_argIndex, query)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfPreferredStaffId: Int = getColumnIndexOrThrow(_stmt, "preferredStaffId")
        val _columnIndexOfLastVisitDate: Int = getColumnIndexOrThrow(_stmt, "lastVisitDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLoyaltyPoints: Int = getColumnIndexOrThrow(_stmt, "loyaltyPoints")
        val _columnIndexOfLifetimeLoyaltyPointsEarned: Int = getColumnIndexOrThrow(_stmt, "lifetimeLoyaltyPointsEarned")
        val _columnIndexOfLoyaltyTier: Int = getColumnIndexOrThrow(_stmt, "loyaltyTier")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        val _result: MutableList<Client> = mutableListOf()
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTotalVisits: Int
          _tmpTotalVisits = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double
          _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpPreferredStaffId: String
          _tmpPreferredStaffId = _stmt.getText(_columnIndexOfPreferredStaffId)
          val _tmpLastVisitDate: Long
          _tmpLastVisitDate = _stmt.getLong(_columnIndexOfLastVisitDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLoyaltyPoints: Int
          _tmpLoyaltyPoints = _stmt.getLong(_columnIndexOfLoyaltyPoints).toInt()
          val _tmpLifetimeLoyaltyPointsEarned: Int
          _tmpLifetimeLoyaltyPointsEarned = _stmt.getLong(_columnIndexOfLifetimeLoyaltyPointsEarned).toInt()
          val _tmpLoyaltyTier: String
          _tmpLoyaltyTier = _stmt.getText(_columnIndexOfLoyaltyTier)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpGender,_tmpNotes,_tmpTotalVisits,_tmpTotalSpent,_tmpPreferredStaffId,_tmpLastVisitDate,_tmpCreatedAt,_tmpLoyaltyPoints,_tmpLifetimeLoyaltyPointsEarned,_tmpLoyaltyTier,_tmpImageUri,_tmpFaceEmbedding)
          _result.add(_item)
        }
        // A search with no matches emits an empty list.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot snapshot of every row in no declared order, for a caller that needs a plain list
   * rather than a Flow; later changes to the table do not reach the returned list.
   */
  public override suspend fun getAllClientsList(): List<Client> {
    val _sql: String = "SELECT * FROM clients"
    // Read-only and outside a transaction, like the other suspend reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfPhone: Int = getColumnIndexOrThrow(_stmt, "phone")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfGender: Int = getColumnIndexOrThrow(_stmt, "gender")
        val _columnIndexOfNotes: Int = getColumnIndexOrThrow(_stmt, "notes")
        val _columnIndexOfTotalVisits: Int = getColumnIndexOrThrow(_stmt, "totalVisits")
        val _columnIndexOfTotalSpent: Int = getColumnIndexOrThrow(_stmt, "totalSpent")
        val _columnIndexOfPreferredStaffId: Int = getColumnIndexOrThrow(_stmt, "preferredStaffId")
        val _columnIndexOfLastVisitDate: Int = getColumnIndexOrThrow(_stmt, "lastVisitDate")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfLoyaltyPoints: Int = getColumnIndexOrThrow(_stmt, "loyaltyPoints")
        val _columnIndexOfLifetimeLoyaltyPointsEarned: Int = getColumnIndexOrThrow(_stmt, "lifetimeLoyaltyPointsEarned")
        val _columnIndexOfLoyaltyTier: Int = getColumnIndexOrThrow(_stmt, "loyaltyTier")
        val _columnIndexOfImageUri: Int = getColumnIndexOrThrow(_stmt, "imageUri")
        val _columnIndexOfFaceEmbedding: Int = getColumnIndexOrThrow(_stmt, "faceEmbedding")
        val _result: MutableList<Client> = mutableListOf()
        while (_stmt.step()) {
          val _item: Client
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpPhone: String
          _tmpPhone = _stmt.getText(_columnIndexOfPhone)
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          val _tmpGender: String
          _tmpGender = _stmt.getText(_columnIndexOfGender)
          val _tmpNotes: String
          _tmpNotes = _stmt.getText(_columnIndexOfNotes)
          val _tmpTotalVisits: Int
          _tmpTotalVisits = _stmt.getLong(_columnIndexOfTotalVisits).toInt()
          val _tmpTotalSpent: Double
          _tmpTotalSpent = _stmt.getDouble(_columnIndexOfTotalSpent)
          val _tmpPreferredStaffId: String
          _tmpPreferredStaffId = _stmt.getText(_columnIndexOfPreferredStaffId)
          val _tmpLastVisitDate: Long
          _tmpLastVisitDate = _stmt.getLong(_columnIndexOfLastVisitDate)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpLoyaltyPoints: Int
          _tmpLoyaltyPoints = _stmt.getLong(_columnIndexOfLoyaltyPoints).toInt()
          val _tmpLifetimeLoyaltyPointsEarned: Int
          _tmpLifetimeLoyaltyPointsEarned = _stmt.getLong(_columnIndexOfLifetimeLoyaltyPointsEarned).toInt()
          val _tmpLoyaltyTier: String
          _tmpLoyaltyTier = _stmt.getText(_columnIndexOfLoyaltyTier)
          val _tmpImageUri: String
          _tmpImageUri = _stmt.getText(_columnIndexOfImageUri)
          val _tmpFaceEmbedding: String
          _tmpFaceEmbedding = _stmt.getText(_columnIndexOfFaceEmbedding)
          _item = Client(_tmpId,_tmpName,_tmpPhone,_tmpEmail,_tmpGender,_tmpNotes,_tmpTotalVisits,_tmpTotalSpent,_tmpPreferredStaffId,_tmpLastVisitDate,_tmpCreatedAt,_tmpLoyaltyPoints,_tmpLifetimeLoyaltyPointsEarned,_tmpLoyaltyTier,_tmpImageUri,_tmpFaceEmbedding)
          _result.add(_item)
        }
        // An empty table returns an empty list.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Every Client field maps straight to a Long, Double or String binding, so the DAO needs no
     * TypeConverter classes and this list is empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
