/*
 * Click handler that selects a client filter tab by writing its key into shared state.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class SelectClientFilterTab(private val key: String, private val clientFilterTab: MutableState<String>) : () -> Unit {
    override fun invoke() { clientFilterTab.value = key }
}
