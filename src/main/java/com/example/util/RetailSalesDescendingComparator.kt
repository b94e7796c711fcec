/*
 * Orders RetailProductSalesItem entries by totalRevenue, highest first. A null or other type makes
 * the cast throw.
 */
package com.example.util

import java.util.Comparator

class RetailSalesDescendingComparator<T> : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return compareValues(
            ((second as RetailProductSalesItem).totalRevenue),
            ((first as RetailProductSalesItem).totalRevenue)
        )
    }
}
