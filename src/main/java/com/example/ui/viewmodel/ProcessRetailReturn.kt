/*
 * Records a retail product return against an invoice on the IO dispatcher, running its repository
 * steps in a fixed order. It numbers the return, then either restocks the product and logs the
 * increase, or logs a zero-quantity damaged entry without touching stock. The RetailReturn row is
 * inserted next, and its refund total raises the invoice's refunded amount, sets its status and
 * lowers the linked client's totalSpent. Only after all writes finish does it switch to the main
 * dispatcher and pass the saved return, with its generated id, to completeRetailReturn along with
 * the caller's callback.
 */
package com.example.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.example.data.model.InventoryLog
import com.example.data.model.Invoice
import com.example.data.model.RetailReturn
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun SalonViewModel.processRetailReturn(
    invoice: Invoice,
    productId: Long,
    productName: String,
    quantityToReturn: Int,
    refundUnitAmount: Double,
    refundMethod: String,
    returnCondition: String,
    reason: String,
    staffId: String,
    staffName: String,
    receptionistName: String,
    notes: String,
    onComplete: (RetailReturn) -> Unit
) {
    viewModelScope.launch(Dispatchers.IO) {
        // The refund is the per-unit amount times the quantity, for example 12.50 × 3 = 37.50, and
        // this one total drives the invoice and client updates below.
        val refundTotal = refundUnitAmount * quantityToReturn
        val sdfYear = SimpleDateFormat("yyyy", Locale.US)
        val year = sdfYear.format(Date())
        val allReturns = repository.getAllRetailReturnsList()
        // The sequence is the count of every stored return plus one, so 41 stored returns give 42,
        // padded to "0042" and shown as RET-<current year>-0042.
        val nextId = allReturns.size + 1
        val formattedIncrement = String.format(Locale.US, "%04d", nextId)
        val formattedReturnNumber = "RET-${year}-${formattedIncrement}"

        // Only the exact string RESTOCK_SELLABLE counts as resellable; any other condition takes
        // the non-restock branch and leaves isRestocked false.
        val isResellable = returnCondition == "RESTOCK_SELLABLE"

        // 1. Inventory Stock / Log Reconciliation
        if (isResellable) {
            // Stock is raised before the item is read back, so quantityAfter in the log reflects
            // the new level; a missing item is logged as 0.
            repository.restockInventoryItem(productId, quantityToReturn)
            val item = repository.getInventoryItemById(productId)
            val newStock = item?.stockQuantity ?: 0
            repository.insertInventoryLog(
                InventoryLog(
                    productId = productId,
                    productName = productName,
                    changeType = "RESTOCK_RETURN",
                    quantityChanged = quantityToReturn,
                    quantityAfter = newStock,
                    reasonOrRef = "Returned on Invoice #${invoice.invoiceNumber} ($formattedReturnNumber)",
                    staffName = receptionistName.ifBlank { "Front Desk" }
                )
            )
        } else {
            // Do not restock unsellable batches; map as return damaged / tester audit trail
            val item = repository.getInventoryItemById(productId)
            val currentStock = item?.stockQuantity ?: 0
            repository.insertInventoryLog(
                InventoryLog(
                    productId = productId,
                    productName = productName,
                    changeType = "RETURN_DAMAGED",
                    quantityChanged = 0, // does not add to main store stock
                    quantityAfter = currentStock, // standard balances unchanged
                    reasonOrRef = "Returned opened/damaged on #${invoice.invoiceNumber} ($formattedReturnNumber) - Moved to Backbar/Tester",
                    staffName = receptionistName.ifBlank { "Front Desk" }
                )
            )
        }

        // 2. Insert Return Log History Record
        val newReturn = RetailReturn(
            returnNumber = formattedReturnNumber,
            invoiceId = invoice.id,
            invoiceNumber = invoice.invoiceNumber,
            clientId = invoice.clientId,
            clientName = invoice.clientName,
            clientPhone = invoice.clientPhone,
            productId = productId,
            productName = productName,
            quantityReturned = quantityToReturn,
            refundUnitAmount = refundUnitAmount,
            refundTotalAmount = refundTotal,
            refundMethod = refundMethod,
            returnCondition = returnCondition,
            isRestocked = isResellable,
            reason = reason,
            staffId = staffId.ifBlank { invoice.staffId },
            staffName = staffName.ifBlank { invoice.staffName },
            receptionistName = receptionistName.ifBlank { "Front Desk" },
            notes = notes,
            timestamp = System.currentTimeMillis()
        )
        val returnId = repository.insertRetailReturn(newReturn)
        // The copy carries the id returned by the insert, so the callback receives the stored row
        // rather than the unsaved one.
        val savedReturn = newReturn.copy(id = returnId)

        // 3. Update Invoice Status & Refund trackers
        val updatedRefundedAmount = invoice.refundedAmount + refundTotal
        // A 0.01 tolerance absorbs rounding: with grandTotal 100.00, a refunded total of 99.995
        // reaches 99.99 and counts as REFUNDED.
        val isFullyRefunded = updatedRefundedAmount >= (invoice.grandTotal - 0.01)
        val currentInvoiceStatus = if (isFullyRefunded) "REFUNDED" else "PARTIALLY_REFUNDED"

        // Only PAID, PARTIAL and PARTIALLY_REFUNDED invoices change status; any other status,
        // including REFUNDED, is kept while refundedAmount still grows.
        val updatedPayStatus = if (invoice.paymentStatus in listOf("PAID", "PARTIAL", "PARTIALLY_REFUNDED")) {
            currentInvoiceStatus
        } else {
            invoice.paymentStatus
        }

        repository.updateInvoice(
            invoice.copy(
                paymentStatus = updatedPayStatus,
                refundedAmount = updatedRefundedAmount
            )
        )

        // 4. Reconcile Client Balances
        invoice.clientId?.let { cId ->
            repository.getClientById(cId)?.let { client ->
                val adjustedSpending = maxOf(0.0, client.totalSpent - refundTotal)
                // The lowered total is clamped at zero, so a client with 30.00 spent and a 50.00
                // refund ends at 0.0; nothing happens without a clientId or a found client.
                repository.updateClient(
                    client.copy(totalSpent = adjustedSpending)
                )
            }
        }

        // The callback path runs on the main dispatcher, and only once every repository write
        // above has returned.
        withContext(Dispatchers.Main) {
            completeRetailReturn(onComplete, savedReturn)
        }
    }
}
