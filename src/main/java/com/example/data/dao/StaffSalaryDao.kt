/*
 * Room access for monthly salary records, filtered by staff member or by the monthYear string. The
 * pair of staffId and monthYear is looked up as one record.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.StaffSalaryRecord
import kotlinx.coroutines.flow.Flow

@Dao
interface StaffSalaryDao {
    /**
     * monthYear is sorted as text, so newest first holds only if the string sorts by year before
     * month.
     */
    @Query("SELECT * FROM staff_salary_records ORDER BY monthYear DESC")
    fun getAllSalaryRecords(): Flow<List<StaffSalaryRecord>>

    @Query("SELECT * FROM staff_salary_records WHERE staffId = :staffId ORDER BY monthYear DESC")
    fun getSalaryRecordsForStaff(staffId: String): Flow<List<StaffSalaryRecord>>

    @Query("SELECT * FROM staff_salary_records WHERE monthYear = :monthYear ORDER BY staffName ASC")
    fun getSalaryRecordsForMonth(monthYear: String): Flow<List<StaffSalaryRecord>>

    /**
     * Returns at most one record for that staff member and month; null means none has been created
     * yet.
     */
    @Query("SELECT * FROM staff_salary_records WHERE staffId = :staffId AND monthYear = :monthYear LIMIT 1")
    suspend fun getSalaryRecord(staffId: String, monthYear: String): StaffSalaryRecord?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSalaryRecord(record: StaffSalaryRecord): Long

    /**
     * Records whose primary keys already exist are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(records: List<StaffSalaryRecord>)

    @Update
    suspend fun updateSalaryRecord(record: StaffSalaryRecord)

    @Delete
    suspend fun deleteSalaryRecord(record: StaffSalaryRecord)

    @Query("SELECT * FROM staff_salary_records")
    suspend fun getAllSalaryRecordsList(): List<StaffSalaryRecord>
}
