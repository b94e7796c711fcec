/*
 * Maps an index to key of the SalonCategoryInfo there; out-of-range indexes throw.
 */
package com.example.ui.screens

import com.example.data.model.SalonCategoryInfo

class ServiceListItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<SalonCategoryInfo>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
