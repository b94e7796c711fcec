/*
 * Builds a product-selection callback that captures the given code set and state holders, then
 * forwards each selected InventoryItem, together with them, to onSelectProduct.
 */
package com.example.ui.components

/**
 * The returned lambda keeps these same holder objects, so onSelectProduct receives them on every
 * call.
 */
internal fun productSelectHandler2(
    existingCodes: kotlin.collections.Set<kotlin.String>,
    selectedProductState: androidx.compose.runtime.MutableState<com.example.data.model.InventoryItem?>,
    productNameState: androidx.compose.runtime.MutableState<kotlin.String>,
    priceTextState: androidx.compose.runtime.MutableState<kotlin.String>,
    barcodeValueState: androidx.compose.runtime.MutableState<kotlin.String>,
    showProductDropdownState: androidx.compose.runtime.MutableState<kotlin.Boolean>
): kotlin.Function1<com.example.data.model.InventoryItem, kotlin.Unit> =
    { item -> onSelectProduct(existingCodes, selectedProductState, productNameState, priceTextState, barcodeValueState, showProductDropdownState, item) }
