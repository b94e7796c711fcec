/*
 * Adapts a per-appointment span lambda to the span-scope-and-index form that grid item span
 * callbacks use. It does this by fetching the appointment at that index from items.
 */
package com.example.ui.screens

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.example.data.model.Appointment

internal class ItemsSpanMapper(
    private val span: (LazyGridItemSpanScope, Appointment) -> GridItemSpan,
    private val items: List<Appointment>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * The parameter named span is the span scope, so this.span is needed to reach the stored
     * lambda.
     */
    override fun invoke(span: LazyGridItemSpanScope, index: Int): GridItemSpan = this.span(
        span, items.get(index)
    )
}
