/*
 * Room data access for the appointments table, pairing Flow queries that re-emit whenever the
 * table changes with suspend writes and an unordered one-shot read of every row. The full list and
 * the per-date list run earliest first, while per-client and per-staff histories run latest first.
 */
package com.example.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.example.data.model.Appointment
import kotlinx.coroutines.flow.Flow

@Dao
interface AppointmentDao {
    /**
     * appointmentDate is compared as text, so this order is chronological only if dates are stored
     * in a sortable form; appointments on the same day are ordered by startTimeMinutes.
     */
    @Query("SELECT * FROM appointments ORDER BY appointmentDate ASC, startTimeMinutes ASC")
    fun getAllAppointments(): Flow<List<Appointment>>

    @Query("SELECT * FROM appointments WHERE appointmentDate = :date ORDER BY startTimeMinutes ASC")
    fun getAppointmentsForDate(date: String): Flow<List<Appointment>>

    @Query("SELECT * FROM appointments WHERE clientId = :clientId ORDER BY appointmentDate DESC, startTimeMinutes DESC")
    fun getAppointmentsForClient(clientId: Long): Flow<List<Appointment>>

    @Query("SELECT * FROM appointments WHERE staffId = :staffId ORDER BY appointmentDate DESC, startTimeMinutes DESC")
    fun getAppointmentsForStaff(staffId: String): Flow<List<Appointment>>

    /**
     * With REPLACE, a row whose primary key already exists is deleted and inserted again; the
     * returned Long is the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAppointment(appointment: Appointment): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllAppointments(appointments: List<Appointment>)

    @Update
    suspend fun updateAppointment(appointment: Appointment)

    @Delete
    suspend fun deleteAppointment(appointment: Appointment)

    /**
     * Changes only the status column, and does nothing when no row has that id.
     */
    @Query("UPDATE appointments SET status = :status WHERE id = :id")
    suspend fun updateAppointmentStatus(id: Long, status: String)

    @Query("SELECT * FROM appointments")
    suspend fun getAllAppointmentsList(): List<Appointment>
}
