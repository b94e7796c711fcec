/*
 * Renders one selectable category chip in a lazy list. It takes the item at the given index and
 * marks it selected when the current dialog category matches the item's name or its short name,
 * ignoring case. It then draws a rounded Surface whose fill and border change with that flag.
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

import com.example.data.model.SalonProductCategoryInfo
import com.example.ui.theme.GlassVioletLight
import com.example.ui.theme.GlassVioletPrimary

internal class AddEditProductCategoryItemContent(
    private val items: List<SalonProductCategoryInfo>,
    private val categoryState: MutableState<String>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // This throws if index is outside items, so the list must declare exactly items.size
        // entries.
        val cat = items[index]
        // Either field can match, so a stored value such as "HC" selects the chip whose shortName
        // is "hc" just as its full name would.
        val isSelected = addEditProductDialogCategory(categoryState).equals(
            other = cat.name,
            ignoreCase = true
        ) || addEditProductDialogCategory(categoryState).equals(
            other = cat.shortName,
            ignoreCase = true
        )
        val shape = RoundedCornerShape(8.dp)
        // The two styles differ only in the fill and the border colour, so the chip keeps the same
        // size when selected.
        val bg = if (isSelected) GlassVioletLight else Color(0xFFF1F5F9)
        val border = BorderStroke(1.dp, if (isSelected) GlassVioletPrimary else Color.Transparent)
        // Keyed on cat, so the handler is rebuilt only when a different category comes to this
        // index.
        val onClick = remember(cat) { AddEditProductCategoryClick(cat, categoryState) }
        val modifier = Modifier
        Surface(
            modifier = modifier.clickable(onClick = onClick),
            shape = shape,
            color = bg,
            border = border,
            content = AddEditProductCategoryLabel(cat, isSelected)
        )
    }
}
