/*
 * Plays a splash animation of 31 numbered image frames read from the app's assets, with a status
 * line, a percentage progress bar and a Skip button drawn over it. One LaunchedEffect decodes
 * frame 1 first, starts a background coroutine that fills a shared frame cache, then steps through
 * the frames every 65 ms and updates the frame, message and progress state that the layout reads.
 * The playback loop takes a frame from the cache or decodes it on the spot through
 * decodeFrameBitmap. That function tries four asset locations in turn. onSplashFinished is called
 * after the last frame or when Skip is tapped.
 */
package com.example.ui.components

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Composable
fun SplashLoadingScreen(onSplashFinished: () -> Unit) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Either width test is enough. A phone in landscape with screenWidthDp 800 and
    // smallestScreenWidthDp 400 is treated as a tablet here, so it gets the cropped image and the
    // narrower bar.
    val isTablet = configuration.screenWidthDp >= 600 || configuration.smallestScreenWidthDp >= 600
    
    // Stays null until a frame decodes, and the layout shows a spinner instead of the image while
    // it is null.
    val currentFrame = remember { mutableStateOf<Bitmap?>(null) }
    val loadingMessage = remember { mutableStateOf("Starting Salon POS...") }
    // Starts at 0.05, but the first playback step overwrites it with 1/31, about 0.032.
    val progress = remember { mutableFloatStateOf(0.05f) }

    // Written by both the background decoder and the playback loop, hence a concurrent map;
    // remember keeps the same map across recompositions. Keys are the 1-based frame indices.
    val cachedFrames = remember { ConcurrentHashMap<Int, Bitmap>() }

    // The Unit key runs this effect once when the screen enters composition. Leaving composition
    // cancels it, together with the child decoder it launches.
    LaunchedEffect(Unit) {
        val frameCount = 31
        val delayMs = 65L
        // Launching the decoder from the effect's own scope, not from inside withContext, keeps
        // withContext from waiting for all 30 frames before playback starts.
        val effectScope = this
        
        // Pre-load the very first frame immediately to show up instantly
        withContext(Dispatchers.IO) {
            val firstFrame = decodeFrameBitmap(context, 1)
            if (firstFrame != null) {
                cachedFrames[1] = firstFrame
                // Compose state is written on the main dispatcher, so the first image shows before
                // the loop begins.
                withContext(Dispatchers.Main) {
                    currentFrame.value = firstFrame
                }
            }
            
            // Background pre-decoding frames as fallback
            effectScope.launch(Dispatchers.IO) {
                for (i in 2..frameCount) {
                    // Frames the playback loop already decoded on demand are skipped here.
                    if (!cachedFrames.containsKey(i)) {
                        val bitmap = decodeFrameBitmap(context, i)
                        // A frame that fails to decode is left out of the map, so the playback
                        // loop tries to decode it again when it reaches that frame.
                        if (bitmap != null) {
                            cachedFrames[i] = bitmap
                        }
                    }
                }
            }
        }

        // Playback loop
        for (i in 1..frameCount) {
            // The time spent fetching or decoding this frame is subtracted from the frame delay
            // below.
            val startTime = System.currentTimeMillis()
            
            // Update progress percentage
            progress.floatValue = i.toFloat() / frameCount.toFloat()
            
            // Map step ranges to indicative loading status descriptions
            loadingMessage.value = when {
                // Frames 1 to 7, 8 to 15 and 16 to 23 each get a message, and frames 24 to 31 show
                // the final one.
                i < 8 -> "Initializing Salon Management..."
                i < 16 -> "Loading Client & Booking Data..."
                i < 24 -> "Configuring AI Face Recognition..."
                else -> "Welcome to Your Salon!"
            }
            
            // On a cache miss the frame is decoded right away on IO, and this step waits for it,
            // which lengthens that frame.
            val bitmap = cachedFrames[i] ?: withContext(Dispatchers.IO) {
                val decoded = decodeFrameBitmap(context, i)
                if (decoded != null) {
                    cachedFrames[i] = decoded
                }
                decoded
            }
            
            // If decoding failed, the previous frame stays on screen.
            if (bitmap != null) {
                currentFrame.value = bitmap
            }
            
            val elapsed = System.currentTimeMillis() - startTime
            // If a step took 20 ms, it waits 45 ms. If it took 80 ms, the 10 ms floor applies.
            // With no decode stalls the run lasts about 31 × 65 ≈ 2 s before the final 350 ms
            // pause.
            delay((delayMs - elapsed).coerceAtLeast(10L))
        }

        delay(350L) // short pause on last logo frame
        // Also reached through the Skip button; this call is made once the loop and pause finish.
        onSplashFinished()
    }

    // Full-screen gradient background to eliminate any background gaps
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                Brush.verticalGradient(
                    colors = listOf(
                        Color(0xFFE8E8E1),
                        Color(0xFFEDE9E3),
                        Color(0xFFE4E2DC)
                    )
                )
            )
    ) {
        // Render the active frame
        val bmp = currentFrame.value
        // If no frame asset decodes at all, the spinner stays visible for the whole run.
        if (bmp != null) {
            // On tablets the image fills the screen and is cropped, with the vertical bias 0.12
            // placing it slightly below centre. On phones the whole image is shown letterboxed.
            Image(
                bitmap = bmp.asImageBitmap(),
                contentDescription = "Salon Splash Animation",
                modifier = Modifier.fillMaxSize(),
                // Phones show the complete image (fit) with standard alignment; Tablets show a beautiful full-screen crop
                alignment = if (isTablet) BiasAlignment(0f, 0.12f) else Alignment.Center,
                contentScale = if (isTablet) ContentScale.Crop else ContentScale.Fit
            )
        } else {
            // Fallback while decoding the very first frame
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(
                    modifier = Modifier.size(36.dp),
                    color = Color(0xFF7C3AED),
                    strokeWidth = 3.dp
                )
            }
        }

        // Top-right absolute Skip button
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 20.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Tapping calls onSplashFinished directly. The playback effect keeps running until
            // this composable leaves composition.
            Surface(
                modifier = Modifier.clickable { onSplashFinished() },
                shape = RoundedCornerShape(20.dp),
                color = Color.White.copy(alpha = 0.85f),
                shadowElevation = 2.dp
            ) {
                Text(
                    text = "Skip",
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = Color(0xFF374151),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }

        // Bottom progress indicator
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .navigationBarsPadding()
                .padding(horizontal = 32.dp, vertical = 24.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // Sleek text indicator
            Text(
                text = loadingMessage.value,
                color = Color(0xFF374151),
                fontSize = if (isTablet) 15.sp else 13.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.4.sp
            )

            Spacer(modifier = Modifier.height(10.dp))

            // High-precision gradient progress line
            Surface(
                modifier = Modifier
                    .fillMaxWidth(if (isTablet) 0.38f else 0.65f)
                    .height(6.dp),
                shape = RoundedCornerShape(8.dp),
                color = Color.White.copy(alpha = 0.65f)
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    // The filled width is the progress fraction of the track, so at 0.5 it covers
                    // half of the 65% or 38% wide bar.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(progress.floatValue)
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                Brush.horizontalGradient(
                                    colors = listOf(
                                        Color(0xFF7C3AED),
                                        Color(0xFFA78BFA)
                                    )
                                )
                            )
                    )
                }
            }

            Spacer(modifier = Modifier.height(6.dp))

            // The value is truncated, so frame 1 shows 3% and frame 16 shows 51%.
            Text(
                text = "${(progress.floatValue * 100).toInt()}%",
                color = Color(0xFF6B7280),
                fontSize = 10.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}

