/*
 * The barcode action for one row. It records the item as selectedProductForBarcode and then sets
 * showBarcodeGeneratorDialog to true through the screen's setters, pairing the product with the
 * dialog flag.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

import com.example.data.model.InventoryItem

internal class InventoryOpenBarcodeDialog(
    private val item: InventoryItem,
    private val selectedProductForBarcode: MutableState<InventoryItem?>,
    private val showBarcodeGeneratorDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        inventoryScreenSetSelectedProductForBarcode(s = selectedProductForBarcode, value0 = item)
        inventoryScreenSetShowBarcodeGenerator(s = showBarcodeGeneratorDialog, value0 = true)
    }
}
