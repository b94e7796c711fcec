/*
 * Holds the fixed composable lambdas for the add/edit client dialog: field labels, leading icons,
 * button text, a remove badge and warning content. Each is stored once as a property of a single
 * object, so callers pass the same lambda instance wherever a slot needs it. The lambdas take no
 * parameters and read no state; their only inputs are theme colors and MaterialTheme typography.
 * Two shapes appear: lambdas with a RowScope receiver, which fit Row-based content slots, and
 * plain () -> Unit lambdas for label, icon, placeholder and badge slots.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.crimsonAlert
import com.example.ui.theme.glassVioletPrimary
import com.example.ui.theme.textMuted

// Shared stateless composable lambdas used by the add/edit client dialog.
@Suppress("ktlint:standard:function-naming")
internal object `ComposableSingletons$AddEditClientDialogKt` {
    /**
     * The RowScope receiver is never used in the body, but it means this lambda can only be passed
     * where a RowScope content lambda is expected.
     */
    internal val cancelLabel: @Composable (RowScope.() -> Unit) =
        {
            Text("Cancel")
        }

    /**
     * The 8dp horizontal and 5dp vertical padding gives the text its own inset, because the lambda
     * emits a bare Text with no container around it.
     */
    internal val removeBadge: @Composable (() -> Unit) =
        {
            Text(
                modifier =
                    Modifier.padding(horizontal = 8.dp, vertical = 5.dp),
                text = "Remove",
                color = crimsonAlert,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall,
            )
        }

    /**
     * The asterisk only marks the field as required in the label text; no check is made here.
     */
    internal val clientNameLabel: @Composable (() -> Unit) =
        {
            Text("Client Name *")
        }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it.
     * Every icon here except closeIcon does the same.
     */
    internal val personIcon: @Composable (() -> Unit) =
        {
            Icon(
                imageVector = Icons.Default.Person,
                contentDescription = null,
                tint = glassVioletPrimary,
            )
        }

    internal val phoneLabel: @Composable (() -> Unit) =
        {
            Text("WhatsApp Phone Number *")
        }

    internal val phoneIcon: @Composable (() -> Unit) =
        {
            Icon(
                imageVector = Icons.Default.Phone,
                contentDescription = null,
                tint = glassVioletPrimary,
            )
        }

    internal val emailLabel: @Composable (() -> Unit) =
        {
            Text("Email Address (Optional)")
        }

    /**
     * Unlike the name, phone and stylist icons, this uses the textMuted tint, as notesIcon does.
     */
    internal val emailIcon: @Composable (() -> Unit) =
        {
            Icon(
                imageVector = Icons.Default.Email,
                contentDescription = null,
                tint = textMuted,
            )
        }

    internal val stylistIcon: @Composable (() -> Unit) =
        {
            Icon(
                imageVector = Icons.Default.ContentCut,
                contentDescription = null,
                tint = glassVioletPrimary,
            )
        }

    internal val anyStylistText: @Composable (() -> Unit) =
        {
            Text("Any Available Stylist")
        }

    internal val notesLabel: @Composable (() -> Unit) =
        {
            Text("Allergy Notes / Hair Formulas / Preferences")
        }

    /**
     * This example string is shown as placeholder text only.
     */
    internal val notesPlaceholder: @Composable (() -> Unit) =
        {
            Text("e.g. Sensitive scalp, Balayage Formula: 8G + 20vol")
        }

    internal val notesIcon: @Composable (() -> Unit) =
        {
            Icon(
                imageVector = Icons.Default.Description,
                contentDescription = null,
                tint = textMuted,
            )
        }

    /**
     * With softWrap false and maxLines 1, a label that does not fit is clipped on one line instead
     * of wrapping, since Text clips by default.
     */
    internal val changePhotoLabel: @Composable (RowScope.() -> Unit) =
        {
            Text(
                text = "Change Photo",
                fontSize = 12.5.sp,
                fontWeight = FontWeight.SemiBold,
                softWrap = false,
                maxLines = 1,
            )
        }

    /**
     * The text color is fixed to white, so it does not follow the theme's content color.
     */
    internal val saveAnywayLabel: @Composable (RowScope.() -> Unit) =
        {
            Text(
                text = "Save Anyway",
                color = androidx.compose.ui.graphics.Color.White,
                fontSize = 12.5.sp,
                fontWeight = FontWeight.Bold,
                softWrap = false,
                maxLines = 1,
            )
        }

    /**
     * The Box centers the icon inside whatever space the slot gives it.
     */
    internal val warningIcon: @Composable (() -> Unit) =
        {
            Box(contentAlignment = Alignment.Center) {
                // An explicit size of 22dp replaces the default 24dp Material icon size.
                Icon(
                    modifier = Modifier.size(22.dp),
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    tint = crimsonAlert,
                )
            }
        }

    /**
     * This is the only icon with a contentDescription, so screen readers announce it as "Close".
     */
    internal val closeIcon: @Composable (() -> Unit) =
        {
            Icon(
                modifier = Modifier.size(20.dp),
                imageVector = Icons.Default.Close,
                contentDescription = "Close",
                tint = textMuted,
            )
        }

    /**
     * The color is a raw packed ARGB Long rather than a theme color. Its 11sp size and 15sp line
     * height keep the long warning compact inside its 10dp padding.
     */
    internal val duplicateFaceWarning: @Composable (() -> Unit) =
        {
            Text(
                text = "⚠️ Having two clients with the same face will cause ambiguity during Face Search in POS and Appointments.",
                fontSize = 11.sp,
                lineHeight = 15.sp,
                modifier = Modifier.padding(10.dp),
                color = androidx.compose.ui.graphics.Color(4283127139),
            )
        }
}
