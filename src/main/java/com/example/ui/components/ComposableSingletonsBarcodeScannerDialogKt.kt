/*
 * Holds fixed composable lambdas for a barcode scanner dialog: two sizes of a one-line badge
 * label, a close icon, a placeholder hint and the contents of three buttons. Each is built once as
 * a property of one object, so every caller shares the same lambda. The three RowScope lambdas
 * must be passed where a Row-based slot supplies that receiver.
 */
package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsBarcodeScannerDialogKt {

    /**
     * Setting softWrap to false and maxLines to 1 keeps the badge on one line even in a narrow
     * space.
     */
    val barcodeLabel: @Composable () -> Unit = @Composable {
        Text(
            text = "BARCODE & QR",
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
            color = Color(4293782014),
            fontSize = 9.sp,
            fontWeight = FontWeight.ExtraBold,
            softWrap = false,
            maxLines = 1
        )
    }

    /**
     * Same text, color and weight as barcodeLabel, but one sp smaller with tighter padding.
     */
    val barcodeLabelSmall: @Composable () -> Unit = @Composable {
        Text(
            text = "BARCODE & QR",
            modifier = Modifier.padding(horizontal = 4.dp, vertical = 1.5.dp),
            color = Color(4293782014),
            fontSize = 8.sp,
            fontWeight = FontWeight.ExtraBold,
            softWrap = false,
            maxLines = 1
        )
    }

    /**
     * Uses the same tint as manualEntryHint, so both render in the same muted color.
     */
    val closeIcon: @Composable () -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.Close,
            contentDescription = "Close",
            tint = Color(4288455599)
        )
    }

    /**
     * The icon has a null contentDescription because the text beside it already names the action.
     */
    val grantPermissionIcon: @Composable RowScope.() -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.CameraAlt,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        // Keeps a 6 dp gap between icon and text. enterButtonContent uses 4 dp.
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "Grant Camera Permission", fontWeight = FontWeight.Bold)
    }

    val manualEntryHint: @Composable () -> Unit = @Composable {
        Text(
            text = "Type SKU or Barcode manually...",
            color = Color(4288455599),
            fontSize = 12.5.sp
        )
    }

    val enterButtonContent: @Composable RowScope.() -> Unit = @Composable {
        Icon(
            imageVector = Icons.Default.AddShoppingCart,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(text = "Enter", fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * Text only, unlike the other button contents, which pair an icon with their text.
     */
    val doneButtonContent: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "Done", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
