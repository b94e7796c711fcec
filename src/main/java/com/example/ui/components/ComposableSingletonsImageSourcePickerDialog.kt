/*
 * Holds fixed composable lambdas for an image source picker dialog and its camera permission
 * prompt: two badge sizes, a dialog title and body, a remove-photo row, a close icon and button
 * labels. Each value is created once with the object and reused, so callers pass the same lambda
 * instance on every composition. None take parameters, and their texts, sizes and tints are
 * constant, with most colors drawn from theme values. Three labels have a RowScope receiver,
 * matching slots typed RowScope.() -> Unit, as Material 3 button content is.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.PhotoCamera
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
import com.example.ui.theme.CrimsonAlert
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted

/**
 * Internal, so only code in this module can reach these lambdas.
 */
internal object `ComposableSingletons$ImageSourcePickerDialogKt` {
    // Small "Back Camera" badge
    internal val backCameraBadge: @Composable () -> Unit = {
        Text(
            "Back Camera",
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.5.dp),
            color = Color(0xFF065F46),
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
    }

    // Title of the camera permission dialog
    internal val cameraPermissionTitle: @Composable () -> Unit = {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // With a null content description, accessibility services skip the icon and read only
            // the title text beside it.
            Icon(
                Icons.Default.PhotoCamera,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = CrimsonAlert
            )
            // This spacer keeps the icon and title 8 dp apart; without it they would touch.
            Spacer(Modifier.width(8.dp))
            Text("Camera Permission Required", fontWeight = FontWeight.Bold)
        }
    }

    // Body of the camera permission dialog
    internal val cameraPermissionText: @Composable () -> Unit = {
        Text(
            "Salon POS needs camera access to capture product, client, and service photos directly. Please grant camera permission in App Settings.",
            color = TextDark,
            style = MaterialTheme.typography.bodyMedium
        )
    }

    /**
     * Fills the available width and centers its icon and text horizontally, so the content stays
     * centered however wide the container is.
     */
    internal val removePhotoLabel: @Composable () -> Unit = {
        Row(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.DeleteOutline,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = CrimsonAlert
            )
            Spacer(Modifier.width(6.dp))
            Text("Remove Photo", color = CrimsonAlert, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
    }

    /**
     * Unlike the title and body lambdas, this one needs a RowScope receiver, so it fits only slots
     * that supply a Row scope.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel", color = TextMuted)
    }

    /**
     * Unlike the other icons here, this one has a content description, since no text sits beside
     * it.
     */
    internal val closeIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Close", tint = TextMuted)
    }

    /**
     * Same text as backCameraBadge but 1 sp larger, with 1 dp more horizontal and 0.5 dp more
     * vertical padding; softWrap off and maxLines 1 keep it on one line.
     */
    internal val backCameraBadgeLarge: @Composable () -> Unit = {
        Text(
            "Back Camera",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color(0xFF065F46),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
    }

    /**
     * Differs from cancelLabel only in styling: dark, semi-bold text rather than muted text.
     */
    internal val permissionCancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel", color = TextDark, fontWeight = FontWeight.SemiBold)
    }

    /**
     * No color is set, so the text takes the content color its slot provides.
     */
    internal val openSettingsLabel: @Composable RowScope.() -> Unit = {
        Text("Open Settings", fontWeight = FontWeight.Bold)
    }
}
