/*
 * Supplies the Material 3 theme: it picks one of two colour schemes, tints the hosting activity's
 * status bar on each composition, then passes the scheme and Typography to MaterialTheme for its
 * content. findActivity lets the theme reach the activity window from the view's context. The two
 * schemes hold identical slot values, so the darkTheme flag changes nothing visible.
 */
package com.example.ui.theme

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

// ── Dark slot also uses the light glass palette ──
private val DarkColorScheme = lightColorScheme(
    primary              = GlassVioletPrimary,
    onPrimary            = Color.White,
    primaryContainer     = GlassVioletLight,
    onPrimaryContainer   = GlassVioletDark,

    secondary            = GlassRoseAccent,
    onSecondary          = Color.White,
    secondaryContainer   = GlassRoseLight,
    onSecondaryContainer = GlassRoseDark,
    tertiary             = GlassVioletContainer,

    background           = GlassBackground,
    onBackground         = TextDark,
    surface              = Color.White,
    onSurface            = TextDark,
    surfaceVariant       = Color(0xFFE7E0EC),
    onSurfaceVariant     = TextMuted,

    error                = CrimsonAlert,
    onError              = Color.White,
    outline              = Color(0xFF79747E),
    outlineVariant       = Color(0xFFCAC4D0)
)

// ── Light Color Scheme ──
private val LightColorScheme = lightColorScheme(
    primary              = GlassVioletPrimary,
    onPrimary            = Color.White,
    primaryContainer     = GlassVioletLight,
    onPrimaryContainer   = GlassVioletDark,

    secondary            = GlassRoseAccent,
    onSecondary          = Color.White,
    secondaryContainer   = GlassRoseLight,
    onSecondaryContainer = GlassRoseDark,
    tertiary             = GlassVioletContainer,

    background           = GlassBackground,
    onBackground         = TextDark,
    surface              = Color.White,
    onSurface            = TextDark,
    surfaceVariant       = Color(0xFFE7E0EC),
    onSurfaceVariant     = TextMuted,

    error                = CrimsonAlert,
    onError              = Color.White,
    outline              = Color(0xFF79747E),
    outlineVariant       = Color(0xFFCAC4D0)
)

// ── Helper: find Activity from Context ──
fun Context.findActivity(): Activity? {
    // Walks the chain of wrapped contexts through baseContext and returns the first Activity it
    // meets. A theme wrapper around an activity resolves after one step, and a chain that ends in
    // a context that is not a wrapper returns null.
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

@Composable
fun MyApplicationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Slots not passed to lightColorScheme take Material 3's light defaults in both schemes.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    val view = LocalView.current
    // Previews run in edit mode and have no activity window, so the status bar update is skipped
    // there.
    if (!view.isInEditMode) {
        // SideEffect runs after every successful composition, so the colours are applied again
        // whenever this theme recomposes.
        SideEffect {
            val activity = view.context.findActivity()
            val window = activity?.window
            window?.statusBarColor = GlassBackground.toArgb()
            // When no window was found, the labelled return leaves the lambda before an insets
            // controller is requested.
            val insetsController = WindowCompat.getInsetsController(window ?: return@SideEffect, view)
            // Light status bars mean dark icons, which suit the light GlassBackground set above;
            // this stays true even when darkTheme is true.
            insetsController.isAppearanceLightStatusBars = true
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}
