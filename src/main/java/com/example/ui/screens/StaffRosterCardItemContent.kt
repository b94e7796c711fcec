/*
 * Renders one staff card for a lazy-list index by looking up that staff in items and handing it to
 * StaffRosterCardItem together with the shared profile and today's attendance records. Duty and
 * edit clicks write the chosen staff into shared MutableState holders, so whoever owns those
 * holders can react to the selection; enrol-face and delete clicks go straight to the given
 * callbacks.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffAttendanceRecord

internal class StaffRosterCardItemContent(
    private val items: List<Staff>,
    private val todayAttendanceRecords: List<StaffAttendanceRecord>,
    private val profileDelegate: State<SalonProfile>,
    private val staffForDutyChangeDelegate: MutableState<Staff?>,
    private val staffToEditDelegate: MutableState<Staff?>,
    private val onEnrolFace: (Staff) -> Unit,
    private val onDelete: (Staff) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the lookup throws.
        val staff = items[index]
        StaffRosterCardItem(
            staff = staff,
            profile = profileDelegate.value,
            todayAttendanceRecords = todayAttendanceRecords,
            onDutyClick = remember(staff) { { staffForDutyChangeDelegate.value = staff } },
            onEditClick = remember(staff) { { staffToEditDelegate.value = staff } },
            onEnrolFaceClick = { onEnrolFace(staff) },
            onDeleteClick = { onDelete(staff) }
        )
    }
}
