/*
 * Room access for salon offers: watched all together or active only, looked up by id or offer
 * code, and changed with suspend writes or a flag toggle.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.SalonOffer
import kotlinx.coroutines.flow.Flow

@Dao
interface SalonOfferDao {
    /**
     * isActive is stored as 1 or 0, so sorting it DESC puts active offers first; within each
     * group, the highest id comes first.
     */
    @Query("SELECT * FROM salon_offers ORDER BY isActive DESC, id DESC")
    fun getAllOffers(): Flow<List<SalonOffer>>

    @Query("SELECT * FROM salon_offers WHERE isActive = 1 ORDER BY id DESC")
    fun getActiveOffers(): Flow<List<SalonOffer>>

    /**
     * Returns null when no offer has that id.
     */
    @Query("SELECT * FROM salon_offers WHERE id = :id LIMIT 1")
    suspend fun getOfferById(id: Long): SalonOffer?

    @Query("SELECT * FROM salon_offers WHERE offerCode = :code LIMIT 1")
    suspend fun getOfferByCode(code: String): SalonOffer?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertOffer(offer: SalonOffer): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllOffers(offers: List<SalonOffer>)

    @Update
    suspend fun updateOffer(offer: SalonOffer)

    @Delete
    suspend fun deleteOffer(offer: SalonOffer)

    /**
     * Writes only the active flag; Room stores the Boolean as 1 or 0, which is the value the
     * isActive = 1 filter in getActiveOffers matches.
     */
    @Query("UPDATE salon_offers SET isActive = :isActive WHERE id = :id")
    suspend fun toggleOfferStatus(id: Long, isActive: Boolean)

    @Query("SELECT * FROM salon_offers")
    suspend fun getAllOffersList(): List<SalonOffer>
}
