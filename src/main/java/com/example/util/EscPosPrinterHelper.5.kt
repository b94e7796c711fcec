package com.example.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.example.data.model.RetailReturn
import com.example.data.model.SalonProfile
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.Date
import java.util.Locale

object EscPosPrinterHelper {
    // ESC/POS Command Constants
    private val CMD_INIT = byteArrayOf(0x1B, 0x40) // Initialize Printer
    
    private val CMD_ALIGN_LEFT = byteArrayOf(0x1B, 0x61, 0x00)    // Align Left
    private val CMD_ALIGN_CENTER = byteArrayOf(0x1B, 0x61, 0x01)  // Align Center
    
    private val CMD_BOLD_ON = byteArrayOf(0x1B, 0x45, 0x01)       // Bold Text On
    private val CMD_BOLD_OFF = byteArrayOf(0x1B, 0x45, 0x00)      // Bold Text Off
    
    /**
     * GS ! n puts the width multiplier in the high nibble and the height multiplier in the low
     * nibble, so 0x11 means 2x each and 0x00 means 1x.
     */
    private val CMD_DOUBLE_SIZE = byteArrayOf(0x1D, 0x21, 0x11)   // Double Width/Height
    private val CMD_NORMAL_SIZE = byteArrayOf(0x1D, 0x21, 0x00)   // Normal Width/Height
    
    // Cash Drawer Kick Command
    private val CMD_CASH_DRAWER = byteArrayOf(0x1B, 0x70, 0x00, 0x19, 0xFA.toByte())

    /**
     * Translates a currency code or symbol into a standard Codepage 437 compliant character/abbreviation
     * to guarantee perfect rendering on standard 58mm/80mm thermal receipt printers.
     */
    fun getEscPosSafeCurrency(symbol: String, currencyCode: String): String {
        // Joining symbol and code and uppercasing lets a code match in either field, in any case,
        // as a substring anywhere in the text.
        val checkStr = "$symbol $currencyCode".uppercase()
        // The first matching branch wins, so order matters. A "CAD" code with a "$" symbol stops
        // at the dollar branch. Any symbol that matches nothing is kept if it is pure ASCII;
        // otherwise the currency code is printed. Both fallbacks add a trailing space.
        return when {
            checkStr.contains("USD") || symbol == "$" -> "$" // Dollar
            checkStr.contains("EUR") || symbol == "€" -> "€" // Euro
            checkStr.contains("GBP") || symbol == "£" -> "£" // Pound
            checkStr.contains("JPY") || checkStr.contains("CNY") || symbol == "¥" -> "¥" // Yen/Yuan
            checkStr.contains("INR") || symbol == "₹" -> "Rs." // Indian Rupee
            // AED and SAR codes both print as "SAR ".
            checkStr.contains("AED") || checkStr.contains("SAR") || symbol == "د" || symbol.contains("Saudi") || symbol.contains("Riyal") -> "SAR " // Arabic/Middle East Riyal
            checkStr.contains("RUB") || symbol == "₽" -> "RUB " // Russian Ruble
            checkStr.contains("CHF") || symbol == "₣" -> "CHF " // Swiss Franc
            checkStr.contains("CAD") || checkStr.contains("AUD") -> "$" // Canadian/Australian Dollar fall back to standard Dollar
            checkStr.contains("BRL") || symbol == "R$" -> "R$" // Brazilian Real
            checkStr.contains("KRW") || symbol == "₩" -> "W  " // Korean Won
            checkStr.contains("VND") || symbol == "₫" -> "VND " // Vietnamese Dong
            checkStr.contains("THB") || symbol == "฿" -> "THB " // Thai Baht
            symbol.contains("zł") -> "PLN " // Polish Zloty
            checkStr.contains("MXN") || checkStr.contains("SGD") || checkStr.contains("HKD") -> "$" // Dollar fall backs
            // && binds tighter than ||, so this reads as ZAR, or else a bare "R" symbol without
            // BRL.
            checkStr.contains("ZAR") || symbol == "R" && !checkStr.contains("BRL") -> "ZAR " // South African Rand
            // For any other currency, if it's standard Latin-1 compatible (A-Z, accents), keep it, otherwise fallback to Code
            symbol.all { it.code in 0..127 } -> "$symbol "
            else -> "$currencyCode "
        }
    }

