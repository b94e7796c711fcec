package com.example.ui.theme

import androidx.compose.material3.Typography

// Material 3's type scale, unchanged.
val Typography = Typography()
