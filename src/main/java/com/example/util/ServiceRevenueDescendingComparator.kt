/*
 * Orders ServiceRevenueItem entries by totalRevenue, highest first. A null or other type makes the
 * cast throw.
 */
package com.example.util

import java.util.Comparator

class ServiceRevenueDescendingComparator<T> : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return compareValues(
            ((second as ServiceRevenueItem).totalRevenue),
            ((first as ServiceRevenueItem).totalRevenue)
        )
    }
}
