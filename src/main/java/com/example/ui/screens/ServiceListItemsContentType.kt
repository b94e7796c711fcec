/*
 * Maps an index to contentType of the SalonCategoryInfo at that index; indexes outside items
 * throw.
 */
package com.example.ui.screens

import com.example.data.model.SalonCategoryInfo

class ServiceListItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<SalonCategoryInfo>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
