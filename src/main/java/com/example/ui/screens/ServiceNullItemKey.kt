package com.example.ui.screens

/** Default content type for Service items, always null */
object ServiceNullItemKey : (Any?) -> Any? {
    /**
     * Ignores the item; every input, including null, maps to null.
     */
    override fun invoke(item: Any?): Any? = null
}
