/*
 * Orders StaffRevenueItem entries by totalSales, highest first. A null or other type makes the
 * cast throw.
 */
package com.example.util

import java.util.Comparator

class StaffRevenueDescendingComparator<T> : Comparator<Any?> {
    override fun compare(first: Any?, second: Any?): Int {
        return compareValues(
            ((second as StaffRevenueItem).totalSales),
            ((first as StaffRevenueItem).totalSales)
        )
    }
}
