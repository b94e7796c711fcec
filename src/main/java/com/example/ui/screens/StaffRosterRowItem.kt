/*
 * Renders one row of staff cards for a lazy-list index, where each entry of items is an already
 * grouped row of staff. The cards sit side by side with 12 dp between them and share the width
 * through equal weights. Duty and edit clicks store the chosen staff in shared MutableState
 * holders; enrol-face and delete clicks call the given callbacks.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffAttendanceRecord

internal class StaffRosterRowItem(
    private val items: List<List<Staff>>,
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
        // Each row list comes from items at this index; an index past the end throws.
        val rowItems = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            // An empty row draws no cards and, since its size is not 1, no spacer either.
            rowItems.forEach { staff ->
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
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
            // A lone card keeps the width of one column
            if (rowItems.size == 1) {
                // Its weight of 1 matches the card's, so a single card gets half the row, less the
                // 12 dp gap.
                Spacer(Modifier.weight(1f))
            }
        }
    }
}
