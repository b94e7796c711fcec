/*
 * Holds ready-made composable lambdas for a barcode dialog's slots: icons, field labels,
 * placeholders and small text badges. Each is a val built once, when the object is first used, so
 * every caller gets the same lambda instance. None reads state or parameters, so text, sizes and
 * colors are fixed. Two take a RowScope receiver and can only be passed to slots whose content
 * runs inside a Row.
 */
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
     * The "Close" description is what accessibility services announce, and the tint comes from the
     * theme's textDark.
     */
    internal val closeIcon: @Composable () -> Unit = { Icon(Icons.Default.Close, contentDescription = "Close", tint = textDark) }

    internal val productSearchPlaceholder: @Composable () -> Unit = {
        Text(text = "Search product name or category...", fontSize = 11.5.sp)
    }

    /**
     * A null contentDescription marks this icon as decorative, so screen readers skip it.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = null, modifier = Modifier.size(16.dp))
    }

    /**
     * The padding is inside the text's own bounds, and no background or shape is set here, so any
     * badge look comes from where it is placed.
     */
    internal val noBarcodeBadge: @Composable () -> Unit = {
        Text(
        text = "No Barcode",
        modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color(0xFFDC2626),
        fontSize = 9.5.sp,
        fontWeight = FontWeight.Bold,
    )
    }

    internal val productNameLabel: @Composable () -> Unit = { Text("Product Display Name") }

    internal val productNamePlaceholder: @Composable () -> Unit = { Text("e.g. Keratin Smooth Serum 100ml") }

    internal val pricePlaceholder: @Composable () -> Unit = { Text("24.00") }

    internal val barcodeLabel: @Composable () -> Unit = { Text("Barcode / SKU Number") }

    internal val barcodePlaceholder: @Composable () -> Unit = { Text("e.g. 200849201923") }

    /**
     * Because this runs in the caller's Row, the icon, the 4dp spacer and the text lay out side by
     * side.
     */
    internal val autoGenerateLabel: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Shuffle, contentDescription = "Generate New Barcode", modifier = Modifier.size(18.dp))
        Spacer(Modifier.width(4.dp))
        Text(text = "Auto", fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }

    internal val decreaseIcon: @Composable () -> Unit = { Icon(Icons.Default.Remove, contentDescription = "Decrease", modifier = Modifier.size(16.dp)) }

    internal val increaseIcon: @Composable () -> Unit = { Icon(Icons.Default.Add, contentDescription = "Increase", modifier = Modifier.size(16.dp)) }

    /**
     * The escaped quote renders an inch mark, giving 58mm (2").
     */
    internal val paper58mmLabel: @Composable () -> Unit = { Text(text = "58mm (2\")", fontSize = 11.sp) }

    internal val paper80mmLabel: @Composable () -> Unit = { Text(text = "80mm (3\")", fontSize = 11.sp) }

    /**
     * softWrap false with maxLines 1 keeps the badge on one line, so it clips rather than wraps
     * when space is tight.
     */
    internal val code128Badge: @Composable () -> Unit = {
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

    /**
     * The same one-line limit stops "Cancel" from breaking across lines in a narrow Row.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text(text = "Cancel", fontSize = 13.sp, fontWeight = FontWeight.Bold, softWrap = false, maxLines = 1)
    }
}