    /**
     * Bitmaps are rendered in pure, strict monochrome to eliminate all grayscale dithering,
     * producing beautiful crisp black-and-white logos on thermal printers.
     */
    @Throws(IOException::class)
    fun buildCenteredEscPosRasterImage(logoBitmap: Bitmap, paperWidthDots: Int): ByteArray {
        val outputStream = ByteArrayOutputStream()
        val originalWidth = logoBitmap.width
        val originalHeight = logoBitmap.height
        
        // Scale to fit paper width exactly
        val targetWidth = paperWidthDots
        val scaleRatio = targetWidth.toFloat() / originalWidth
        // Height follows the same ratio and is truncated. For example, a 200x100 logo at 576 dots
        // scales by 2.88 to 576x288.
        val targetHeight = (originalHeight * scaleRatio).toInt()
        
        val scaledBitmap = Bitmap.createScaledBitmap(logoBitmap, targetWidth, targetHeight, true)
        
        // Convert to strictly monochrome using grayscale threshold
        val bwBitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bwBitmap)
        // The white fill keeps transparent parts of the logo white after compositing. Without it
        // they would read as black in the gray test.
        canvas.drawColor(android.graphics.Color.WHITE)
        // This evaluates to ANTI_ALIAS_FLAG alone, because the two flags are separate bits.
        val paint = android.graphics.Paint(android.graphics.Paint.FILTER_BITMAP_FLAG.inv() and android.graphics.Paint.ANTI_ALIAS_FLAG)
        
        // Use ColorMatrix to map grayscale/color to pure B&W steps
        val matrix = android.graphics.ColorMatrix()
        // Threshold shift: brightness scaling factor to bring dark pixels to full black
        val threshF = 2.5f
        // Each colour channel becomes 2.5*c - 120, clamped to 0..255, and alpha is kept unchanged.
        // A neutral grey below about 99 ends up under the 128 cut-off used below and prints black.
        // Inputs at or below 48 become 0.
        matrix.set(floatArrayOf(
            threshF, 0f, 0f, 0f, -120f,
            0f, threshF, 0f, 0f, -120f,
            0f, 0f, threshF, 0f, -120f,
            0f, 0f, 0f, 1f, 0f
        ))
        paint.colorFilter = android.graphics.ColorMatrixColorFilter(matrix)
        canvas.drawBitmap(scaledBitmap, 0f, 0f, paint)
        
        // Standard Raster Command: GS v 0 m xL xH yL yH d1...dk
        val xBytes = targetWidth / 8
        // GS v 0 takes its sizes little-endian: width in bytes, then height in dots. At 576 dots
        // the width is 72 bytes (xL=72, xH=0). A 161-dot height gives yL=161, yH=0.
        val xL = (xBytes and 0xFF).toByte()
        val xH = ((xBytes shr 8) and 0xFF).toByte()
        val yL = (targetHeight and 0xFF).toByte()
        val yH = ((targetHeight shr 8) and 0xFF).toByte()
        
        // Here m=0 selects normal density. The header must be followed by exactly xBytes *
        // targetHeight data bytes, which the loop below writes row by row, top to bottom.
        val headerCmd = byteArrayOf(0x1D, 0x76, 0x30, 0x00, xL, xH, yL, yH)
        outputStream.write(headerCmd)
        
