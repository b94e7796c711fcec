package com.example.ui.components

import androidx.compose.runtime.MutableState
import com.example.data.model.InventoryItem
import com.example.util.BarcodeHelper

/**
 * The barcode generator's product pick: fills the label's name, price and barcode from the product,
 * with a new unique barcode where it has none, and closes the product list.
 */
internal fun onSelectProduct(
    existingCodes: Set<String>,
    selectedProduct: MutableState<InventoryItem?>,
    productName: MutableState<String>,
    priceText: MutableState<String>,
    barcodeValue: MutableState<String>,
    showDropdown: MutableState<Boolean>,
    item: InventoryItem
) {
    selectedProduct.value = item
    productName.value = item.name
    priceText.value = "%.2f".format(item.sellingPrice)
    barcodeValue.value = item.skuOrBarcode.ifBlank { BarcodeHelper.generateUniqueBarcode(existingCodes) }
    showDropdown.value = false
}
