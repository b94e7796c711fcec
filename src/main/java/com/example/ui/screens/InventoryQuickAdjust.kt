/*
 * A quick stock handler that passes a signed change to the view model's adjustStock. A positive
 * change is tagged as a restock.
 */
package com.example.ui.screens

import com.example.data.model.InventoryItem
import com.example.ui.viewmodel.SalonViewModel

internal class InventoryQuickAdjust(
    private val viewModel: SalonViewModel,
    private val item: InventoryItem,
) : Function1<Int, Unit> {
    override operator fun invoke(n: Int) {
        // A zero or negative n takes the MANUAL_AUDIT branch and its fixed note.
        viewModel.adjustStock(
            item = item,
            change = n,
            type = if (n > 0) "RESTOCK" else "MANUAL_AUDIT",
            note = if (n > 0) "Quick Restock (+1)" else "Quick Count (-1)"
        )
    }
}
