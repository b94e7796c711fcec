/*
 * Turns index i into contentType applied to items[i]; i must be in range.
 */
package com.example.ui.screens

class DashboardItemsContentType7(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType(items[i])
}
