/*
 * Renders one selectable unit chip in a lazy list. The unit string at the index is selected when
 * it equals the current dialog unit, ignoring case. The Surface fill and border switch with that
 * flag.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.example.ui.theme.GlassVioletLight
import com.example.ui.theme.GlassVioletPrimary

internal class AddEditProductUnitItemContent(
    private val items: List<String>,
    private val unitState: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val unit = items[index]
        // The check ignores case, so a stored "ML" selects the item "ml".
        val isSelected = addEditProductDialogUnit(unitState).equals(unit, ignoreCase = true)
        val shape = RoundedCornerShape(8.dp)
        val bg = if (isSelected) GlassVioletLight else Color(0xFFF1F5F9)
        val border = BorderStroke(1.dp, if (isSelected) GlassVioletPrimary else Color.Transparent)
        // Keyed on unit, so the click handler is recreated only when a different string comes to
        // this index. unitState is captured, not used as a key.
        val onClick = remember(unit) { AddEditProductUnitClick(unit, unitState) }
        val modifier = Modifier
        Surface(
            modifier = modifier.clickable(onClick = onClick),
            shape = shape,
            color = bg,
            border = border,
            content = AddEditProductUnitLabel(isSelected, unit)
        )
    }
}
