package com.example.ui.screens

/** Default content type for Category items, always null */
object CategoryNullItemKey : (Any?) -> Any? {
    /**
     * Ignores the item; every input, including null, maps to null.
     */
    override fun invoke(item: Any?): Any? = null
}
