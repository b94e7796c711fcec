/*
 * Room access to the salon service catalogue, sorted by category and then name, with an
 * active-only Flow and suspend writes.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.SalonService
import kotlinx.coroutines.flow.Flow

@Dao
interface SalonServiceDao {
    @Query("SELECT * FROM salon_services ORDER BY category ASC, name ASC")
    fun getAllServices(): Flow<List<SalonService>>

    /**
     * Only rows with isActive stored as 1 are included, so inactive services disappear from this
     * Flow but stay in getAllServices.
     */
    @Query("SELECT * FROM salon_services WHERE isActive = 1 ORDER BY category ASC, name ASC")
    fun getActiveServices(): Flow<List<SalonService>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertService(service: SalonService): Long

    /**
     * Services whose primary keys already exist are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(services: List<SalonService>)

    @Update
    suspend fun updateService(service: SalonService)

    @Delete
    suspend fun deleteService(service: SalonService)

    @Query("SELECT * FROM salon_services")
    suspend fun getAllServicesList(): List<SalonService>
}
