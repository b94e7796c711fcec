/*
 * Maps a lazy-list index to the content type of that preset entry.
 */
package com.example.ui.screens

import com.example.util.LogoPresetItem

class LogoItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<LogoPresetItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
