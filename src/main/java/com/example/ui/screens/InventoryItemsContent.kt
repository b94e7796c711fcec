/*
 * Renders one row of inventory cards, chosen by index from a list of rows. Each card gets
 * callbacks. One saves a changed stock count through viewModel. The others write the tapped item
 * into MutableState holders that the caller owns and passes in, and all but delete also set a
 * boolean flag beside it. Printing sends the item's barcode to context instead.
 */
package com.example.ui.screens

import android.content.Context

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.example.data.model.InventoryItem
import com.example.data.model.SalonProfile
import com.example.ui.viewmodel.SalonViewModel

/**
 * Holds no Compose state of its own, so every write here is seen wherever the caller reads the
 * same holders. Each entry of items is one row of cards laid side by side.
 */
class InventoryItemsContent(
    private val items: List<List<InventoryItem>>,
    private val viewModel: SalonViewModel,
    private val context: Context,
    private val profileState: State<SalonProfile>,
    private val itemToAdjust: MutableState<InventoryItem?>,
    private val showAdjustDialog: MutableState<Boolean>,
    private val itemToEdit: MutableState<InventoryItem?>,
    private val showAddEditDialog: MutableState<Boolean>,
    private val itemToDelete: MutableState<InventoryItem?>,
    private val selectedProductForBarcode: MutableState<InventoryItem?>,
    private val showBarcodeGeneratorDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within items, or the list lookup throws IndexOutOfBoundsException.
        val rowItems = items[index]
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(12f.dp),
        ) {
            // Each card's Box has weight 1, so n cards share the row width equally after the 12 dp
            // gaps. An empty row draws nothing and gets no spacer.
            rowItems.forEach { item ->
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    InventoryProductCard(
                        item = item,
                        profile = profileState.value,
                        onUpdateStock = remember(viewModel, item) {
                            object : Function1<Int, Unit> {
                                override fun invoke(newStock: Int) {
                                    // Saves the whole item as captured at composition, with only
                                    // stockQuantity replaced.
                                    viewModel.updateProduct(item.copy(stockQuantity = newStock))
                                }
                            }
                        },
                        onAdjustStock = remember(item) {
                            object : Function0<Unit> {
                                override fun invoke() {
                                    itemToAdjust.value = item
                                    showAdjustDialog.value = true
                                }
                            }
                        },
                        onEdit = remember(item) {
                            object : Function0<Unit> {
                                override fun invoke() {
                                    itemToEdit.value = item
                                    showAddEditDialog.value = true
                                }
                            }
                        },
                        onDelete = remember(item) {
                            object : Function0<Unit> {
                                override fun invoke() {
                                    // Unlike adjust, edit and barcode generation, delete sets no
                                    // boolean flag. Only itemToDelete becomes non-null.
                                    itemToDelete.value = item
                                }
                            }
                        },
                        onGenerateBarcode = remember(item) {
                            object : Function0<Unit> {
                                override fun invoke() {
                                    selectedProductForBarcode.value = item
                                    showBarcodeGeneratorDialog.value = true
                                }
                            }
                        },
                        onPrintBarcode = remember(item, context) {
                            object : Function0<Unit> {
                                override fun invoke() {
                                    // A blank barcode prints nothing. Any other barcode is
                                    // passed to printBarcodeToPdf on context.
                                    item.skuOrBarcode.takeIf { it.isNotBlank() }?.let(context::printBarcodeToPdf)
                                }
                            }
                        },
                    )
                }
            }
            // A lone card in the last row keeps the width of one column
            if (rowItems.size == 1) {
                // For example, one card plus this spacer, each with weight 1, gives the card half
                // of the width left after the single 12 dp gap.
                Spacer(modifier = Modifier.weight(1f))
            }
        }
    }
}
