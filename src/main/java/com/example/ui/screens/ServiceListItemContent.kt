/*
 * Renders one row of a service-category picker for a lazy list. The item at index shows its icon
 * in a tinted circle, its short name, its first two sample services and, when selected, a check
 * mark. The selection lives in applicableServicesState as one comma-separated string of names
 * shared by all rows. Each row derives its highlight from that string, and its click toggles its
 * own entry in it. The skip check comes first; a replace group then holds the selection test, the
 * cached click lambda and the card.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.SalonCategories
import com.example.data.model.SalonCategoryInfo
import com.example.ui.theme.glassBorder
import com.example.ui.theme.glassSlate
import com.example.ui.theme.glassVioletLight
import com.example.ui.theme.glassVioletPrimary

/**
 * applicableServicesState is read for highlighting and rewritten by each row's click, so all rows
 * built from one instance see a single shared selection.
 */
class ServiceListItemContent(
    private val items: List<SalonCategoryInfo>,
    private val applicableServicesState: androidx.compose.runtime.MutableState<String>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
        // Skip recomposition when neither the scope nor the index changed
        var dirty = changed
        // The caller-known bits for lazyItemScope are used when set; otherwise the composer is
        // asked, recording 4 for changed or 2 for unchanged. Index does the same below with 32 and
        // 16.
        if (changed and 6 == 0) {
            dirty = changed or if (composer.changed(lazyItemScope)) 4 else 2
        }
        if (changed and 0x30 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        if (dirty and 0x93 == 146 && composer.skipping) {
            composer.skipToGroupEnd();
            return Unit
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -632812321,
                dirty,
                -1,
                "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:152)"
            )
        }
        // Throws IndexOutOfBoundsException when index is outside items.
        val item = items[index]
        composer.startReplaceGroup(1818166516);
        sourceInformation(composer, "C*2516@139658L538,2523@140235L588,2512@139278L1545:OfferZoneScreen.kt#2thlc2");
        // Case-insensitive. The full name may stand anywhere in the string, as a name such as
        // "Nails, Mani & Pedi" holds the list's comma; the short name must be a whole entry, so
        // "Waxing & Hair Removal" does not select the item with shortName "Hair".
        val isSelected =
            applicableServicesState.value.contains(
                item.name,
                ignoreCase = true
            ) ||
                applicableServicesState.value.split(",").any { it.trim().equals(item.shortName, ignoreCase = true) }
        val cardShape = RoundedCornerShape(8.dp)
        val containerColor = if (isSelected) glassVioletLight else Color(0xFFF1F5F9)
        val border = BorderStroke(1.dp, if (isSelected) glassVioletPrimary else glassBorder)
        sourceInformationMarkerStart(composer, -1742448207, "CC(remember):OfferZoneScreen.kt#9igjgp")
        // The click lambda is rebuilt only when item differs from the one seen at the last
        // composition, or when nothing is stored yet. It captures the state object, not the
        // string, so a cached lambda still reads the current selection when clicked.
        val itemChanged = composer.changedInstance(item)
        var onClick = composer.rememberedValue()
        if (itemChanged || onClick == Composer.Empty) {
            onClick = {
                val raw = applicableServicesState.value
                val current = raw.split(",").map { it.trim() }.filter { it.isNotEmpty() }
                val nameMatch = current.any {
                    // Unlike the highlight check's full-name test above, this compares whole entries.
                    it.equals(
                        item.name,
                        ignoreCase = true
                    )
                } ||
                    current.any { it.equals(item.shortName, ignoreCase = true) }
                if (nameMatch) {
                    // Drops every entry equal to either name, duplicates included. For example,
                    // with state "Hair, Nails", clicking the row whose shortName is Hair leaves
                    // [Nails].
                    val updatedList = current.filter {
                        !it.equals(item.name, ignoreCase = true) &&
                            !it.equals(item.shortName, ignoreCase = true)
                    }
                    // Rejoined with comma and space, so removing the last entry leaves an empty
                    // string.
                    applicableServicesState.value = updatedList.joinToString(", ")
                } else {
                    // Appends item.name, never shortName: [Hair] plus Nails gives "Hair, Nails". A
                    // storewide entry goes, as the first pick narrows the offer to this category.
                    applicableServicesState.value = current.filterNot { SalonCategories.isStorewideScope(it) }.toMutableList().apply {
                        add(item.name)
                    }.joinToString(", ")
                }
            }
            composer.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onServiceClick = onClick as () -> Unit
        sourceInformationMarkerEnd(composer)
        val card: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.clickable(onClick = onServiceClick),
                shape = cardShape,
                color = containerColor,
                border = border
            ) {
                Row(
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 8.dp)
                        .fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The circle uses the category color at 15% alpha and the icon uses the full
                    // color, so each row keeps its category's hue in both.
                    Surface(
                        shape = CircleShape,
                        color = item.colorToken.copy(alpha = 0.15f),
                        modifier = Modifier.size(26.dp)
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                item.icon,
                                contentDescription = item.name,
                                tint = item.colorToken,
                                modifier = Modifier.size(14.dp)
                            )
                        }
                    }
                    Spacer(Modifier.width(8.dp))
                    // weight(1f) gives the text column only the width left after the icon, spacer
                    // and check mark, so the single-line texts are cut there instead of pushing
                    // the check mark out.
                    Column(Modifier.weight(1f)) {
                        Text(
                            text = item.shortName,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            maxLines = 1
                        )
                        Text(
                            text = item.sampleServices.take(2).joinToString(", "),
                            fontSize = 8.sp,
                            color = glassSlate,
                            maxLines = 1
                        )
                    }
                    // Uses the same isSelected value as the fill and border, so the check mark,
                    // fill and border always agree within one composition.
                    if (isSelected) {
                        Icon(
                            Icons.Default.CheckCircle,
                            contentDescription = "Selected",
                            tint = glassVioletPrimary,
                            modifier = Modifier.size(14.dp)
                        )
                    }
                }
            }
        }
        // A composable lambda compiles to (Composer, Int) -> Unit, so the card runs on the supplied composer
        @Suppress("UNCHECKED_CAST")
        (card as (Composer, Int) -> Unit)(composer, 0)
        // Pairs with startReplaceGroup above; the skip path returns before that group opens.
        composer.endReplaceGroup();
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }
}
