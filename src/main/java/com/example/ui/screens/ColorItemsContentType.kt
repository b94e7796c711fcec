/*
 * Maps a lazy-list index to the content type of that palette entry.
 */
package com.example.ui.screens

import com.example.util.LogoColorPaletteItem

class ColorItemsContentType(
    private val contentType: (Any) -> Any?,
    private val items: List<LogoColorPaletteItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
