/*
 * Room access to staff members, identified by a string staffId, with name-sorted Flows and suspend
 * writes.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.Staff
import kotlinx.coroutines.flow.Flow

@Dao
interface StaffDao {
    @Query("SELECT * FROM staff_members ORDER BY name ASC")
    fun getAllStaff(): Flow<List<Staff>>

    /**
     * Staff with isActive stored as 0 are left out.
     */
    @Query("SELECT * FROM staff_members WHERE isActive = 1 ORDER BY name ASC")
    fun getActiveStaff(): Flow<List<Staff>>

    /**
     * Looked up by the string staffId; returns null when none matches.
     */
    @Query("SELECT * FROM staff_members WHERE staffId = :staffId LIMIT 1")
    suspend fun getStaffById(staffId: String): Staff?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertStaff(staff: Staff)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllStaff(staffList: List<Staff>)

    @Update
    suspend fun updateStaff(staff: Staff)

    @Delete
    suspend fun deleteStaff(staff: Staff)

    @Query("SELECT * FROM staff_members")
    suspend fun getAllStaffList(): List<Staff>
}
