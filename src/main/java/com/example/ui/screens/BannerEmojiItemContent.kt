/*
 * Draws one selectable tile per index of a list of emoji and label pairs for a lazy list, backed
 * by one shared mutable string. Each tile is highlighted when its emoji equals that string's
 * current value. Tapping a tile writes its emoji into the string. Because the value is read during
 * composition, a tap recomposes the tiles and moves the highlight.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import com.example.ui.theme.glassBorder
import com.example.ui.theme.glassMutedText
import com.example.ui.theme.glassVioletLight
import com.example.ui.theme.glassVioletPrimary

/**
 * Banner emoji items content lambda
 */
class BannerEmojiItemContent(
    private val items: List<Pair<String, String>>,
    private val bannerEmoji: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int): Unit {
        // The index must lie inside items or the lookup throws; the pair's first part is the
        // emoji, shown large, and the second is the caption.
        val (emoji, label) = items[index]
        // Selection is plain string equality, so two pairs with the same emoji both show as
        // selected.
        val isSelected = bannerEmoji.value == emoji
        // A selected tile gets a light violet fill and a 1.5dp violet border; any other tile is
        // white with a 1dp neutral border.
        Surface(
            modifier = Modifier.clickable { bannerEmoji.value = emoji },
            shape = RoundedCornerShape(10.dp),
            color = if (isSelected) glassVioletLight else Color.White,
            border = BorderStroke(if (isSelected) 1.5.dp else 1.dp, if (isSelected) glassVioletPrimary else glassBorder)
        ) {
            Column(modifier = Modifier.padding(horizontal = 10.dp, vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Center) {
                Text(emoji, fontSize = 20.sp)
                // maxLines = 1 keeps a long caption to a single line so tiles stay one row tall.
                Text(label, fontSize = 10.sp, color = if (isSelected) glassVioletPrimary else glassMutedText, fontWeight = FontWeight.Bold, maxLines = 1)
            }
        }
    }
}
