/*
 * Stores a loyalty program configuration and a ledger of loyalty transactions in SQLite through
 * Room. The constructor builds three statement adapters: an upsert for the program row, an upsert
 * for transaction rows that lets SQLite assign an id when it is zero, and a delete keyed by id.
 * Suspend writes run those adapters on a connection inside a write transaction. Readers prepare a
 * SELECT, map columns by name into model objects and close the statement in a finally block. Flow
 * readers rerun their query whenever Room reports a change to the table they name, so writes here
 * push fresh results to collectors.
 */
package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTransaction

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class LoyaltyDao_Impl(
  __db: RoomDatabase,
) : LoyaltyDao {
  /**
   * Database that every adapter and query in this class runs against; it supplies the connections
   * passed to performSuspending and createFlow.
   */
  private val __db: RoomDatabase

  /**
   * Upsert adapter for the program row; it is built once in init and reused by saveLoyaltyProgram.
   */
  private val __insertAdapterOfLoyaltyProgram: EntityInsertAdapter<LoyaltyProgram>

  /**
   * Upsert adapter shared by insertTransaction and insertAllTransactions, so both writes follow
   * the same id rule.
   */
  private val __insertAdapterOfLoyaltyTransaction: EntityInsertAdapter<LoyaltyTransaction>

  /**
   * Deletes one transaction row matched only on its id; no other field of the passed object is
   * read.
   */
  private val __deleteAdapterOfLoyaltyTransaction: EntityDeleteOrUpdateAdapter<LoyaltyTransaction>

  /**
   * All adapters are created here before any method can run, so their SQL text is fixed for the
   * life of the instance.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfLoyaltyProgram = object : EntityInsertAdapter<LoyaltyProgram>() {
      // OR REPLACE makes this an upsert: a row whose id already exists is removed and written
      // again in full, so saving a program overwrites every column, not only the changed ones. The
      // id is bound as given, unlike in the transaction insert, so the caller's id decides which
      // row is written; the readers below only look at id 1.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `loyalty_program` (`id`,`isEnabled`,`programName`,`programDescription`,`rupeePerPoint`,`pointsPerRupee`,`minimumRedeemPoints`,`maxRedeemPercent`,`expiryDays`,`welcomeBonusPoints`,`goldThreshold`,`platinumThreshold`,`silverMultiplier`,`goldMultiplier`,`platinumMultiplier`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Binding positions follow the column list in createQuery one for one, starting at 1, so
      // adding or reordering a column means changing both together.
      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyProgram) {
        statement.bindLong(1, entity.id.toLong())
        // SQLite has no boolean type, so the flag is stored as 1 or 0; the readers turn it back
        // with a nonzero test.
        val _tmp: Int = if (entity.isEnabled) 1 else 0
        statement.bindLong(2, _tmp.toLong())
        statement.bindText(3, entity.programName)
        statement.bindText(4, entity.programDescription)
        statement.bindDouble(5, entity.rupeePerPoint)
        statement.bindDouble(6, entity.pointsPerRupee)
        statement.bindLong(7, entity.minimumRedeemPoints.toLong())
        statement.bindLong(8, entity.maxRedeemPercent.toLong())
        statement.bindLong(9, entity.expiryDays.toLong())
        statement.bindLong(10, entity.welcomeBonusPoints.toLong())
        statement.bindDouble(11, entity.goldThreshold)
        statement.bindDouble(12, entity.platinumThreshold)
        statement.bindDouble(13, entity.silverMultiplier)
        statement.bindDouble(14, entity.goldMultiplier)
        statement.bindDouble(15, entity.platinumMultiplier)
      }
    }
    this.__insertAdapterOfLoyaltyTransaction = object : EntityInsertAdapter<LoyaltyTransaction>() {
      // nullif(?, 0) turns a bound id of 0 into NULL, which makes SQLite pick the next rowid. Any
      // other id is kept and, through OR REPLACE, overwrites an existing row with that id. For
      // example, an id of 0 might be stored as 42, while an id of 7 replaces row 7.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `loyalty_transactions` (`id`,`clientId`,`clientName`,`clientPhone`,`invoiceId`,`type`,`points`,`balanceBefore`,`balanceAfter`,`description`,`tierAtTime`,`timestamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyTransaction) {
        // The raw id is bound here; the nullif in the SQL handles the zero case.
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.clientId)
        statement.bindText(3, entity.clientName)
        statement.bindText(4, entity.clientPhone)
        statement.bindLong(5, entity.invoiceId)
        statement.bindText(6, entity.type)
        statement.bindLong(7, entity.points.toLong())
        statement.bindLong(8, entity.balanceBefore.toLong())
        statement.bindLong(9, entity.balanceAfter.toLong())
        statement.bindText(10, entity.description)
        statement.bindText(11, entity.tierAtTime)
        // Both Flow readers sort on this column in descending order, so larger values come first
        // in their lists.
        statement.bindLong(12, entity.timestamp)
      }
    }
    this.__deleteAdapterOfLoyaltyTransaction = object : EntityDeleteOrUpdateAdapter<LoyaltyTransaction>() {
      // Matching on the key column alone means an edited object still deletes the row that has its
      // id; if no row has that id, nothing is removed.
      protected override fun createQuery(): String = "DELETE FROM `loyalty_transactions` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LoyaltyTransaction) {
        statement.bindLong(1, entity.id)
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction; Room's change tracking then lets
   * getLoyaltyProgramFlow collectors see the new row.
   */
  public override suspend fun saveLoyaltyProgram(program: LoyaltyProgram): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLoyaltyProgram.insert(_connection, program)
  }

  /**
   * Returns the rowid SQLite assigned or kept for the row, so a caller that passed id 0 learns the
   * new id here, such as 42 in the example above.
   */
  public override suspend fun insertTransaction(transaction: LoyaltyTransaction): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfLoyaltyTransaction.insertAndReturnId(_connection, transaction)
    _result
  }

  /**
   * The whole list goes through one transaction, so an exception on any element rolls back the
   * rows written before it; an empty list writes nothing.
   */
  public override suspend fun insertAllTransactions(transactions: List<LoyaltyTransaction>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfLoyaltyTransaction.insert(_connection, transactions)
  }

  /**
   * The count of deleted rows reported by the adapter is dropped, so the caller gets no signal
   * when no row matched.
   */
  public override suspend fun deleteTransaction(transaction: LoyaltyTransaction): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfLoyaltyTransaction.handle(_connection, transaction)
  }

  /**
   * Emits the program row with id 1, or null while no such row exists, and emits again after each
   * change to loyalty_program.
   */
  public override fun getLoyaltyProgramFlow(): Flow<LoyaltyProgram?> {
    // Only the row with id 1 is read, so a program saved under any other id is stored but never
    // returned by this query.
    val _sql: String = "SELECT * FROM loyalty_program WHERE id = 1 LIMIT 1"
    // The table array is what Room watches to decide when to rerun the query; the false flag means
    // the query is not wrapped in a transaction.
    return createFlow(__db, false, arrayOf("loyalty_program")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name on each run rather than by position, so SELECT * still
        // maps correctly if the table's column order differs; a missing column makes the lookup
        // throw before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _columnIndexOfProgramName: Int = getColumnIndexOrThrow(_stmt, "programName")
        val _columnIndexOfProgramDescription: Int = getColumnIndexOrThrow(_stmt,
            "programDescription")
        val _columnIndexOfRupeePerPoint: Int = getColumnIndexOrThrow(_stmt, "rupeePerPoint")
        val _columnIndexOfPointsPerRupee: Int = getColumnIndexOrThrow(_stmt, "pointsPerRupee")
        val _columnIndexOfMinimumRedeemPoints: Int = getColumnIndexOrThrow(_stmt,
            "minimumRedeemPoints")
        val _columnIndexOfMaxRedeemPercent: Int = getColumnIndexOrThrow(_stmt, "maxRedeemPercent")
        val _columnIndexOfExpiryDays: Int = getColumnIndexOrThrow(_stmt, "expiryDays")
        val _columnIndexOfWelcomeBonusPoints: Int = getColumnIndexOrThrow(_stmt,
            "welcomeBonusPoints")
        val _columnIndexOfGoldThreshold: Int = getColumnIndexOrThrow(_stmt, "goldThreshold")
        val _columnIndexOfPlatinumThreshold: Int = getColumnIndexOrThrow(_stmt,
            "platinumThreshold")
        val _columnIndexOfSilverMultiplier: Int = getColumnIndexOrThrow(_stmt, "silverMultiplier")
        val _columnIndexOfGoldMultiplier: Int = getColumnIndexOrThrow(_stmt, "goldMultiplier")
        val _columnIndexOfPlatinumMultiplier: Int = getColumnIndexOrThrow(_stmt,
            "platinumMultiplier")
        val _result: LoyaltyProgram?
        if (_stmt.step()) {
          val _tmpId: Int
          // Integers come back as Long and are narrowed with toInt, which keeps only the low 32
          // bits, so a stored 4294967297 would read as 1.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          // Any nonzero stored value counts as enabled, so 1 and 5 both give true and only 0 gives
          // false.
          _tmpIsEnabled = _tmp != 0
          val _tmpProgramName: String
          _tmpProgramName = _stmt.getText(_columnIndexOfProgramName)
          val _tmpProgramDescription: String
          _tmpProgramDescription = _stmt.getText(_columnIndexOfProgramDescription)
          val _tmpRupeePerPoint: Double
          _tmpRupeePerPoint = _stmt.getDouble(_columnIndexOfRupeePerPoint)
          val _tmpPointsPerRupee: Double
          _tmpPointsPerRupee = _stmt.getDouble(_columnIndexOfPointsPerRupee)
          val _tmpMinimumRedeemPoints: Int
          _tmpMinimumRedeemPoints = _stmt.getLong(_columnIndexOfMinimumRedeemPoints).toInt()
          val _tmpMaxRedeemPercent: Int
          _tmpMaxRedeemPercent = _stmt.getLong(_columnIndexOfMaxRedeemPercent).toInt()
          val _tmpExpiryDays: Int
          _tmpExpiryDays = _stmt.getLong(_columnIndexOfExpiryDays).toInt()
          val _tmpWelcomeBonusPoints: Int
          _tmpWelcomeBonusPoints = _stmt.getLong(_columnIndexOfWelcomeBonusPoints).toInt()
          val _tmpGoldThreshold: Double
          _tmpGoldThreshold = _stmt.getDouble(_columnIndexOfGoldThreshold)
          val _tmpPlatinumThreshold: Double
          _tmpPlatinumThreshold = _stmt.getDouble(_columnIndexOfPlatinumThreshold)
          val _tmpSilverMultiplier: Double
          _tmpSilverMultiplier = _stmt.getDouble(_columnIndexOfSilverMultiplier)
          val _tmpGoldMultiplier: Double
          _tmpGoldMultiplier = _stmt.getDouble(_columnIndexOfGoldMultiplier)
          val _tmpPlatinumMultiplier: Double
          _tmpPlatinumMultiplier = _stmt.getDouble(_columnIndexOfPlatinumMultiplier)
          _result = LoyaltyProgram(
            id = _tmpId,
            isEnabled = _tmpIsEnabled,
            programName = _tmpProgramName,
            programDescription = _tmpProgramDescription,
            rupeePerPoint = _tmpRupeePerPoint,
            pointsPerRupee = _tmpPointsPerRupee,
            minimumRedeemPoints = _tmpMinimumRedeemPoints,
            maxRedeemPercent = _tmpMaxRedeemPercent,
            expiryDays = _tmpExpiryDays,
            welcomeBonusPoints = _tmpWelcomeBonusPoints,
            goldThreshold = _tmpGoldThreshold,
            platinumThreshold = _tmpPlatinumThreshold,
            silverMultiplier = _tmpSilverMultiplier,
            goldMultiplier = _tmpGoldMultiplier,
            platinumMultiplier = _tmpPlatinumMultiplier
          )
        } else {
          // When there is no row with id 1 the result is null, not a default program, so
          // collectors must handle the unconfigured case.
          _result = null
        }
        // The labelled return leaves only the createFlow lambda and hands the value to the flow as
        // its next emission.
        return@createFlow _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup or read
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot form of getLoyaltyProgramFlow with the same SQL and mapping, for callers that need
   * the current value once instead of a stream.
   */
  public override suspend fun getLoyaltyProgramSync(): LoyaltyProgram? {
    val _sql: String = "SELECT * FROM loyalty_program WHERE id = 1 LIMIT 1"
    // The flags request a read-only connection and no transaction, since only one SELECT runs.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfIsEnabled: Int = getColumnIndexOrThrow(_stmt, "isEnabled")
        val _columnIndexOfProgramName: Int = getColumnIndexOrThrow(_stmt, "programName")
        val _columnIndexOfProgramDescription: Int = getColumnIndexOrThrow(_stmt,
            "programDescription")
        val _columnIndexOfRupeePerPoint: Int = getColumnIndexOrThrow(_stmt, "rupeePerPoint")
        val _columnIndexOfPointsPerRupee: Int = getColumnIndexOrThrow(_stmt, "pointsPerRupee")
        val _columnIndexOfMinimumRedeemPoints: Int = getColumnIndexOrThrow(_stmt,
            "minimumRedeemPoints")
        val _columnIndexOfMaxRedeemPercent: Int = getColumnIndexOrThrow(_stmt, "maxRedeemPercent")
        val _columnIndexOfExpiryDays: Int = getColumnIndexOrThrow(_stmt, "expiryDays")
        val _columnIndexOfWelcomeBonusPoints: Int = getColumnIndexOrThrow(_stmt,
            "welcomeBonusPoints")
        val _columnIndexOfGoldThreshold: Int = getColumnIndexOrThrow(_stmt, "goldThreshold")
        val _columnIndexOfPlatinumThreshold: Int = getColumnIndexOrThrow(_stmt,
            "platinumThreshold")
        val _columnIndexOfSilverMultiplier: Int = getColumnIndexOrThrow(_stmt, "silverMultiplier")
        val _columnIndexOfGoldMultiplier: Int = getColumnIndexOrThrow(_stmt, "goldMultiplier")
        val _columnIndexOfPlatinumMultiplier: Int = getColumnIndexOrThrow(_stmt,
            "platinumMultiplier")
        val _result: LoyaltyProgram?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpIsEnabled: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsEnabled).toInt()
          _tmpIsEnabled = _tmp != 0
          val _tmpProgramName: String
          _tmpProgramName = _stmt.getText(_columnIndexOfProgramName)
          val _tmpProgramDescription: String
          _tmpProgramDescription = _stmt.getText(_columnIndexOfProgramDescription)
          val _tmpRupeePerPoint: Double
          _tmpRupeePerPoint = _stmt.getDouble(_columnIndexOfRupeePerPoint)
          val _tmpPointsPerRupee: Double
          _tmpPointsPerRupee = _stmt.getDouble(_columnIndexOfPointsPerRupee)
          val _tmpMinimumRedeemPoints: Int
          _tmpMinimumRedeemPoints = _stmt.getLong(_columnIndexOfMinimumRedeemPoints).toInt()
          val _tmpMaxRedeemPercent: Int
          _tmpMaxRedeemPercent = _stmt.getLong(_columnIndexOfMaxRedeemPercent).toInt()
          val _tmpExpiryDays: Int
          _tmpExpiryDays = _stmt.getLong(_columnIndexOfExpiryDays).toInt()
          val _tmpWelcomeBonusPoints: Int
          _tmpWelcomeBonusPoints = _stmt.getLong(_columnIndexOfWelcomeBonusPoints).toInt()
          val _tmpGoldThreshold: Double
          _tmpGoldThreshold = _stmt.getDouble(_columnIndexOfGoldThreshold)
          val _tmpPlatinumThreshold: Double
          _tmpPlatinumThreshold = _stmt.getDouble(_columnIndexOfPlatinumThreshold)
          val _tmpSilverMultiplier: Double
          _tmpSilverMultiplier = _stmt.getDouble(_columnIndexOfSilverMultiplier)
          val _tmpGoldMultiplier: Double
          _tmpGoldMultiplier = _stmt.getDouble(_columnIndexOfGoldMultiplier)
          val _tmpPlatinumMultiplier: Double
          _tmpPlatinumMultiplier = _stmt.getDouble(_columnIndexOfPlatinumMultiplier)
          _result = LoyaltyProgram(
            id = _tmpId,
            isEnabled = _tmpIsEnabled,
            programName = _tmpProgramName,
            programDescription = _tmpProgramDescription,
            rupeePerPoint = _tmpRupeePerPoint,
            pointsPerRupee = _tmpPointsPerRupee,
            minimumRedeemPoints = _tmpMinimumRedeemPoints,
            maxRedeemPercent = _tmpMaxRedeemPercent,
            expiryDays = _tmpExpiryDays,
            welcomeBonusPoints = _tmpWelcomeBonusPoints,
            goldThreshold = _tmpGoldThreshold,
            platinumThreshold = _tmpPlatinumThreshold,
            silverMultiplier = _tmpSilverMultiplier,
            goldMultiplier = _tmpGoldMultiplier,
            platinumMultiplier = _tmpPlatinumMultiplier
          )
        } else {
          _result = null
        }
        // The value returned from the lambda becomes the value the suspending caller receives.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Streams one client's ledger, newest first, and queries again whenever anything in
   * loyalty_transactions changes, not only this client's rows.
   */
  public override fun getTransactionsForClient(clientId: Long): Flow<List<LoyaltyTransaction>> {
    val _sql: String = "SELECT * FROM loyalty_transactions WHERE clientId = ? ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("loyalty_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single placeholder is bound to the clientId argument at index 1, because SQLite
        // parameter indexes start at 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, clientId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
        val _columnIndexOfBalanceBefore: Int = getColumnIndexOrThrow(_stmt, "balanceBefore")
        val _columnIndexOfBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "balanceAfter")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTierAtTime: Int = getColumnIndexOrThrow(_stmt, "tierAtTime")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        // An empty list, not null, is returned when the client has no rows.
        val _result: MutableList<LoyaltyTransaction> = mutableListOf()
        // step advances one row per call and returns false after the last row, which ends the
        // loop.
        while (_stmt.step()) {
          val _item: LoyaltyTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpPoints: Int
          // points and both balances are narrowed from Long to Int with toInt, as in the program
          // reader, keeping only the low 32 bits.
          _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          val _tmpBalanceBefore: Int
          _tmpBalanceBefore = _stmt.getLong(_columnIndexOfBalanceBefore).toInt()
          val _tmpBalanceAfter: Int
          _tmpBalanceAfter = _stmt.getLong(_columnIndexOfBalanceAfter).toInt()
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTierAtTime: String
          _tmpTierAtTime = _stmt.getText(_columnIndexOfTierAtTime)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          // The constructor arguments are positional, so their order must match the
          // LoyaltyTransaction parameter order, which the named-argument form used for
          // LoyaltyProgram does not require.
          _item =
              LoyaltyTransaction(_tmpId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpInvoiceId,_tmpType,_tmpPoints,_tmpBalanceBefore,_tmpBalanceAfter,_tmpDescription,_tmpTierAtTime,_tmpTimestamp)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same mapping as getTransactionsForClient over every client, newest first by
   * timestamp; rows with equal timestamps have no defined order among themselves.
   */
  public override fun getAllTransactions(): Flow<List<LoyaltyTransaction>> {
    val _sql: String = "SELECT * FROM loyalty_transactions ORDER BY timestamp DESC"
    return createFlow(__db, false, arrayOf("loyalty_transactions")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
        val _columnIndexOfBalanceBefore: Int = getColumnIndexOrThrow(_stmt, "balanceBefore")
        val _columnIndexOfBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "balanceAfter")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTierAtTime: Int = getColumnIndexOrThrow(_stmt, "tierAtTime")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<LoyaltyTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: LoyaltyTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpPoints: Int
          _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          val _tmpBalanceBefore: Int
          _tmpBalanceBefore = _stmt.getLong(_columnIndexOfBalanceBefore).toInt()
          val _tmpBalanceAfter: Int
          _tmpBalanceAfter = _stmt.getLong(_columnIndexOfBalanceAfter).toInt()
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTierAtTime: String
          _tmpTierAtTime = _stmt.getText(_columnIndexOfTierAtTime)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item =
              LoyaltyTransaction(_tmpId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpInvoiceId,_tmpType,_tmpPoints,_tmpBalanceBefore,_tmpBalanceAfter,_tmpDescription,_tmpTierAtTime,_tmpTimestamp)
          _result.add(_item)
        }
        return@createFlow _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Reads every transaction once with no ORDER BY, so the list comes back in whatever order SQLite
   * returns; callers that need an order must sort it themselves.
   */
  public override suspend fun getAllTransactionsList(): List<LoyaltyTransaction> {
    val _sql: String = "SELECT * FROM loyalty_transactions"
    // Read-only connection with no transaction, as in the other one-shot readers.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
        val _columnIndexOfBalanceBefore: Int = getColumnIndexOrThrow(_stmt, "balanceBefore")
        val _columnIndexOfBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "balanceAfter")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTierAtTime: Int = getColumnIndexOrThrow(_stmt, "tierAtTime")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        val _result: MutableList<LoyaltyTransaction> = mutableListOf()
        while (_stmt.step()) {
          val _item: LoyaltyTransaction
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpPoints: Int
          _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          val _tmpBalanceBefore: Int
          _tmpBalanceBefore = _stmt.getLong(_columnIndexOfBalanceBefore).toInt()
          val _tmpBalanceAfter: Int
          _tmpBalanceAfter = _stmt.getLong(_columnIndexOfBalanceAfter).toInt()
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTierAtTime: String
          _tmpTierAtTime = _stmt.getText(_columnIndexOfTierAtTime)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _item =
              LoyaltyTransaction(_tmpId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpInvoiceId,_tmpType,_tmpPoints,_tmpBalanceBefore,_tmpBalanceAfter,_tmpDescription,_tmpTierAtTime,_tmpTimestamp)
          _result.add(_item)
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getTransactionForInvoice(invoiceId: Long): LoyaltyTransaction? {
    // LIMIT 1 with no ORDER BY means that if several rows share this invoiceId, which one comes
    // back is not defined.
    val _sql: String = "SELECT * FROM loyalty_transactions WHERE invoiceId = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, invoiceId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfClientId: Int = getColumnIndexOrThrow(_stmt, "clientId")
        val _columnIndexOfClientName: Int = getColumnIndexOrThrow(_stmt, "clientName")
        val _columnIndexOfClientPhone: Int = getColumnIndexOrThrow(_stmt, "clientPhone")
        val _columnIndexOfInvoiceId: Int = getColumnIndexOrThrow(_stmt, "invoiceId")
        val _columnIndexOfType: Int = getColumnIndexOrThrow(_stmt, "type")
        val _columnIndexOfPoints: Int = getColumnIndexOrThrow(_stmt, "points")
        val _columnIndexOfBalanceBefore: Int = getColumnIndexOrThrow(_stmt, "balanceBefore")
        val _columnIndexOfBalanceAfter: Int = getColumnIndexOrThrow(_stmt, "balanceAfter")
        val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
        val _columnIndexOfTierAtTime: Int = getColumnIndexOrThrow(_stmt, "tierAtTime")
        val _columnIndexOfTimestamp: Int = getColumnIndexOrThrow(_stmt, "timestamp")
        // Holds the single mapped row or null; both branches assign it, so the val is set exactly
        // once.
        val _result: LoyaltyTransaction?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpClientId: Long
          _tmpClientId = _stmt.getLong(_columnIndexOfClientId)
          val _tmpClientName: String
          _tmpClientName = _stmt.getText(_columnIndexOfClientName)
          val _tmpClientPhone: String
          _tmpClientPhone = _stmt.getText(_columnIndexOfClientPhone)
          val _tmpInvoiceId: Long
          _tmpInvoiceId = _stmt.getLong(_columnIndexOfInvoiceId)
          val _tmpType: String
          _tmpType = _stmt.getText(_columnIndexOfType)
          val _tmpPoints: Int
          _tmpPoints = _stmt.getLong(_columnIndexOfPoints).toInt()
          val _tmpBalanceBefore: Int
          _tmpBalanceBefore = _stmt.getLong(_columnIndexOfBalanceBefore).toInt()
          val _tmpBalanceAfter: Int
          _tmpBalanceAfter = _stmt.getLong(_columnIndexOfBalanceAfter).toInt()
          val _tmpDescription: String
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
          val _tmpTierAtTime: String
          _tmpTierAtTime = _stmt.getText(_columnIndexOfTierAtTime)
          val _tmpTimestamp: Long
          _tmpTimestamp = _stmt.getLong(_columnIndexOfTimestamp)
          _result =
              LoyaltyTransaction(_tmpId,_tmpClientId,_tmpClientName,_tmpClientPhone,_tmpInvoiceId,_tmpType,_tmpPoints,_tmpBalanceBefore,_tmpBalanceAfter,_tmpDescription,_tmpTierAtTime,_tmpTimestamp)
        } else {
          // Null means no transaction refers to this invoice.
          _result = null
        }
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Lists the type converter classes this DAO needs; every column here maps to a primitive or a
   * String, so the list is empty.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
