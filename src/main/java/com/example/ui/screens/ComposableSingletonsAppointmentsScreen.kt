/*
 * Holds fixed composable lambdas for an appointments screen: day-navigation arrows, a date-picker
 * icon and a "Today" label, search-field placeholder and icons, booking and view-switch button
 * contents, per-appointment action icons, a completed badge and a delete icon. Each lambda is kept
 * as a field and reads no parameters or mutable state, so callers always get the same instance and
 * nothing depends on call order. Lambdas typed with a RowScope receiver fit only slots whose
 * content runs inside a Row; the plain ones fit any composable slot.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.automirrored.filled.FormatListBulleted
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Payment
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Update
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.emeraldSuccess
import com.example.ui.theme.glassVioletPrimary
import com.example.ui.theme.textMuted

/**
 * Fields are initialized once, when the object is first accessed, so every use of a field passes
 * the same lambda reference rather than a new one.
 */
internal object `ComposableSingletons$AppointmentsScreenKt` {
        /**
         * Material icons under AutoMirrored flip in right-to-left layouts, so this arrow points
         * toward the previous day in both directions; the description "Prev Day" is what
         * accessibility services announce.
         */
        internal val previousDayIcon: @Composable () -> Unit = {
                Icon(
                        Icons.AutoMirrored.Filled.ArrowBackIos,
                        contentDescription = "Prev Day",
                        modifier = Modifier.size(18.dp),
                        tint = glassVioletPrimary
                )
        }

        /**
         * Without a modifier the Box sizes to its icon, so the centering only matters when the
         * caller forces a larger minimum size.
         */
        internal val pickDateIcon: @Composable () -> Unit = {
                Box(contentAlignment = Alignment.Center) {
                        Icon(
                                Icons.Default.CalendarMonth,
                                contentDescription = "Pick Date",
                                modifier = Modifier.size(18.dp),
                                tint = glassVioletPrimary
                        )
                }
        }

        /**
         * The color and size are fixed values rather than theme values, so this label does not
         * follow a light or dark theme.
         */
        internal val todayLabel: @Composable () -> Unit = {
                Text(
                        "Today",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                )
        }

        /**
         * Mirrors the previous-day arrow with the same 18dp size and tint.
         */
        internal val nextDayIcon: @Composable () -> Unit = {
                Icon(
                        Icons.AutoMirrored.Filled.ArrowForwardIos,
                        contentDescription = "Next Day",
                        modifier = Modifier.size(18.dp),
                        tint = glassVioletPrimary
                )
        }

        /**
         * Sets no style or color, so it takes both from the text style and content color of the
         * field that hosts it.
         */
        internal val searchPlaceholder: @Composable () -> Unit = {
                Text("Search client, phone, stylist, APT#...")
        }

        /**
         * A null description marks the icon as decorative, so accessibility services skip it.
         */
        internal val searchIcon: @Composable () -> Unit = {
                Icon(Icons.Default.Search, contentDescription = null, tint = glassVioletPrimary)
        }

        /**
         * Has no tint, so it uses the content color supplied by its caller.
         */
        internal val clearIcon: @Composable () -> Unit = {
                Icon(Icons.Default.Clear, contentDescription = "Clear")
        }

        internal val scanFaceIcon: @Composable () -> Unit = {
                Icon(Icons.Default.Face, contentDescription = "Scan Client Face", tint = glassVioletPrimary)
        }

        /**
         * The RowScope receiver means this can only be placed in a Row-based content slot.
         */
        internal val bookNewAppointmentLabel: @Composable RowScope.() -> Unit = {
                Text("Book New Appointment", fontWeight = FontWeight.Bold)
        }

        /**
         * The icon has no description because the text beside it already names the action; the 6dp
         * spacer separates icon and text.
         */
        internal val listViewLabel: @Composable RowScope.() -> Unit = {
                Icon(
                        Icons.AutoMirrored.Filled.FormatListBulleted,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(6.dp))
                Text("Switch to List View", fontWeight = FontWeight.Bold)
        }

        /**
         * Unlike the search icon, this one carries a description because it stands alone as an
         * action.
         */
        internal val addBookingIcon: @Composable () -> Unit = {
                Icon(Icons.Default.AddCircle, contentDescription = "Add Booking", tint = glassVioletPrimary)
        }

        /**
         * The text color is set explicitly, so it overrides the content color of the hosting slot.
         */
        internal val bookSlotLabel: @Composable RowScope.() -> Unit = {
                Text(
                        "+ Book Slot",
                        color = glassVioletPrimary,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                )
        }

        /**
         * Both action icons are 16dp; this one uses the violet tint, while the pay icon uses
         * emeraldSuccess.
         */
        internal val rescheduleIcon: @Composable () -> Unit = {
                Icon(
                        Icons.Default.Update,
                        contentDescription = "Reschedule",
                        modifier = Modifier.size(16.dp),
                        tint = glassVioletPrimary
                )
        }

        internal val payIcon: @Composable () -> Unit = {
                Icon(
                        Icons.Default.Payment,
                        contentDescription = "Pay",
                        modifier = Modifier.size(16.dp),
                        tint = emeraldSuccess
                )
        }

        /**
         * labelSmall supplies the size; only the weight is overridden.
         */
        internal val checkInLabel: @Composable RowScope.() -> Unit = {
                Text(
                        "Check-In",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                )
        }

        /**
         * The same Payment icon as the pay action, but untinted here so it follows the hosting
         * slot's content color.
         */
        internal val posPayLabel: @Composable RowScope.() -> Unit = {
                Icon(
                        Icons.Default.Payment,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp)
                )
                Spacer(Modifier.width(4.dp))
                Text(
                        "POS Pay",
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.labelSmall
                )
        }

        /**
         * fillMaxSize takes all the space the parent allows, and the centered arrangement keeps
         * icon and text together in the middle of it.
         */
        internal val completedBadge: @Composable () -> Unit = {
                Row(
                        modifier = Modifier.fillMaxSize(),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                        // The same color literal is used for the icon and the text, so changing
                        // one without the other makes the two parts of the badge differ.
                        Icon(
                                Icons.Default.CheckCircle,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp),
                                tint = Color(0xFF166534)
                        )
                        // 6dp gap, matching the list-view button spacing.
                        Spacer(Modifier.width(6.dp))
                        // The explicit color overrides any content color the caller provides, so
                        // the badge always looks the same.
                        Text(
                                "Completed",
                                color = Color(0xFF166534),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.labelSmall
                        )
                }
        }

        /**
         * At 20dp, slightly larger than the 16dp action icons, and tinted with textMuted instead
         * of an accent color.
         */
        internal val deleteIcon: @Composable () -> Unit = {
                Icon(
                        Icons.Default.DeleteOutline,
                        contentDescription = "Delete",
                        modifier = Modifier.size(20.dp),
                        tint = textMuted
                )
        }
}
