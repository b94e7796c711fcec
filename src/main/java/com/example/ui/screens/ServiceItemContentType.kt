/*
 * Adapts a per-item content-type function into the per-index form a lazy list expects.
 */
package com.example.ui.screens

/** ContentType lambda for Service */
class ServiceItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * With ServiceNullItemKey every index yields null.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
