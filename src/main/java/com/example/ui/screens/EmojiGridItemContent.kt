/*
 * Renders one cell of an emoji picker for a lazy list. For a given index it reads the (emoji,
 * label) pair and shows a rounded card with the emoji above its label. The card is highlighted
 * when bannerEmojiState holds that emoji. Tapping a card writes its emoji into bannerEmojiState,
 * which every cell reads, so the highlight moves to the tapped cell on the next composition. The
 * skip check runs first; the rest runs inside one replace group that is closed before returning.
 */
package com.example.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.glassBorder
import com.example.ui.theme.glassSlate
import com.example.ui.theme.glassVioletLight
import com.example.ui.theme.glassVioletPrimary

/**
 * Every cell built from one instance shares bannerEmojiState, and items is read by index with no
 * bounds check of its own.
 */
class EmojiGridItemContent(
    private val items: List<Pair<String, String>>,
    private val bannerEmojiState: androidx.compose.runtime.MutableState<String>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(lazyItemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        sourceInformation(composer, "C152@7074L22:LazyDsl.kt#428nma");
        // Skip recomposition when neither the scope nor the index changed
        var dirty = changed
        // The low bits of changed carry what the caller already knows about lazyItemScope; when
        // they are zero the composer is asked, and 4 (changed) or 2 (unchanged) is recorded.
        if (changed and 6 == 0) {
            dirty = changed or if (composer.changed(lazyItemScope)) 4 else 2
        }
        // Same for index in the next bit group: 32 marks it changed, 16 unchanged.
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
        composer.startReplaceGroup(1377181300);
        sourceInformation(composer, "C*2338@128044L23,2339@128106L974,2334@127641L1439:OfferZoneScreen.kt#2thlc2");
        val emoji = item.first
        val label = item.second
        // Plain string equality, so if items holds the same emoji twice, both cells are
        // highlighted together.
        val isSelected = bannerEmojiState.value == emoji
        val cardShape = RoundedCornerShape(10.dp)
        val containerColor = if (isSelected) glassVioletLight else Color.White
        val border = BorderStroke(
            if (isSelected) 1.5.dp else 1.dp,
            if (isSelected) glassVioletPrimary else glassBorder
        )
        sourceInformationMarkerStart(composer, -94108355, "CC(remember):OfferZoneScreen.kt#9igjgp")
        // The click lambda is stored in the composition and rebuilt only when emoji differs from
        // the last composition or nothing is stored yet, so recompositions with the same emoji
        // reuse one instance.
        val emojiChanged = composer.changed(emoji)
        var onClick = composer.rememberedValue()
        if (emojiChanged || onClick == Composer.Empty) {
            // Captures the state object rather than its current value, so a cached lambda still
            // writes to the shared selection.
            onClick = { bannerEmojiState.value = emoji }
            composer.updateRememberedValue(onClick)
        }
        @Suppress("UNCHECKED_CAST")
        val onEmojiClick = onClick as () -> Unit
        sourceInformationMarkerEnd(composer)
        val card: @Composable () -> Unit = {
            Surface(
                modifier = Modifier.clickable(onClick = onEmojiClick),
                shape = cardShape,
                color = containerColor,
                border = border
            ) {
                Column(
                    modifier = Modifier.padding(8.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Center
                ) {
                    Text(emoji, style = MaterialTheme.typography.headlineMedium)
                    Spacer(Modifier.height(4.dp))
                    Text(label, fontSize = 9.sp, color = glassSlate, maxLines = 1)
                }
            }
        }
        // A composable lambda compiles to (Composer, Int) -> Unit, so the card runs on the supplied composer
        @Suppress("UNCHECKED_CAST")
        (card as (Composer, Int) -> Unit)(composer, 0)
        // Pairs with startReplaceGroup above; the early skip return happens before that group
        // opens, so it needs no end call.
        composer.endReplaceGroup();
        if (isTraceInProgress()) {
            traceEventEnd()
        }
        return Unit
    }
}
