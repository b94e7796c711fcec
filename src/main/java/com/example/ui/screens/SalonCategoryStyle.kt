package com.example.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Brush
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Spa
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.example.data.model.SalonCategoryInfo
import com.example.ui.theme.AmberGold
import com.example.ui.theme.BlueInfo
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.GlassRoseAccent
import com.example.ui.theme.GlassVioletPrimary
import com.example.util.TextFormatHelper

// How a service category's card shows it: its colour, its icon and a few of the services it holds.
internal val SalonCategoryInfo.colorToken: Color
    get() = when (id) {
        "HAIR", "LASHES" -> GlassVioletPrimary
        "BEARD", "WAXING" -> AmberGold
        "FACIAL", "MAKEUP" -> GlassRoseAccent
        "SPA", "BODY" -> EmeraldSuccess
        else -> BlueInfo
    }

internal val SalonCategoryInfo.icon: ImageVector
    get() = when (id) {
        "HAIR", "BEARD" -> Icons.Default.ContentCut
        "FACIAL" -> Icons.Default.Face
        "SPA", "BODY", "WAXING" -> Icons.Default.Spa
        "NAILS", "MAKEUP" -> Icons.Default.Brush
        "LASHES" -> Icons.Default.Visibility
        else -> Icons.Default.CardGiftcard
    }

internal val SalonCategoryInfo.sampleServices: List<String>
    get() = aliases.map(TextFormatHelper::capitalizeWords)
