package com.example.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import java.util.Random

/**
 * Barcode & Sticker Label Generator Utility
 *
 * Generates:
 *   1. Unique barcode values starting with a prefix (default "200")
 *   2. Barcode bitmaps (CODE_128 by default)
 *   3. Store-style label stickers with salon name, product name,
 *      price, barcode, and optional tear line for thermal printers
 *
 * Printer Spec Support:
 *   - 58mm → 384 dots wide  (small portable printers)
 *   - 80mm → 576 dots wide  (standard POS printers)
 */
object BarcodeHelper {

    // ─── Unique Barcode Generator ──────────────────────────────────────────
    /**
     * Generates a barcode that starts with [prefix] (default "200") followed by
     * 9 random digits, retrying until it is not in [existingCodes]
     * (compared trimmed and case-insensitively).
     *
     * If no free code is found, falls back to [prefix] + the last 9 digits
     * of the current time in milliseconds.
     */
    fun generateUniqueBarcode(existingCodes: Set<String>, prefix: String = "200"): String {
        val random = Random()
        val cleanExisting = existingCodes
            .map { it.trim().lowercase() }
            .toSet()

        // The attempt cap bounds the loop when most of the 9-digit space is already taken.
        repeat(5_000) {
            // The range 100_000_000 until 1_000_000_000 always gives exactly 9 digits with no
            // leading zero, so prefix "200" yields a 12-character code.
            val code = prefix + (random.nextInt(900_000_000) + 100_000_000).toString()
            // Lowercased to match cleanExisting, which holds trimmed, lowercased codes.
            if (code.lowercase() !in cleanExisting) return code
        }

        // Fallback — should virtually never reach here
        val ts = System.currentTimeMillis().toString().takeLast(9)
        return prefix + ts
    }

