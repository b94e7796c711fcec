/*
 * Wraps the platform DatePickerDialog and TimePickerDialog in three show functions, and adds three
 * Compose text fields that open them. Each show function parses an optional initial string into a
 * Calendar to preselect the dialog. It then formats the user's choice back into a string with
 * SimpleDateFormat and hands that string to a callback. The combined date-time function chains the
 * two dialogs, opening the time dialog only from inside the date dialog's listener, and builds a
 * display label. Each field draws a disabled, read-only OutlinedTextField under a clickable
 * overlay, so its text changes only when the caller stores the picker result and passes it back as
 * value.
 */
package com.example.ui.components

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.glassVioletPrimary
import com.example.ui.theme.textDark
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Shows a native Android DatePicker dialog, pre-selecting [initialDate] when it can be parsed.
 * @param context The current Android context.
 * @param initialDate Formatted string representing the current date.
 * @param dateFormatPattern The pattern used to parse [initialDate] and format the result ("yyyy-MM-dd", "dd-MM-yyyy", "MM/dd/yyyy").
 * @param minDate Minimum allowed date in milliseconds since the epoch.
 * @param maxDate Maximum allowed date in milliseconds since the epoch.
 * @param onDateSelected Callback yielding the selected formatted date string.
 */
fun showSalonDatePicker(
    context: Context,
    initialDate: String? = null,
    dateFormatPattern: String = "yyyy-MM-dd",
    minDate: Long? = null,
    maxDate: Long? = null,
    onDateSelected: (String) -> Unit
) {
    // Starts at the current date, so the dialog opens on today whenever initialDate is null, blank
    // or cannot be parsed by either attempt below.
    val calendar = Calendar.getInstance()

    // Attempt to parse initialDate if provided
    if (!initialDate.isNullOrBlank()) {
        try {
            val sdf = SimpleDateFormat(dateFormatPattern, Locale.getDefault())
            sdf.isLenient = false // Prevent illegal dates from rolling over into the next month
            // With leniency off, an impossible value such as month 13 throws ParseException, which
            // sends control to the fallback instead of silently shifting the date into a later
            // month.
            val date = sdf.parse(initialDate.trim())
            if (date != null) {
                calendar.time = date
            }
        } catch (e: Exception) {
            // Fallback parsing if pattern fails
            try {
                // The second attempt always uses yyyy-MM-dd with default leniency. If that also
                // throws, the error is dropped and the calendar keeps the current date.
                val fallbackSdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val fallbackDate = fallbackSdf.parse(initialDate.trim())
                if (fallbackDate != null) {
                    calendar.time = fallbackDate
                }
            } catch (ignored: Exception) {}
        }
    }

    // Runs only when the user confirms the dialog; cancelling never calls onDateSelected.
    val dateListener = DatePickerDialog.OnDateSetListener { _, year, month, dayOfMonth ->
        val selCal = Calendar.getInstance()
        // The dialog reports the month zero-based, the same as Calendar.MONTH, so it is stored
        // without adjustment; December arrives as 11.
        selCal.set(Calendar.YEAR, year)
        selCal.set(Calendar.MONTH, month)
        selCal.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        // Formats with the same pattern used for strict parsing above, so a string produced here
        // parses back on the next open and the dialog reopens on the chosen day.
        val sdf = SimpleDateFormat(dateFormatPattern, Locale.getDefault())
        val formatted = sdf.format(selCal.time)
        onDateSelected(formatted)
    }

    // Preselects the year, month and day held by the parsed or current calendar.
    val datePickerDialog = DatePickerDialog(
        context,
        dateListener,
        calendar.get(Calendar.YEAR),
        calendar.get(Calendar.MONTH),
        calendar.get(Calendar.DAY_OF_MONTH)
    )

    // Each bound is applied only when given, in epoch milliseconds; the picker then keeps the
    // selection within it.
    if (minDate != null) datePickerDialog.datePicker.minDate = minDate
    if (maxDate != null) datePickerDialog.datePicker.maxDate = maxDate

    datePickerDialog.show()
}

/**
 * Shows a native Android TimePicker dialog, pre-selecting [initialTime] when it can be parsed.
 * @param context The current Android context.
 * @param initialTime Formatted time string e.g. "02:30 PM".
 * @param is24Hour Boolean determining the clock format.
 * @param formatPattern Pattern for output format e.g. "hh:mm a", "HH:mm".
 * @param onTimeSelected Callback yielding the selected formatted time string.
 */
