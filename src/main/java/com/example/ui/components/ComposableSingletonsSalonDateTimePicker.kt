/*
 * Provides six fixed icon lambdas for a date and time picker, all tinted glassVioletPrimary and
 * each built once in the object for shared reuse. They come in two kinds. The 18 dp icons have no
 * content description and are skipped by screen readers. The 20 dp icons carry a description that
 * names an action. A caller picks by role, not just by image.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.EditCalendar
import androidx.compose.material.icons.filled.EventAvailable
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.example.ui.theme.glassVioletPrimary

object `ComposableSingletons$SalonDateTimePickerKt` {
    /**
     * With a null description, screen readers skip this icon, so nearby text must say what the
     * field holds.
     */
    internal val calendarIcon: @Composable () -> Unit = {
        	Icon(
        		imageVector = Icons.Default.CalendarToday,
        		contentDescription = null,
        		tint = glassVioletPrimary,
        		modifier = Modifier.size(18.dp),
        	)
        }
    /**
     * The description is read aloud as opening the date picker, and the larger 20 dp size marks it
     * as the action icon next to the decorative calendar.
     */
    internal val openDatePickerIcon: @Composable () -> Unit = {
        	Icon(
        		imageVector = Icons.Default.EditCalendar,
        		contentDescription = "Open Date Picker",
        		tint = glassVioletPrimary,
        		modifier = Modifier.size(20.dp),
        	)
        }
    internal val clockIcon: @Composable () -> Unit = {
        	Icon(
        		imageVector = Icons.Default.AccessTime,
        		contentDescription = null,
        		tint = glassVioletPrimary,
        		modifier = Modifier.size(18.dp),
        	)
        }
    /**
     * This uses the same Schedule image as scheduleIcon but at 20 dp and with a description, so
     * the two are not interchangeable for accessibility.
     */
    internal val openTimePickerIcon: @Composable () -> Unit = {
        	Icon(
        		imageVector = Icons.Default.Schedule,
        		contentDescription = "Open Time Picker",
        		tint = glassVioletPrimary,
        		modifier = Modifier.size(20.dp),
        	)
        }
    /**
     * This is the decorative twin of openTimePickerIcon: smaller and silent to screen readers.
     */
    internal val scheduleIcon: @Composable () -> Unit = {
        	Icon(
        		imageVector = Icons.Default.Schedule,
        		contentDescription = null,
        		tint = glassVioletPrimary,
        		modifier = Modifier.size(18.dp),
        	)
        }
    /**
     * Its description covers date and time together, unlike the separate date and time openers.
     */
    internal val pickDateTimeIcon: @Composable () -> Unit = {
        	Icon(
        		imageVector = Icons.Default.EventAvailable,
        		contentDescription = "Pick Date & Time",
        		tint = glassVioletPrimary,
        		modifier = Modifier.size(20.dp),
        	)
        }
}
