/*
 * Compares values cast to StaffSalaryRecord by their createdAt.
 */
package com.example.ui.screens

import com.example.data.model.StaffSalaryRecord

// Orders salary records newest first.
class StaffSalaryRecordComparator<T> : java.util.Comparator<T> {
    /**
     * b is passed first, which reverses the order.
     */
    override fun compare(a: T, b: T): Int = compareValues((b as StaffSalaryRecord).createdAt, (a as StaffSalaryRecord).createdAt)
}