fun showSalonTimePicker(
    context: Context,
    initialTime: String? = null,
    is24Hour: Boolean = false,
    formatPattern: String = if (is24Hour) "HH:mm" else "hh:mm a",
    onTimeSelected: (String) -> Unit
) {
    // Defaults to the current time of day when initialTime is missing, blank or matches neither
    // branch below.
    val calendar = Calendar.getInstance()

    // Attempt to parse initialTime if provided
    if (!initialTime.isNullOrBlank()) {
        // Trimming and upper-casing with the root locale lets lower-case or mixed-case markers
        // such as pm match the AM/PM checks whatever the device language is.
        val cleanTime = initialTime.trim().uppercase(Locale.ROOT)
        try {
            if (cleanTime.contains("AM") || cleanTime.contains("PM")) {
                // A string holding both markers counts as PM.
                val isPm = cleanTime.contains("PM")
                val timeStr = cleanTime.replace("AM", "").replace("PM", "").trim()
                val parts = timeStr.split(":")
                // Both markers are stripped before splitting on the colon. An unreadable hour
                // falls back to 9, and a missing or unreadable minute falls back to 0.
                var hour = parts[0].trim().toIntOrNull() ?: 9
                val min = if (parts.size > 1) parts[1].trim().toIntOrNull() ?: 0 else 0
                
                // Converts a 12-hour reading to hour of day: "02:30 PM" gives 14:30, "12:05 PM"
                // stays 12:05, and "12:15 AM" becomes 00:15.
                if (isPm && hour < 12) hour += 12
                if (!isPm && hour == 12) hour = 0
                
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, min)
            } else if (cleanTime.contains(":")) {
                // A string with a colon but no marker is read as a 24-hour value, so "18:45"
                // preselects 18:45.
                val parts = cleanTime.split(":")
                val hour = parts[0].trim().toIntOrNull() ?: 9
                val min = if (parts.size > 1) parts[1].trim().toIntOrNull() ?: 0 else 0
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                calendar.set(Calendar.MINUTE, min)
            }
        } catch (ignored: Exception) {}
    }

    // Fires only on confirm; hourOfDay is 0 to 23 whichever clock style the dialog shows.
    val timeListener = TimePickerDialog.OnTimeSetListener { _, hourOfDay, minute ->
        val selCal = Calendar.getInstance()
        selCal.set(Calendar.HOUR_OF_DAY, hourOfDay)
        selCal.set(Calendar.MINUTE, minute)

        // The output uses formatPattern, whose default follows is24Hour. Under hh:mm a, 14:30
        // becomes "02:30 PM", and under HH:mm it stays "14:30"; the AM/PM text comes from the
        // default locale.
        val sdf = SimpleDateFormat(formatPattern, Locale.getDefault())
        onTimeSelected(sdf.format(selCal.time))
    }

    // The last argument only picks the dial style, because the parsing above always produces an
    // hour of day.
    val timePickerDialog = TimePickerDialog(
        context,
        timeListener,
        calendar.get(Calendar.HOUR_OF_DAY),
        calendar.get(Calendar.MINUTE),
        is24Hour
    )

    timePickerDialog.show()
}

/**
 * Shows a date picker followed by a time picker.
 * @param context The current Android context.
 * @param initialDate Initial date, "yyyy-MM-dd".
 * @param initialTime Initial time.
 * @param onDateTimeSelected Callback yielding separate date/time and a combined display string ("Today 2:00 PM").
 */
fun showSalonDateTimePicker(
    context: Context,
    initialDate: String? = null,
    initialTime: String? = null,
    onDateTimeSelected: (date: String, time: String, combinedDisplay: String) -> Unit
) {
    // The time dialog is created inside the date callback, so it appears only after a date is
    // confirmed, and cancelling the date step ends the flow with no callback. The date format is
    // fixed to yyyy-MM-dd and the time uses the 12-hour default pattern.
    showSalonDatePicker(context, initialDate, "yyyy-MM-dd") { selectedDate ->
        showSalonTimePicker(context, initialTime, false) { selectedTime ->
            // Find out if selected date is today or tomorrow
            val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
            // Today and tomorrow are computed when the time is confirmed, not when the dialogs
            // open. They are formatted with the same pattern as selectedDate so that plain string
            // equality in the when below works.
            val calendar = Calendar.getInstance()
            // Adding one to DAY_OF_YEAR rolls correctly over month and year ends.
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            val tomorrowStr = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.time)

            // Any other date falls through and shows as its raw yyyy-MM-dd string.
            val prefix = when (selectedDate) {
                todayStr -> "Today"
                tomorrowStr -> "Tomorrow"
                else -> selectedDate
            }
            // Choosing tomorrow at 14:30 yields "Tomorrow 02:30 PM"; the separate strings are
            // still passed alongside the label.
            val combined = "$prefix $selectedTime"
            onDateTimeSelected(selectedDate, selectedTime, combined)
        }
    }
}