        for (y in 0 until targetHeight) {
            for (xByteIndex in 0 until xBytes) {
                var byteVal = 0
                for (bit in 0 until 8) {
                    val px = xByteIndex * 8 + bit
                    if (px < targetWidth) {
                        val pxColor = bwBitmap.getPixel(px, y)
                        // Check if pixel is Black (average of channels < 128)
                        val gray = (android.graphics.Color.red(pxColor) + 
                                    android.graphics.Color.green(pxColor) + 
                                    android.graphics.Color.blue(pxColor)) / 3
                        if (gray < 128) {
                            // The leftmost pixel of each group of 8 is the most significant bit:
                            // bit 0 sets 0x80. A set bit prints a dot.
                            byteVal = byteVal or (1 shl (7 - bit))
                        }
                    }
                }
                outputStream.write(byteArrayOf(byteVal.toByte()))
            }
        }
        return outputStream.toByteArray()
    }

    /**
     * Loads the custom logo from its saved file path, or falls back to a drawn logo
     * with a peak icon and the salon name if no custom logo is present.
     */
    fun generateMonochromeLogoBitmap(context: Context?, profile: SalonProfile, paperWidthDots: Int): Bitmap {
        // Only absolute file paths are tried. Other URI forms, or a file that fails to decode,
        // fall through to the drawn logo.
        if (profile.customLogoUri.isNotBlank() && profile.customLogoUri.startsWith("/")) {
            val path = profile.customLogoUri
            val options = BitmapFactory.Options().apply {
                inSampleSize = 1
            }
            val savedBitmap = BitmapFactory.decodeFile(path, options)
            if (savedBitmap != null) {
                // A custom logo is returned at its own size and colours. Scaling and thresholding
                // happen in buildCenteredEscPosRasterImage.
                return savedBitmap
            }
        }
        
        // Draw the fallback logo on a white background
        val width = paperWidthDots
        // The height is 28% of the width: 107 dots at 384 and 161 at 576.
        val height = (width * 0.28f).toInt()
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = android.graphics.Canvas(bitmap)
        canvas.drawColor(android.graphics.Color.WHITE)
        
        val paint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.BLACK
        }
        
        // Draw a clean black rock/peak icon
        val rockPath = android.graphics.Path().apply {
            // This draws a triangle 24 dots wide at the bottom edge, centred, with its apex at
            // half height.
            moveTo(width / 2f - 12f, height.toFloat())
            lineTo(width / 2f, height / 2f)
            lineTo(width / 2f + 12f, height.toFloat())
            close()
        }
        canvas.drawPath(rockPath, paint)
        
        // Draw Company name in large bold font
        val titlePaint = android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG).apply {
            color = android.graphics.Color.BLACK
            textSize = 28f
            typeface = android.graphics.Typeface.DEFAULT_BOLD
            textAlign = android.graphics.Paint.Align.CENTER
        }
        
        // Split long names
        val text = profile.salonName
        if (titlePaint.measureText(text) > width - 20 && text.contains(" ")) {
            val mid = text.length / 2
            // The name splits at the first space at or after the middle, or else the last one
            // before it. For example, "Glow Hair Studio" becomes "Glow Hair" / "Studio".
            val split = text.indexOf(' ', mid).takeIf { it != -1 } ?: text.lastIndexOf(' ', mid)
            if (split != -1) {
                val line1 = text.substring(0, split)
                val line2 = text.substring(split + 1)
                // Baselines sit 36 and 6 dots above the bottom edge, 30 apart for 28-point text. A
                // single line sits 12 above the bottom.
                canvas.drawText(line1, width / 2f, height - 36f, titlePaint)
                canvas.drawText(line2, width / 2f, height - 6f, titlePaint)
            } else {
                canvas.drawText(text, width / 2f, height - 12f, titlePaint)
            }
        } else {
            canvas.drawText(text, width / 2f, height - 12f, titlePaint)
        }
        
        return bitmap
    }

    private fun formatTwoColumns(left: String, right: String, totalWidth: Int): String {
        val spaceCount = totalWidth - left.length - right.length
        // At least one space is always kept. An overlong line is then cut to totalWidth, which
        // loses the end of the right column. For example, at width 32 a 10-character label with a
        // 30-character value keeps only the first 21 characters of the value.
        val spaces = if (spaceCount > 0) " ".repeat(spaceCount) else " "
        var line = left + spaces + right
        if (line.length > totalWidth) {
            line = line.substring(0, totalWidth)
        }
        return line
    }

    private fun centerText(text: String, totalWidth: Int): String {
        // The padding is floored and only left-padded, so the result can be shorter than
        // totalWidth. Text longer than the width comes back unchanged, without truncation.
        val pad = (totalWidth - text.length) / 2
        val spaces = if (pad > 0) " ".repeat(pad) else ""
        return spaces + text
    }

    private fun centerMultilineText(text: String, totalWidth: Int): String {
        // This is greedy word wrap. A single word longer than the width stays whole on its own
        // line. Empty text returns "".
        val words = text.split(" ")
        val lines = mutableListOf<String>()
        var currentLine = ""
        for (word in words) {
            if (currentLine.isEmpty()) {
                currentLine = word
            } else if (currentLine.length + word.length + 1 <= totalWidth) {
                currentLine += " $word"
            } else {
                lines.add(currentLine)
                currentLine = word
            }
        }
        if (currentLine.isNotEmpty()) {
            lines.add(currentLine)
        }
        
        val builder = StringBuilder()
        for (i in lines.indices) {
            builder.append(centerText(lines[i], totalWidth))
            if (i < lines.size - 1) {
                builder.append("\n")
            }
        }
        return builder.toString()
    }

    fun buildReturnReceiptEscPosBytes(
        returnRecord: RetailReturn,
        profile: SalonProfile,
        context: Context?,
        paperWidthMm: Int
    ): ByteArray {
        // Any width other than 58 is treated as 80 mm paper, which is 48 columns and 576 dots. The
        // 58 mm setting gives 32 columns and 384 dots.
        val totalWidth = if (paperWidthMm == 58) 32 else 48
        val paperWidthDots = if (paperWidthMm == 58) 384 else 576
        val currencySymbol = profile.currencySymbol
        val currencySafe = getEscPosSafeCurrency(currencySymbol, profile.currencyCode)
        
        val stream = ByteArrayOutputStream()
        
        stream.write(CMD_INIT)
        
        // 1. Print Company Logo
        try {
            // The whole raster is built before anything is written. A failure therefore leaves the
            // stream untouched, and the slip prints as text without a logo.
            val monochromeBitmap = generateMonochromeLogoBitmap(context, profile, paperWidthDots)
            val rasterCommandBytes = buildCenteredEscPosRasterImage(monochromeBitmap, paperWidthDots)
            stream.write(CMD_ALIGN_CENTER)
            stream.write(rasterCommandBytes)
            stream.write("\n".toByteArray())
            // This resets alignment and modes after the image, so everything needed afterwards is
            // re-sent below.
            stream.write(CMD_INIT)
        } catch (e: Exception) {
            // Silently fallback without image
        }
        
        stream.write(CMD_ALIGN_CENTER)
        stream.write(CMD_BOLD_ON)
        val upperSalonName = profile.salonName.trim().uppercase()
        // Double size doubles the character width. The name uses it only when it fits: up to 16
        // characters at 58 mm and 24 at 80 mm.
        if (upperSalonName.length * 2 <= totalWidth) {
            stream.write(CMD_DOUBLE_SIZE)
            writeLine(stream, upperSalonName)
            stream.write(CMD_NORMAL_SIZE)
        } else {
            stream.write(CMD_NORMAL_SIZE)
            writeLine(stream, upperSalonName)
        }
        stream.write(CMD_BOLD_OFF)
        
        if (profile.tagline.isNotBlank()) writeLine(stream, profile.tagline)
        if (profile.address.isNotBlank()) writeLine(stream, profile.address)
        if (profile.cityStateZip.isNotBlank()) writeLine(stream, profile.cityStateZip)
        if (profile.phone.isNotBlank()) writeLine(stream, "Tel: ${profile.phone}")
        
        val dashLine = "-".repeat(totalWidth)
        val doubleLine = "=".repeat(totalWidth)
        writeLine(stream, doubleLine)
        
        stream.write(CMD_BOLD_ON)
        writeLine(stream, "RETAIL RETURN / REFUND SLIP")
        stream.write(CMD_BOLD_OFF)
        writeLine(stream, doubleLine)
        
        stream.write(CMD_ALIGN_LEFT)
        // hh is 12-hour time, so the "a" marker is needed. Day and month order is fixed, while the
        // AM/PM text follows the device locale.
        val dateFormatter = java.text.SimpleDateFormat("dd/MM/yyyy hh:mm a", java.util.Locale.getDefault())
        val timeText = dateFormatter.format(Date(returnRecord.timestamp))
        
        writeLine(stream, formatTwoColumns("Return # :", returnRecord.returnNumber, totalWidth))
        writeLine(stream, formatTwoColumns("Invoice #:", returnRecord.invoiceNumber, totalWidth))
        writeLine(stream, formatTwoColumns("Date     :", timeText, totalWidth))
        writeLine(stream, formatTwoColumns("Client   :", returnRecord.clientName, totalWidth))
        if (returnRecord.clientPhone.isNotBlank()) {
            writeLine(stream, formatTwoColumns("Phone    :", returnRecord.clientPhone, totalWidth))
        }
        writeLine(stream, formatTwoColumns("Handled  :", returnRecord.receptionistName, totalWidth))
        
        writeLine(stream, dashLine)
        stream.write(CMD_ALIGN_CENTER)
        stream.write(CMD_BOLD_ON)
        writeLine(stream, "RETURNED ITEM DETAILS")
        stream.write(CMD_BOLD_OFF)
        stream.write(CMD_ALIGN_LEFT)
        
        writeLine(stream, dashLine)
        writeLine(stream, formatTwoColumns("Product  :", returnRecord.productName, totalWidth))
        writeLine(stream, formatTwoColumns("Quantity :", "${returnRecord.quantityReturned} unit(s)", totalWidth))
        // Locale.US always gives '.' as the decimal separator, whatever the device locale is.
        val priceStr = String.format(Locale.US, "%.2f", returnRecord.refundUnitAmount)
        writeLine(stream, formatTwoColumns("Unit Price:", "$currencySafe$priceStr", totalWidth))
        
        val statusLabel = if (returnRecord.isRestocked) "Restocked (Sellable)" else "Tester / Backbar (Not Restocked)"
        writeLine(stream, formatTwoColumns("Condition:", statusLabel, totalWidth))
        
        if (returnRecord.reason.isNotBlank()) {
            writeLine(stream, formatTwoColumns("Reason   :", returnRecord.reason, totalWidth))
        }
        
        writeLine(stream, dashLine)
        stream.write(CMD_BOLD_ON)
        val totalDeductedStr = String.format(Locale.US, "%.2f", returnRecord.refundTotalAmount)
        writeLine(stream, formatTwoColumns("TOTAL REFUND:", "$currencySafe$totalDeductedStr", totalWidth))
        stream.write(CMD_BOLD_OFF)
        
        writeLine(stream, formatTwoColumns("Refund Mode :", returnRecord.refundMethod, totalWidth))
        
        writeLine(stream, dashLine)
        stream.write(CMD_ALIGN_CENTER)
        
        // Add spacing for physical signatures
        writeLine(stream, "")
        // Widths under 40 mean the 58 mm layout. There, sigLen = min(24, 28) = 24.
        if (totalWidth < 40) {
            // Stacked signatures for 32-col (58mm)
            val sigLen = 24.coerceAtMost(totalWidth - 4)
            val sigLine = "_".repeat(sigLen)
            writeLine(stream, "")
            writeLine(stream, centerText(sigLine, totalWidth))
            writeLine(stream, centerText("Customer Signature", totalWidth))
            writeLine(stream, "")
            writeLine(stream, "")
            writeLine(stream, centerText(sigLine, totalWidth))
            writeLine(stream, centerText("Cashier Signature", totalWidth))
        } else {
            // Side-by-side signatures for 48-col (80mm)
            val colLen = ((totalWidth - 4) / 2).coerceAtLeast(18)
            val spacing = (totalWidth - colLen * 2).coerceAtLeast(2)
            val sigLine = "_".repeat(colLen)
            val lineRow = sigLine + " ".repeat(spacing) + sigLine
            
            val labelL = centerText("Customer Signature", colLen)
            val labelR = centerText("Cashier Signature", colLen)
            val labelRow = labelL + " ".repeat(spacing) + labelR
            writeLine(stream, "")
            writeLine(stream, lineRow)
            writeLine(stream, labelRow)
        }
        
        writeLine(stream, "")
        
        if (profile.invoiceFooterNote.isNotBlank()) {
            writeLine(stream, profile.invoiceFooterNote)
        }
        writeLine(stream, "App Developed By Example-Studio")
        
        // The drawer pulse is sent only for refunds whose method is "CASH", ignoring case.
        if (returnRecord.refundMethod.equals("CASH", ignoreCase = true)) {
            stream.write(CMD_CASH_DRAWER)
        }
        
        // The cut comes last, so all text and the drawer pulse come before it.
        stream.write(buildPaperCutCommand(profile.printerAutoCutMode))
        
        return stream.toByteArray()
    }

    private fun writeText(stream: ByteArrayOutputStream, text: String) {
        val cleanText = sanitizeAscii(text)
        // ISO_8859_1 writes one byte per character. Any character outside Latin-1 that reaches
        // this point is encoded as '?'.
        stream.write(cleanText.toByteArray(Charsets.ISO_8859_1))
    }

    private fun writeLine(stream: ByteArrayOutputStream, text: String = "") {
        writeText(stream, text + "\n")
    }

    // ============================================================================================
    // Visual Return Receipt Mirror Text
    // ============================================================================================

    fun generateVisualReturnReceiptText(
        returnRecord: RetailReturn,
        profile: SalonProfile,
        paperWidthMm: Int = profile.printerPaperWidthMm
    ): String {
        // This mirrors the printed slip as plain text. With no printer alignment available, header
        // lines are wrapped and centred by hand, and the raw currency symbol is used instead of
        // the ESC/POS-safe one.
        val totalWidth = if (paperWidthMm == 58) 32 else 48
        val currencySymbol = profile.currencySymbol
        val builder = StringBuilder()
        
        val dashLine = "-".repeat(totalWidth)
        val doubleLine = "=".repeat(totalWidth)
        
        // Header
        builder.append(centerMultilineText(profile.salonName.uppercase(), totalWidth)).append("\n")
        
        if (profile.tagline.isNotBlank()) {
            builder.append(centerMultilineText(profile.tagline, totalWidth)).append("\n")
        }
        if (profile.address.isNotBlank()) {
            builder.append(centerMultilineText(profile.address, totalWidth)).append("\n")
        }
        if (profile.cityStateZip.isNotBlank()) {
            builder.append(centerMultilineText(profile.cityStateZip, totalWidth)).append("\n")
        }
        if (profile.phone.isNotBlank()) {
            builder.append(centerText("Tel: ${profile.phone}", totalWidth)).append("\n")
        }
        
        builder.append(doubleLine).append("\n")
        builder.append(centerText("RETAIL RETURN / REFUND SLIP", totalWidth)).append("\n")
        builder.append(doubleLine).append("\n")
        
        val dateFormatter = java.text.SimpleDateFormat("dd/MM/yyyy hh:mm a", java.util.Locale.getDefault())
        val timeText = dateFormatter.format(java.util.Date(returnRecord.timestamp))
        
        builder.append(formatTwoColumns("Return # :", returnRecord.returnNumber, totalWidth)).append("\n")
        builder.append(formatTwoColumns("Invoice #:", returnRecord.invoiceNumber, totalWidth)).append("\n")
        builder.append(formatTwoColumns("Date     :", timeText, totalWidth)).append("\n")
        builder.append(formatTwoColumns("Client   :", returnRecord.clientName, totalWidth)).append("\n")
        if (returnRecord.clientPhone.isNotBlank()) {
            builder.append(formatTwoColumns("Phone    :", returnRecord.clientPhone, totalWidth)).append("\n")
        }
        builder.append(formatTwoColumns("Handled  :", returnRecord.receptionistName, totalWidth)).append("\n")
        builder.append(dashLine).append("\n")
        
        builder.append(centerText("RETURNED ITEM DETAILS", totalWidth)).append("\n")
        builder.append(dashLine).append("\n")
        
        builder.append(formatTwoColumns("Product  :", returnRecord.productName, totalWidth)).append("\n")
        builder.append(formatTwoColumns("Quantity :", "${returnRecord.quantityReturned} unit(s)", totalWidth)).append("\n")
        val priceStr = String.format(java.util.Locale.US, "%.2f", returnRecord.refundUnitAmount)
        builder.append(formatTwoColumns("Unit Price:", "$currencySymbol$priceStr", totalWidth)).append("\n")
        
        val statusLabel = if (returnRecord.isRestocked) "Restocked (Sellable)" else "Tester / Backbar (Not Restocked)"
        builder.append(formatTwoColumns("Condition:", statusLabel, totalWidth)).append("\n")
        
        if (returnRecord.reason.isNotBlank()) {
            builder.append(formatTwoColumns("Reason   :", returnRecord.reason, totalWidth)).append("\n")
        }
        
        builder.append(dashLine).append("\n")
        val totalDeductedStr = String.format(java.util.Locale.US, "%.2f", returnRecord.refundTotalAmount)
        builder.append(formatTwoColumns("TOTAL REFUND:", "$currencySymbol$totalDeductedStr", totalWidth)).append("\n")
        builder.append(formatTwoColumns("Refund Mode :", returnRecord.refundMethod, totalWidth)).append("\n")
        builder.append(dashLine).append("\n")
        
        // Signature Lines
        if (totalWidth < 40) {
            val sigLen = 24.coerceAtMost(totalWidth - 4)
            val sigLine = "_".repeat(sigLen)
            builder.append("\n")
            builder.append(centerText(sigLine, totalWidth)).append("\n")
            // "\n\n\n" ends the label and leaves two blank lines before the cashier line.
            builder.append(centerText("Customer Signature", totalWidth)).append("\n\n\n")
            builder.append(centerText(sigLine, totalWidth)).append("\n")
            builder.append(centerText("Cashier Signature", totalWidth)).append("\n")
        } else {
            val colLen = ((totalWidth - 4) / 2).coerceAtLeast(18)
            val spacing = (totalWidth - colLen * 2).coerceAtLeast(2)
            val sigLine = "_".repeat(colLen)
            builder.append("\n")
            builder.append(sigLine).append(" ".repeat(spacing)).append(sigLine).append("\n")
            val labelL = centerText("Customer Signature", colLen)
            val labelR = centerText("Cashier Signature", colLen)
            builder.append(labelL).append(" ".repeat(spacing)).append(labelR).append("\n")
        }
        
        builder.append("\n")
        if (profile.invoiceFooterNote.isNotBlank()) {
            builder.append(centerMultilineText(profile.invoiceFooterNote, totalWidth)).append("\n")
        }
        builder.append(centerText("App Developed By Example-Studio", totalWidth)).append("\n")
        
        return builder.toString()
    }
}
