/*
 * Lists the app's screens, pairing each with a short title, a filled icon for the selected state
 * and an outlined icon for the unselected state. The declaration order is the order returned by
 * entries and values().
 */
package com.example.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong as OutlinedReceiptLong
import androidx.compose.material.icons.filled.Badge
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.People
import androidx.compose.material.icons.filled.PointOfSale
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.outlined.Badge as OutlinedBadge
import androidx.compose.material.icons.outlined.CalendarMonth as OutlinedCalendarMonth
import androidx.compose.material.icons.outlined.Dashboard as OutlinedDashboard
import androidx.compose.material.icons.outlined.Inventory2 as OutlinedInventory2
import androidx.compose.material.icons.outlined.LocalOffer as OutlinedLocalOffer
import androidx.compose.material.icons.outlined.PeopleOutline as OutlinedPeopleOutline
import androidx.compose.material.icons.outlined.PointOfSale as OutlinedPointOfSale
import androidx.compose.material.icons.outlined.Storefront as OutlinedStorefront
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * The title is display text and can differ from the constant's name, so code that picks a screen
 * should compare constants rather than titles.
 */
enum class SalonScreen(
    val title: String,
    val selectedIcon: ImageVector,
    val unselectedIcon: ImageVector
) {
    /**
     * The constant is Dashboard, but its title shows as "Home".
     */
    Dashboard("Home", Icons.Filled.Dashboard, Icons.Outlined.OutlinedDashboard),
    Appointments("Schedule", Icons.Filled.CalendarMonth, Icons.Outlined.OutlinedCalendarMonth),
    /**
     * The unselected icon is PeopleOutline rather than an outlined People.
     */
    Clients("Clients", Icons.Filled.People, Icons.Outlined.OutlinedPeopleOutline),
    Offers("Offers", Icons.Filled.LocalOffer, Icons.Outlined.OutlinedLocalOffer),
    /**
     * BarcodeScanCollector does not copy scans into the global barcode state while this screen is
     * current.
     */
    Pos("POS", Icons.Filled.PointOfSale, Icons.Outlined.OutlinedPointOfSale),
    /**
     * The AutoMirrored icons flip horizontally in right-to-left layouts.
     */
    Invoices("Invoices", Icons.AutoMirrored.Filled.ReceiptLong, Icons.AutoMirrored.Outlined.OutlinedReceiptLong),
    Staff("Staff", Icons.Filled.Badge, Icons.Outlined.OutlinedBadge),
    /**
     * The constant is Inventory, but its title shows as "Stock". Like Pos, it is excluded from
     * global barcode capture.
     */
    Inventory("Stock", Icons.Filled.Inventory2, Icons.Outlined.OutlinedInventory2),
    /**
     * Settings uses the Storefront icons rather than a gear icon.
     */
    Settings("Settings", Icons.Filled.Storefront, Icons.Outlined.OutlinedStorefront)
}
