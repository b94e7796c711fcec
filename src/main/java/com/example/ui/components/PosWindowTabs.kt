/*
 * Draws the checkout tab bar for a point-of-sale screen: a header, a horizontally scrolling row
 * with one tab per PosWindowSession, and a button that asks for a new window. The composable keeps
 * no session data of its own. Selecting, adding and closing are only reported through callbacks,
 * and the caller supplies the list and the active id again. Its only local state is the session
 * waiting for close confirmation; while it is non-null, a dialog is shown that can end in
 * onCloseWindow. Every size, padding and label switches between two sets of values depending on
 * whether the screen is at least 600dp wide.
 */
package com.example.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Tab
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.PosWindowSession
import com.example.ui.theme.crimsonAlert
import com.example.ui.theme.glassBorderSubtle
import com.example.ui.theme.glassVioletContainer
import com.example.ui.theme.glassVioletDark
import com.example.ui.theme.glassVioletLight
import com.example.ui.theme.glassVioletPrimary
import com.example.ui.theme.textDark
import com.example.ui.theme.textMuted
import java.util.Locale

/**
 * Tabs appear in the same order as windows. A tab is drawn as active when its id equals
 * activeWindowId, so an id that matches no session leaves every tab inactive. currencySymbol is
 * placed directly in front of the formatted totals with no space. onCloseWindow is called either
 * at once or after the confirmation dialog, depending on what the tab holds.
 */
