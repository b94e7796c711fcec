/*
 * Maps a lazy-list index to the key of that preset entry.
 */
package com.example.ui.screens

import com.example.util.LogoPresetItem

class LogoItemsKey(
    private val key: (Any) -> Any,
    private val items: List<LogoPresetItem>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
