/*
 * Compares Invoices by timestamp in reverse, so sorting puts the newest first. A null or
 * non-Invoice argument makes the cast throw.
 */
package com.example.util

import com.example.data.model.Invoice
import java.util.Comparator

class InvoiceExcelTimestampComparator<T> : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return compareValues(
            ((second as Invoice).timestamp),
            ((first as Invoice).timestamp)
        )
    }
}
