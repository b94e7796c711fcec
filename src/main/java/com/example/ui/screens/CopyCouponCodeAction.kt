/*
 * Copies an offer's coupon code to the system clipboard as plain text, then shows a short toast
 * naming the copied code.
 */
package com.example.ui.screens

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast

import com.example.data.model.SalonOffer

internal class CopyCouponCodeAction(private val context: Context, private val offer: SalonOffer) : () -> Unit {
    override fun invoke() {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The label "Coupon Code" only describes the clip; offer.code is the text that is actually
        // copied.
        val clip = ClipData.newPlainText("Coupon Code", offer.code)
        clipboard.setPrimaryClip(clip)
        Toast.makeText(context, "Copied code \"${offer.code}\" to clipboard!", Toast.LENGTH_SHORT).show()
    }
}
