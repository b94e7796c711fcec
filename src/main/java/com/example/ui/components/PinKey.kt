package com.example.ui.components

/**
 * Holds a key's digit and letter labels; isAction is false unless set.
 */
private data class PinKey(
    val digit: String,
    val letters: String,
    val isAction: Boolean = false
)
