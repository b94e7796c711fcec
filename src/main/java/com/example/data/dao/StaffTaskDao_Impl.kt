package com.example.data.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.data.model.StaffTask
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL")
public class StaffTaskDao_Impl(
  __db: RoomDatabase,
) : StaffTaskDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfStaffTask: EntityInsertAdapter<StaffTask>

  private val __deleteAdapterOfStaffTask: EntityDeleteOrUpdateAdapter<StaffTask>

  private val __updateAdapterOfStaffTask: EntityDeleteOrUpdateAdapter<StaffTask>
  init {
    this.__db = __db
    this.__insertAdapterOfStaffTask = object : EntityInsertAdapter<StaffTask>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `staff_tasks` (`id`,`staffId`,`staffName`,`title`,`description`,`priority`,`status`,`dueDate`,`assignedBy`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StaffTask) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.staffId)
        statement.bindText(3, entity.staffName)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.description)
        statement.bindText(6, entity.priority)
        statement.bindText(7, entity.status)
        statement.bindText(8, entity.dueDate)
        statement.bindText(9, entity.assignedBy)
        statement.bindLong(10, entity.createdAt)
      }
    }
    this.__deleteAdapterOfStaffTask = object : EntityDeleteOrUpdateAdapter<StaffTask>() {
      protected override fun createQuery(): String = "DELETE FROM `staff_tasks` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffTask) {
        statement.bindLong(1, entity.id)
      }
    }
    this.__updateAdapterOfStaffTask = object : EntityDeleteOrUpdateAdapter<StaffTask>() {
      protected override fun createQuery(): String = "UPDATE OR ABORT `staff_tasks` SET `id` = ?,`staffId` = ?,`staffName` = ?,`title` = ?,`description` = ?,`priority` = ?,`status` = ?,`dueDate` = ?,`assignedBy` = ?,`createdAt` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StaffTask) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.staffId)
        statement.bindText(3, entity.staffName)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.description)
        statement.bindText(6, entity.priority)
        statement.bindText(7, entity.status)
        statement.bindText(8, entity.dueDate)
        statement.bindText(9, entity.assignedBy)
        statement.bindLong(10, entity.createdAt)
        statement.bindLong(11, entity.id)
      }
    }
  }

  public override suspend fun insertTask(task: StaffTask): Long = performSuspending(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfStaffTask.insertAndReturnId(_connection, task)
    _result
  }

  public override suspend fun insertAllTasks(tasks: List<StaffTask>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStaffTask.insert(_connection, tasks)
  }

  public override suspend fun updateTask(task: StaffTask): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfStaffTask.handle(_connection, task)
  }

  public override suspend fun deleteTask(task: StaffTask): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfStaffTask.handle(_connection, task)
  }

  public override suspend fun updateTaskStatus(taskId: Long, status: String): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE staff_tasks SET status = ? WHERE id = ?"
    _connection.prepare(_sql).use { _stmt ->
      var _argIndex: Int = 1
      _stmt.bindText(_argIndex, status)
      _argIndex = 2
      _stmt.bindLong(_argIndex, taskId)
      _stmt.step()
    }
  }

  public override fun getAllTasks(): Flow<List<StaffTask>> {
    val _sql: String = "SELECT * FROM staff_tasks ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("staff_tasks")) { _connection ->
      readTasks(_connection.prepare(_sql))
    }
  }

  public override fun getTasksByStaffId(staffId: String): Flow<List<StaffTask>> {
    val _sql: String = "SELECT * FROM staff_tasks WHERE staffId = ? ORDER BY createdAt DESC"
    return createFlow(__db, false, arrayOf("staff_tasks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      _stmt.bindText(1, staffId)
      readTasks(_stmt)
    }
  }

  public override suspend fun getAllTasksList(): List<StaffTask> {
    val _sql: String = "SELECT * FROM staff_tasks"
    return performSuspending(__db, true, false) { _connection ->
      readTasks(_connection.prepare(_sql))
    }
  }

  /**
   * Maps every row of the prepared statement and closes it, also when a row fails to map.
   */
  private fun readTasks(_stmt: SQLiteStatement): List<StaffTask> {
    try {
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfStaffId: Int = getColumnIndexOrThrow(_stmt, "staffId")
      val _columnIndexOfStaffName: Int = getColumnIndexOrThrow(_stmt, "staffName")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
      val _columnIndexOfPriority: Int = getColumnIndexOrThrow(_stmt, "priority")
      val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
      val _columnIndexOfDueDate: Int = getColumnIndexOrThrow(_stmt, "dueDate")
      val _columnIndexOfAssignedBy: Int = getColumnIndexOrThrow(_stmt, "assignedBy")
      val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
      val _result: MutableList<StaffTask> = mutableListOf()
      while (_stmt.step()) {
        val _item = StaffTask(
          _stmt.getLong(_columnIndexOfId),
          _stmt.getText(_columnIndexOfStaffId),
          _stmt.getText(_columnIndexOfStaffName),
          _stmt.getText(_columnIndexOfTitle),
          _stmt.getText(_columnIndexOfDescription),
          _stmt.getText(_columnIndexOfPriority),
          _stmt.getText(_columnIndexOfStatus),
          _stmt.getText(_columnIndexOfDueDate),
          _stmt.getText(_columnIndexOfAssignedBy),
          _stmt.getLong(_columnIndexOfCreatedAt)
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
