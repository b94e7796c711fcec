/*
 * A click action that opens a WhatsApp chat with the item's supplier, prefilled with a reorder
 * message naming the product and brand. It shows a short toast instead when no contact is set or
 * the link cannot be opened.
 */
package com.example.ui.screens

import android.content.Context
import android.net.Uri
import android.widget.Toast

import android.content.Intent

import com.example.data.model.InventoryItem

internal class InventoryCallSupplier(
    private val item: InventoryItem,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        val phone = item.supplierContact
        if (phone.isNotBlank()) {
            // Keeps only digits and plus signs, so "+44 (20) 1234" becomes "+44201234" for the
            // phone parameter.
            val cleanPhone = phone.replace("[^0-9+]".toRegex(), "")
            // A blank supplierName falls back to the word "Supplier" in the greeting.
            val supplierName = item.supplierName.takeIf {
                it.isNotBlank()
            } ?: "Supplier"
            val message = "Hello ${supplierName}, we would like to order more: ${item.name} (${item.brand}). Please advise availability and pricing."
            val encodedMessage = Uri.encode(message)
            val waUri =
                Uri.parse("https://api.whatsapp.com/send?phone=$cleanPhone&text=$encodedMessage")
            val intent = Intent(Intent.ACTION_VIEW, waUri)
            // startActivity throws when no app handles the view intent, and the catch turns that
            // into a toast.
            try {
                context.startActivity(intent)
            } catch (_: Exception) {
                Toast.makeText(context, "Cannot open WhatsApp", Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(
                context,
                "No supplier phone configured for this product",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
