/*
 * Room access for staff attendance records keyed by staffId and a date string. A record whose
 * timeOut is NULL counts as an open shift, which getActiveAttendanceForStaff finds.
 * getTodayAttendanceForStaff returns the latest record for the day, whether it is open or closed.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.StaffAttendanceRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface StaffAttendanceDao {
    /**
     * date and timeIn are compared as stored, so newest first holds only if both sort
     * chronologically.
     */
    @Query("SELECT * FROM staff_attendance ORDER BY date DESC, timeIn DESC")
    fun getAllAttendanceRecords(): Flow<List<StaffAttendanceRecord>>

    @Query("SELECT * FROM staff_attendance WHERE staffId = :staffId ORDER BY date DESC, timeIn DESC")
    fun getAttendanceForStaff(staffId: String): Flow<List<StaffAttendanceRecord>>

    @Query("SELECT * FROM staff_attendance WHERE date = :date ORDER BY timeIn DESC")
    fun getAttendanceForDate(date: String): Flow<List<StaffAttendanceRecord>>

    /**
     * Returns one open record for the staff member on that date, or null when they have clocked
     * out or have no record.
     */
    @Query("SELECT * FROM staff_attendance WHERE staffId = :staffId AND date = :date AND timeOut IS NULL LIMIT 1")
    suspend fun getActiveAttendanceForStaff(staffId: String, date: String): StaffAttendanceRecord?

    @Query("SELECT * FROM staff_attendance WHERE staffId = :staffId AND date = :date ORDER BY timeIn DESC LIMIT 1")
    suspend fun getTodayAttendanceForStaff(staffId: String, date: String): StaffAttendanceRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAttendance(record: StaffAttendanceRecord): Long

    /**
     * Records whose primary keys already exist are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(records: List<StaffAttendanceRecord>)

    @Update
    suspend fun updateAttendance(record: StaffAttendanceRecord)

    @Delete
    suspend fun deleteAttendance(record: StaffAttendanceRecord)

    @Query("SELECT * FROM staff_attendance")
    suspend fun getAllAttendanceRecordsList(): List<StaffAttendanceRecord>
}
