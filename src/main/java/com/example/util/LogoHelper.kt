/*
 * Holds the salon branding helpers: fixed icon presets and colour palettes, preset lookup by id, a
 * two-letter monogram drawn from custom text or the salon name, hex colour parsing with a
 * fallback, and copying a picked image into app-private storage. Saving and deleting share the
 * branding folder under filesDir. Delete removes only salon_logo.png, so it clears a saved logo
 * only when saving used the default file name.
 */
package com.example.util

import android.content.Context
import android.net.Uri
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Diamond
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.LocalFlorist
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material.icons.filled.WorkspacePremium
import androidx.compose.ui.graphics.Color
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object LogoHelper {
    /**
     * Order matters because getPresetById falls back to index 0 (LOTUS). Every preset's
     * defaultColorHex also appears in COLOR_PALETTES.
     */
    val PRESETS = listOf(
        LogoPresetItem("LOTUS", "Zen Lotus", "Spa & Wellness", Icons.Default.Spa, "#8F4756"),
        LogoPresetItem("SCISSORS", "Salon Shears", "Hair & Barber", Icons.Default.ContentCut, "#733342"),
        LogoPresetItem("CROWN", "Royal Luxe", "Premium & VIP", Icons.Default.WorkspacePremium, "#A65B32"),
        LogoPresetItem("DIAMOND", "Diamond Glow", "Luxury & Nails", Icons.Default.Diamond, "#6750A4"),
        LogoPresetItem("BUTTERFLY", "Glow Aura", "Esthetics & Beauty", Icons.Default.AutoAwesome, "#B3586C"),
        LogoPresetItem("FLOWER", "Flora Blossom", "Organic Care", Icons.Default.LocalFlorist, "#2E6F54"),
        LogoPresetItem("MIRROR", "Vanity Glamour", "Makeup & Styling", Icons.Default.Face, "#2B4C7E"),
        LogoPresetItem("SPARKLE", "Cosmic Shine", "Grooming & Style", Icons.Default.Stars, "#2C303E")
    )

    /**
     * Hex values keep the leading '#', though parseColor accepts them with or without it.
     */
    val COLOR_PALETTES = listOf(
        LogoColorPaletteItem("Velvet Plum", "#8F4756"),
        LogoColorPaletteItem("Wine Berry", "#733342"),
        LogoColorPaletteItem("Royal Violet", "#6750A4"),
        LogoColorPaletteItem("Rose Gold", "#B3586C"),
        LogoColorPaletteItem("Emerald Luxury", "#2E6F54"),
        LogoColorPaletteItem("Warm Amber", "#A65B32"),
        LogoColorPaletteItem("Midnight Onyx", "#2C303E"),
        LogoColorPaletteItem("Deep Sapphire", "#2B4C7E"),
        LogoColorPaletteItem("Ruby Crimson", "#9C2744")
    )

    /**
     * Get preset icon details by matching their identifier string
     */
    fun getPresetById(id: String): LogoPresetItem {
        // Matching ignores case, so "diamond" finds DIAMOND. An unknown or blank id returns the
        // first preset instead of null.
        return PRESETS.find { it.id.equals(id, ignoreCase = true) } ?: PRESETS[0]
    }

    /**
     * Computes default uppercase Letter-Based Monogram text from a long salon name.
     * For example:
     * "The Royal Salon Spa" -> "TR"
     * "Crimson Beauty" -> "CB"
     * "SA" -> "SA"
     */
    fun computeMonogramInitials(salonName: String, customText: String = ""): String {
        // Non-blank custom text overrides the name and is trimmed, cut to two characters and
        // uppercased, so " vip " gives "VI".
        if (customText.isNotBlank()) return customText.trim().take(2).uppercase()
        val trimmed = salonName.trim()
        // A blank salon name yields the fixed monogram "SA".
        if (trimmed.isEmpty()) return "SA"
        
        // Split words on whitespace, '&', '-' or '_'
        val words = trimmed.split(Regex("[\\s&\\-_]+")).filter { it.isNotBlank() }
        
        // With two or more words, the first letters of the first two words are used, so "Glow &
        // Go" gives "GG" and "Hair-Studio_X" gives "HS".
        return if (words.size >= 2) {
            (words[0].first().uppercaseChar().toString() + words[1].first().uppercaseChar().toString())
        } else {
            // A single word takes its first two characters ("Lumiere" gives "LU"); a one-character
            // name is only uppercased ("x" gives "X").
            if (trimmed.length >= 2) {
                trimmed.take(2).uppercase()
            } else {
                trimmed.uppercase()
            }
        }
    }

    /**
     * Gets color representation from hex text strings
     */
    fun parseColor(hex: String, fallback: Color = Color(0xFF8F4756)): Color {
        return try {
            // A '#' is prefixed when missing, so "8F4756" parses as "#8F4756". Text that
            // android.graphics.Color.parseColor rejects throws, and the fallback colour is
            // returned.
            Color(android.graphics.Color.parseColor(if (hex.startsWith("#")) hex else "#$hex"))
        } catch (e: Exception) {
            fallback
        }
    }

    /**
     * Copies the incoming user-selected Uri into the application's private internal storage.
     */
    fun savePickedImageToInternalStorage(context: Context, sourceUri: Uri, targetFileName: String = "salon_logo.png"): String? {
        return try {
            // If the resolver returns no stream, the method returns null before creating any
            // folder or file.
            val inputStream: InputStream = context.contentResolver.openInputStream(sourceUri) ?: return null
            
            val iconsDir = File(context.filesDir, "branding")
            if (!iconsDir.exists()) {
                iconsDir.mkdirs()
            }

            val destinationFile = File(iconsDir, targetFileName)
            // An older file with the same name is removed first, so each save replaces the
            // previous logo.
            if (destinationFile.exists()) {
                destinationFile.delete()
            }

            // The nested use blocks close both streams, even when the copy throws.
            inputStream.use {
                FileOutputStream(destinationFile).use { outputStream ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    // Copies in 8 KB chunks until read returns -1 at the end of the stream. Only
                    // the bytes read in each pass are written.
                    while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                        outputStream.write(buffer, 0, bytesRead)
                    }
                    // Flushed here, and closed when the block ends, before building the URI, so the
                    // file is complete when callers read it.
                    outputStream.flush()
                }
            }

            // Return file:// URI string of the copy
            Uri.fromFile(destinationFile).toString()
        } catch (e: Exception) {
            // Any failure while opening, creating or copying is printed and reported to the caller
            // as null.
            e.printStackTrace()
            null
        }
    }

    /**
     * Deletes the stored salon_logo.png file
     */
    fun deleteInternalStorageLogo(context: Context) {
        // A missing file is a no-op, and errors are printed rather than thrown.
        try {
            val iconsDir = File(context.filesDir, "branding")
            val logoFile = File(iconsDir, "salon_logo.png")
            if (logoFile.exists()) {
                logoFile.delete()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