/**
 * Read-only outlined field that opens [showSalonDatePicker] when tapped.
 */
@Composable
fun SalonDatePickerField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "Date",
    placeholder: String = "YYYY-MM-DD",
    dateFormatPattern: String = "yyyy-MM-dd",
    minDate: Long? = null,
    maxDate: Long? = null,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(14.dp),
    colors: TextFieldColors? = null,
    textStyle: TextStyle = TextStyle(color = textDark, fontSize = 13.5.sp),
    isError: Boolean = false,
    supportingText: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = {
        Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
    },
    trailingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true
) {
    // The Context is read during composition because openPicker runs later from a click handler,
    // where composition locals cannot be read.
    val context = LocalContext.current
    // Colors passed by the caller win. Otherwise a white focused and pale grey unfocused container
    // with the theme's violet border and label accent is built.
    val customColors = colors ?: OutlinedTextFieldDefaults.colors(
        focusedTextColor = textDark,
        unfocusedTextColor = textDark,
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color(0xFFF7F8FC),
        focusedBorderColor = glassVioletPrimary,
        unfocusedBorderColor = Color(0xFFCDD2E0),
        focusedLabelColor = glassVioletPrimary,
        unfocusedLabelColor = Color(0xFF4A4B57)
    )

    // Shared by the default trailing icon and the overlay. The enabled check matters because the
    // overlay stays clickable even when the field is disabled.
    val openPicker: () -> Unit = {
        if (enabled) {
            // The current value seeds the dialog, and the confirmed string goes straight to
            // onValueChange, so value must be in dateFormatPattern to preselect correctly.
            showSalonDatePicker(
                context = context,
                initialDate = value,
                dateFormatPattern = dateFormatPattern,
                minDate = minDate,
                maxDate = maxDate,
                onDateSelected = onValueChange
            )
        }
    }

    // The caller's modifier sizes this Box, and the overlay declared after the field fills the
    // same bounds and sits above it.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Typing is disabled in favour of the picker, so the field's own onValueChange is a no-op.
        OutlinedTextField(
            value = value,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false, // Blocks the keyboard; input comes from the picker
            readOnly = true,
            textStyle = textStyle,
            label = { Text(text = label, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            placeholder = { Text(text = placeholder, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon ?: {
                // Built only when the caller passes no trailingIcon; it opens the same picker as
                // the overlay.
                IconButton(
                    onClick = openPicker,
                    enabled = enabled
                ) {
                    Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                }
            },
            supportingText = supportingText,
            isError = isError,
            singleLine = true,
            shape = shape,
            colors = customColors
        )
        
        // Overlay transparent clickable layer to intercept click and trigger picker (accommodating Disabled OutlinedTextField)
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = openPicker
                )
        )
    }
}

/**
 * Read-only outlined field that opens [showSalonTimePicker] when tapped.
 */
@Composable
fun SalonTimePickerField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "Time",
    placeholder: String = "10:00 AM",
    timeFormatPattern: String = "hh:mm a",
    is24Hour: Boolean = false,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(14.dp),
    colors: TextFieldColors? = null,
    textStyle: TextStyle = TextStyle(color = textDark, fontSize = 13.5.sp),
    isError: Boolean = false,
    supportingText: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = {
        Icon(imageVector = Icons.Default.Schedule, contentDescription = null)
    },
    trailingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true
) {
    // Read during composition so the click handler can later hand it to the dialog.
    val context = LocalContext.current
    // Falls back to the same default palette as the date field when colors is null.
    val customColors = colors ?: OutlinedTextFieldDefaults.colors(
        focusedTextColor = textDark,
        unfocusedTextColor = textDark,
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color(0xFFF7F8FC),
        focusedBorderColor = glassVioletPrimary,
        unfocusedBorderColor = Color(0xFFCDD2E0),
        focusedLabelColor = glassVioletPrimary,
        unfocusedLabelColor = Color(0xFF4A4B57)
    )

    // Shared by the default trailing icon and the overlay; the enabled check stops the overlay
    // from opening a dialog while the field is disabled.
    val openPicker: () -> Unit = {
        if (enabled) {
            // timeFormatPattern should agree with is24Hour, because the parser only understands
            // AM/PM text or colon-separated 24-hour values.
            showSalonTimePicker(
                context = context,
                initialTime = value,
                is24Hour = is24Hour,
                formatPattern = timeFormatPattern,
                onTimeSelected = onValueChange
            )
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Typing is disabled, so the only way to change the text is the picker result passed
        // through onValueChange.
        OutlinedTextField(
            value = value,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            readOnly = true,
            textStyle = textStyle,
            label = { Text(text = label, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            placeholder = { Text(text = placeholder, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon ?: {
                // Shown only when no trailingIcon is supplied.
                IconButton(
                    onClick = openPicker,
                    enabled = enabled
                ) {
                    Icon(imageVector = Icons.Default.Schedule, contentDescription = null)
                }
            },
            supportingText = supportingText,
            isError = isError,
            singleLine = true,
            shape = shape,
            colors = customColors
        )

        // Overlay transparent clickable layer to intercept click and trigger picker (accommodating Disabled OutlinedTextField)
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = openPicker
                )
        )
    }
}

/**
 * Read-only outlined field that opens [showSalonDateTimePicker] when tapped and shows the combined display string.
 */
@Composable
fun SalonDateTimePickerField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "Due Date & Time",
    placeholder: String = "e.g. Today 2:00 PM",
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(14.dp),
    colors: TextFieldColors? = null,
    textStyle: TextStyle = TextStyle(color = textDark, fontSize = 13.5.sp),
    isError: Boolean = false,
    supportingText: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = {
        Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
    },
    trailingIcon: @Composable (() -> Unit)? = null,
    enabled: Boolean = true
) {
    // Read during composition for use in the click handler below.
    val context = LocalContext.current
    // Uses the same default palette as the other two fields unless colors is given.
    val customColors = colors ?: OutlinedTextFieldDefaults.colors(
        focusedTextColor = textDark,
        unfocusedTextColor = textDark,
        focusedContainerColor = Color.White,
        unfocusedContainerColor = Color(0xFFF7F8FC),
        focusedBorderColor = glassVioletPrimary,
        unfocusedBorderColor = Color(0xFFCDD2E0),
        focusedLabelColor = glassVioletPrimary,
        unfocusedLabelColor = Color(0xFF4A4B57)
    )

    // Guarded by enabled because the overlay remains clickable on a disabled field.
    val openPicker: () -> Unit = {
        if (enabled) {
            // Passes null for the date, so the date dialog opens on the current day. The stored
            // display text is passed as initialTime, and only the combined label is kept, so the
            // separate date and time strings are discarded.
            showSalonDateTimePicker(
                context = context,
                initialDate = null,
                initialTime = value
            ) { _, _, combined ->
                onValueChange(combined)
            }
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // Typing is disabled; the text shown is whatever combined label the caller last stored.
        OutlinedTextField(
            value = value,
            onValueChange = {},
            modifier = Modifier.fillMaxWidth(),
            enabled = false,
            readOnly = true,
            textStyle = textStyle,
            label = { Text(text = label, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            placeholder = { Text(text = placeholder, overflow = TextOverflow.Ellipsis, maxLines = 1) },
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon ?: {
                // Shown only when no trailingIcon is supplied, and it starts the same two-step
                // picker as the overlay.
                IconButton(
                    onClick = openPicker,
                    enabled = enabled
                ) {
                    Icon(imageVector = Icons.Default.DateRange, contentDescription = null)
                }
            },
            supportingText = supportingText,
            isError = isError,
            singleLine = true,
            shape = shape,
            colors = customColors
        )

        // Overlay transparent clickable layer to intercept click and trigger picker (accommodating Disabled OutlinedTextField)
        Box(
            modifier = Modifier
                .matchParentSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = openPicker
                )
        )
    }
}