    // ─── Barcode Bitmap Generator ──────────────────────────────────────────
    /**
     * Generates a barcode Bitmap (CODE_128 by default).
     * Returns null if content is blank or encoding fails.
     */
    fun generateBarcodeBitmap(
        content: String,
        width: Int = 420,
        height: Int = 100,
        format: BarcodeFormat = BarcodeFormat.CODE_128
    ): Bitmap? {
        val text = content.trim()
        if (text.isBlank()) return null

        return try {
            val hints = mapOf(
                EncodeHintType.MARGIN to 1,
                EncodeHintType.CHARACTER_SET to "UTF-8"
            )
            val matrix = MultiFormatWriter().encode(text, format, width, height, hints)
            // Read the size from the matrix rather than the arguments, because the writer may
            // return a matrix larger than the requested size when the content needs more modules.
            val w = matrix.width
            val h = matrix.height
            val pixels = IntArray(w * h)
            for (y in 0 until h) {
                val off = y * w
                for (x in 0 until w) {
                    pixels[off + x] = if (matrix[x, y]) Color.BLACK else Color.WHITE
                }
            }
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).also {
                // Row stride equals w because pixels is packed row by row with no padding.
                it.setPixels(pixels, 0, w, 0, 0, w, h)
            }
        } catch (e: Exception) {
            // Invalid content for the chosen format throws here, so the caller gets null instead
            // of a crash.
            e.printStackTrace()
            null
        }
    }

    // ─── Sticker Label Generator ──────────────────────────────────────────
    /**
     * Generates a store-label-style thermal sticker bitmap.
     *
     * Layout (top to bottom):
     *   SALON NAME          (bold, uppercase, max 30 chars)
     *   Product Name        (bold, max 32 chars)
     *   PRICE: <priceText>  (bold)
     *   [Barcode image]     (CODE_128)
     *   * barcode_number *  (monospace bold, letter-spaced)
     *   [Tear line — dashed bottom border]
     *
     * @param paperWidthDots  384 for 58mm printer, 576 for 80mm printer
     * @param showTearLine    Draws a dashed tear-off guide at the bottom
     */
    fun generateStickerLabelBitmap(
        salonName: String,
        productName: String,
        priceText: String,
        barcodeValue: String,
        paperWidthDots: Int = 384,
        includeSalonName: Boolean = true,
        includePrice: Boolean = true,
        includeText: Boolean = true,
        showTearLine: Boolean = true
    ): Bitmap {
        // Any width above 440 counts as 80mm, and the output snaps to 384 or 576 dots, so 500
        // becomes 576 and 400 becomes 384.
        val is80mm = paperWidthDots > 440
        val width = if (is80mm) 576 else 384

        // Typography — proportional to target DPI
        val topPad = if (is80mm) 8f else 6f
        val salonSize = if (is80mm) 18f else 14f
        val salonGap = if (is80mm) 5f else 3f
        val productSize = if (is80mm) 19f else 15f
        val productGap = if (is80mm) 5f else 3f
        val priceSize = if (is80mm) 20f else 16f
        val priceGap = if (is80mm) 5f else 3f
        val bcHeight = if (is80mm) 65 else 48
        val bcTextSize = if (is80mm) 16f else 12.5f
        val bcGap = if (is80mm) 4f else 3f
        val bottomPad = if (is80mm) 6f else 4f

        // Pre-calculate total bitmap height
        var totalH = topPad
        // These conditions must mirror the drawing sections below; if they drift apart, text is
        // clipped or blank space is left.
        if (includeSalonName && salonName.isNotBlank()) totalH += salonSize + salonGap
        if (productName.isNotBlank()) totalH += productSize + productGap
        if (includePrice && priceText.isNotBlank()) totalH += priceSize + priceGap
        // The barcode band is always reserved, even when encoding fails, so the label height does
        // not depend on barcode success.
        totalH += bcHeight.toFloat() + bcGap
        if (includeText && barcodeValue.isNotBlank()) totalH += bcTextSize + 2f
        totalH += bottomPad

        // toInt truncates the height; a 58mm label with every section totals 129.5, giving 129
        // rows.
        val bitmap = Bitmap.createBitmap(width, totalH.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        var y = topPad

        // ── 1. SALON NAME ──────────────────────────────────────────────────
        if (includeSalonName && salonName.isNotBlank()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                textAlign = Paint.Align.CENTER
                textSize = salonSize
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            // Over 30 characters, the name keeps 28 and adds "...", giving 31.
            val label = if (salonName.length > 30) salonName.take(28) + "..." else salonName
            // drawText places text on its baseline, so y advances by the text size before drawing.
            y += salonSize
            canvas.drawText(label.uppercase(), width / 2f, y, paint)
            y += salonGap
        }

        // ── 2. PRODUCT NAME ────────────────────────────────────────────────
        if (productName.isNotBlank()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                textAlign = Paint.Align.CENTER
                textSize = productSize
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            // Over 32 characters, the name keeps 30 and adds "...", giving 33.
            val label = if (productName.length > 32) productName.take(30) + "..." else productName
            y += productSize
            canvas.drawText(label, width / 2f, y, paint)
            y += productGap
        }

        // ── 3. PRICE ───────────────────────────────────────────────────────
        if (includePrice && priceText.isNotBlank()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                textAlign = Paint.Align.CENTER
                textSize = priceSize
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            }
            y += priceSize
            canvas.drawText("PRICE: $priceText", width / 2f, y, paint)
            y += priceGap
        }

        // ── 4. BARCODE IMAGE ───────────────────────────────────────────────
        val bcWidth = (width * if (is80mm) 0.82f else 0.88f).toInt()
        val barcodeBmp = generateBarcodeBitmap(barcodeValue, width = bcWidth, height = bcHeight)
        if (barcodeBmp != null) {
            // Centred on the actual bitmap width, which can exceed bcWidth.
            canvas.drawBitmap(barcodeBmp, (width - barcodeBmp.width) / 2f, y, null)
            y += barcodeBmp.height + bcGap
        } else {
            y += bcHeight + bcGap
        }

        // ── 5. BARCODE NUMBER TEXT ─────────────────────────────────────────
        if (includeText && barcodeValue.isNotBlank()) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.BLACK
                textAlign = Paint.Align.CENTER
                textSize = bcTextSize
                typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                letterSpacing = 0.08f
            }
            y += bcTextSize
            canvas.drawText("* $barcodeValue *", width / 2f, y, paint)
            y += 2f
        }

        // ── 6. TEAR-OFF LINE ───────────────────────────────────────────────
        if (showTearLine) {
            val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = Color.rgb(160, 160, 160)
                strokeWidth = 1.5f
                style = Paint.Style.STROKE
                pathEffect = DashPathEffect(floatArrayOf(8f, 6f), 0f)
            }
            // The line sits 2 dots above the bottom but never above y, so it does not cross drawn
            // text.
            canvas.drawLine(14f, (totalH.toInt() - 2f).coerceAtLeast(y), width - 14f, (totalH.toInt() - 2f).coerceAtLeast(y), linePaint)
        }

        return bitmap
    }
}
