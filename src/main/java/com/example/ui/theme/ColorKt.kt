/*
 * Declares the app's fixed colours and gradient brushes as top-level properties, which the theme
 * and the screens read directly. The gradients and every alias are built from the base colours
 * above them, so the base values are the one place to change a shade. Top-level properties are
 * initialised in file order, so each alias or gradient must stay below the colours it refers to.
 */
package com.example.ui.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

// ── Violet Glass Palette ──
val GlassVioletPrimary      = Color(0xFF6366F1)
val GlassVioletLight        = Color(0xFFEEF2FF)
val GlassVioletContainer    = Color(0xFFE0E7FF)
val GlassVioletDark         = Color(0xFF312E81)
val GlassRoseAccent         = Color(0xFFE11D48)
val GlassRoseLight          = Color(0xFFFFE4E6)
val GlassRoseDark           = Color(0xFF881337)
val GlassBackground          = Color(0xFFF8FAFC)
val GlassSurface            = Color(0xF5FFFFFF)   // translucent white surface
/**
 * The leading byte of a Color(Long) value is alpha, so these two variants are white at different
 * translucency, like GlassSurface.
 */
val GlassSurfaceHigh        = Color(0xFAFFFFFF)
val GlassSurfaceLow         = Color(0xEBFFFFFF)
val GlassBorder             = Color(0xFFE2E8F0)
val GlassBorderSubtle       = Color(0xFFF1F5F9)

// ── Text Colors ──────
val TextDark                = Color(0xFF0F172A)
val TextMuted               = Color(0xFF475569)
val TextSubtle              = Color(0xFF64748B)
val TextLight               = Color(0xFFF8FAFC)

// ── TextField Colors ──────
val TextFieldContainer      = Color(0xFFFFFFFF)
val TextFieldBorder         = Color(0xFFE2E8F0)
val TextFieldFocusedBorder  = Color(0xFF6366F1)
val TextFieldPlaceholder    = Color(0xFF94A3B8)

// Success
val EmeraldSuccess          = Color(0xFF059669)
val EmeraldSuccessLight     = Color(0xFFECFDF5)
/**
 * Holds the same value as EmeraldSuccess, so a change there reaches both names; AmberWarning below
 * does the same with AmberGold.
 */
val SuccessGreen             = EmeraldSuccess

// Alerts
val CrimsonAlert            = Color(0xFFDC2626)
val CrimsonAlertLight       = Color(0xFFFEF2F2)

// Warnings
val AmberGold               = Color(0xFFD97706)
val AmberGoldLight          = Color(0xFFFEF3C7)
val AmberWarning             = AmberGold
val BlueInfo                = Color(0xFF2563EB)
val BlueInfoLight           = Color(0xFFEFF6FF)

// ── Glassmorphism / Mesh Gradients ──
val FrostedMeshGradient = Brush.verticalGradient(
    colors = listOf(
        GlassBackground,
        GlassBorderSubtle,
        GlassVioletLight,
        GlassBackground
    )
)

/**
 * A linearGradient with no start or end runs from the top-left to the bottom-right of the drawn
 * area, so this card fades from pure white into the background shade.
 */
val FrostedRevenueCardGradient = Brush.linearGradient(
    colors = listOf(Color.White, GlassBackground)
)

/**
 * The outer two stops are inline colours outside the palette, and GlassVioletDark sits between
 * them, so editing that palette entry changes only the middle of this brush.
 */
val FrostedDarkCardGradient = Brush.linearGradient(
    colors = listOf(Color(0xFF1E1B4B), GlassVioletDark, Color(0xFF4338CA))
)

// ── Names the screens use in lower camel case: the same colours as above (their JVM getters
// would clash with the capitalised ones', hence JvmName) ──
@get:JvmName("glassVioletPrimaryAlias") val glassVioletPrimary = GlassVioletPrimary
@get:JvmName("glassVioletLightAlias") val glassVioletLight = GlassVioletLight
@get:JvmName("glassVioletContainerAlias") val glassVioletContainer = GlassVioletContainer
@get:JvmName("glassVioletDarkAlias") val glassVioletDark = GlassVioletDark
@get:JvmName("glassRoseAccentAlias") val glassRoseAccent = GlassRoseAccent
@get:JvmName("glassBorderAlias") val glassBorder = GlassBorder
@get:JvmName("glassBorderSubtleAlias") val glassBorderSubtle = GlassBorderSubtle
@get:JvmName("textDarkAlias") val textDark = TextDark
@get:JvmName("textMutedAlias") val textMuted = TextMuted
@get:JvmName("emeraldSuccessAlias") val emeraldSuccess = EmeraldSuccess
@get:JvmName("successGreenAlias") val successGreen = SuccessGreen
@get:JvmName("crimsonAlertAlias") val crimsonAlert = CrimsonAlert
@get:JvmName("crimsonAlertLightAlias") val crimsonAlertLight = CrimsonAlertLight

// ── Text and accent colours of the offer and broadcast screens ──
val glassTextPrimary = TextDark
val glassSlate = TextMuted
val glassMutedText = TextSubtle
val TextPrimary = TextDark
val TextSecondary = TextMuted
val TextGrayMuted = TextSubtle
val WhatsAppDarkGreen = Color(0xFF075E54)
