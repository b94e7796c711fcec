/*
 * Turns invoices, appointments, salary records, retail returns and barcode labels into one of
 * three outputs: ESC/POS byte streams for thermal printers, fixed-width preview text, or HTML
 * printed through a WebView and PrintManager. The four document builders share one order: an ESC @
 * reset, an optional raster logo from generateMonochromeLogoBitmap encoded by
 * buildCenteredEscPosRasterImage, a second reset, the header, rows laid out by formatTwoColumns,
 * and finally buildPaperCutCommand. Printer text passes through sanitizeAscii and ISO-8859-1
 * encoding, and amounts take their prefix from getEscPosSafeCurrency. Bluetooth helpers list
 * bonded devices and derive a PrinterReadiness state from the profile, and suspend wrappers run
 * sends on Dispatchers.IO.
 */
package com.example.util

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Base64
import android.webkit.WebView
import android.webkit.WebViewClient
import com.example.data.model.Appointment
import com.example.data.model.Invoice
import com.example.data.model.RetailReturn
import com.example.data.model.SalonProfile
import com.example.data.model.Staff
import com.example.data.model.StaffSalaryRecord
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.text.Charsets
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray

// ESC/POS command bytes and helpers that build paper-cut commands, sanitize text for
// ASCII-only printers, compute currency prefixes, and rasterize a bitmap for printing.
object EscPosPrinterHelper {

    // ════════════════════════════════════════════════════════════════════════════
    // 1. UUID & COMMAND BYTES
    // ════════════════════════════════════════════════════════════════════════════

    internal val SPP_UUID: UUID =
        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    /**
     * ESC (0x1B) and GS (0x1D) are the lead bytes of every ESC/POS command constant below. Each
     * command is a lead byte, then a command letter, then zero or more parameter bytes.
     */
    private const val ESC: Byte = 0x1B
    private const val GS:  Byte = 0x1D

    // Text alignment
    private val CMD_INIT       = byteArrayOf(ESC, 0x40)                        // Initialize printer
    /**
     * ESC a n sets justification: n = 0 is left, 1 is center and 2 is right. The setting stays in
     * force until it is changed or until ESC @ resets the printer. That is why the builders send
     * an alignment again after each logo reset.
     */
    private val CMD_ALIGN_LEFT = byteArrayOf(ESC, 0x61, 0x00)
    private val CMD_ALIGN_CENTER = byteArrayOf(ESC, 0x61, 0x01)
    private val CMD_ALIGN_RIGHT  = byteArrayOf(ESC, 0x61, 0x02)

    // Text style
    private val CMD_BOLD_ON    = byteArrayOf(ESC, 0x45, 0x01)
    /**
     * ESC E n turns emphasis on (1) or off (0). Every ON written by the builders below is matched
     * by an OFF, so later rows print at normal weight.
     */
    private val CMD_BOLD_OFF   = byteArrayOf(ESC, 0x45, 0x00)
    /**
     * GS ! n holds the width multiplier in the high nibble and the height multiplier in the low
     * nibble, so 0x11 doubles both. A doubled line holds half as many characters. For that reason
     * the headers test text.length * 2 against the line width before enlarging.
     */
    private val CMD_DOUBLE_SIZE = byteArrayOf(GS,  0x21, 0x11)               // Double width/height
    /**
     * 0x00 restores single width and height. It has to follow every double-size line, or all later
     * text stays enlarged.
     */
    private val CMD_NORMAL_SIZE = byteArrayOf(GS,  0x21, 0x00)

    // Paper
    private val CMD_FEED_4_LINES  = byteArrayOf(ESC, 0x64, 0x04)            // Feed 4 lines
    /**
     * GS V m cuts partially with m = 1, leaving a small tab, and fully with m = 0. Both are
     * reached only through buildPaperCutCommand, which puts the 4-line feed in front of them.
     */
    private val CMD_CUT_PARTIAL   = byteArrayOf(GS,  0x56, 0x01)            // Partial cut
    private val CMD_CUT_FULL      = byteArrayOf(GS,  0x56, 0x00)            // Full cut

    // Cash drawer kick pulse — ESC p pin on-time off-time (pin 0)
    // 0x19 = 25 units ON, 0xFA = 250 units OFF
    private val CMD_CASH_DRAWER   = byteArrayOf(ESC, 0x70, 0x00, 0x19, 0xFA.toByte())

    // ════════════════════════════════════════════════════════════════════════════
    // 2. HELPER — Bytes for Paper Cut Sequence
    // ════════════════════════════════════════════════════════════════════════════
    /**
     * Builds:  FEED_4_LINES + [CUT_PARTIAL or CUT_FULL or nothing]
     *
     * @param mode  "PARTIAL" | "FULL" | "NONE"
     */
    fun buildPaperCutCommand(mode: String = "PARTIAL"): ByteArray {
        // The mode is trimmed and upper-cased first, so " full " selects FULL. Anything
        // unrecognised, including an empty string, falls through to the partial cut.
        val out = ByteArrayOutputStream()
        out.write(CMD_FEED_4_LINES)   // always feed before cutting
        when (mode.trim().uppercase()) {
            "FULL"    -> out.write(CMD_CUT_FULL)
            "NONE"    -> { /* no cut — manual tear only */ }
            else      -> out.write(CMD_CUT_PARTIAL)   // default: PARTIAL
        }
        // The output is 3 bytes (feed only) for NONE and 6 bytes for FULL or PARTIAL.
        return out.toByteArray()
    }