@Composable
fun PosWindowTabBar(
    windows: List<PosWindowSession>,
    activeWindowId: String,
    currencySymbol: String,
    onSelectWindow: (String) -> Unit,
    onAddNewWindow: () -> Unit,
    onCloseWindow: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // Non-null means the confirmation dialog is showing. It holds the session object that was
    // passed when close was tapped, and the dialog reads its name and totals from that object
    // rather than looking the id up again in windows. remember keeps it across recompositions
    // while the dialog is open.
    var windowToClose by remember { mutableStateOf<PosWindowSession?>(null) }
    // Remembered so the tab row keeps its scroll offset when windows or the active id change and
    // the bar recomposes.
    val scrollState = rememberScrollState()
    // screenWidthDp is in dp and comes from the current configuration, so rotating the device or
    // resizing the window recomposes the bar with the other set of sizes.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    // 600dp is the split point. A 411dp-wide phone gets the compact values (12dp outer padding,
    // 14dp corners, short labels), while an 800dp tablet gets 16dp padding, 18dp corners and the
    // long header text.
    val isTabletWidth = screenWidthDp >= 600

    // The shadow and the Surface use the same corner radius so the shadow follows the rounded
    // outline instead of a rectangle.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = if (isTabletWidth) 16.dp else 12.dp, vertical = if (isTabletWidth) 6.dp else 4.dp)
            .shadow(elevation = 2.dp, shape = RoundedCornerShape(if (isTabletWidth) 18.dp else 14.dp)),
        shape = RoundedCornerShape(if (isTabletWidth) 18.dp else 14.dp),
        color = Color(0xFFF8FAFC),
        border = BorderStroke(1.dp, glassBorderSubtle)
    ) {
        Column(
            modifier = Modifier.padding(horizontal = if (isTabletWidth) 10.dp else 8.dp, vertical = if (isTabletWidth) 8.dp else 6.dp)
        ) {
            // Header
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight with fill = false lets this group shrink when space runs short, so the
                // header title ellipsizes and the hint text on the right stays visible.
                Row(
                    modifier = Modifier.weight(1f, fill = false),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.Tab,
                        contentDescription = null,
                        modifier = Modifier.size(if (isTabletWidth) 18.dp else 14.dp),
                        tint = glassVioletPrimary
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Text(
                        text = if (isTabletWidth) "MULTI-CLIENT CHECKOUT WINDOWS" else "CHECKOUT WINDOWS",
                        color = glassVioletPrimary,
                        fontSize = if (isTabletWidth) 11.sp else 9.5.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = if (isTabletWidth) 0.8.sp else 0.4.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = glassVioletLight,
                        border = BorderStroke(1.dp, glassVioletContainer)
                    ) {
                        // Counts every session passed in, active or not; three sessions read "3
                        // Open". softWrap = false keeps the badge on one line.
                        Text(
                            text = "${windows.size} Open",
                            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                            color = glassVioletDark,
                            fontSize = if (isTabletWidth) 10.5.sp else 9.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1,
                            softWrap = false
                        )
                    }
                }
                // The switching hint is shown only when there are at least two windows, since a
                // single window has nothing to switch to.
                if (windows.size > 1) {
                    Text(
                        text = if (isTabletWidth) "Tap to switch clients" else "Tap to switch",
                        color = textMuted,
                        fontSize = if (isTabletWidth) 11.sp else 10.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        softWrap = false
                    )
                }
            }

            Spacer(modifier = Modifier.height(if (isTabletWidth) 6.dp else 4.dp))

            // Checkout windows Row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .horizontalScroll(scrollState),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No key is given, so tab composition follows list position. itemsCount and
                // cartTotal come from the session's own totalItemCount and subtotal, which are
                // called again on each recomposition.
                windows.forEach { window ->
                    val isActive = window.id == activeWindowId
                    val itemsCount = window.totalItemCount()
                    val cartTotal = window.subtotal()
                    
                    // clip comes before clickable so the press ripple stays inside the rounded
                    // shape. Any tap on the tab body reports the id, even for the tab that is
                    // already active. The active tab's Surface color is transparent so the
                    // gradient drawn by the inner Box shows through.
                    Surface(
                        modifier = Modifier
                            .clip(RoundedCornerShape(14.dp))
                            .clickable { onSelectWindow(window.id) },
                        shape = RoundedCornerShape(14.dp),
                        color = if (isActive) Color.Transparent else Color.White,
                        border = BorderStroke(
                            width = if (isActive) 1.5.dp else 1.0.dp,
                            color = if (isActive) glassVioletPrimary else Color(0xFFE2E8F0)
                        )
                    ) {
                        Box(
                            modifier = Modifier
                                .background(
                                    if (isActive) {
                                        // The active tab gets a violet horizontal gradient; white
                                        // text and icons below rely on this dark background for
                                        // contrast.
                                        Brush.horizontalGradient(
                                            listOf(glassVioletPrimary, Color(0xFF6D28D9))
                                        )
                                    } else {
                                        // Inactive tabs get an almost flat white gradient to match
                                        // the white Surface behind them.
                                        Brush.linearGradient(
                                            listOf(Color.White, Color(0xFFFBFBFE))
                                        )
                                    }
                                )
                                .padding(horizontal = if (isTabletWidth) 12.dp else 10.dp, vertical = if (isTabletWidth) 8.dp else 6.dp)
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(if (isTabletWidth) 8.dp else 6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Icon/Indicator representing client/order
                                Surface(
                                    modifier = Modifier.size(if (isTabletWidth) 26.dp else 24.dp),
                                    shape = CircleShape,
                                    color = if (isActive) Color.White.copy(alpha = 0.25f) else glassVioletLight
                                ) {
                                    Box(contentAlignment = Alignment.Center) {
                                        // isNotBlank treats a name of only spaces as no client, so
                                        // such a tab shows the receipt icon rather than the person
                                        // icon.
                                        Icon(
                                            imageVector = if (window.clientName.isNotBlank()) Icons.Default.Person else Icons.AutoMirrored.Filled.ReceiptLong,
                                            contentDescription = null,
                                            modifier = Modifier.size(if (isTabletWidth) 15.dp else 13.dp),
                                            tint = if (isActive) Color.White else glassVioletPrimary
                                        )
                                    }
                                }

                                Column {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        // Long names are cut to one line with an ellipsis so tab
                                        // heights stay equal in the row.
                                        Text(
                                            text = window.displayName(),
                                            color = if (isActive) Color.White else textDark,
                                            fontSize = if (isTabletWidth) 13.sp else 12.sp,
                                            fontWeight = FontWeight.Bold,
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis
                                        )
                                        // The green badge appears only on the tab whose id matched
                                        // activeWindowId.
                                        if (isActive) {
                                            Spacer(modifier = Modifier.width(6.dp))
                                            Surface(
                                                shape = RoundedCornerShape(6.dp),
                                                color = Color(0xFF10B981) // Emerald active badge
                                            ) {
                                                Text(
                                                    text = "ACTIVE",
                                                    modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
                                                    color = Color.White,
                                                    fontSize = if (isTabletWidth) 8.5.sp else 8.sp,
                                                    fontWeight = FontWeight.ExtraBold
                                                )
                                            }
                                        }
                                    }
                                    // Zero items shows "Empty Cart" whatever the subtotal is.
                                    // Otherwise the total is rounded to whole units: 3 items with
                                    // a subtotal of 12.5 and symbol "$" read "3 items • $13",
                                    // because %.0f rounds halves up. Locale.US keeps the digits
                                    // Western and without grouping separators.
                                    Text(
                                        text = if (itemsCount > 0) "$itemsCount items • $currencySymbol${String.format(Locale.US, "%.0f", cartTotal)}" else "Empty Cart",
                                        color = if (isActive) Color.White.copy(alpha = 0.85f) else textMuted,
                                        fontSize = if (isTabletWidth) 11.sp else 10.sp,
                                        fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Normal
                                    )
                                }

                                // Close Window button if multiple windows are open
                                if (windows.size > 1) {
                                    // Because of the surrounding check, no close button is drawn
                                    // when only one window exists, so the last window cannot be
                                    // closed from this bar. A tab with at least one item, or with
                                    // a non-blank client name, asks for confirmation first. A tab
                                    // with 0 items and a blank name is closed at once.
                                    IconButton(
                                        onClick = {
                                            if (itemsCount > 0 || window.clientName.isNotBlank()) {
                                                // Setting this state recomposes the bar, and the
                                                // non-null value makes the confirmation dialog
                                                // appear below. Nothing is closed yet.
                                                windowToClose = window
                                            } else {
                                                // Nothing would be lost, so the callback fires right
                                                // away and no dialog is shown.
                                                onCloseWindow(window.id)
                                            }
                                        },
                                        modifier = Modifier.size(if (isTabletWidth) 22.dp else 20.dp)
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.Close,
                                            contentDescription = "Close Window",
                                            modifier = Modifier.size(if (isTabletWidth) 14.dp else 12.dp),
                                            tint = if (isActive) Color.White.copy(alpha = 0.8f) else textMuted
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // "Add New Window" / Add Client Button
                Surface(
                    modifier = Modifier
                        .clip(RoundedCornerShape(14.dp))
                        .clickable { onAddNewWindow() },
                    shape = RoundedCornerShape(14.dp),
                    color = glassVioletLight,
                    border = BorderStroke(1.2.dp, glassVioletPrimary.copy(alpha = 0.5f))
                ) {
                    // The add button only reports the tap. Whether a window is really created, and
                    // whether it becomes active, is left entirely to the caller.
                    Row(
                        modifier = Modifier.padding(horizontal = if (isTabletWidth) 14.dp else 10.dp, vertical = if (isTabletWidth) 11.dp else 8.dp),
                        horizontalArrangement = Arrangement.spacedBy(if (isTabletWidth) 6.dp else 4.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            imageVector = Icons.Default.Add,
                            contentDescription = "New Window",
                            modifier = Modifier.size(if (isTabletWidth) 16.dp else 14.dp),
                            tint = glassVioletPrimary
                        )
                        Text(
                            text = "New Window",
                            color = glassVioletPrimary,
                            fontSize = if (isTabletWidth) 12.5.sp else 11.5.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }
    }

    // Confirm Close Dialog
    windowToClose?.let { window ->
        AlertDialog(
            onDismissRequest = { windowToClose = null },
            icon = {
                Icon(
                    imageVector = Icons.Default.Warning,
                    contentDescription = null,
                    tint = crimsonAlert
                )
            },
            title = {
                Text(
                    text = "Close Checkout Window?",
                    fontWeight = FontWeight.Bold,
                    color = textDark
                )
            },
            text = {
                Text(
                    text = "Closing \"${window.displayName()}\" will discard ${window.totalItemCount()} item(s) (${currencySymbol}${String.format(Locale.US, "%.2f", window.subtotal())}) currently in this cart.\n\nAre you sure you want to close this window?",
                    color = textDark,
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            confirmButton = {
                Button(
                    onClick = {
                        val windowId = window.id
                        windowToClose = null
                        onCloseWindow(windowId)
                    },
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = crimsonAlert)
                ) {
                    // The confirm action reads the id before clearing windowToClose, then calls
                    // onCloseWindow. Clearing the state first removes the dialog even if the
                    // caller keeps the session in the list. The dialog message shows the subtotal
                    // with two decimals, unlike the whole-unit total on the tab, so 12.5 appears
                    // there as 12.50.
                    Text("Close & Discard", fontWeight = FontWeight.Bold)
                }
            },
            dismissButton = {
                TextButton(onClick = { windowToClose = null }) {
                    // Keep Window, tapping outside the dialog and the back gesture all only clear
                    // windowToClose. onCloseWindow is not called, and the tab stays as it was.
                    Text("Keep Window", color = textMuted)
                }
            }
        )
    }
}