/**
 * Decodes a given animation sequence frame from assets.
 */
private fun decodeFrameBitmap(context: Context, index: Int): Bitmap? {
    // %03d zero-pads the index, so index 7 becomes frame_007.png. Locale.US keeps the digits ASCII
    // whatever the device locale.
    val framesPaths = listOf(
        "animation/frame_%03d.png",
        "splash_animation/frame_%03d.png",
        "animation/frame_%03d.webp",
        "splash_animation/frame_%03d.webp"
    ).map { String.format(Locale.US, it, index) }

    val options = BitmapFactory.Options().apply {
        // RGB_565 uses 2 bytes per pixel and drops alpha, half the memory of the default
        // ARGB_8888, for up to 31 full-screen frames held in the cache.
        inPreferredConfig = Bitmap.Config.RGB_565
    }

    // The first path that opens and decodes wins, in the order PNG before WebP and animation/
    // before splash_animation/.
    for (path in framesPaths) {
        try {
            context.assets.open(path).use { inputStream ->
                val bmp = BitmapFactory.decodeStream(inputStream, null, options)
                if (bmp != null) {
                    return bmp
                }
            }
        } catch (e: Exception) {
            // A missing asset makes assets.open throw, so the next candidate path is tried.
            continue
        }
    }
    // Returned when none of the four paths gives a bitmap, and the callers then keep their
    // previous image.
    return null
}
