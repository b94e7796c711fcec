/*
 * Holds four fixed Compose content lambdas for a prompt about closing a checkout window: two
 * row-scoped button labels, a warning icon and a title. Each is built once in the object and
 * shared by every caller, as none captures changing state.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.ui.theme.crimsonAlert
import com.example.ui.theme.textMuted

object `ComposableSingletons$PosWindowTabBarKt` {
    /**
     * The RowScope receiver lets this fit row-scoped slots such as Material 3 button content; the
     * bold weight sets it apart from the muted keep label.
     */
    internal val closeAndDiscardLabel: @Composable RowScope.() -> Unit = {
        	Text(
        		text = "Close & Discard",
        		fontWeight = FontWeight.Bold,
        	)
        }
    internal val keepWindowLabel: @Composable RowScope.() -> Unit = {
        	Text(
        		text = "Keep Window",
        		color = textMuted,
        	)
        }
    /**
     * With a null content description, screen readers skip the icon, so the title text has to
     * carry the meaning.
     */
    internal val warningIcon: @Composable () -> Unit = {
        	Icon(
        		imageVector = Icons.Default.WarningAmber,
        		contentDescription = null,
        		tint = crimsonAlert,
        		modifier = Modifier.size(32.dp),
        	)
        }
    internal val closeWindowTitle: @Composable () -> Unit = {
        	Text(
        		text = "Close Checkout Window?",
        		fontWeight = FontWeight.Bold,
        	)
        }
}
