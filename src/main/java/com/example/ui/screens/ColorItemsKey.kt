/*
 * Maps a lazy-list index to the key of that palette entry.
 */
package com.example.ui.screens

import com.example.util.LogoColorPaletteItem

class ColorItemsKey(
    private val key: (Any) -> Any,
    private val items: List<LogoColorPaletteItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
