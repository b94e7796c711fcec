/*
 * Click handler that, when invoked, stores its fixed key as the current client filter tab value.
 */
package com.example.ui.screens

import androidx.compose.runtime.MutableState

internal class ClientFilterTabSetter(
    private val key: String,
    private val clientFilterTab: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        clientFilterTab.value = key
    }

}
