/*
 * Room access for staff tasks, listed newest by createdAt, either all of them or per staff member,
 * with full updates and a status-only update.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.StaffTask
import kotlinx.coroutines.flow.Flow

@Dao
interface StaffTaskDao {
    @Query("SELECT * FROM staff_tasks ORDER BY createdAt DESC")
    fun getAllTasks(): Flow<List<StaffTask>>

    @Query("SELECT * FROM staff_tasks WHERE staffId = :staffId ORDER BY createdAt DESC")
    fun getTasksByStaffId(staffId: String): Flow<List<StaffTask>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertTask(task: StaffTask): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllTasks(tasks: List<StaffTask>)

    @Update
    suspend fun updateTask(task: StaffTask)

    /**
     * Changes only the status column and does nothing for an unknown taskId.
     */
    @Query("UPDATE staff_tasks SET status = :status WHERE id = :taskId")
    suspend fun updateTaskStatus(taskId: Long, status: String)

    @Delete
    suspend fun deleteTask(task: StaffTask)

    /**
     * Unordered snapshot of every task.
     */
    @Query("SELECT * FROM staff_tasks")
    suspend fun getAllTasksList(): List<StaffTask>
}
