package com.example.util

/**
 * One colour of the logo palette: its name and hex value (as parseColor reads it).
 */
data class LogoColorPaletteItem(
    val name: String,
    val hex: String
)
