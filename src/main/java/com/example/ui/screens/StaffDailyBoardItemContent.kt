/*
 * Draws one staff member's card for a lazy list row. It picks the staff at the given index and
 * keeps only that staff's appointments on dateStr that are not cancelled. It sorts them and passes
 * them, with the callbacks, to StaffCardContent inside a frosted card.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.data.model.Appointment
import com.example.data.model.Client
import com.example.data.model.Staff
import com.example.data.model.StaffDutyStatus
import com.example.ui.components.FrostedGlassCard

class StaffDailyBoardItemContent(
    private val items: List<Staff>,
    private val appointments: List<Appointment>,
    private val dateStr: String,
    private val onBookForStaff: (Staff) -> Unit,
    private val clientList: List<Client>,
    private val onReschedule: (Appointment) -> Unit,
    private val onCheckout: (Appointment) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val staff = items[index]
        val staffStatus = StaffDutyStatus.fromCode(staff.dutyStatus)
        // Staff id and date match case-insensitively, but the CANCELLED check is exact, so a
        // status of "cancelled" stays in. Order: IN_PROGRESS, CONFIRMED, COMPLETED, then others,
        // with ties broken by time.
        val staffAppts = appointments.filter { appt ->
            appt.staffId.equals(staff.staffId, ignoreCase = true) &&
                    appt.appointmentDate.equals(dateStr, ignoreCase = true) &&
                    appt.status != "CANCELLED"
        }.sortedWith(
            ThenByConflictTime(
                CompareByStatus()
            )
        )

        // The card fills the row width and has 20dp rounded corners.
        FrostedGlassCard(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(20.dp)
        ) {
            StaffCardContent(
                staff = staff,
                staffAppts = staffAppts,
                staffStatus = staffStatus,
                onBookForStaff = onBookForStaff,
                dateStr = dateStr,
                clientList = clientList,
                onReschedule = onReschedule,
                onCheckout = onCheckout
            )
        }
    }
}
