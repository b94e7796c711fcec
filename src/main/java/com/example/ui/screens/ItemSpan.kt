/*
 * Turns a per-item span lambda into an index-based one. The item at index p2 is looked up and
 * passed, with the span scope p1, to span.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpan(
    private val span: LazyGridItemSpanScope.(Any?) -> androidx.compose.foundation.lazy.grid.GridItemSpan,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, androidx.compose.foundation.lazy.grid.GridItemSpan> {
    /**
     * An index outside items throws IndexOutOfBoundsException before span runs.
     */
    override fun invoke(
        p1: LazyGridItemSpanScope,
        p2: Int,
    ): androidx.compose.foundation.lazy.grid.GridItemSpan = span(p1, items[p2])
}
