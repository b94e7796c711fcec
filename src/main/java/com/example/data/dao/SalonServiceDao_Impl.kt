package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.SalonService
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class SalonServiceDao_Impl(
  __db: RoomDatabase,
) : SalonServiceDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSalonService: EntityInsertAdapter<SalonService>

  private val __deleteAdapterOfSalonService: EntityDeleteOrUpdateAdapter<SalonService>

  private val __updateAdapterOfSalonService: EntityDeleteOrUpdateAdapter<SalonService>
  init {
    this.__db = __db
    this.__insertAdapterOfSalonService = object : EntityInsertAdapter<SalonService>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `salon_services` (`id`,`name`,`category`,`price`,`durationMinutes`,`description`,`imageUrl`,`isActive`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SalonService) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.category)
        statement.bindDouble(4, entity.price)
        statement.bindLong(5, entity.durationMinutes.toLong())
        statement.bindText(6, entity.description)
        statement.bindText(7, entity.imageUrl)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(8, _tmp.toLong())
      }
    }
    this.__deleteAdapterOfSalonService = object : EntityDeleteOrUpdateAdapter<SalonService>() {
      protected override fun createQuery(): String = "DELETE FROM `salon_services` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SalonService) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfSalonService = object : EntityDeleteOrUpdateAdapter<SalonService>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `salon_services` SET `id` = ?,`name` = ?,`category` = ?,`price` = ?,`durationMinutes` = ?,`description` = ?,`imageUrl` = ?,`isActive` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SalonService) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        statement.bindText(3, entity.category)
        statement.bindDouble(4, entity.price)
        statement.bindLong(5, entity.durationMinutes.toLong())
        statement.bindText(6, entity.description)
        statement.bindText(7, entity.imageUrl)
        val _tmp: Int = if (entity.isActive) 1 else 0
        statement.bindLong(8, _tmp.toLong())
        statement.bindLong(9, entity.id)
      }
    }
  }

  public override suspend fun insertService(service: SalonService): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfSalonService.insertAndReturnId(_connection, service)
    _result
  }

  public override suspend fun insertAll(services: List<SalonService>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSalonService.insert(_connection, services)
  }

  public override suspend fun updateService(service: SalonService): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfSalonService.handle(_connection, service)
  }

  public override suspend fun deleteService(service: SalonService): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfSalonService.handle(_connection, service)
  }

  public override fun getAllServices(): Flow<List<SalonService>> {
    val _sql: String = "SELECT * FROM salon_services ORDER BY category ASC, name ASC"
    return createFlow(__db, false, arrayOf("salon_services")) { _connection ->
      readServices(_connection.prepare(_sql))
    }
  }

  public override fun getActiveServices(): Flow<List<SalonService>> {
    val _sql: String = "SELECT * FROM salon_services WHERE isActive = 1 ORDER BY category ASC, name ASC"
    return createFlow(__db, false, arrayOf("salon_services")) { _connection ->
      readServices(_connection.prepare(_sql))
    }
  }

  public override suspend fun getAllServicesList(): List<SalonService> {
    val _sql: String = "SELECT * FROM salon_services"
    return performSuspending(__db, true, false) { _connection ->
      readServices(_connection.prepare(_sql))
    }
  }

  /**
   * Maps every row of the prepared statement and closes it, also when a row fails to map.
   */
  private fun readServices(_stmt: SQLiteStatement): List<SalonService> {
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
      val _columnIndexOfCategory: Int = getColumnIndexOrThrow(_stmt, "category")
      val _columnIndexOfPrice: Int = getColumnIndexOrThrow(_stmt, "price")
      val _columnIndexOfDurationMinutes: Int = getColumnIndexOrThrow(_stmt, "durationMinutes")
      val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
      val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
      val _columnIndexOfIsActive: Int = getColumnIndexOrThrow(_stmt, "isActive")
      val _result: MutableList<SalonService> = mutableListOf()
      while (_stmt.step()) {
        val _item = SalonService(
          _stmt.getLong(_columnIndexOfId),
          _stmt.getText(_columnIndexOfName),
          _stmt.getText(_columnIndexOfCategory),
          _stmt.getDouble(_columnIndexOfPrice),
          _stmt.getLong(_columnIndexOfDurationMinutes).toInt(),
          _stmt.getText(_columnIndexOfDescription),
          _stmt.getText(_columnIndexOfImageUrl),
          _stmt.getLong(_columnIndexOfIsActive).toInt() != 0
        )
        _result.add(_item)
      }
      return _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
