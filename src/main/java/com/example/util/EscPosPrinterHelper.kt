package com.example.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.UUID

// ESC/POS command bytes and helpers that build paper-cut commands, sanitize text for
// ASCII-only printers, compute currency prefixes, and rasterize a bitmap for printing.
object EscPosPrinterHelper {

    // ════════════════════════════════════════════════════════════════════════════
    // 1. UUID & COMMAND BYTES
    // ════════════════════════════════════════════════════════════════════════════

    private val SPP_UUID: UUID =
        UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

    private const val ESC: Byte = 0x1B
    private const val GS:  Byte = 0x1D

    // Text alignment
    private val CMD_INIT       = byteArrayOf(ESC, 0x40)                        // Initialize printer
    private val CMD_ALIGN_LEFT = byteArrayOf(ESC, 0x61, 0x00)
    private val CMD_ALIGN_CENTER = byteArrayOf(ESC, 0x61, 0x01)
    private val CMD_ALIGN_RIGHT  = byteArrayOf(ESC, 0x61, 0x02)

    // Text style
    private val CMD_BOLD_ON    = byteArrayOf(ESC, 0x45, 0x01)
    private val CMD_BOLD_OFF   = byteArrayOf(ESC, 0x45, 0x00)
    private val CMD_DOUBLE_SIZE = byteArrayOf(GS,  0x21, 0x11)               // Double width/height
    private val CMD_NORMAL_SIZE = byteArrayOf(GS,  0x21, 0x00)

    // Paper
    private val CMD_FEED_4_LINES  = byteArrayOf(ESC, 0x64, 0x04)            // Feed 4 lines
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
        val out = ByteArrayOutputStream()
        // The feed is sent for every mode, including NONE.
        out.write(CMD_FEED_4_LINES)   // always feed before cutting
        // Matching ignores case and surrounding spaces. Any other value, including an empty one,
        // falls back to a partial cut.
        when (mode.trim().uppercase()) {
            "FULL"    -> out.write(CMD_CUT_FULL)
            "NONE"    -> { /* no cut — manual tear only */ }
            else      -> out.write(CMD_CUT_PARTIAL)   // default: PARTIAL
        }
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
        val trimmed = symbol.trim()
        return when {
            // Branch order matters: a matching currency code wins regardless of the symbol. For
            // example, "$" with code INR yields "Rs.".
            trimmed.contains("₹") || currencyCode.equals("INR", ignoreCase = true) -> "Rs."
            trimmed == "$" -> "$" // standard dollar is ASCII safe anyway
            trimmed == "£" -> "£"
            trimmed.contains("€") || currencyCode.equals("EUR", ignoreCase = true) -> "EUR "
            trimmed.contains("¥") || currencyCode.equals("JPY", ignoreCase = true) -> "JPY "
            trimmed.contains("৳") || currencyCode.equals("BDT", ignoreCase = true) -> "Tk "
            trimmed.contains("₨") || currencyCode.equals("PKR", ignoreCase = true) -> "Rs."
            trimmed.contains("AED") || currencyCode.equals("AED", ignoreCase = true) -> "AED "
            trimmed.contains("SAR") || currencyCode.equals("SAR", ignoreCase = true) -> "SAR "
            else -> {
                // If it is printable ASCII (32..126), we can keep it as is.
                val isAllAscii = trimmed.all { it.code in 32..126 }
                // An empty symbol with a blank code falls through to "Rs.". A non-ASCII symbol
                // with a code becomes the code plus a space.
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
        // These replacements must run before the per-character filter. Otherwise multi-character
        // substitutes such as "Rs." would be lost and the symbol would print as a space. A
        // character outside the BMP becomes two spaces, one per UTF-16 unit.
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
        val logoHeight = logoBitmap.height

        // Create output bitmap with padding to center the logo
        val outputBitmap = Bitmap.createBitmap(paperWidthBytes * 8, logoHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(outputBitmap)
        // Padding and transparent logo pixels must end up white. Only RGB is thresholded below, so
        // a transparent pixel drawn without this fill would not reliably map to no ink.
        canvas.drawColor(Color.WHITE) // White background for printing

        // Center the logo horizontally
        val left = (paperWidthBytes * 8 - logoBitmap.width) / 2
        canvas.drawBitmap(logoBitmap, left.coerceAtLeast(0).toFloat(), 0f, null)

        // Convert to 1-bit raster
        val out = ByteArrayOutputStream()

        // Write GS v 0 command
        out.write(byteArrayOf(GS, 0x76, 0x30, 0x00)) // GS v 0, mode = 0 (normal density)
        // GS v 0 takes width in bytes and height in dots, each as a low byte then a high byte. For
        // example, 384 dots gives 48 bytes, so xL=48 and xH=0. Heights above 65535 lose their
        // upper bits.
        out.write(paperWidthBytes and 0xFF) // Width low byte
        out.write(paperWidthBytes shr 8 and 0xFF) // Width high byte
        out.write(logoHeight and 0xFF) // Height low byte
        out.write(logoHeight shr 8 and 0xFF) // Height high byte

        // Write raster data (1-bit per pixel, MSB first)
        for (y in 0 until logoHeight) {
            for (x in 0 until paperWidthBytes) {
                var byteVal = 0
                for (bit in 0 until 8) {
                    val pxX = x * 8 + bit
                    if (pxX < paperWidthBytes * 8) {
                        val pixel = outputBitmap.getPixel(pxX, y)
                        // Pixels with luminance below 160 are printed as black
                        val luminance = (0.299 * (pixel shr 16 and 0xFF) + 
                                         0.587 * (pixel shr 8 and 0xFF) + 
                                         0.114 * (pixel and 0xFF))
                        // Alpha is not read here, because the white fill has already composited
                        // transparency into RGB.
                        if (luminance < 160) { 
                            // Bits are packed most significant first, so the leftmost dot of each
                            // group sets 0x80.
                            byteVal = byteVal or (1 shl (7 - bit))
                        }
                    }
                }
                // Each row writes exactly paperWidthBytes bytes, which is the width announced in
                // the header.
                out.write(byteVal)
            }
        }

        return out.toByteArray()
    }

}
