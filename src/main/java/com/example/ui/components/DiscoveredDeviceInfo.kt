/*
 * A plain holder pairing a discovered device's name with its address.
 */
package com.example.ui.components

data class DiscoveredDeviceInfo(
    val name: String,
    val address: String
)
