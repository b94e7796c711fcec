package com.example.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Shuffle
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.ui.theme.textDark

/**
 * Cache of the unmodifiable lambdas passed to composable functions.
 */
public object `ComposableSingletons$BarcodeGeneratorDialogKt` {
    /**
     * Held as a single shared value so each use passes the same lambda instance and Compose can
     * skip recomposing the slot when nothing else changed.
     */
    internal val `lambda$-675312473`: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Close", tint = textDark) }

    internal val `lambda$1150231178`: @Composable () -> Unit = {
        Text(text = "Search product name or category...", fontSize = 11.5.sp)
    }

    /**
     * Description is null because the placeholder text beside it already says what the field is,
     * so screen readers skip the icon.
     */
    internal val `lambda$-1220355223`: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(16.dp))
    }

    /**
     * Fixed colour, not a theme value, so the badge looks the same whatever theme is active.
     */
    internal val `lambda$1826253924`: @Composable () -> Unit = {
        Text(
        text = "No Barcode",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color(0xFFDC2626),
        fontSize = 9.5.sp,
        fontWeight = FontWeight.Bold,
    )
    }

    internal val `lambda$1168145646`: @Composable () -> Unit = { Text("Product Display Name") }

    internal val `lambda$1252802735`: @Composable () -> Unit = { Text("e.g. Keratin Smooth Serum 100ml") }

    internal val `lambda$108726040`: @Composable () -> Unit = { Text("24.00") }

    internal val `lambda$1453422218`: @Composable () -> Unit = { Text("Barcode / SKU Number") }

    internal val `lambda$-593047413`: @Composable () -> Unit = { Text("e.g. 200849201923") }

    /**
     * RowScope receiver lets icon, spacer and label be laid out side by side by the caller's row.
     */
    internal val `lambda$-1551702540`: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Shuffle, contentDescription = "Generate New Barcode", modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text(text = "Auto", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * These icons carry descriptions because no text label comes with them.
     */
    internal val `lambda$-397746364`: @Composable () -> Unit = { Icon(Icons.Default.Remove, contentDescription = "Decrease", modifier = Modifier.size(16.dp)) }

    internal val `lambda$-917459155`: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = "Increase", modifier = Modifier.size(16.dp)) }

    internal val `lambda$-26810890`: @Composable () -> Unit = { Text(text = "58mm (2\")", fontSize = 11.sp) }

    internal val `lambda$294849823`: @Composable () -> Unit = { Text(text = "80mm (3\")", fontSize = 11.sp) }

    /**
     * Single line with no wrapping keeps the badge one row high; longer text is cut off rather
     * than wrapped.
     */
    internal val `lambda$-1946527687`: @Composable () -> Unit = {
        Text(
        text = "Code-128",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color(0xFF047857),
        fontSize = 9.sp,
        fontWeight = FontWeight.Bold,
        softWrap = false,
        maxLines = 1,
    )
    }

    internal val `lambda$813218127`: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", fontSize = 13.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
    }
}
