/*
 * A key function that returns null for every unit string.
 */
package com.example.ui.screens

internal object AddEditProductUnitItemsDefaultKey : Function1<String, Any?> {
    override operator fun invoke(it: String) = null
}
