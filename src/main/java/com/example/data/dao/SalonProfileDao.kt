/*
 * Reads and writes one salon profile row fixed at id 1, either watched as a Flow or read once; a
 * profile saved with a different id is never returned by either read.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.example.data.model.SalonProfile
import kotlinx.coroutines.flow.Flow

@Dao
interface SalonProfileDao {
    /**
     * Emits null until a profile with id 1 has been stored.
     */
    @Query("SELECT * FROM salon_profiles WHERE id = 1 LIMIT 1")
    fun getProfile(): Flow<SalonProfile?>

    @Query("SELECT * FROM salon_profiles WHERE id = 1 LIMIT 1")
    suspend fun getProfileSync(): SalonProfile?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOrUpdateProfile(profile: SalonProfile)
}
