package com.example.ui.screens

// Default content type of a lazy items() call: no content type.
object ColorItemsDefaultKey : (Any?) -> Any? {
    /**
     * Always returns null, so every item shares one content type.
     */
    override fun invoke(item: Any?): Nothing? = null
}
