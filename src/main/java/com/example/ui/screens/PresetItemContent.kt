/*
 * Draws one 96 dp rounded preset chip for the entry at a given lazy-list index. The chip's fill
 * and border show whether the shared preset-id state matches this entry's id. Tapping the chip
 * updates two shared states: the preset id and the background color hex. Any composable reading
 * either state recomposes with the new choice.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.ui.theme.glassBorderSubtle
import com.example.ui.theme.glassVioletLight
import com.example.ui.theme.glassVioletPrimary
import com.example.util.LogoPresetItem

class PresetItemContent(
    private val items: List<LogoPresetItem>,
    private val logoPresetDelegate: MutableState<String>,
    private val logoBackgroundColorHexDelegate: MutableState<String>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The id comparison ignores case, so a stored "Classic" selects an entry with id
        // "classic".
        val isSelected = logoPresetDelegate.value.equals(item.id, ignoreCase = true)
        Surface(
            modifier = Modifier
                .width(96.dp)
                .clickable {
                    logoPresetDelegate.value = item.id
                    // The background hex is set in the same click as the id. It takes whatever
                    // PresetItemFallback0 returns for this entry, so the two states change
                    // together.
                    logoBackgroundColorHexDelegate.value = PresetItemFallback0(item)
                },
            shape = RoundedCornerShape(12.dp),
            // Translucent white when not selected
            color = if (isSelected) glassVioletLight else Color(0x60FFFFFF),
            border = BorderStroke(
                width = 1.5.dp,
                color = if (isSelected) glassVioletPrimary else glassBorderSubtle
            )
        ) {
            // The chip body gets the same selection flag used for the surface colors, which keeps
            // its look consistent with the fill and border.
            PresetItemChipContent(item = item, isSelected = isSelected)
        }
    }
}
