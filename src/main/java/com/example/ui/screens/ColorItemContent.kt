/*
 * Draws one circular color swatch for the palette entry at a given lazy-list index and makes it
 * selectable. Selection is shared through one MutableState holding a hex string: tapping a swatch
 * writes its hex there, and every swatch compares that value with its own hex during composition.
 * The matching swatch gets a ring and a check mark.
 */
package com.example.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.ui.theme.glassVioletPrimary
import com.example.util.LogoColorPaletteItem
import com.example.util.LogoHelper

class ColorItemContent(
    private val items: List<LogoColorPaletteItem>,
    private val logoBackgroundColorHexDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The comparison ignores case, so state "#FF00AA" still selects a palette entry written
        // "#ff00aa".
        val isSelected = logoBackgroundColorHexDelegate.value.equals(item.hex, ignoreCase = true)
        val itemColor = LogoHelper.parseColor(item.hex)

        Box(
            modifier = Modifier
                .size(36.dp)
                .clip(CircleShape)
                .background(itemColor)
                .clickable {
                    // This stores the palette entry's own spelling of the hex. Swatches that read
                    // the state recompose, and the selection moves to this swatch.
                    logoBackgroundColorHexDelegate.value = item.hex
                }
                .then(
                    if (isSelected) {
                        Modifier.border(2.5.dp, glassVioletPrimary, CircleShape)
                    } else {
                        Modifier
                    },
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The white check mark is centered by the Box's contentAlignment and drawn only on the
            // selected swatch.
            if (isSelected) {
                Icon(
                    imageVector = Icons.Default.Check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = Color.White,
                )
            }
        }
    }
}
