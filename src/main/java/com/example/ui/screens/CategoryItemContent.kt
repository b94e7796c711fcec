/*
 * Draws one tappable tag per category for a lazy list. Each tag toggles that category in a
 * free-text, comma-separated string shared with the rest of the screen. A tag counts as selected
 * when the text contains the category's name or short name anywhere, ignoring case. Tapping a
 * selected tag cuts both names out and tidies the commas. Tapping an unselected tag adds the short
 * name.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.SalonCategoryInfo
import com.example.ui.theme.glassBorder
import com.example.ui.theme.glassMutedText
import com.example.ui.theme.glassVioletLight
import com.example.ui.theme.glassVioletPrimary

/**
 * Selectable tag items for match/sold by categories
 */
class CategoryItemContent(
    private val items: List<SalonCategoryInfo>,
    private val applicableServices: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val category = items[index]
        // This is a substring test, not an entry match, so text "Haircut" marks a category whose
        // short name is "Hair" as selected.
        val isSelected = applicableServices.value.contains(category.name, ignoreCase = true) || 
                         applicableServices.value.contains(category.shortName, ignoreCase = true)
        // The click handler uses the isSelected computed in this composition, so a tap acts on
        // what the tag currently shows.
        Surface(
            modifier = Modifier.clickable {
                // Remove the category when selected, otherwise add its short name
                val current = applicableServices.value
                applicableServices.value = when {
                    // The full name is cut before the short name, so a short name inside the full
                    // name cannot leave fragments. For example, "Hair, Nails" minus "Hair" becomes
                    // ", Nails", and the trim makes it "Nails".
                    isSelected -> current
                        .replace(category.name, "", ignoreCase = true)
                        .replace(category.shortName, "", ignoreCase = true)
                        .replace(",,", ",")
                        .trim(',', ' ')
                    // Blank text becomes just the short name, and so does text that contains "all"
                    // in any case, e.g. "All services" becomes "Hair". Otherwise the short name is
                    // appended after ", ".
                    current.isBlank() -> category.shortName
                    "all" in current.lowercase() -> category.shortName
                    else -> "$current, ${category.shortName}"
                }
            },
            shape = RoundedCornerShape(8.dp),
            color = if (isSelected) glassVioletLight else Color(0xFFF1F5F9),
            border = BorderStroke(1.dp, if (isSelected) glassVioletPrimary else glassBorder)
        ) {
            Row(modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                Text(category.emoji, fontSize = 11.sp)
                // Selected tags show the short name bold and violet; others show it medium weight
                // and muted.
                Text(category.shortName, fontSize = 10.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium, color = if (isSelected) glassVioletPrimary else glassMutedText)
            }
        }
    }
}
