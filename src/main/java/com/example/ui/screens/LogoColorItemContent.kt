/*
 * Draws one circular color swatch for a lazy list slot, using the palette entry at the given
 * index. Selection lives in the shared logoBackgroundColorHex state. Each swatch compares that
 * state to its own hex and writes its hex back on click. So every swatch built over the same state
 * recomposes, and the matching ones show the border and check mark.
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

internal class LogoColorItemContent(
    private val items: List<LogoColorPaletteItem>,
    private val logoBackgroundColorHex: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The comparison ignores case, so a stored hex that differs from item.hex only in letter
        // case still counts as selected.
        val isSelected = logoBackgroundColorHex.value.equals(item.hex, ignoreCase = true)

        // clip comes before background and clickable, so both the fill and the touch feedback are
        // bounded by the circle. The border is added last, and only while selected.
        Box(
            modifier =
                Modifier
                    .size(
                        36.dp,
                    ).clip(CircleShape)
                    .background(LogoHelper.parseColor(item.hex))
                    .clickable { logoBackgroundColorHex.value = item.hex }
                    .then(
                        if (isSelected) Modifier.border(2.5.dp, glassVioletPrimary, CircleShape) else Modifier,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            // The check mark is drawn white and centered inside the swatch.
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
