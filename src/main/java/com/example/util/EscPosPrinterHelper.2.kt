package com.example.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.net.Uri
import com.example.data.model.Invoice
import com.example.data.model.SalonProfile
import java.io.File
import java.util.Locale
import org.json.JSONArray

object EscPosPrinterHelper {

    fun generateMonochromeLogoBitmap(context: Context?, profile: SalonProfile, paperWidthDots: Int): Bitmap {
        // Widths of 384 dots or less cap the logo at 320x200. Anything wider allows 480x300.
        val maxImgWidth = if (paperWidthDots <= 384) 320 else 480
        val maxImgHeight = if (paperWidthDots <= 384) 200 else 300

        if (profile.logoType.equals("IMAGE", ignoreCase = true)) {
            var loadedBmp: Bitmap? = null
            if (profile.logoUri.isNotBlank()) {
                try {
                    // Resolve the logo safely (strip "file://" prefix)
                    var filePath = profile.logoUri.trim()
                    val uri = Uri.parse(filePath)
                    if (uri.scheme == "file") {
                        // For file: URIs the decoded path is used. Other schemes keep the trimmed
                        // string, which usually fails the exists check and goes to the resolver.
                        filePath = uri.path ?: filePath.removePrefix("file://")
                    }
                    val file = File(filePath)

                    // A path that is not an existing file is retried as a content URI through the
                    // resolver. If decoding fails, or no context is given, the bitmap stays null
                    // and the private-file candidates are tried.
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
                // Candidates are checked in this order. The first file that decodes to a non-null
                // bitmap is used.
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

            if (loadedBmp != null) {
                return scaleAndThresholdBitmap(loadedBmp, maxImgWidth, maxImgHeight)
            }
        }

        // Fall back to a vector preset drawn on a canvas
        val rasterSize = if (paperWidthDots <= 384) 240 else 350
        val bitmap = Bitmap.createBitmap(rasterSize, rasterSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)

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
        val radius = size / 2f - 5f

        // Draw Outer & Inner Professional Seals
        strokePaint.strokeWidth = if (paperWidthDots <= 384) 3.5f else 4.5f
        canvas.drawCircle(cX, cY, radius, strokePaint)
        strokePaint.strokeWidth = if (paperWidthDots <= 384) 1.5f else 2.0f
        canvas.drawCircle(cX, cY, radius - 7f, strokePaint)

        val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.SERIF, Typeface.BOLD)
            textSize = size * 0.36f
        }

        // Blank initials are drawn as "S" wherever text is used below.
        val initials = LogoHelper.computeMonogramInitials(profile.salonName, profile.logoMonogramText)

        // Draw preset icon based on vector rules and shapes
        val metrics = textPaint.fontMetrics
        // Font ascent is negative, so subtracting half of (ascent + descent) centres the glyphs
        // vertically on cY; the extra 5% of size lifts them to leave room for the bottom flourish.
        val baseline = cY - (metrics.ascent + metrics.descent) / 2f - size * 0.05f
        // Preset shapes are laid out in 140-unit coordinates. A 240 raster gives a scale of about
        // 1.71 and a 350 raster gives 2.5, so a 26-unit spread becomes about 44.6 or 65 dots.
        val scale = size / 140f
        
        // Branches below are tested in order and the first substring match wins, so a preset name
        // containing several keywords draws only the earliest one.
        val preset = profile.logoPreset.uppercase()

        // MONOGRAM ignores the preset. An IMAGE logo that failed to load also reaches this point
        // and draws its preset instead.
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
                    val spread = 26f * scale
                    canvas.drawLine(cX - spread, cY + spread, cX + spread, cY - spread, elegantPath)
                    canvas.drawLine(cX + spread, cY + spread, cX - spread, cY - spread, elegantPath)
                    canvas.drawCircle(cX - 28f * scale, cY + 28f * scale, 10f * scale, elegantPath)
                    canvas.drawCircle(cX + 28f * scale, cY + 28f * scale, 10f * scale, elegantPath)
                    canvas.drawCircle(cX, cY, 4f * scale, blackPaint)
                }
                preset.contains("CROWN") || preset.contains("ROYAL") -> {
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
                    val sided = 8
                    val path = Path()
                    // Sixteen vertices alternate between outer and inner radius, each 22.5 degrees
                    // apart. The -90 offset puts the first outer point straight up.
                    for (i in 0 until sided * 2) {
                        val r = if (i % 2 == 0) rOut else rIn
                        val angle = Math.toRadians((180.0 / sided) * i - 90)
                        val x = cX + (r * Math.cos(angle)).toFloat()
                        val y = cY + (r * Math.sin(angle)).toFloat()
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
        // The flourish sits 33% of the size below centre and is drawn under every preset and
        // monogram.
        canvas.drawText("* * *", cX, cY + size * 0.33f, flPaint)

        return bitmap
    }

    private fun scaleAndThresholdBitmap(src: Bitmap, maxW: Int, maxH: Int): Bitmap {
        val aspectRatio = src.width.toFloat() / src.height.toFloat()
        var targetW = maxW
        // Fits the image to width first and falls back to height when that is too tall. With maxW
        // 320 and maxH 200, an 800x400 source becomes 320x160, while a 400x800 source would need
        // 640 rows, so it becomes 100x200.
        var targetH = (maxW.toFloat() / aspectRatio).toInt()
        
        if (targetH > maxH) {
            targetH = maxH
            targetW = (maxH.toFloat() * aspectRatio).toInt()
        }

        // The floors of 40x30 apply after fitting, so a very thin source is stretched and loses
        // its aspect ratio.
        targetW = targetW.coerceAtLeast(40)
        targetH = targetH.coerceAtLeast(30)

        val scaled = Bitmap.createScaledBitmap(src, targetW, targetH, true)
        val result = Bitmap.createBitmap(targetW, targetH, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Painting white first puts transparent source areas on a white background before
        // thresholding.
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(scaled, 0f, 0f, null)

        // Pixel Threshold Pass: Force pure black/white pixel quantization
        for (y in 0 until targetH) {
            for (x in 0 until targetW) {
                // Each pixel is read and written one at a time, so a 320x200 logo takes 64,000 of
                // each call.
                val pixel = result.getPixel(x, y)
                val alpha = pixel shr 24 and 0xFF
                if (alpha < 128) {
                    result.setPixel(x, y, Color.WHITE)
                    continue
                }
                val red = pixel shr 16 and 0xFF
                val green = pixel shr 8 and 0xFF
                val blue = pixel and 0xFF
                // Standard human luminance conversion
                val luma = (red * 0.299 + green * 0.587 + blue * 0.114).toInt()

                val blackPixel = if (luma <= 165) Color.BLACK else Color.WHITE
                result.setPixel(x, y, blackPixel)
            }
        }
        return result
    }

    fun hasRetailItems(invoice: Invoice): Boolean {
        if (invoice.itemsJson.isNotBlank()) {
            try {
                val jsonArray = JSONArray(invoice.itemsJson)
                for (i in 0 until jsonArray.length()) {
                    val obj = jsonArray.getJSONObject(i)
                    // An item without itemType counts as a service. A positive productId still
                    // marks it as retail whatever its type says.
                    val iType = obj.optString("itemType", "SERVICE")
                    // A missing or JSON-null productId becomes -1, so it never satisfies the check
                    // below.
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

        // Keywords are matched as substrings, so they also hit when they appear inside longer
        // words in the summary.
        val productKeywords = listOf("product", "shampoo", "serum", "conditioner", "cream", "oil", "mask", "wax", "scrub", "polish", "lotion", "spray", "gel", "kit", "soap", "cleanser", "moisturizer", "toner", "wash", "balm", "perfume", "mist", "bottle", "pomade", "retail")
        // Locale.ROOT keeps lowercasing independent of the device language.
        val summaryLower = invoice.itemsSummary.lowercase(Locale.ROOT)
        for (kw in productKeywords) {
            if (summaryLower.contains(kw)) {
                return true
            }
        }

        return false
    }
}
