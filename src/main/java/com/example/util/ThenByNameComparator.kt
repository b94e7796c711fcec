/*
 * Orders devices by the previous comparator and breaks its ties by name, with compareValues
 * placing a null name before any other.
 */
package com.example.util

import kotlin.comparisons.compareValues

internal class ThenByNameComparator<T>(
    private val previous: Comparator<EscPosPrinterHelper.BluetoothDeviceInfo>,
) : Comparator<EscPosPrinterHelper.BluetoothDeviceInfo> {
    override fun compare(a: EscPosPrinterHelper.BluetoothDeviceInfo, b: EscPosPrinterHelper.BluetoothDeviceInfo): Int {
        val previousCompare = previous.compare(a, b)
        return if (previousCompare != 0) previousCompare else compareValues(a.name, b.name)
    }
}