    // ════════════════════════════════════════════════════════════════════════════
    // 3. HELPER — ESC/POS Symbol Safe Currency Code Replacement (ASCII Safe Fallback)
    // ════════════════════════════════════════════════════════════════════════════
    /**
     * Maps special currency symbols (like ₹, €, ¥) to pure-ASCII substitutes
     * so non-Unicode thermal printers can print them.
     */
    fun getEscPosSafeCurrency(symbol: String, currencyCode: String = ""): String {
        // Branches are checked top to bottom and the first match wins; either the symbol or the
        // currency code can trigger a branch. Example: symbol "€" with code "INR" hits the first
        // branch and returns "Rs.", not "EUR ". Most substitutes end in a space, so an amount
        // appended directly reads "EUR 12.50".
        val trimmed = symbol.trim()
        return when {
            trimmed.contains("₹") || currencyCode.equals("INR", ignoreCase = true) -> "Rs."
            // Only a symbol that is exactly "$" matches here. "US$" fails this test, but it is
            // printable ASCII, so the else branch keeps it unchanged.
            trimmed == "$" -> "$" // standard dollar is ASCII safe anyway
            // The pound branch looks only at the symbol. A blank symbol with code "GBP" reaches
            // the else branch and comes out as "GBP " through the code fallback.
            trimmed == "£" -> "GBP "
            trimmed.contains("€") || currencyCode.equals("EUR", ignoreCase = true) -> "EUR "
            trimmed.contains("¥") || currencyCode.equals("JPY", ignoreCase = true) -> "JPY "
            trimmed.contains("৳") || currencyCode.equals("BDT", ignoreCase = true) -> "Tk "
            trimmed.contains("₨") || currencyCode.equals("PKR", ignoreCase = true) -> "Rs."
            // AED and SAR are already ASCII, but matching them here adds a trailing space to the
            // output. Example: symbol "AED" becomes "AED ".
            trimmed.contains("AED") || currencyCode.equals("AED", ignoreCase = true) -> "AED "
            trimmed.contains("SAR") || currencyCode.equals("SAR", ignoreCase = true) -> "SAR "
            else -> {
                // If it is printable ASCII (32..126), we can keep it as is.
                val isAllAscii = trimmed.all { it.code in 32..126 }
                // The else branch keeps a non-empty symbol made only of printable ASCII (codes
                // 32..126). Otherwise it uses the currency code plus a space, and with a blank
                // code it falls back to "Rs.". Example: symbol "₩" with code "KRW" gives "KRW ".
                if (isAllAscii && trimmed.isNotEmpty()) {
                    trimmed
                } else if (currencyCode.isNotBlank()) {
                    "$currencyCode "
                } else {
                    "Rs." // general fallback default
                }
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════════════
    // 4. HELPER — Ascii-Safe Normalization
    // ════════════════════════════════════════════════════════════════════════════
    /**
     * Very cheap / fast ASCII safety filter. Replaces common typographic characters
     * like em-dashes and ellipsis with basic ASCII; any other non-printable or
     * non-ASCII character becomes a space.
     */
    fun sanitizeAscii(text: String): String {
        // The string replacements run before the per-character filter, so multi-character
        // substitutes such as "Rs." and "..." are built from their source glyphs. After that, each
        // remaining character maps to exactly one character. Example: "Café — 5…" becomes "Caf  -
        // 5...", because é is outside 32..126 and turns into a space. Newline, carriage return and
        // tab survive, so line breaks written by callers stay intact.
        return text
            .replace("₹", "Rs.")
            .replace("—", "-")
            .replace("–", "-")
            .replace("•", "*")
            .replace("“", "\"")
            .replace("”", "\"")
            .replace("‘", "'")
            .replace("’", "'")
            .replace("…", "...")
            .map { ch ->
                if (ch.code in 32..126 || ch == '\n' || ch == '\r' || ch == '\t') ch else ' '
            }.joinToString("")
    }

    // ════════════════════════════════════════════════════════════════════════════
    // 5. HELPER — Absolute center alignment formatting utility
    // ════════════════════════════════════════════════════════════════════════════
    /**
     * Generates a raster ESC/POS GS v 0 image of the logo, centered horizontally
     * on a canvas as wide as the paper.
     */
    @Throws(IOException::class)
    fun buildCenteredEscPosRasterImage(logoBitmap: Bitmap, paperWidthDots: Int): ByteArray {
        // Paper width in bytes (round to multiple of 8 for padding)
        val paperWidthBytes = (paperWidthDots + 7) / 8
        // The logo keeps its own height; only the width is padded. paperWidthBytes rounds dots up
        // to whole bytes. For example, 384 dots and 380 dots both give 48 bytes, so the canvas is
        // 384 pixels wide in either case.
        val logoHeight = logoBitmap.height

        // Create output bitmap with padding to center the logo
        val outputBitmap = Bitmap.createBitmap(paperWidthBytes * 8, logoHeight, Bitmap.Config.ARGB_8888)
        // A new ARGB_8888 bitmap starts fully transparent with RGB 0. Filling it white before
        // drawing turns the padding and any transparent logo pixels white; otherwise the luminance
        // test below would read them as 0 and print them black.
        val canvas = Canvas(outputBitmap)
        canvas.drawColor(Color.WHITE) // White background for printing

        // Center the logo horizontally
        val left = (paperWidthBytes * 8 - logoBitmap.width) / 2
        // Example: a 320-pixel logo on a 384-pixel canvas gets left = 32. A logo wider than the
        // canvas gives a negative left, which is clamped to 0. The logo is then drawn from the
        // left edge and its right side is cut off.
        canvas.drawBitmap(logoBitmap, left.coerceAtLeast(0).toFloat(), 0f, null)

        // Convert to 1-bit raster
        val out = ByteArrayOutputStream()

        // Write GS v 0 command
        out.write(byteArrayOf(GS, 0x76, 0x30, 0x00)) // GS v 0, mode = 0 (normal density)
        // The four command bytes (GS v 0 m) are followed by xL xH, the width in bytes, and yL yH,
        // the height in dots, each a little-endian 16-bit value. Example: 72 bytes wide and 300
        // rows tall gives 0x48 0x00 0x2C 0x01.
        out.write(paperWidthBytes and 0xFF) // Width low byte
        out.write(paperWidthBytes shr 8 and 0xFF) // Width high byte
        out.write(logoHeight and 0xFF) // Height low byte
        out.write(logoHeight shr 8 and 0xFF) // Height high byte

        // Write raster data (1-bit per pixel, MSB first)
        for (y in 0 until logoHeight) {
            // Rows are written top to bottom. Each byte covers 8 adjacent pixels, with the
            // leftmost pixel in bit 7, and a set bit means a printed dot.
            for (x in 0 until paperWidthBytes) {
                var byteVal = 0
                for (bit in 0 until 8) {
                    val pxX = x * 8 + bit
                    if (pxX < paperWidthBytes * 8) {
                        // Luminance uses the 0.299/0.587/0.114 RGB weights and ignores alpha; the
                        // canvas was painted opaque white first, so alpha carries no information
                        // here. With the cutoff of 160, a mid grey of 128 prints black and a light
                        // grey of 200 stays blank.
                        val pixel = outputBitmap.getPixel(pxX, y)
                        // Pixels with luminance below 160 are printed as black
                        val luminance = (0.299 * (pixel shr 16 and 0xFF) + 
                                         0.587 * (pixel shr 8 and 0xFF) + 
                                         0.114 * (pixel and 0xFF))
                        if (luminance < 160) { 
                            // Example: if the pixels at bit positions 0 and 7 are dark, the byte
                            // is 0x80 or 0x01, which gives 0x81.
                            byteVal = byteVal or (1 shl (7 - bit))
                        }
                    }
                }
                out.write(byteVal)
            }
        }

        // The result holds 8 header bytes plus paperWidthBytes times the height. For 576 dots and
        // a 240-row logo that is 8 + 72 × 240 = 17288 bytes.
        return out.toByteArray()
    }


    /**
     * Returns a logo bitmap and never returns null. For logoType IMAGE it tries the profile's
     * logoUri, then fixed file names in the app's files directory, and scales and thresholds the
     * first image that decodes. In every other case it draws a seal containing a preset shape or
     * the monogram initials on a white square. A null context limits lookup to plain file paths
     * and skips the stored-file fallback.
     */
    fun generateMonochromeLogoBitmap(context: Context?, profile: SalonProfile, paperWidthDots: Int): Bitmap {
        // Loaded images are fitted into 320×200 for papers up to 384 dots and into 480×300 for
        // wider ones. The builders in this object pass either 384 or 576.
        val maxImgWidth = if (paperWidthDots <= 384) 320 else 480
        val maxImgHeight = if (paperWidthDots <= 384) 200 else 300

        // The comparison ignores case. Any logoType other than IMAGE skips straight to the drawn
        // preset.
        if (profile.logoType.equals("IMAGE", ignoreCase = true)) {
            var loadedBmp: Bitmap? = null
            if (profile.logoUri.isNotBlank()) {
                try {
                    // Resolve the logo safely (strip "file://" prefix)
                    var filePath = profile.logoUri.trim()
                    val uri = Uri.parse(filePath)
                    if (uri.scheme == "file") {
                        filePath = uri.path ?: filePath.removePrefix("file://")
                    }
                    val file = File(filePath)

                    // decodeFile and decodeStream return null for data they cannot decode, which
                    // leaves loadedBmp null so the stored-file candidates run. Exceptions, such as
                    // a content URI that cannot be opened, are caught below with the same effect.
                    loadedBmp = if (file.exists()) {
                        BitmapFactory.decodeFile(file.absolutePath)
                    } else {
                        // Try opening as an Android content URI / file scheme using ContentResolver
                        context?.contentResolver?.openInputStream(uri)?.use { stream ->
                            BitmapFactory.decodeStream(stream)
                        }
                    }
                } catch (e: Exception) {
                    // File not found or corrupt, try the stored logo files next
                    loadedBmp = null
                }
            }

            // Look for a logo saved in the app's private files
            if (loadedBmp == null && context != null) {
                // Candidates are tried in list order, and the first one that exists and decodes
                // wins. A file that exists but decodes to null or throws moves the search on to
                // the next one.
                val candidates = listOf(
                    File(context.filesDir, "branding/salon_logo.png"),
                    File(context.filesDir, "salon_logo.png"),
                    File(context.filesDir, "salon_custom_logo.png"),
                    File(context.filesDir, "custom_app_icon.png")
                )
                for (candidate in candidates) {
                    if (candidate.exists()) {
                        try {
                            loadedBmp = BitmapFactory.decodeFile(candidate.absolutePath)
                            if (loadedBmp != null) {
                                break
                            }
                        } catch (e: Exception) {
                            // Unreadable file, try the next one
                        }
                    }
                }
            }

            // Only loaded images are scaled and thresholded. The drawn fallback below is returned
            // anti-aliased; its grey edges stay grey until a consumer such as
            // buildCenteredEscPosRasterImage applies its own cutoff.
            if (loadedBmp != null) {
                return scaleAndThresholdBitmap(loadedBmp, maxImgWidth, maxImgHeight)
            }
        }

        // Fall back to a vector preset drawn on a canvas
        val rasterSize = if (paperWidthDots <= 384) 240 else 350
        // The drawn logo is a square of 240 pixels for narrow paper and 350 pixels for wide paper.
        val bitmap = Bitmap.createBitmap(rasterSize, rasterSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

        // blackPaint fills solid shapes and strokePaint draws outlines. strokePaint is shared and
        // its width is changed between draws, so each draw uses whatever width was set last.
        val blackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.FILL
        }
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
        }

        val size = rasterSize.toFloat()
        val cX = size / 2f
        val cY = size / 2f
        // The radius leaves a 5-pixel margin so the outer ring's stroke stays inside the bitmap.
        // On a 240 canvas the center is 120 and the radius is 115.
        val radius = size / 2f - 5f

        // Draw Outer & Inner Professional Seals
        strokePaint.strokeWidth = if (paperWidthDots <= 384) 3.5f else 4.5f
        // Two concentric rings are drawn: a thicker outer one and a thinner one 7 pixels inside
        // it.
        canvas.drawCircle(cX, cY, radius, strokePaint)
        strokePaint.strokeWidth = if (paperWidthDots <= 384) 1.5f else 2.0f
        canvas.drawCircle(cX, cY, radius - 7f, strokePaint)

        // Bold serif text at 36% of the canvas size, for example 86.4 pixels on a 240 canvas. It
        // is used for the monogram and for the fallback when no preset matches.
        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
            textSize = size * 0.36f
        }

        // The initials are drawn with ifBlank { "S" }, so a blank result from LogoHelper still
        // prints a letter.
        val initials = LogoHelper.computeMonogramInitials(profile.salonName, profile.logoMonogramText)

        // Draw preset icon based on vector rules and shapes
        val metrics = textPaint.fontMetrics
        // ascent is negative and descent is positive, so subtracting half their sum puts the
        // glyphs' vertical middle on cY. The extra 5% of size lifts the text slightly. Example:
        // ascent −80, descent 20 and size 240 give a baseline of cY + 30 − 12 = cY + 18.
        val baseline = cY - (metrics.ascent + metrics.descent) / 2f - size * 0.05f
        // Preset shapes are designed on a 140-unit square, and every offset is multiplied by scale
        // to fit the canvas. Example: 240 / 140 ≈ 1.71, so 26 units become about 44.6 pixels.
        val scale = size / 140f
        
        // Presets are matched with contains on the upper-cased name, so "gold_crown" selects the
        // crown. The when branches are tried in order, so a name holding two keywords, such as
        // "BARBER_STAR", takes the earlier one, the scissors.
        val preset = profile.logoPreset.uppercase()

        // A MONOGRAM logo ignores the preset and always draws the initials.
        if (profile.logoType.equals("MONOGRAM", ignoreCase = true)) {
            // Show monoline professional initials
            canvas.drawText(initials.ifBlank { "S" }, cX, baseline, textPaint)
        } else {
            when {
                preset.contains("SCISSOR") || preset.contains("BARBER") -> {
                    val elegantPath = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.BLACK
                        strokeWidth = 3.5f * scale
                        style = Paint.Style.STROKE
                    }
                    // Two diagonal strokes crossing at the center form the blades. The rings at
                    // (±28, +28) units sit just past the lower ends at ±26, and a small filled dot
                    // marks the pivot.
                    val spread = 26f * scale
                    canvas.drawLine(cX - spread, cY + spread, cX + spread, cY - spread, elegantPath)
                    canvas.drawLine(cX + spread, cY + spread, cX - spread, cY - spread, elegantPath)
                    canvas.drawCircle(cX - 28f * scale, cY + 28f * scale, 10f * scale, elegantPath)
                    canvas.drawCircle(cX + 28f * scale, cY + 28f * scale, 10f * scale, elegantPath)
                    canvas.drawCircle(cX, cY, 4f * scale, blackPaint)
                }
                preset.contains("CROWN") || preset.contains("ROYAL") -> {
                    // The outline runs base-left, base-right, right tip, right valley, center
                    // peak, left valley and left tip, then closes back to base-left. This gives a
                    // filled crown whose base lies 16 units below the center.
                    val crownPath = Path().apply {
                        val w = 28f * scale
                        val basisY = cY + 16f * scale
                        moveTo(cX - w, basisY)
                        lineTo(cX + w, basisY)
                        lineTo(cX + 24f * scale, cY - 14f * scale)
                        lineTo(cX + 12f * scale, cY)
                        lineTo(cX, cY - 20f * scale)
                        lineTo(cX - 12f * scale, cY)
                        lineTo(cX - 24f * scale, cY - 14f * scale)
                        close()
                    }
                    canvas.drawPath(crownPath, blackPaint)
                }
                preset.contains("DIAMOND") -> {
                    // The gem is a rhombus 52 units wide and 48 units tall, with its widest row 4
                    // units above the center. A horizontal line and a vertical line across it draw
                    // the facets.
                    val topY = cY - 24f * scale
                    val midY = cY - 4f * scale
                    val botY = cY + 24f * scale
                    val widthX = 26f * scale
                    val gemPath = Path().apply {
                        moveTo(cX, topY)
                        lineTo(cX + widthX, midY)
                        lineTo(cX, botY)
                        lineTo(cX - widthX, midY)
                        close()
                    }
                    // The shared strokePaint is widened here, after the seal rings were drawn, so
                    // the rings keep their own widths.
                    strokePaint.strokeWidth = 3.5f * scale
                    canvas.drawPath(gemPath, strokePaint)
                    // Draw gemstone internal bevels
                    canvas.drawLine(cX - widthX, midY, cX + widthX, midY, strokePaint)
                    canvas.drawLine(cX, cY - 24f * scale, cX, cY + 24f * scale, strokePaint)
                }
                preset.contains("LOTUS") || preset.contains("FLOWER") -> {
                    val bloomPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.BLACK
                        style = Paint.Style.FILL
                    }
                    val petalWidth = 22f * scale
                    val petalLen = 16f * scale
                    // Six petals are centered 16 units out from the middle at 60° steps. The ovals
                    // are not rotated; each is about 24.2 units wide and 44 units tall (0.55 × 22
                    // × 2 by 2 × 22), so they overlap into a round bloom.
                    val angles = listOf(0f, 60f, 120f, 180f, 240f, 300f)
                    angles.forEach { angle ->
                        val rad = Math.toRadians(angle.toDouble())
                        val px = cX + (petalLen * Math.cos(rad)).toFloat()
                        val py = cY + (petalLen * Math.sin(rad)).toFloat()
                        canvas.drawOval(
                            RectF(
                                px - petalWidth * 0.55f, py - petalWidth,
                                px + petalWidth * 0.55f, py + petalWidth
                            ),
                            bloomPaint
                        )
                    }
                    // A white disc of radius 9 clears the crowded petal overlap at the center. A
                    // black dot of radius 5 is then drawn on it, leaving a white ring around the
                    // dot.
                    canvas.drawCircle(cX, cY, 9f * scale, Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; style = Paint.Style.FILL })
                    canvas.drawCircle(cX, cY, 5f * scale, blackPaint)
                }
                preset.contains("SPA") || preset.contains("BUTTER") -> {
                    val wingPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.BLACK
                        style = Paint.Style.STROKE
                        strokeWidth = 3.0f * scale
                    }
                    val wingW = 22f * scale
                    // Each wing is an oval 22 units wide and 35.2 units tall. The four ovals meet
                    // at the center in a 2×2 arrangement.
                    val wingH = 1.6f * wingW
                    canvas.drawOval(RectF(cX - wingW, cY - wingH, cX, cY), wingPaint) // Upper left wing
                    canvas.drawOval(RectF(cX, cY - wingH, cX + wingW, cY), wingPaint) // Upper right wing
                    canvas.drawOval(RectF(cX - wingW, cY, cX, cY + wingH), wingPaint) // Bottom left wing
                    canvas.drawOval(RectF(cX, cY, cX + wingW, cY + wingH), wingPaint) // Bottom right wing
                    canvas.drawCircle(cX, cY, 4f * scale, blackPaint)
                }
                preset.contains("MIRROR") || preset.contains("FACE") -> {
                    val mirrorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.BLACK
                        style = Paint.Style.STROKE
                        strokeWidth = 3.5f * scale
                    }
                    val qw = 26f * scale
                    val qh = 32f * scale
                    // The mirror glass spans from 36 units above the center to 8 units below it.
                    // The handle then runs from 8 to 36 units below, ending in a 24-unit crossbar.
                    canvas.drawOval(RectF(cX - qw, cY - qh - 4f * scale, cX + qw, cY + qh - 24f * scale), mirrorPaint)
                    // Handle
                    canvas.drawLine(cX, cY + qh - 24f * scale, cX, cY + qh + 4f * scale, mirrorPaint)
                    canvas.drawLine(cX - 12f * scale, cY + qh + 4f * scale, cX + 12f * scale, cY + qh + 4f * scale, mirrorPaint)
                }
                preset.contains("SPARKLE") || preset.contains("STAR") -> {
                    val starPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                        color = Color.BLACK
                        style = Paint.Style.FILL
                    }
                    val rOut = 30f * scale
                    val rIn = 10f * scale
                    // Sixteen vertices alternate between radius 30 and radius 10, 22.5° apart,
                    // starting at −90° so the first point is straight up. For example, i = 0 gives
                    // (cX, cY − 30 units).
                    val sided = 8
                    val path = Path()
                    for (i in 0 until sided * 2) {
                        val r = if (i % 2 == 0) rOut else rIn
                        val angle = Math.toRadians((180.0 / sided) * i - 90)
                        val x = cX + (r * Math.cos(angle)).toFloat()
                        val y = cY + (r * Math.sin(angle)).toFloat()
                        // The first vertex starts the path and every later one extends it. close()
                        // then joins the last inner vertex back to the top point.
                        if (i == 0) path.moveTo(x, y) else path.lineTo(x, y)
                    }
                    path.close()
                    canvas.drawPath(path, starPaint)
                }
                else -> {
                    // Fallback on char
                    canvas.drawText(initials.ifBlank { "S" }, cX, baseline, textPaint)
                }
            }
        }

        // Add small professional bottom flourishes
        val flPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
            textSize = size * 0.12f
            typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        }
        // Three asterisks are drawn a third of the canvas below the center in every case, monogram
        // included. On a 240 canvas that is 79.2 pixels below the center.
        canvas.drawText("* * *", cX, cY + size * 0.33f, flPaint)

        return bitmap
    }

    /**
     * Fits src inside maxW×maxH while keeping its aspect ratio: first by width, then by height if
     * the result is still too tall. Every pixel is then forced to pure black or white. Example:
     * 1000×500 into 320×200 has ratio 2 and gives 320×160, which fits. 500×1000 has ratio 0.5;
     * 320×640 is too tall, so the result is 100×200.
     */
    private fun scaleAndThresholdBitmap(src: Bitmap, maxW: Int, maxH: Int): Bitmap {
        val aspectRatio = src.width.toFloat() / src.height.toFloat()
        var targetW = maxW
        var targetH = (maxW.toFloat() / aspectRatio).toInt()
        
        if (targetH > maxH) {
            targetH = maxH
            targetW = (maxH.toFloat() * aspectRatio).toInt()
        }

        // Floors of 40 pixels wide and 30 tall keep extreme aspect ratios from collapsing. For
        // example, a 10×1000 image would scale to 2×200 and is widened to 40×200, which stretches
        // it.
        targetW = targetW.coerceAtLeast(40)
        targetH = targetH.coerceAtLeast(30)

        // Filtered scaling blends the edges. Drawing onto the white-filled result then composites
        // any transparency onto white before the threshold pass.
        val scaled = Bitmap.createScaledBitmap(src, targetW, targetH, true)
        val result = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(scaled, 0f, 0f, null)

        // Pixel Threshold Pass: Force pure black/white pixel quantization
        for (y in 0 until targetH) {
            for (x in 0 until targetW) {
                val pixel = result.getPixel(x, y)
                val alpha = pixel shr 24 and 0xFF
                // Pixels under half opacity become white instead of being measured.
                if (alpha < 128) {
                    result.setPixel(x, y, Color.WHITE)
                    continue
                }
                val red = pixel shr 16 and 0xFF
                val green = pixel shr 8 and 0xFF
                val blue = pixel and 0xFF
                // Standard human luminance conversion
                val luma = (red * 0.299 + green * 0.587 + blue * 0.114).toInt()

                // A luma of 165 or less becomes black: (160,160,160) turns black and (170,170,170)
                // turns white. The output is already pure black and white, so the later raster
                // cutoff of 160 keeps these choices.
                val blackPixel = if (luma <= 165) Color.BLACK else Color.WHITE
                result.setPixel(x, y, blackPixel)
            }
        }
        return result
    }

    /**
     * Decides whether an invoice contains retail goods. itemsJson is checked first, and any entry
     * with itemType PRODUCT (in any case) or a positive productId returns true. If the JSON is
     * blank, fails to parse or holds no product, the itemsSummary keyword scan still runs. The
     * JSON can therefore add a true but never forces a false.
     */
    fun hasRetailItems(invoice: Invoice): Boolean {
        if (invoice.itemsJson.isNotBlank()) {
            try {
                val jsonArray = JSONArray(invoice.itemsJson)
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    // A missing itemType counts as SERVICE, so such an entry qualifies only
                    // through its productId.
                    val iType = obj.optString("itemType", "SERVICE")
                    // An absent or JSON-null productId becomes −1, and optLong also yields −1 for
                    // a value it cannot read as a number. Only a positive id counts.
                    val pId = if (obj.has("productId") && !obj.isNull("productId")) {
                        obj.optLong("productId", -1L)
                    } else {
                        -1L
                    }
                    if (iType.equals("PRODUCT", ignoreCase = true) || pId > 0) {
                        return true
                    }
                }
            } catch (e: Exception) {
                // Unparsable items, fall back to the summary text
            }
        }

        // Keywords are matched as substrings of the lower-cased summary, so "Argan Hair Oil - 450"
        // qualifies through "oil". A keyword can also match inside a longer word.
        val productKeywords = listOf("product", "shampoo", "serum", "conditioner", "cream", "oil", "mask", "wax", "scrub", "polish", "lotion", "spray", "gel", "kit", "soap", "cleanser", "moisturizer", "toner", "wash", "balm", "perfume", "mist", "bottle", "pomade", "retail")
        // Locale.ROOT keeps the lower-casing independent of the device language.
        val summaryLower = invoice.itemsSummary.lowercase(Locale.ROOT)
        for (kw in productKeywords) {
            if (summaryLower.contains(kw)) {
                return true
            }
        }

        return false
    }

    // ESC/POS Standard Commands

    fun buildInvoiceEscPosBytes(invoice: Invoice, profile: SalonProfile, context: Context?, paperWidthMm: Int): ByteArray {
        // A width of exactly 58 selects 32 characters and 384 dots. Any other width, 80 included,
        // selects 48 and 576.
        val width = if (paperWidthMm == 58) 32 else 48
        val bitmapWidth = if (paperWidthMm == 58) 384 else 576
        val safeSymbol = getEscPosSafeCurrency(profile.currencySymbol, profile.currencyCode)
        val baos = ByteArrayOutputStream()

        // The trailing newline is sanitized together with the text
        fun println(text: String = "") {
            // This local println shadows Kotlin's standard println, so every text line in this
            // builder goes into baos. Sanitizing leaves only codes 9, 10, 13 and 32..126, so
            // ISO-8859-1 writes exactly one byte per character.
            baos.write(sanitizeAscii(text + "\n").toByteArray(Charsets.ISO_8859_1))
        }

        // ESC @ clears any styles left by an earlier job before the header is written.
        baos.write(CMD_INIT)
        
        // Logo
        try {
            // Any exception while building or encoding the logo is swallowed, and the receipt
            // prints without a logo.
            val bitmap = generateMonochromeLogoBitmap(context, profile, bitmapWidth)
            val rasterCmd = buildCenteredEscPosRasterImage(bitmap, bitmapWidth)
            baos.write(CMD_ALIGN_CENTER)
            baos.write(rasterCmd)
            // LF (byte 10) ends the image line. The second ESC @ then resets all modes, alignment
            // included, which is why the header sets center again.
            baos.write(byteArrayOf(10))
            baos.write(CMD_INIT)
        } catch (e: Exception) { }

        // Header
        baos.write(CMD_ALIGN_CENTER)
        baos.write(CMD_BOLD_ON)
        val salonName = profile.salonName.trim().uppercase()
        // Double size is used only when the doubled length fits. On 32 columns, "GLAM STUDIO" (11,
        // doubled to 22) is enlarged, while a 20-character name (doubled to 40) prints at normal
        // size.
        if (salonName.length * 2 <= width) {
            baos.write(CMD_DOUBLE_SIZE)
            println(salonName)
            baos.write(CMD_NORMAL_SIZE)
        } else {
            // Normal size is also sent explicitly in this branch, so the header never depends on a
            // size left over from earlier bytes.
            baos.write(CMD_NORMAL_SIZE)
            println(salonName)
        }
        baos.write(CMD_BOLD_OFF)

        // Blank profile fields are skipped, so no empty lines appear in the header.
        if (profile.tagline.isNotBlank()) println(profile.tagline)
        if (profile.address.isNotBlank()) println(profile.address)
        if (profile.cityStateZip.isNotBlank()) println(profile.cityStateZip)
        if (profile.phone.isNotBlank()) println("Tel: ${profile.phone}")
        if (profile.taxId.isNotBlank()) println("Tax ID: ${profile.taxId}")
        println("=" .repeat(width))
        baos.write(CMD_BOLD_ON)
        println("TAX INVOICE / RECEIPT")
        baos.write(CMD_BOLD_OFF)
        println("=" .repeat(width))

        // Meta
        baos.write(CMD_ALIGN_LEFT)
        // The device locale decides the AM/PM marker. A marker outside printable ASCII is turned
        // into spaces by sanitizeAscii.
        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
        // Labels carry inner padding, such as "Date     :", so their values line up.
        // formatTwoColumns trims only the ends, keeping that padding, and pushes the value to the
        // right edge.
        println(formatTwoColumns("Invoice #:", invoice.invoiceNumber, width))
        println(formatTwoColumns("Date     :", sdf.format(Date(invoice.timestamp)), width))
        println(formatTwoColumns("Client   :", invoice.clientName, width))
        if (invoice.clientPhone.isNotBlank()) println(formatTwoColumns("Phone    :", invoice.clientPhone, width))
        println(formatTwoColumns("Staff    :", "${invoice.staffName} [${invoice.staffId}]", width))
        println(formatTwoColumns("Cashier  :", invoice.receptionistName, width))
        println("-".repeat(width))

        // Items
        baos.write(CMD_ALIGN_CENTER)
        baos.write(CMD_BOLD_ON)
        println("ITEM DETAILS")
        baos.write(CMD_BOLD_OFF)
        baos.write(CMD_ALIGN_LEFT)
        println("-".repeat(width))
        // The summary is split on exactly ", ". A blank piece, such as one produced by a trailing
        // ", ", is skipped, and an item name that itself contains ", " ends up on two rows.
        invoice.itemsSummary.split(", ").forEach { itemRaw ->
            if (itemRaw.isNotBlank()) {
                println(formatItemLineEscPos(itemRaw, width, safeSymbol))
            }
        }
        println("-".repeat(width))

        // Totals
        println(formatTwoColumns("Subtotal:", "${safeSymbol}${String.format(Locale.US, "%.2f", invoice.subtotal)}", width))
        // Optional rows appear only for positive amounts. Locale.US keeps the decimal separator a
        // dot whatever the device language.
        if (invoice.discountAmount > 0.0) {
            println(formatTwoColumns("Discount:", "-${safeSymbol}${String.format(Locale.US, "%.2f", invoice.discountAmount)}", width))
        }
        if (invoice.taxAmount > 0.0) {
            // When a label and its value together exceed the width, formatTwoColumns shortens the
            // label, not the amount.
            println(formatTwoColumns("Tax (${profile.taxRatePercent}%):", "+${safeSymbol}${String.format(Locale.US, "%.2f", invoice.taxAmount)}", width))
        }
        if (invoice.tipAmount > 0.0) {
            println(formatTwoColumns("Tip / Gratuity:", "+${safeSymbol}${String.format(Locale.US, "%.2f", invoice.tipAmount)}", width))
        }
        println("=" .repeat(width))
        baos.write(CMD_BOLD_ON)
        println(formatTwoColumns("GRAND TOTAL:", "${safeSymbol}${String.format(Locale.US, "%.2f", invoice.grandTotal)}", width))
        baos.write(CMD_BOLD_OFF)
        println("=" .repeat(width))
 
        // Payment summary
        baos.write(CMD_ALIGN_LEFT)
        // The credit block is chosen when the method is CREDIT (in any case) or when any balance
        // is due. A cash invoice with dueAmount 0.01 therefore prints as CREDIT / KHATA with its
        // paid and due amounts.
        if (invoice.paymentMethod.equals("CREDIT", ignoreCase = true) || invoice.dueAmount > 0.0) {
            println(formatTwoColumns("Payment Mode:", "CREDIT / KHATA", width))
            println(formatTwoColumns("Status      :", "[${invoice.paymentStatus}]", width))
            println(formatTwoColumns("Amount Paid :", "${safeSymbol}${String.format(Locale.US, "%.2f", invoice.paidAmount)}", width))
            println(formatTwoColumns("Balance Due :", "${safeSymbol}${String.format(Locale.US, "%.2f", invoice.dueAmount)}", width))
            if (invoice.dueDate.isNotBlank()) {
                println(formatTwoColumns("Due Date    :", invoice.dueDate, width))
            }
        } else {
            // Otherwise the method and status share one row, and the status line is the fixed text
            // "COMPLETED & VERIFIED".
            println(formatTwoColumns("Payment Mode:", "${invoice.paymentMethod} [${invoice.paymentStatus}]", width))
            println(formatTwoColumns("Status      :", "COMPLETED & VERIFIED", width))
        }

        // Exchange/Return Policy
        if (hasRetailItems(invoice)) {
            baos.write(CMD_ALIGN_LEFT)
            println("-".repeat(width))
            // A period of zero or below means returns are switched off, and the policy row says so
            // without any date check.
            val returnDays = profile.returnPeriodDays
            if (returnDays <= 0) {
                println(formatTwoColumns("Return:", "Return Not Available", width))
                println(formatTwoColumns("Policy:", "Returns Disabled by Owner", width))
            } else {
                // The window is measured from the sale to the moment of printing, so the same
                // invoice reprinted after the window shows Expired.
                val timeSinceSale = System.currentTimeMillis() - invoice.timestamp
                // Long arithmetic is required: 30 days is 2,592,000,000 ms, which is above the Int
                // maximum of 2,147,483,647.
                val limitMillis = returnDays * 24L * 60L * 60L * 1000L
                if (timeSinceSale > limitMillis) {
                    println(formatTwoColumns("Return:", "Return Not Available", width))
                    println(formatTwoColumns("Status:", "Expired (${returnDays}d limit)", width))
                } else {
                    val sdfDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                    // The last valid moment is the sale time plus the window, printed as a date
                    // only.
                    println(formatTwoColumns("Return:", "Valid to ${sdfDate.format(Date(invoice.timestamp + limitMillis))}", width))
                    println(formatTwoColumns("Policy:", "$returnDays Days Retail Return", width))
                }
            }
        }
 
         // Footer
        baos.write(CMD_ALIGN_CENTER)
        println("-".repeat(width))
        if (profile.invoiceFooterNote.isNotBlank()) {
            // The footer note is word-wrapped and padded to the line width by centerMultilineText.
            // The newlines it inserts survive sanitizeAscii.
            println(centerMultilineText(profile.invoiceFooterNote, width))
        }
        if (profile.website.isNotBlank()) println(profile.website)
        println("*** THANK YOU FOR YOUR VISIT ***")
        println("App Developed By Example Studio")
        // The feed and cut go last so all content sits above the cut; the cut mode comes from the
        // profile.
        baos.write(buildPaperCutCommand(profile.printerAutoCutMode))
 
         return baos.toByteArray()
    }

    /**
     * Builds the appointment slip with the same reset, logo, header and cut sequence as the
     * invoice. The paper width defaults to the profile setting, and a null context limits logo
     * lookup to plain file paths.
     */
    @Throws(IOException::class)
    fun buildAppointmentEscPosBytes(appointment: Appointment, profile: SalonProfile, context: Context? = null, paperWidthMm: Int = profile.printerPaperWidthMm): ByteArray {
        val width = if (paperWidthMm == 58) 32 else 48
        val bitmapWidth = if (paperWidthMm == 58) 384 else 576
        val safeSymbol = getEscPosSafeCurrency(profile.currencySymbol, profile.currencyCode)
        val baos = ByteArrayOutputStream()

        // The trailing newline is sanitized together with the text
        fun println(text: String = "") {
            baos.write(sanitizeAscii(text + "\n").toByteArray(Charsets.ISO_8859_1))
        }

        baos.write(CMD_INIT)
        
        try {
            val bitmap = generateMonochromeLogoBitmap(context, profile, bitmapWidth)
            val rasterCmd = buildCenteredEscPosRasterImage(bitmap, bitmapWidth)
            baos.write(CMD_ALIGN_CENTER)
            baos.write(rasterCmd)
            baos.write(byteArrayOf(10))
            baos.write(CMD_INIT)
        } catch (_: Exception) { }

        baos.write(CMD_ALIGN_CENTER)
        baos.write(CMD_BOLD_ON)
        val salonName = profile.salonName.trim().uppercase()
        if (salonName.length * 2 <= width) {
            baos.write(CMD_DOUBLE_SIZE)
            println(salonName)
            baos.write(CMD_NORMAL_SIZE)
        } else {
            baos.write(CMD_NORMAL_SIZE)
            println(salonName)
        }
        baos.write(CMD_BOLD_OFF)
        // The title prints at normal weight, because bold was turned off just before it.
        println("APPOINTMENT CONFIRMATION")
        println("=" .repeat(width))

        baos.write(CMD_ALIGN_LEFT)
        println(formatTwoColumns("Appt No  :", appointment.appointmentNumber, width))
        println(formatTwoColumns("Date     :", appointment.appointmentDate, width))
        println(formatTwoColumns("Time     :", appointment.appointmentTime, width))
        println(formatTwoColumns("Client   :", appointment.clientName, width))
        println(formatTwoColumns("Phone    :", appointment.clientPhone, width))
        println(formatTwoColumns("Staff    :", "${appointment.staffName} [${appointment.staffId}]", width))
        println("-".repeat(width))
        // A long service list shrinks the label. On 32 columns with a 30-character list,
        // formatTwoColumns cuts "Services :" down to "S", followed by one space and the list.
        println(formatTwoColumns("Services :", appointment.serviceNames, width))
        println(formatTwoColumns("Duration :", "${appointment.estimatedDurationMin} mins", width))
        println(formatTwoColumns("Est. Cost:", "${safeSymbol}${String.format(Locale.US, "%.2f", appointment.estimatedTotal)}", width))
        println("-".repeat(width))

        baos.write(CMD_ALIGN_CENTER)
        // The reminder and the phone line print even when the profile phone is blank, which gives
        // "Tel: " on its own.
        println("Please arrive 5-10 min early.")
        println("Tel: ${profile.phone}")
        println("App Developed By Example Studio")
        baos.write(buildPaperCutCommand(profile.printerAutoCutMode))

        return baos.toByteArray()
    }


    // ESC/POS command sequences

    // ESC/POS Payload Builder for 80mm/58mm Thermal Salary Slips
    fun buildSalarySlipEscPosBytes(
        record: StaffSalaryRecord,
        staff: Staff,
        profile: SalonProfile,
        context: Context? = null,
        paperWidthMm: Int = profile.printerPaperWidthMm
    ): ByteArray {
        // Unlike the invoice and appointment builders, this one writes through the private write
        // and writeLine helpers. Those helpers sanitize text the same way.
        val lineWidth = when (paperWidthMm) {
            58 -> 32
            else -> 48
        }
        val dots = if (paperWidthMm == 58) 384 else 576

        // The currency prefix is computed once and prepended to every amount below.
        val safeCurrencyStr = getEscPosSafeCurrency(profile.currencySymbol, profile.currencyCode)

        val outputStream = ByteArrayOutputStream()
        write(outputStream, CMD_INIT)

        // 3. Header Settings
        // Print Logo (Optional)
        try {
            // Logo errors are swallowed, and the header still prints as text.
            val logoBitmap = generateMonochromeLogoBitmap(context, profile, dots)
            val rasterCmd = buildCenteredEscPosRasterImage(logoBitmap, dots)
            write(outputStream, CMD_ALIGN_CENTER)
            write(outputStream, rasterCmd)
            write(outputStream, byteArrayOf(10))
            write(outputStream, CMD_INIT)
        } catch (e: Exception) {
            // Fallback to clean text headers if logo rendering or image format fails
        }
        write(outputStream, CMD_ALIGN_CENTER)
        write(outputStream, CMD_BOLD_ON)
        
        val upperName = profile.salonName.trim().uppercase()
        // Same rule as the other headers: the name is enlarged only if its doubled length fits the
        // line.
        if (upperName.length * 2 <= lineWidth) {
            write(outputStream, CMD_DOUBLE_SIZE)
            writeLine(outputStream, upperName)
            write(outputStream, CMD_NORMAL_SIZE)
        } else {
            write(outputStream, CMD_NORMAL_SIZE)
            writeLine(outputStream, upperName)
        }
        write(outputStream, CMD_BOLD_OFF)

        if (profile.tagline.isNotBlank()) writeLine(outputStream, profile.tagline)
        if (profile.address.isNotBlank()) writeLine(outputStream, profile.address)
        if (profile.cityStateZip.isNotBlank()) writeLine(outputStream, profile.cityStateZip)
        if (profile.phone.isNotBlank()) writeLine(outputStream, "Tel: ${profile.phone}")

        // The thin and thick dividers are built once and reused below.
        val divider = "-".repeat(lineWidth)
        val thickDivider = "=".repeat(lineWidth)

        writeLine(outputStream, thickDivider)

        // 4. Title
        write(outputStream, CMD_BOLD_ON)
        val titleStr = "STAFF SALARY PAYSLIP"
        writeLine(outputStream, titleStr)
        write(outputStream, CMD_BOLD_OFF)
        writeLine(outputStream, thickDivider)

        // 5. Meta Details (Left align)
        write(outputStream, CMD_ALIGN_LEFT)
        val sdf = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault())
        // A paymentDate of 0 or below means no payment yet. In that case today's date is printed,
        // without a time.
        val payDateStr = if (record.paymentDate > 0) sdf.format(Date(record.paymentDate)) else SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())

        writeLine(outputStream, formatTwoColumns("Pay Period :", record.monthYear.uppercase(), lineWidth))
        writeLine(outputStream, formatTwoColumns("Generated  :", payDateStr, lineWidth))
        writeLine(outputStream, formatTwoColumns("Staff Name :", staff.name, lineWidth))
        writeLine(outputStream, formatTwoColumns("Staff ID   :", staff.staffId, lineWidth))
        writeLine(outputStream, formatTwoColumns("Role       :", staff.role, lineWidth))
        if (staff.phone.isNotBlank()) {
            writeLine(outputStream, formatTwoColumns("Phone      :", staff.phone, lineWidth))
        }

        writeLine(outputStream, divider)

        // 6. Salary Breakdown Details
        write(outputStream, CMD_ALIGN_CENTER)
        write(outputStream, CMD_BOLD_ON)
        writeLine(outputStream, "EARNINGS BREAKDOWN")
        write(outputStream, CMD_BOLD_OFF)
        write(outputStream, CMD_ALIGN_LEFT)
        writeLine(outputStream, divider)

        // Kotlin's String.format with Locale.US keeps a dot as the decimal separator.
        writeLine(outputStream, formatTwoColumns("Base Salary:", safeCurrencyStr + "%.2f".format(Locale.US, record.baseSalary), lineWidth))
        writeLine(outputStream, formatTwoColumns("Commission (${staff.commissionRate}%):", safeCurrencyStr + "%.2f".format(Locale.US, record.commissionEarned), lineWidth))
        if (record.bonusAmount > 0.0) {
            writeLine(outputStream, formatTwoColumns("Bonus/Incentive:", "+" + safeCurrencyStr + "%.2f".format(Locale.US, record.bonusAmount), lineWidth))
        }

        // Gross is recomputed from base, commission and bonus. The net printed later is
        // record.netPayable as stored; it is not derived here.
        val calculatedGross = record.baseSalary + record.commissionEarned + record.bonusAmount
        writeLine(outputStream, divider)
        writeLine(outputStream, formatTwoColumns("Gross Earnings:", safeCurrencyStr + "%.2f".format(Locale.US, calculatedGross), lineWidth))

        // Deductions Breakdown
        if (record.advancePaid > 0.0 || record.deductionAmount > 0.0) {
            writeLine(outputStream, divider)
            write(outputStream, CMD_ALIGN_CENTER)
            write(outputStream, CMD_BOLD_ON)
            writeLine(outputStream, "DEDUCTIONS & ADVANCES")
            write(outputStream, CMD_BOLD_OFF)
            write(outputStream, CMD_ALIGN_LEFT)
            writeLine(outputStream, divider)

            if (record.advancePaid > 0.0) {
                writeLine(outputStream, formatTwoColumns("Salary Advance:", "-" + safeCurrencyStr + "%.2f".format(Locale.US, record.advancePaid), lineWidth))
            }
            if (record.deductionAmount > 0.0) {
                writeLine(outputStream, formatTwoColumns("Other Deductions:", "-" + safeCurrencyStr + "%.2f".format(Locale.US, record.deductionAmount), lineWidth))
            }
            // Total deductions add the advance and the other deductions. This block appears only
            // when at least one of them is positive.
            val totalDeductions = record.advancePaid + record.deductionAmount
            writeLine(outputStream, formatTwoColumns("Total Deductions:", "-" + safeCurrencyStr + "%.2f".format(Locale.US, totalDeductions), lineWidth))
        }

        writeLine(outputStream, thickDivider)
        write(outputStream, CMD_BOLD_ON)
        // Bold, double size and center are all sent before the line, so each applies to it. Double
        // size halves the line: "NET: Rs.12345.00" is 16 characters and fills all 32 columns on 58
        // mm paper.
        write(outputStream, CMD_DOUBLE_SIZE)
        write(outputStream, CMD_ALIGN_CENTER)
        writeLine(outputStream, "NET: " + safeCurrencyStr + "%.2f".format(Locale.US, record.netPayable))
        write(outputStream, CMD_NORMAL_SIZE)
        // Size and weight are reset straight after the net line, and alignment then returns to
        // left for the status rows.
        write(outputStream, CMD_BOLD_OFF)
        writeLine(outputStream, thickDivider)
        write(outputStream, CMD_ALIGN_LEFT)

        // Payment status and details
        writeLine(outputStream, formatTwoColumns("Status     :", "[${record.status.uppercase()}]", lineWidth))
        writeLine(outputStream, formatTwoColumns("Amount Paid:", safeCurrencyStr + "%.2f".format(Locale.US, record.amountPaid), lineWidth))
        if (record.paymentMethod.isNotBlank()) {
            writeLine(outputStream, formatTwoColumns("Method     :", record.paymentMethod, lineWidth))
        }
        if (record.transactionRef.isNotBlank()) {
            writeLine(outputStream, formatTwoColumns("Tx Ref #   :", record.transactionRef, lineWidth))
        }

        // Bank Account Details
        if (staff.bankName.isNotBlank() || staff.bankAccountNumber.isNotBlank() || staff.upiId.isNotBlank()) {
            // The bank section is shown if a bank name, account number or UPI ID is set. An
            // IFSC/routing value alone does not open the section, but it prints inside it.
            writeLine(outputStream, divider)
            write(outputStream, CMD_BOLD_ON)
            writeLine(outputStream, "DIRECT DEPOSIT BANK ACCOUNT")
            write(outputStream, CMD_BOLD_OFF)
            if (staff.bankName.isNotBlank()) writeLine(outputStream, formatTwoColumns("Bank Name :", staff.bankName, lineWidth))
            if (staff.bankAccountNumber.isNotBlank()) writeLine(outputStream, formatTwoColumns("Account # :", staff.bankAccountNumber, lineWidth))
            if (staff.bankIfscOrRouting.isNotBlank()) writeLine(outputStream, formatTwoColumns("IFSC/Route:", staff.bankIfscOrRouting, lineWidth))
            if (staff.upiId.isNotBlank()) writeLine(outputStream, formatTwoColumns("Staff UPI :", staff.upiId, lineWidth))
        }

        if (record.notes.isNotBlank()) {
            writeLine(outputStream, divider)
            // Notes are written as a single line; they are not split into columns or wrapped here.
            writeLine(outputStream, "Notes: ${record.notes}")
        }

        writeLine(outputStream, thickDivider)

        // 7. Thank you labels
        write(outputStream, CMD_ALIGN_CENTER)
        writeLine(outputStream, "Thank you for your dedicated service!")
        writeLine(outputStream, "App Developed By Acme Software")

        // 8. Paper cutting trigger
        write(outputStream, buildPaperCutCommand(profile.printerAutoCutMode))

        return outputStream.toByteArray()
    }

    /**
     * A thin wrapper for raw command bytes. Unlike writeText it applies no sanitizing, so control
     * bytes pass through intact.
     */
    private fun write(outputStream: ByteArrayOutputStream, bytes: ByteArray) {
        outputStream.write(bytes)
    }

    /**
     * Every string written through here is filtered to printable ASCII plus tab, newline and
     * carriage return, then encoded as one byte per character.
     */
    private fun writeText(outputStream: ByteArrayOutputStream, text: String) {
        val safeText = sanitizeAscii(text)
        outputStream.write(safeText.toByteArray(Charsets.ISO_8859_1))
    }

    /**
     * The newline is added before sanitizing, and sanitizeAscii keeps '\n', so each call ends
     * exactly one printed line.
     */
    private fun writeLine(outputStream: ByteArrayOutputStream, text: String = "") {
        writeText(outputStream, "$text\n")
    }

    // ESC/POS Command Constants
    
    
    
    
    // Cash Drawer Kick Command







    fun buildReturnReceiptEscPosBytes(
        returnRecord: RetailReturn,
        profile: SalonProfile,
        context: Context?,
        paperWidthMm: Int
    ): ByteArray {
        // Same width mapping as the other builders: exactly 58 mm gives 32 columns and 384 dots,
        // and anything else gives 48 and 576.
        val totalWidth = if (paperWidthMm == 58) 32 else 48
        val paperWidthDots = if (paperWidthMm == 58) 384 else 576
        val currencySymbol = profile.currencySymbol
        // The raw symbol is used only to pick the printer-safe prefix; the preview text builder
        // uses the symbol directly.
        val currencySafe = getEscPosSafeCurrency(currencySymbol, profile.currencyCode)
        
        val stream = ByteArrayOutputStream()
        
        stream.write(CMD_INIT)
        
        // 1. Print Company Logo
        try {
            val monochromeBitmap = generateMonochromeLogoBitmap(context, profile, paperWidthDots)
            val rasterCommandBytes = buildCenteredEscPosRasterImage(monochromeBitmap, paperWidthDots)
            stream.write(CMD_ALIGN_CENTER)
            stream.write(rasterCommandBytes)
            // A newline follows the image. It is encoded in the platform default charset, and on
            // Android's UTF-8 default "\n" is the single byte 10.
            stream.write("\n".toByteArray())
            stream.write(CMD_INIT)
        } catch (e: Exception) {
            // Silently fallback without image
        }
        
        stream.write(CMD_ALIGN_CENTER)
        stream.write(CMD_BOLD_ON)
        val upperSalonName = profile.salonName.trim().uppercase()
        // Same header rule: double size is used only when the doubled name fits.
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
        // Uses the device locale, so the AM/PM marker follows it.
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
        // Product rows go through formatTwoColumns, which shortens the label when a long product
        // name overflows the line.
        writeLine(stream, formatTwoColumns("Product  :", returnRecord.productName, totalWidth))
        writeLine(stream, formatTwoColumns("Quantity :", "${returnRecord.quantityReturned} unit(s)", totalWidth))
        val priceStr = String.format(Locale.US, "%.2f", returnRecord.refundUnitAmount)
        writeLine(stream, formatTwoColumns("Unit Price:", "$currencySafe$priceStr", totalWidth))
        
        // The condition row states whether the returned item went back into stock.
        val statusLabel = if (returnRecord.isRestocked) "Restocked (Sellable)" else "Tester / Backbar (Not Restocked)"
        writeLine(stream, formatTwoColumns("Condition:", statusLabel, totalWidth))
        
        if (returnRecord.reason.isNotBlank()) {
            writeLine(stream, formatTwoColumns("Reason   :", returnRecord.reason, totalWidth))
        }
        
        writeLine(stream, dashLine)
        stream.write(CMD_BOLD_ON)
        val totalDeductedStr = String.format(Locale.US, "%.2f", returnRecord.refundTotalAmount)
        // The refund total is printed in bold and laid out by formatTwoColumns like the other
        // rows.
        writeLine(stream, formatTwoColumns("TOTAL REFUND:", "$currencySafe$totalDeductedStr", totalWidth))
        stream.write(CMD_BOLD_OFF)
        
        writeLine(stream, formatTwoColumns("Refund Mode :", returnRecord.refundMethod, totalWidth))
        
        writeLine(stream, dashLine)
        stream.write(CMD_ALIGN_CENTER)
        
        // Add spacing for physical signatures
        writeLine(stream, "")
        // Fewer than 40 columns means the 58 mm layout. Two signature blocks side by side would
        // not fit there, so they are stacked.
        if (totalWidth < 40) {
            // Stacked signatures for 32-col (58mm)
            val sigLen = 24.coerceAtMost(totalWidth - 4)
            // sigLen is the smaller of 24 and width − 4; at 32 columns that is 24 underscores.
            val sigLine = "_".repeat(sigLen)
            writeLine(stream, "")
            // centerText pads both sides; a 24-character line on 32 columns gets 4 spaces on each
            // side.
            writeLine(stream, centerText(sigLine, totalWidth))
            writeLine(stream, centerText("Customer Signature", totalWidth))
            writeLine(stream, "")
            writeLine(stream, "")
            writeLine(stream, centerText(sigLine, totalWidth))
            writeLine(stream, centerText("Cashier Signature", totalWidth))
        } else {
            // Side-by-side signatures for 48-col (80mm)
            val colLen = ((totalWidth - 4) / 2).coerceAtLeast(18)
            // On 48 columns, colLen is (48 − 4) / 2 = 22 and spacing is 48 − 44 = 4. The underline
            // row is therefore 22 + 4 + 22 = 48 characters.
            val spacing = (totalWidth - colLen * 2).coerceAtLeast(2)
            val sigLine = "_".repeat(colLen)
            val lineRow = sigLine + " ".repeat(spacing) + sigLine
            
            // Labels are centered inside each 22-column block. "Customer Signature" (18) gets 2
            // spaces on each side, and "Cashier Signature" (17) gets 2 on the left and 3 on the
            // right, so each label sits under its line.
            val labelL = centerText("Customer Signature", colLen)
            val labelR = centerText("Cashier Signature", colLen)
            val labelRow = labelL + " ".repeat(spacing) + labelR
            writeLine(stream, "")
            writeLine(stream, lineRow)
            writeLine(stream, labelRow)
        }
        
        writeLine(stream, "")
        
        if (profile.invoiceFooterNote.isNotBlank()) {
            // The footer note is written as is, with the earlier center alignment still in force.
            // The preview version wraps it with centerMultilineText instead.
            writeLine(stream, profile.invoiceFooterNote)
        }
        writeLine(stream, "App Developed By Example-Studio")
        
        // The drawer kick is sent only for CASH refunds, matched in any case, and comes before the
        // cut. ESC p 0 t1 t2 pulses pin 0 for t1 × 2 ms, then waits t2 × 2 ms. Here that means 50
        // ms on and 500 ms off.
        if (returnRecord.refundMethod.equals("CASH", ignoreCase = true)) {
            stream.write(CMD_CASH_DRAWER)
        }
        
        // The cut uses the profile's mode and follows everything else, the drawer kick included.
        stream.write(buildPaperCutCommand(profile.printerAutoCutMode))
        
        return stream.toByteArray()
    }



    // ============================================================================================
    // Visual Return Receipt Mirror Text
    // ============================================================================================

    fun generateVisualReturnReceiptText(
        returnRecord: RetailReturn,
        profile: SalonProfile,
        paperWidthMm: Int = profile.printerPaperWidthMm
    ): String {
        // Builds a plain-text mirror of the return slip for on-screen display. It emits no printer
        // commands, so centering is done with spaces. It neither sanitizes text nor swaps the
        // currency symbol.
        val totalWidth = if (paperWidthMm == 58) 32 else 48
        val currencySymbol = profile.currencySymbol
        val builder = StringBuilder()
        
        val dashLine = "-".repeat(totalWidth)
        val doubleLine = "=".repeat(totalWidth)
        
        // Header
        builder.append(centerMultilineText(profile.salonName.uppercase(), totalWidth)).append("\n")
        
        // Header lines are word-wrapped and centered, and blank profile fields are skipped.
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
            // The phone number is centered as one line and cut to the width if it is longer.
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
        // The raw profile symbol is used, so "₹" appears here where the printed slip shows "Rs.".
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
            // The 58 mm branch mirrors the printed slip's stacked signature blocks.
            val sigLen = 24.coerceAtMost(totalWidth - 4)
            val sigLine = "_".repeat(sigLen)
            builder.append("\n")
            builder.append(centerText(sigLine, totalWidth)).append("\n")
            // The first "\n" ends the label line, and the next two leave two blank lines before
            // the cashier block.
            builder.append(centerText("Customer Signature", totalWidth)).append("\n\n\n")
            builder.append(centerText(sigLine, totalWidth)).append("\n")
            builder.append(centerText("Cashier Signature", totalWidth)).append("\n")
        } else {
            val colLen = ((totalWidth - 4) / 2).coerceAtLeast(18)
            val spacing = (totalWidth - colLen * 2).coerceAtLeast(2)
            val sigLine = "_".repeat(colLen)
            builder.append("\n")
            // The 80 mm branch builds the same 22 + 4 + 22 side-by-side row as the printer
            // version.
            builder.append(sigLine).append(" ".repeat(spacing)).append(sigLine).append("\n")
            val labelL = centerText("Customer Signature", colLen)
            val labelR = centerText("Cashier Signature", colLen)
            builder.append(labelL).append(" ".repeat(spacing)).append(labelR).append("\n")
        }
        
        builder.append("\n")
        if (profile.invoiceFooterNote.isNotBlank()) {
            builder.append(centerMultilineText(profile.invoiceFooterNote, totalWidth)).append("\n")
        }
        // The closing credit is centered by padding, since text here has no alignment command.
        builder.append(centerText("App Developed By Example-Studio", totalWidth)).append("\n")
        
        return builder.toString()
    }

    /**
     * Builds a plain-text preview of the salary slip with the same rows and amounts as
     * buildSalarySlipEscPosBytes. It uses the raw currency symbol and does no sanitizing.
     */
    fun generateVisualSalarySlipText(
        record: StaffSalaryRecord,
        staff: Staff,
        profile: SalonProfile,
        paperWidthMm: Int
    ): String {
        val width = if (paperWidthMm == 58) 32 else 48
        val cs = profile.currencySymbol
        val sb = StringBuilder()

        // Box-drawing dividers work only in this preview. On the printer path sanitizeAscii would
        // turn them into spaces, which is why the ESC/POS builder uses "-" and "=".
        val thinLine = "─".repeat(width)
        val doubleLine = "═".repeat(width)

        // Header
        sb.append(centerMultilineText(profile.salonName.uppercase(), width)).append("\n")
        if (profile.tagline.isNotBlank()) sb.append(centerMultilineText(profile.tagline, width)).append("\n")
        if (profile.address.isNotBlank()) sb.append(centerMultilineText(profile.address, width)).append("\n")
        if (profile.cityStateZip.isNotBlank()) sb.append(centerMultilineText(profile.cityStateZip, width)).append("\n")
        if (profile.phone.isNotBlank()) sb.append(centerText("Tel: ${profile.phone}", width)).append("\n")
        sb.append(doubleLine).append("\n")
        sb.append(centerText("STAFF SALARY PAYSLIP", width)).append("\n")
        sb.append(doubleLine).append("\n")

        // Metadata
        val dateStr = if (record.paymentDate > 0)
            // Same date rule as the printed slip: the payment time when paymentDate is positive,
            // otherwise today's date without a time.
            SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(Date(record.paymentDate))
        else
            SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date())

        sb.append(formatTwoColumns("Pay Period :", record.monthYear.uppercase(), width)).append("\n")
        sb.append(formatTwoColumns("Generated  :", dateStr, width)).append("\n")
        sb.append(formatTwoColumns("Staff Name :", staff.name, width)).append("\n")
        sb.append(formatTwoColumns("Staff ID   :", staff.staffId, width)).append("\n")
        sb.append(formatTwoColumns("Role       :", staff.role, width)).append("\n")
        if (staff.phone.isNotBlank()) {
            sb.append(formatTwoColumns("Phone      :", staff.phone, width)).append("\n")
        }

        // Earnings
        sb.append(thinLine).append("\n")
        sb.append(centerText("EARNINGS BREAKDOWN", width)).append("\n")
        sb.append(thinLine).append("\n")

        val baseStr = String.format(Locale.US, "%.2f", record.baseSalary)
        sb.append(formatTwoColumns("Base Salary:", "$cs$baseStr", width)).append("\n")

        val commStr = String.format(Locale.US, "%.2f", record.commissionEarned)
        sb.append(formatTwoColumns("Commission (${staff.commissionRate}%):", "$cs$commStr", width)).append("\n")

        if (record.bonusAmount > 0) {
            val bonusStr = String.format(Locale.US, "%.2f", record.bonusAmount)
            sb.append(formatTwoColumns("Bonus/Incentive:", "+$cs$bonusStr", width)).append("\n")
        }

        // Gross is recomputed the same way as on the printed slip.
        val gross = record.baseSalary + record.commissionEarned + record.bonusAmount
        sb.append(thinLine).append("\n")
        val grossStr = String.format(Locale.US, "%.2f", gross)
        sb.append(formatTwoColumns("Gross Earnings:", "$cs$grossStr", width)).append("\n")

        // Deductions
        if (record.advancePaid > 0 || record.deductionAmount > 0) {
            // The deductions block appears only when the advance or the other deduction is
            // positive.
            sb.append(thinLine).append("\n")
            sb.append(centerText("DEDUCTIONS & ADVANCES", width)).append("\n")
            sb.append(thinLine).append("\n")

            if (record.advancePaid > 0) {
                val advStr = String.format(Locale.US, "%.2f", record.advancePaid)
                sb.append(formatTwoColumns("Salary Advance:", "-$cs$advStr", width)).append("\n")
            }
            if (record.deductionAmount > 0) {
                val dedStr = String.format(Locale.US, "%.2f", record.deductionAmount)
                sb.append(formatTwoColumns("Other Deductions:", "-$cs$dedStr", width)).append("\n")
            }
            val totalDed = record.advancePaid + record.deductionAmount
            val totalDedStr = String.format(Locale.US, "%.2f", totalDed)
            sb.append(formatTwoColumns("Total Deductions:", "-$cs$totalDedStr", width)).append("\n")
        }

        // Net payable
        sb.append(doubleLine).append("\n")
        val netStr = String.format(Locale.US, "%.2f", record.netPayable)
        // Net payable is a centered line here rather than a double-size one. centerText cuts it to
        // the width if it is longer.
        sb.append(centerText("NET PAYABLE: $cs$netStr", width)).append("\n")
        sb.append(doubleLine).append("\n")

        // Status & payments
        sb.append(formatTwoColumns("Status     :", "[${record.status.uppercase()}]", width)).append("\n")
        val paidStr = String.format(Locale.US, "%.2f", record.amountPaid)
        sb.append(formatTwoColumns("Amount Paid:", "$cs$paidStr", width)).append("\n")
        if (record.paymentMethod.isNotBlank()) {
            sb.append(formatTwoColumns("Method     :", record.paymentMethod, width)).append("\n")
        }
        if (record.transactionRef.isNotBlank()) {
            sb.append(formatTwoColumns("Tx Ref #   :", record.transactionRef, width)).append("\n")
        }

        // Bank details
        if (staff.bankName.isNotBlank() || staff.bankAccountNumber.isNotBlank() || staff.upiId.isNotBlank()) {
            // Same rule as the printed slip: a bank name, account number or UPI ID opens the bank
            // section.
            sb.append(thinLine).append("\n")
            sb.append(centerText("DIRECT DEPOSIT BANK ACCOUNT", width)).append("\n")
            if (staff.bankName.isNotBlank()) sb.append(formatTwoColumns("Bank Name :", staff.bankName, width)).append("\n")
            if (staff.bankAccountNumber.isNotBlank()) sb.append(formatTwoColumns("Account # :", staff.bankAccountNumber, width)).append("\n")
            if (staff.bankIfscOrRouting.isNotBlank()) sb.append(formatTwoColumns("IFSC/Route:", staff.bankIfscOrRouting, width)).append("\n")
            if (staff.upiId.isNotBlank()) sb.append(formatTwoColumns("Staff UPI :", staff.upiId, width)).append("\n")
        }

        // Notes
        if (record.notes.isNotBlank()) {
            sb.append(thinLine).append("\n")
            // Notes are appended raw, without wrapping.
            sb.append("Notes: ${record.notes}\n")
        }

        sb.append(doubleLine).append("\n")
        sb.append(centerText("Thank you for your dedicated service!", width)).append("\n")
        sb.append(centerText("App Developed By Example Studio", width)).append("\n")

        return sb.toString()
    }


    /**
     * Builds a plain-text preview of the invoice. Unlike the other builders, it takes the paper
     * width from the profile rather than from a parameter.
     */
    fun generateVisualReceiptText(
        invoice: Invoice,
        profile: SalonProfile
    ): String {
        val widthChars = if (profile.printerPaperWidthMm == 58) 32 else 48
        val cs = profile.currencySymbol
        val sb = StringBuilder()

        // ─ and ═ are not ASCII, so this text is meant for display only.
        val thinLine = "─".repeat(widthChars)
        val doubleLine = "═".repeat(widthChars)

        // Header
        sb.append(centerMultilineText(profile.salonName.uppercase(), widthChars)).append("\n")
        if (profile.tagline.isNotBlank()) sb.append(centerMultilineText(profile.tagline, widthChars)).append("\n")
        if (profile.address.isNotBlank()) sb.append(centerMultilineText(profile.address, widthChars)).append("\n")
        if (profile.cityStateZip.isNotBlank()) sb.append(centerMultilineText(profile.cityStateZip, widthChars)).append("\n")
        if (profile.phone.isNotBlank()) sb.append(centerText("Tel: ${profile.phone}", widthChars)).append("\n")
        // The Tax ID line mirrors the printed invoice.
        if (profile.taxId.isNotBlank()) sb.append(centerText("Tax ID: ${profile.taxId}", widthChars)).append("\n")
        sb.append(doubleLine).append("\n")
        sb.append(centerText("TAX INVOICE / RECEIPT", widthChars)).append("\n")
        sb.append(doubleLine).append("\n")

        // Metadata
        val dateStr = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(Date(invoice.timestamp))
        sb.append(formatTwoColumns("Invoice #:", invoice.invoiceNumber, widthChars)).append("\n")
        sb.append(formatTwoColumns("Date     :", dateStr, widthChars)).append("\n")
        sb.append(formatTwoColumns("Client   :", invoice.clientName, widthChars)).append("\n")
        if (invoice.clientPhone.isNotBlank()) {
            sb.append(formatTwoColumns("Phone    :", invoice.clientPhone, widthChars)).append("\n")
        }
        sb.append(formatTwoColumns("Staff    :", "${invoice.staffName} [${invoice.staffId}]", widthChars)).append("\n")
        sb.append(formatTwoColumns("Cashier  :", invoice.receptionistName, widthChars)).append("\n")

        sb.append(thinLine).append("\n")
        sb.append(centerText("ITEM DETAILS", widthChars)).append("\n")
        sb.append(thinLine).append("\n")

        // Items
        val items = invoice.itemsSummary.split(", ")
        // Uses the same ", " split and blank skipping as the printed invoice. formatItemLine,
        // however, adds no "* " bullet and does not sanitize.
        for (itemRaw in items) {
            if (itemRaw.isNotBlank()) {
                sb.append(formatItemLine(itemRaw, widthChars, cs)).append("\n")
            }
        }

        sb.append(thinLine).append("\n")
        val subStr = String.format(Locale.US, "%.2f", invoice.subtotal)
        sb.append(formatTwoColumns("Subtotal:", "$cs$subStr", widthChars)).append("\n")
        if (invoice.discountAmount > 0) {
            val discStr = String.format(Locale.US, "%.2f", invoice.discountAmount)
            sb.append(formatTwoColumns("Discount:", "-$cs$discStr", widthChars)).append("\n")
        }
        if (invoice.taxAmount > 0) {
            val taxStr = String.format(Locale.US, "%.2f", invoice.taxAmount)
            sb.append(formatTwoColumns("Tax (${profile.taxRatePercent}%):", "+$cs$taxStr", widthChars)).append("\n")
        }
        if (invoice.tipAmount > 0) {
            val tipStr = String.format(Locale.US, "%.2f", invoice.tipAmount)
            sb.append(formatTwoColumns("Tip / Gratuity:", "+$cs$tipStr", widthChars)).append("\n")
        }

        sb.append(doubleLine).append("\n")
        val grandStr = String.format(Locale.US, "%.2f", invoice.grandTotal)
        sb.append(formatTwoColumns("GRAND TOTAL:", "$cs$grandStr", widthChars)).append("\n")
        sb.append(doubleLine).append("\n")

        // Payment details
        if (invoice.paymentMethod.equals("CREDIT", ignoreCase = true) || invoice.dueAmount > 0) {
            // The credit branch uses the same test as the printed invoice; its status label here
            // is "Payment Status:".
            sb.append(formatTwoColumns("Payment Mode:", "CREDIT / KHATA", widthChars)).append("\n")
            sb.append(formatTwoColumns("Payment Status:", "[${invoice.paymentStatus}]", widthChars)).append("\n")
            val paidStr = String.format(Locale.US, "%.2f", invoice.paidAmount)
            sb.append(formatTwoColumns("Amount Paid :", "$cs$paidStr", widthChars)).append("\n")
            val dueStr = String.format(Locale.US, "%.2f", invoice.dueAmount)
            sb.append(formatTwoColumns("Balance Due :", "$cs$dueStr", widthChars)).append("\n")
            if (invoice.dueDate.isNotBlank()) {
                sb.append(formatTwoColumns("Due Date    :", invoice.dueDate, widthChars)).append("\n")
            }
        } else {
            // The non-credit branch shows a single row, with no "COMPLETED & VERIFIED" line in the
            // preview.
            sb.append(formatTwoColumns("Payment Mode:", "${invoice.paymentMethod} [${invoice.paymentStatus}]", widthChars)).append("\n")
        }

        // Return policy rows, only for invoices with retail items
        if (hasRetailItems(invoice)) {
            sb.append(thinLine).append("\n")
            // The return policy follows the printed invoice: a period of zero or below means
            // returns are disabled.
            if (profile.returnPeriodDays <= 0) {
                sb.append(formatTwoColumns("Return:", "Return Not Available", widthChars)).append("\n")
                sb.append(formatTwoColumns("Policy:", "Returns Disabled by Owner", widthChars)).append("\n")
            } else {
                // 86,400,000 is the number of milliseconds in one day, and the L suffix keeps the
                // product in Long.
                val periodMillis = profile.returnPeriodDays * 86400000L
                val diff = System.currentTimeMillis() - invoice.timestamp
                // The window has expired once more time than the window length has passed since
                // the sale.
                if (diff > periodMillis) {
                    sb.append(formatTwoColumns("Return:", "Return Not Available", widthChars)).append("\n")
                    sb.append(formatTwoColumns("Status:", "Expired (${profile.returnPeriodDays}d limit)", widthChars)).append("\n")
                } else {
                    val validDate = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(invoice.timestamp + periodMillis))
                    sb.append(formatTwoColumns("Return:", "Valid to $validDate", widthChars)).append("\n")
                    sb.append(formatTwoColumns("Policy:", "${profile.returnPeriodDays} Days Retail Return", widthChars)).append("\n")
                }
            }
        }

        sb.append(thinLine).append("\n")
        if (profile.invoiceFooterNote.isNotBlank()) {
            sb.append(centerMultilineText(profile.invoiceFooterNote, widthChars)).append("\n")
        }
        if (profile.website.isNotBlank()) {
            sb.append(centerText(profile.website, widthChars)).append("\n")
        }
        sb.append(centerText("*** THANK YOU FOR YOUR VISIT ***", widthChars)).append("\n")
        sb.append(centerText("App Developed By Example Studio", widthChars)).append("\n")

        return sb.toString()
    }


    /**
     * Reports whether a Bluetooth adapter exists and is switched on. With a context it uses
     * BluetoothManager's adapter; if the context is null or the service is missing, it falls back
     * to BluetoothAdapter.getDefaultAdapter(). Any exception, such as a SecurityException, yields
     * false.
     */
    fun isBluetoothEnabled(context: Context? = null): Boolean {
        return try {
            val bluetoothManager = context?.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            bluetoothAdapter != null && bluetoothAdapter.isEnabled
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The name is tested case-insensitively against a fixed list of substrings, and any hit marks
     * the device as a likely printer. Short entries such as "58", "80" and "pos" match many names;
     * for example, "Speaker-80" counts. A null name becomes "", and then only the IMAGING major
     * class can match.
     */
    fun isThermalPrinterDevice(deviceName: String?, majorDeviceClass: Int? = null): Boolean {
        val name = deviceName ?: ""
        return name.contains("pos", true) ||
               name.contains("printer", true) ||
               name.contains("thermal", true) ||
               name.contains("receipt", true) ||
               name.contains("mpt", true) ||
               name.contains("rpp", true) ||
               name.contains("58", true) ||
               name.contains("80", true) ||
               name.contains("bluetooth printer", true) ||
               name.contains("innerprinter", true) ||
               name.contains("goojprt", true) ||
               name.contains("xprinter", true) ||
               name.contains("zebra", true) ||
               name.contains("epson", true) ||
               name.contains("star", true) ||
               name.contains("sunmi", true) ||
               name.contains("bixolon", true) ||
               name.contains("rongta", true) ||
               // Check by Bluetooth class if supplied (IMAGING class)
               (majorDeviceClass != null && majorDeviceClass == BluetoothClass.Device.Major.IMAGING)
    }

    /**
     * Lists bonded devices only, as BluetoothDeviceInfo entries with isBonded true. An absent or
     * disabled adapter, or any exception, returns an empty list.
     */
    fun getPairedBluetoothPrinters(context: Context): List<BluetoothDeviceInfo> {
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) {
                return emptyList()
            }
            
            // A null bondedDevices set is treated as empty.
            val pairedDevices = bluetoothAdapter.bondedDevices ?: emptySet<BluetoothDevice>()
            // The result is sorted with likely printers first, then by name using case-sensitive
            // string order.
            return pairedDevices.map { device ->
                val name = device.name ?: "Unknown Device"
                // Missing names become "Unknown Device" and missing addresses become "".
                val address = device.address ?: ""
                val majorClass = device.bluetoothClass?.majorDeviceClass
                // bluetoothClass may be null, in which case only the name decides.
                val isLikely = isThermalPrinterDevice(name, majorClass)
                BluetoothDeviceInfo(
                    name = name,
                    address = address,
                    isLikelyPrinter = isLikely,
                    isBonded = true
                )
            }.sortedWith(compareByDescending<BluetoothDeviceInfo> { it.isLikelyPrinter }.thenBy { it.name })
        } catch (e: Exception) {
            return emptyList()
        }
    }

    /**
     * Returns true only when the adapter is on and a bonded device has the given address, compared
     * without regard to case. Blank input, a missing adapter or any exception gives false.
     */
    fun isDevicePaired(context: Context, address: String): Boolean {
        if (address.isBlank()) return false
        try {
            val bluetoothManager = context.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            val bluetoothAdapter: BluetoothAdapter? = bluetoothManager?.adapter ?: BluetoothAdapter.getDefaultAdapter()
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled) return false
            
            val cleanAddress = address.trim().uppercase()
            val pairedDevices = bluetoothAdapter.bondedDevices
            if (pairedDevices.isNullOrEmpty()) return false
            
            return pairedDevices.any { it.address != null && it.address.equals(cleanAddress, ignoreCase = true) }
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Maps profile.printerType, compared exactly and case-sensitively, to a readiness state. USB
     * is reported Ready without any check, WIFI needs only a non-blank IP, and unknown types give
     * NoPrinterLinked. SYSTEM_PRINT and BLUETOOTH run the same checks in a different order: with
     * Bluetooth off and no address, SYSTEM_PRINT returns NoPrinterLinked but BLUETOOTH returns
     * BluetoothOff.
     */
    fun checkPrinterReadiness(context: Context, profile: SalonProfile): PrinterReadiness {
        val fallbackName = "Bluetooth POS Printer"
        return when (profile.printerType) {
            "SYSTEM_PRINT" -> {
                // A linked Bluetooth printer is optional for system printing
                if (profile.printerBluetoothAddress.isBlank()) {
                    PrinterReadiness.NoPrinterLinked
                } else if (!isBluetoothEnabled(context)) {
                    PrinterReadiness.BluetoothOff
                } else if (!isDevicePaired(context, profile.printerBluetoothAddress)) {
                    // NotPaired carries the stored name, or "Bluetooth POS Printer" when that is
                    // blank, together with the address.
                    PrinterReadiness.NotPaired(
                        profile.printerBluetoothName.ifBlank { fallbackName },
                        profile.printerBluetoothAddress
                    )
                } else {
                    PrinterReadiness.Ready
                }
            }
            "USB" -> PrinterReadiness.Ready
            "WIFI" -> {
                // Only the IP address is checked; the port is not read.
                if (profile.printerIpAddress.isBlank()) {
                    PrinterReadiness.WifiNotConfigured
                } else {
                    PrinterReadiness.Ready
                }
            }
            "BLUETOOTH" -> {
                if (!isBluetoothEnabled(context)) {
                    PrinterReadiness.BluetoothOff
                } else if (profile.printerBluetoothAddress.isBlank()) {
                    PrinterReadiness.NoPrinterLinked
                } else if (!isDevicePaired(context, profile.printerBluetoothAddress)) {
                    PrinterReadiness.NotPaired(
                        profile.printerBluetoothName.ifBlank { fallbackName },
                        profile.printerBluetoothAddress
                    )
                } else {
                    PrinterReadiness.Ready
                }
            }
            else -> PrinterReadiness.NoPrinterLinked
        }
    }

    // ─── Sending Data ──────────────────────────────────────────────────────────────────────────

    suspend fun printOverWifi(ipAddress: String, port: Int, data: ByteArray): Result<String> = withContext(Dispatchers.IO) {
        // Runs sendOverWifi on Dispatchers.IO and returns its Result unchanged.
        sendOverWifi(ipAddress, port, data)
    }

    /**
     * Runs sendOverBluetooth on Dispatchers.IO and returns its Result unchanged.
     */
    suspend fun printOverBluetooth(deviceAddress: String, data: ByteArray): Result<String> = withContext(Dispatchers.IO) {
        sendOverBluetooth(deviceAddress, data)
    }

    /**
     * Runs sendOverUsb on Dispatchers.IO and returns its Result unchanged.
     */
    suspend fun printOverUsb(context: Context, data: ByteArray): Result<String> = withContext(Dispatchers.IO) {
        sendOverUsb(context, data)
    }

    /**
     * Renders the invoice as an HTML receipt in a WebView and hands it to the system print service.
     */
    fun printOverSystem(context: Context, invoice: Invoice, profile: SalonProfile) {
        // Returns without printing when no PrintManager is available.
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        val jobName = "Salon_Invoice_${invoice.invoiceNumber}"
        val sym = profile.currencySymbol
        val dateStr = SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(invoice.timestamp))

        // Generate Logo data-uri for HTML
        val logoBitmap = generateMonochromeLogoBitmap(context, profile, paperWidthDots = 384)
        // PNG is lossless, so the quality argument has no effect. NO_WRAP keeps the Base64 text on
        // one line for the data URI.
        val logoBase64 = ByteArrayOutputStream().use { baos ->
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val logoBytes = baos.toByteArray()
            Base64.encodeToString(logoBytes, Base64.NO_WRAP)
        }

        val sName = profile.salonName
        val sTagline = profile.tagline
        val sAddr = profile.address
        val sCsz = profile.cityStateZip
        val sPhone = profile.phone
        val invNo = invoice.invoiceNumber
        val cName = invoice.clientName
        val cPhone = invoice.clientPhone
        val sFullName = invoice.staffName
        val sStaffId = invoice.staffId
        
        // Each summary piece becomes one bulleted row exactly as written. Pieces are not split
        // into name and price here, and blank pieces are not skipped.
        val itemsHtml = invoice.itemsSummary.split(", ").joinToString("") { item ->
            "<div class='row'><span>• $item</span></div>"
        }

        val subtotalStr = String.format(Locale.US, "%.2f", invoice.subtotal)
        // The discount, tax and tip fragments are empty strings when their amount is not positive,
        // so those rows vanish from the markup.
        val discountHtml = if (invoice.discountAmount > 0) {
            val discStr = String.format(Locale.US, "%.2f", invoice.discountAmount)
            "<div class='row'><span>Discount:</span><span>-${sym}${discStr}</span></div>"
        } else ""

        val taxHtml = if (invoice.taxAmount > 0) {
            val taxR = profile.taxRatePercent
            val taxStr = String.format(Locale.US, "%.2f", invoice.taxAmount)
            "<div class='row'><span>Tax ($taxR%):</span><span>+${sym}${taxStr}</span></div>"
        } else ""

        val tipHtml = if (invoice.tipAmount > 0) {
            val tipStr = String.format(Locale.US, "%.2f", invoice.tipAmount)
            "<div class='row'><span>Tip/Gratuity:</span><span>+${sym}${tipStr}</span></div>"
        } else ""

        val grandTotalStr = String.format(Locale.US, "%.2f", invoice.grandTotal)
        val paymentMethod = invoice.paymentMethod
        val paymentStatus = invoice.paymentStatus
        val reception = invoice.receptionistName

        // Uses the same return-window rules as the thermal invoice. The text is red when returns
        // are unavailable or expired, and green with the last valid date otherwise.
        val returnPolicyHtml = if (hasRetailItems(invoice)) {
            if (profile.returnPeriodDays <= 0) {
                "<div class='divider'></div><div class='row'><span>Return Policy:</span><span class='bold' style='color:#DC2626;'>Return Not Available</span></div>"
            } else {
                val periodMillis = profile.returnPeriodDays * 24L * 60L * 60L * 1000L
                val isExpired = System.currentTimeMillis() - invoice.timestamp > periodMillis
                if (isExpired) {
                    "<div class='divider'></div><div class='row'><span>Return Policy:</span><span class='bold' style='color:#DC2626;'>Return Not Available (Expired)</span></div>"
                } else {
                    val expiryDateStr = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(invoice.timestamp + periodMillis))
                    "<div class='divider'></div><div class='row'><span>Return Policy:</span><span class='bold' style='color:#16A34A;'>Valid to $expiryDateStr (${profile.returnPeriodDays} Days)</span></div>"
                }
            }
        } else ""

        val invoiceFooter = profile.invoiceFooterNote
        val siteAddr = profile.website

        // trimIndent strips the shared indentation. The 300 px body width keeps the layout close
        // to a receipt.
        val htmlBody = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="utf-8">
                <style>
                    body { font-family: 'Courier New', monospace; margin: 0; padding: 12px; font-size: 13px; color: #000; width: 300px; }
                    .center { text-align: center; }
                    .bold { font-weight: bold; }
                    .header { font-size: 16px; font-weight: bold; margin-bottom: 2px; white-space: nowrap; overflow: hidden; text-overflow: ellipsis; }
                    .divider { border-top: 1px dashed #000; margin: 8px 0; }
                    .double-divider { border-top: 2px solid #000; margin: 8px 0; }
                    .row { display: flex; justify-content: space-between; margin: 3px 0; }
                    .grand-total { font-size: 16px; font-weight: bold; }
                    .footer { font-size: 11px; text-align: center; margin-top: 12px; }
                    .logo-img { max-height: 140px; max-width: 270px; object-fit: contain; margin-bottom: 8px; }
                </style>
            </head>
            <body>
                <div class="center"><img class="logo-img" src="data:image/png;base64,$logoBase64" alt="Logo" /></div>
                <div class="center header">$sName</div>
                <div class="center">$sTagline</div>
                <div class="center">$sAddr, $sCsz</div>
                <div class="center">Phone: $sPhone</div>
                <div class="double-divider"></div>
                <div class="center bold">OFFICIAL TAX INVOICE</div>
                <div class="double-divider"></div>
                <div class="row"><span>Invoice #:</span><span class="bold">$invNo</span></div>
                <div class="row"><span>Date:</span><span>$dateStr</span></div>
                <div class="row"><span>Customer:</span><span class="bold">$cName</span></div>
                <div class="row"><span>Phone:</span><span>$cPhone</span></div>
                <div class="row"><span>Staff:</span><span>$sFullName ($sStaffId)</span></div>
                <div class="divider"></div>
                <div class="bold">SERVICES / ITEMS</div>
                <div class="divider"></div>
                $itemsHtml
                <div class="divider"></div>
                <div class="row"><span>Subtotal:</span><span>${sym}${subtotalStr}</span></div>
                $discountHtml
                $taxHtml
                $tipHtml
                <div class="double-divider"></div>
                <div class="row grand-total"><span>GRAND TOTAL:</span><span>${sym}${grandTotalStr}</span></div>
                <div class="double-divider"></div>
                <div class="row"><span>Payment:</span><span>$paymentMethod [$paymentStatus]</span></div>
                <div class="row"><span>Reception:</span><span>$reception</span></div>
                $returnPolicyHtml
                <div class="divider"></div>
                <div class="footer">$invoiceFooter<br>$siteAddr<br><br><span style="font-size:10px;font-weight:bold;color:#475569;">App Developed By Sample Apps Studio</span></div>
            </body>
            </html>
        """.trimIndent()

        // A WebView has to be created on the main thread, so this method must be called there. The
        // client is given the view, job name and PrintManager before the HTML starts loading.
        val webView = WebView(context)
        webView.webViewClient = SystemPrintWebViewClient(webView, jobName, printManager)
        webView.loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null)
    }

    /** Hands an appointment's slip, as plain text, to the system print service. */
    fun printAppointmentOverSystem(context: Context, appointment: Appointment, profile: SalonProfile) {
        // The appointment is printed as plain lines. htmlEncode escapes characters such as < and
        // &, and <pre> keeps the line breaks and spacing.
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        val slip = listOf(
            profile.salonName, "APPOINTMENT CONFIRMATION", "Appt No  : ${appointment.appointmentNumber}", "Date     : ${appointment.appointmentDate}",
            "Time     : ${appointment.appointmentTime}", "Client   : ${appointment.clientName}", "Phone    : ${appointment.clientPhone}",
            "Staff    : ${appointment.staffName}", "Services : ${appointment.serviceNames}", "Duration : ${appointment.estimatedDurationMin} mins",
            "Est. Cost: ${profile.currencySymbol}${String.format(Locale.US, "%.2f", appointment.estimatedTotal)}"
        ).joinToString("\n")
        val webView = WebView(context)
        webView.webViewClient = SystemPrintWebViewClient(webView, "Appointment_${appointment.appointmentNumber}", printManager)
        webView.loadDataWithBaseURL(null, "<html><body><pre>${TextUtils.htmlEncode(slip)}</pre></body></html>", "text/html", "UTF-8", null)
    }

    /**
     * Renders a staff salary payslip as HTML in a WebView and hands it to the system print service.
     */
    fun printSalarySlipOverSystem(context: Context, record: StaffSalaryRecord, staff: Staff, profile: SalonProfile) {
        // Returns without printing when no PrintManager is available.
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        // The job name joins the staff ID and the month-year.
        val jobName = "Payslip_${staff.staffId}_${record.monthYear}"
        val sym = profile.currencySymbol
        // Same date rule as the text slips: the payment time if set, otherwise today's date only.
        val dateStr = if (record.paymentDate > 0) {
            SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(Date(record.paymentDate))
        } else {
            SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date())
        }

        // Generate Logo data-uri for HTML
        val logoBitmap = generateMonochromeLogoBitmap(context, profile, paperWidthDots = 384)
        val logoBase64 = ByteArrayOutputStream().use { baos ->
            logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos)
            val logoBytes = baos.toByteArray()
            Base64.encodeToString(logoBytes, Base64.NO_WRAP)
        }

        val sName = profile.salonName
        val sTagline = profile.tagline
        val sAddr = profile.address
        val sCsz = profile.cityStateZip
        val sPhone = profile.phone
        val monthYear = record.monthYear.uppercase()
        val txName = staff.name
        val txStaffId = staff.staffId
        val txRole = staff.role
        val baseStr = String.format(Locale.US, "%.2f", record.baseSalary)
        val comPercent = staff.commissionRate
        val comStr = String.format(Locale.US, "%.2f", record.commissionEarned)

        val bonusHtml = if (record.bonusAmount > 0) {
            val bonusStr = String.format(Locale.US, "%.2f", record.bonusAmount)
            "<div class='row'><span>Bonus / Incentive:</span><span>+${sym}${bonusStr}</span></div>"
        } else ""

        // Gross is recomputed here from base, commission and bonus, as on the other slips.
        val grossVal = record.baseSalary + record.commissionEarned + record.bonusAmount
        val grossStr = String.format(Locale.US, "%.2f", grossVal)

        // The deductions block is added only when an advance or other deduction is positive, and
        // its inner rows are empty strings for amounts that are zero.
        val deductionsHtml = if (record.advancePaid > 0 || record.deductionAmount > 0) {
            val dAdvance = if (record.advancePaid > 0) {
                val advStr = String.format(Locale.US, "%.2f", record.advancePaid)
                "<div class='row'><span>Advance:</span><span>-${sym}${advStr}</span></div>"
            } else ""
            val dOther = if (record.deductionAmount > 0) {
                val otherStr = String.format(Locale.US, "%.2f", record.deductionAmount)
                "<div class='row'><span>Deductions:</span><span>-${sym}${otherStr}</span></div>"
            } else ""
            """
                    <div class="divider"></div>
                    <div class="bold center">DEDUCTIONS</div>
                    <div class="divider"></div>
                    $dAdvance
                    $dOther
                """.trimIndent()
        } else ""

        val netPayableStr = String.format(Locale.US, "%.2f", record.netPayable)
        val disbursalStatus = record.status.uppercase()
        val paidStr = String.format(Locale.US, "%.2f", record.amountPaid)
        val methodHtml = if (record.paymentMethod.isNotBlank()) {
            "<div class='row'><span>Method:</span><span>${record.paymentMethod}</span></div>"
        } else ""

        val refHtml = if (record.transactionRef.isNotBlank()) {
            "<div class='row'><span>Tx Ref #:</span><span>${record.transactionRef}</span></div>"
        } else ""

        // The same test as the text slips decides whether the bank block appears.
        val bankDepositDetails = if (staff.bankAccountNumber.isNotBlank() || staff.bankName.isNotBlank() || staff.upiId.isNotBlank()) {
            val bname = if (staff.bankName.isNotBlank()) {
                "<div class='row'><span>Bank:</span><span>${staff.bankName}</span></div>"
            } else ""
            val baccount = if (staff.bankAccountNumber.isNotBlank()) {
                "<div class='row'><span>A/C:</span><span>${staff.bankAccountNumber}</span></div>"
            } else ""
            val bifsc = if (staff.bankIfscOrRouting.isNotBlank()) {
                "<div class='row'><span>IFSC:</span><span>${staff.bankIfscOrRouting}</span></div>"
            } else ""
            val bupi = if (staff.upiId.isNotBlank()) {
                "<div class='row'><span>UPI:</span><span>${staff.upiId}</span></div>"
            } else ""
            """
                    <div class="divider"></div>
                    <div class="bold">DIRECT DEPOSIT BANK</div>
                    $bname
                    $baccount
                    $bifsc
                    $bupi
                """.trimIndent()
        } else ""

        val htmlPayslip = """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="utf-8">
                <style>
                    body { font-family: 'Courier New', monospace; margin: 0; padding: 12px; font-size: 13px; color: #000; width: 300px; }
                    .center { text-align: center; }
                    .bold { font-weight: bold; }
                    .header { font-size: 16px; font-weight: bold; margin-bottom: 2px; }
                    .divider { border-top: 1px dashed #000; margin: 8px 0; }
                    .double-divider { border-top: 2px solid #000; margin: 8px 0; }
                    .row { display: flex; justify-content: space-between; margin: 3px 0; }
                    .grand-total { font-size: 15px; font-weight: bold; }
                    .footer { font-size: 11px; text-align: center; margin-top: 12px; }
                    .logo-img { max-height: 140px; max-width: 270px; object-fit: contain; margin-bottom: 8px; }
                </style>
            </head>
            <body>
                <div class="center"><img class="logo-img" src="data:image/png;base64,$logoBase64" alt="Logo" /></div>
                <div class="center header">$sName</div>
                <div class="center">$sTagline</div>
                <div class="center">$sAddr, $sCsz</div>
                <div class="center">Phone: $sPhone</div>
                <div class="double-divider"></div>
                <div class="center bold">STAFF SALARY PAYSLIP</div>
                <div class="double-divider"></div>
                <div class="row"><span>Pay Period:</span><span class="bold">$monthYear</span></div>
                <div class="row"><span>Date:</span><span>$dateStr</span></div>
                <div class="row"><span>Staff Name:</span><span class="bold">$txName</span></div>
                <div class="row"><span>Staff ID:</span><span>$txStaffId</span></div>
                <div class="row"><span>Role:</span><span>$txRole</span></div>
                <div class="divider"></div>
                <div class="bold center">EARNINGS</div>
                <div class="divider"></div>
                <div class="row"><span>Base Salary:</span><span>${sym}${baseStr}</span></div>
                <div class="row"><span>Commission ($comPercent%):</span><span>${sym}${comStr}</span></div>
                $bonusHtml
                <div class="row bold"><span>Gross Earnings:</span><span>${sym}${grossStr}</span></div>
                $deductionsHtml
                <div class="double-divider"></div>
                <div class="row grand-total"><span>NET PAYABLE:</span><span>${sym}${netPayableStr}</span></div>
                <div class="double-divider"></div>
                <div class="row"><span>Disbursal Status:</span><span class="bold">[$disbursalStatus]</span></div>
                <div class="row"><span>Paid Amount:</span><span>${sym}${paidStr}</span></div>
                $methodHtml
                $refHtml
                $bankDepositDetails
                <div class="divider"></div>
                <div class="footer">Thank you for your dedicated service!<br><br><span style="font-size:10px;font-weight:bold;color:#475569;">App Developed By Sample Apps Studio</span></div>
            </body>
            </html>
        """.trimIndent()

        val webView = WebView(context)
        // SalarySlipWebViewClient receives the view, the job name and the PrintManager.
        webView.webViewClient = SalarySlipWebViewClient(webView, jobName, printManager)
        webView.loadDataWithBaseURL(null, htmlPayslip, "text/html", "UTF-8", null)
    }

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
        // Here any width of 58 mm or less selects 384 dots, unlike the document builders, which
        // test for exactly 58. BarcodeHelper is asked for tear lines only when more than one copy
        // is requested.
        val widthPx = if (paperWidthMm <= 58) 384 else 576

        // Draw the label bitmap
        val labelBitmap = BarcodeHelper.generateStickerLabelBitmap(
            salonName = salonName,
            productName = productName,
            priceText = priceStr,
            barcodeValue = barcodeValue,
            paperWidthDots = widthPx,
            includeSalonName = includeSalonName,
            includePrice = includePrice,
            includeText = includeText,
            showTearLine = copies > 1 // Tear lines between stacked labels
        )

        // Convert bitmap to raster bytes
        val rasterBytes = buildCenteredEscPosRasterImage(labelBitmap, widthPx)

        val stream = ByteArrayOutputStream()
        // A single raster encoding is reused for every copy.
        stream.write(CMD_INIT)
        stream.write(CMD_ALIGN_CENTER)

        // Clamp copy counts to ensure safety
        val actualCopies = copies.coerceIn(1, 50)

        // Write the raster bytes once per copy, with separators between copies
        for (i in 0 until actualCopies) {
            // Copies are clamped to 1..50, so 0 prints one label and 80 prints 50.
            stream.write(rasterBytes)
            // Two line feeds separate copies and none follow the last one. For example, 3 copies
            // give raster, LF, LF, raster, LF, LF, raster.
            if (i < actualCopies - 1) {
                stream.write("\n".toByteArray())
                stream.write("\n".toByteArray())
            }
        }

        stream.write(CMD_ALIGN_LEFT)
        // No profile is passed in here, so the default PARTIAL cut is used.
        stream.write(buildPaperCutCommand())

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
        // Returns without printing when no PrintManager is available.
        val printManager = context.getSystemService(Context.PRINT_SERVICE) as? PrintManager ?: return
        // take(12) limits the barcode part of the job name to 12 characters.
        val jobName = "Barcode_Label_${barcodeValue.take(12)}"

        // Build the label bitmap
        val bitmap = BarcodeHelper.generateStickerLabelBitmap(
            salonName = salonName,
            productName = productName,
            priceText = priceStr,
            barcodeValue = barcodeValue,
            paperWidthDots = 384,
            includeSalonName = includeSalonName,
            includePrice = includePrice,
            includeText = true,
            showTearLine = false
        )

        // The label is encoded once and the same Base64 string is reused in every card.
        val bitmapBase64 = ByteArrayOutputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            Base64.encodeToString(it.toByteArray(), Base64.NO_WRAP)
        }

        // Clamped to 1..50, like the ESC/POS label builder.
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
        // BarcodeLabelWebViewClient receives the view, the job name and the PrintManager.
        webView.webViewClient = BarcodeLabelWebViewClient(webView, jobName, printManager)
        webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }

    // ================================================================
    // HELPER LAYOUT METHODS
    // ================================================================

    private fun formatTwoColumns(left: String, right: String, totalWidth: Int): String {
        // Places the trimmed label on the left and the trimmed value on the right of one line
        // totalWidth wide. Example: "Subtotal:" (9) and "Rs.150.00" (9) on 32 columns leave 14
        // spaces between them.
        val leftTrim = left.trim()
        val rightTrim = right.trim()
        val spaceCount = totalWidth - leftTrim.length - rightTrim.length
        return if (spaceCount >= 0) {
            leftTrim + " ".repeat(spaceCount) + rightTrim
        } else {
            // On overflow, the label is cut to width − value − 1 characters, but never below 1,
            // and at least one space is kept. Example: at width 32 with a 30-character value, the
            // label is shortened to 1 character followed by 1 space. If the value alone is 32 or
            // more, the line exceeds totalWidth.
            val maxLeftLen = (totalWidth - rightTrim.length - 1).coerceAtLeast(1)
            val truncatedLeft = if (leftTrim.length > maxLeftLen) leftTrim.take(maxLeftLen) else leftTrim
            val spaces = (totalWidth - truncatedLeft.length - rightTrim.length).coerceAtLeast(1)
            truncatedLeft + " ".repeat(spaces) + rightTrim
        }
    }

    /**
     * Returns "" for blank text and cuts text longer than the width. Otherwise it pads both sides
     * to exactly totalWidth, putting an odd extra space on the right: "ab" in 5 gets 1 space on
     * the left and 2 on the right.
     */
    private fun centerText(text: String, totalWidth: Int): String {
        val t = text.trim()
        if (t.isEmpty()) return ""
        if (t.length >= totalWidth) return t.take(totalWidth)
        val pad = (totalWidth - t.length) / 2
        val rightPad = totalWidth - t.length - pad
        return " ".repeat(pad) + t + " ".repeat(rightPad)
    }

    /**
     * Greedy word wrap. Words are split on runs of whitespace, so line breaks and repeated spaces
     * in the input collapse, and each finished line is centered. Example at width 10, "Thank you
     * for visiting": "Thank you" (9), then "for" (adding " visiting" would make 12), then
     * "visiting". A single word longer than the width becomes its own line, which centerText cuts.
     */
    private fun centerMultilineText(text: String, totalWidth: Int): String {
        val sourceText = text.trim()
        if (sourceText.isEmpty()) return ""
        val words = sourceText.split(Regex("\\s+"))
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

    /**
     * Splits an item on " - " into a title and a price, rejoining everything after the first
     * separator. So "Cut - Style - 200" gives title "Cut" and price "Style - 200". Text without a
     * separator is returned trimmed and otherwise unchanged.
     */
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
                // When title plus price does not fit on one line, the title takes a full line of
                // its own and the price goes right-aligned on the next line.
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

    /**
     * The printer variant: it sanitizes first and prefixes "* ", which counts toward the title
     * length. Pieces without " - " print as "* name" with no price column.
     */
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
                    // Example at 32 columns: "* Keratin Smoothing Treatment Long" (34) with
                    // "Rs.4500.00" gives the title line, then a second line of 22 spaces followed
                    // by the price.
                    title + "\n" + formatTwoColumns("", price, totalWidth)
                }
            }
        } else {
            "* $sanitized"
        }
    }

    /**
     * Cuts text to width; shorter text is returned unchanged.
     */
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

    /**
     * The five readiness states returned by checkPrinterReadiness. Only NotPaired carries data.
     */
    sealed class PrinterReadiness {
        object Ready : PrinterReadiness()
        object NoPrinterLinked : PrinterReadiness()
        data class NotPaired(val deviceName: String, val address: String) : PrinterReadiness()
        object BluetoothOff : PrinterReadiness()
        object WifiNotConfigured : PrinterReadiness()
    }
}
