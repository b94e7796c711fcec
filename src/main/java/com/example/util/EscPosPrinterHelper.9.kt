package com.example.util

import android.content.Context
import android.graphics.Bitmap
import android.print.PrintManager
import android.util.Base64
import android.webkit.WebView
import java.io.ByteArrayOutputStream

// Barcode label generation and printing, the text layout helpers, and the printer state types.
// Members used here but declared elsewhere in this class:
// fun sanitizeAscii(text: String): String
// fun buildCenteredEscPosRasterImage(logoBitmap: Bitmap, paperWidthDots: Int): ByteArray
class EscPosPrinterHelper(private val context: Context) {

    // ================================================================
    // BARCODE / PRICE STICKER PRINTING
    // ================================================================

    /**
     * Builds an ESC/POS byte payload rendering barcode, name, price, and salon branding as a bitmap
     * and writing it once per copy for stacked labels.
     */
    fun buildBarcodeLabelEscPosBytes(
        salonName: String,
        productName: String,
        priceStr: String,
        barcodeValue: String,
        paperWidthMm: Int = 80,
        copies: Int = 1,
        includeSalonName: Boolean = true,
        includePrice: Boolean = true,
        includeText: Boolean = true
    ): ByteArray {
        val widthPx = if (paperWidthMm <= 58) 384 else 576

        // Draw the label bitmap
        val labelBitmap = BarcodeHelper.generateStickerLabelBitmap(
            salonName = salonName,
            productName = productName,
            priceStr = priceStr,
            barcodeValue = barcodeValue,
            widthPx = widthPx,
            includeSalonName = includeSalonName,
            includePrice = includePrice,
            includeText = includeText,
            compact = copies > 1 // Use compact layout if printing multiple labels
        )

        // Convert bitmap to raster bytes
        val rasterBytes = buildCenteredEscPosRasterImage(labelBitmap, widthPx)

        val stream = ByteArrayOutputStream()
        stream.write(byteArrayOf())

        // Clamp copy counts to ensure safety
        val actualCopies = copies.coerceIn(1, 50)

        // Write the raster bytes once per copy, with separators between copies
        for (i in 0 until actualCopies) {
            stream.write(rasterBytes)
            if (i < actualCopies - 1) {
                stream.write(byteArrayOf())
                stream.write(byteArrayOf())
            }
        }

        if (paperWidthMm > 58) {
            stream.write(byteArrayOf())
            stream.write(byteArrayOf())
        } else {
            stream.write(byteArrayOf())
            stream.write(byteArrayOf())
        }

        return stream.toByteArray()
    }

    /**
     * Spools a defined number of label copies (1 up to 50) using Android Print Framework over any system-paired printer.
     */
    fun printBarcodeLabelsOverSystem(
        context: Context,
        salonName: String,
        productName: String,
        priceStr: String,
        barcodeValue: String,
        copies: Int = 1,
        includeSalonName: Boolean = true,
        includePrice: Boolean = true
    ) {
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        val jobName = "Barcode_Label_${barcodeValue.take(12)}"

        // Build the label bitmap
        val bitmap = BarcodeHelper.generateStickerLabelBitmap(
            salonName = salonName,
            productName = productName,
            priceStr = priceStr,
            barcodeValue = barcodeValue,
            widthPx = 384,
            includeSalonName = includeSalonName,
            includePrice = includePrice,
            includeText = true,
            compact = false
        )

        val bitmapBase64 = ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
        }

        val actualCopies = copies.coerceIn(1, 50)

