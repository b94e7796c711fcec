/*
 * Collects barcode scan events for the inventory screen. While the add/edit dialog is closed, it
 * passes each scanned code to the SKU lookup together with the context, the search query state and
 * the current inventory list.
 */
package com.example.ui.screens

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.example.data.model.InventoryItem
import com.example.util.barcode.BarcodeScannerManager

import kotlinx.coroutines.flow.FlowCollector

internal class InventoryScreenBarcodeCollector(
    private val showAddEditDialog: MutableState<Boolean>,
    private val context: Context,
    private val searchQuery: MutableState<String>,
    private val inventoryList: State<List<InventoryItem>>,
) : FlowCollector<BarcodeScannerManager.BarcodeScanEvent> {
    override suspend fun emit(value: BarcodeScannerManager.BarcodeScanEvent) {
        // Scans that arrive while the add/edit dialog is open are dropped here, not queued.
        if (!inventoryScreenShowAddEditDialog(showAddEditDialog)) {
            inventoryScreenHandleSkuLookup(
                context = context,
                searchQuery = searchQuery,
                inventoryList = inventoryList,
                scannedSku = value.code
            )
        }
    }
}
