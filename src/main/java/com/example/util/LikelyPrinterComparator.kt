/*
 * Sorts devices so a greater isLikelyPrinter value comes first, by comparing b's value against
 * a's.
 */
package com.example.util

import kotlin.comparisons.compareValues

internal class LikelyPrinterComparator<T> : Comparator<EscPosPrinterHelper.BluetoothDeviceInfo> {
    override fun compare(a: EscPosPrinterHelper.BluetoothDeviceInfo, b: EscPosPrinterHelper.BluetoothDeviceInfo): Int {
        return compareValues(b.isLikelyPrinter, a.isLikelyPrinter)
    }
}