        // Compose multi-copy HTML grid for printing
        val htmlContent = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="utf-8">
                <style>
                    body { font-family: sans-serif; margin: 8px; padding: 0; }
                    .labels-container { display: flex; flex-wrap: wrap; gap: 8px; justify-content: center; }
                    .label-card { border: 1px dashed #ccc; padding: 4px; border-radius: 4px; page-break-inside: avoid; }
                    .label-card img { width: 220px; height: auto; display: block; }
                </style>
            </head>
            <body>
                <div class="labels-container">
                    ${ (1..actualCopies).joinToString("") { _ ->
                        """<div class="label-card"><img src="data:image/png;base64,$bitmapBase64" /></div>"""
                    } }
                </div>
            </body>
            </html>
        """.trimIndent()

        // Create invisible WebView to load the label graphics and trigger print manager
        val webView = WebView(context)
        webView.webViewClient = object : android.webkit.WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                val printAdapter = webView.createPrintDocumentAdapter(jobName)
                printManager.print(
                    jobName,
                    printAdapter,
                    android.print.PrintAttributes.Builder().build()
                )
            }
        }
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }

    // ================================================================
    // HELPER LAYOUT METHODS
    // ================================================================

    private fun formatTwoColumns(left: String, right: String, totalWidth: Int): String {
        val leftTrim = left.trim()
        val rightTrim = right.trim()
        val spaceCount = totalWidth - leftTrim.length - rightTrim.length
        return if (spaceCount >= 0) {
            leftTrim + " ".repeat(spaceCount) + rightTrim
        } else {
            val maxLeftLen = (totalWidth - rightTrim.length - 1).coerceAtLeast(1)
            val truncatedLeft = if (leftTrim.length > maxLeftLen) leftTrim.take(maxLeftLen) else leftTrim
            val spaces = (totalWidth - truncatedLeft.length - rightTrim.length).coerceAtLeast(1)
            truncatedLeft + " ".repeat(spaces) + rightTrim
        }
    }

    private fun centerText(text: String, totalWidth: Int): String {
        val t = text.trim()
        if (t.isEmpty()) return ""
        if (t.length >= totalWidth) return t.take(totalWidth)
        val pad = (totalWidth - t.length) / 2
        val rightPad = totalWidth - t.length - pad
        return " ".repeat(pad) + t + " ".repeat(rightPad)
    }

    private fun centerMultilineText(text: String, totalWidth: Int): String {
        val sourceText = text.trim()
        if (sourceText.isEmpty()) return ""
        val words = sourceText.split(Regex(""))
        val resultLines = mutableListOf<String>()
        var currentLine = ""

        for (word in words) {
            if (currentLine.isEmpty()) {
                currentLine = word
            } else if (currentLine.length + 1 + word.length <= totalWidth) {
                currentLine += " $word"
            } else {
                resultLines.add(centerText(currentLine, totalWidth))
                currentLine = word
            }
        }
        if (currentLine.isNotEmpty()) {
            resultLines.add(centerText(currentLine, totalWidth))
        }
        return resultLines.joinToString("\n")
    }

    private fun formatItemLine(itemRaw: String, totalWidth: Int, currencySymbol: String): String {
        // Separate the product name from the item price tag if present
        val itemTrimmed = itemRaw.trim()
        val splitIndex = itemTrimmed.split(" - ")
        
        return if (splitIndex.size >= 2) {
            val title = splitIndex[0].trim()
            val price = splitIndex.subList(1, splitIndex.size).joinToString(" - ").trim()
            
            // If the combined line fits, use standard justify
            if (title.length + 1 + price.length <= totalWidth) {
                formatTwoColumns(title, price, totalWidth)
            } else {
                val maxTitleWidth = totalWidth - price.length - 1
                if (title.length <= maxTitleWidth) {
                    formatTwoColumns(title, price, totalWidth)
                } else {
                    // Just allot entire thermal line for title, price goes on second line right-aligned
                    title + "\n" + formatTwoColumns("", price, totalWidth)
                }
            }
        } else {
            itemTrimmed
        }
    }

    private fun formatItemLineEscPos(itemRaw: String, totalWidth: Int, safeSymbol: String): String {
        val sanitized = sanitizeAscii(itemRaw).trim()
        val splitIndex = sanitized.split(" - ")

        return if (splitIndex.size >= 2) {
            val title = "* " + splitIndex[0].trim()
            val price = splitIndex.subList(1, splitIndex.size).joinToString(" - ").trim()

            if (title.length + 1 + price.length <= totalWidth) {
                formatTwoColumns(title, price, totalWidth)
            } else {
                val maxTitleWidth = totalWidth - price.length - 1
                if (title.length <= maxTitleWidth) {
                    formatTwoColumns(title, price, totalWidth)
                } else {
                    title + "\n" + formatTwoColumns("", price, totalWidth)
                }
            }
        } else {
            "* $sanitized"
        }
    }

    private fun truncateOrPad(text: String, width: Int): String {
        return if (text.length > width) text.take(width) else text
    }

    // ================================================================
    // DEVICE AND PRINTER STATE TYPES
    // ================================================================

    data class BluetoothDeviceInfo(
        val name: String,
        val address: String,
        val isLikelyPrinter: Boolean,
        val isBonded: Boolean = true
    )

    sealed class PrinterReadiness {
        object Ready : PrinterReadiness()
        object NoPrinterLinked : PrinterReadiness()
        data class NotPaired(val deviceName: String, val address: String) : PrinterReadiness()
        object BluetoothOff : PrinterReadiness()
        object WifiNotConfigured : PrinterReadiness()
    }
}
