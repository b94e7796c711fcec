/*
 * Holds fixed pieces of the point-of-sale checkout UI as @Composable lambdas stored in vals of one
 * object: icons, field labels, placeholders, badges and button contents. Each lambda is created
 * once, and the same instance is returned every time the val is read. None of them takes
 * parameters or reads state, so what they draw depends only on the constants written here, the
 * theme colours imported from com.example.ui.theme, and the MaterialTheme and content colour in
 * effect where they are invoked. Lambdas typed () -> Unit fit any plain content slot, while those
 * typed RowScope.() -> Unit need a RowScope receiver.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.automirrored.filled.StickyNote2
import androidx.compose.material.icons.filled.AddCircleOutline
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.AddShoppingCart
import androidx.compose.material.icons.filled.CardGiftcard
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PersonSearch
import androidx.compose.material.icons.filled.QrCodeScanner
import androidx.compose.material.icons.filled.RemoveCircleOutline
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.ShoppingBag
import androidx.compose.material.icons.filled.Stars
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.crimsonAlert
import com.example.ui.theme.emeraldSuccess
import com.example.ui.theme.glassVioletPrimary
import com.example.ui.theme.textDark
import com.example.ui.theme.textMuted

// Shared stateless composable lambdas used by the POS checkout screen.
object `ComposableSingletons$PosCheckoutScreenKt` {
    /**
     * The non-null content description makes accessibility services announce this icon, unlike the
     * decorative icons in this object that pass null.
     */
    internal val customItemIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.AddShoppingCart, "Add Custom Item", tint = glassVioletPrimary)
    }

    /**
     * Unlike the other Close icons here, this one is fixed at 16dp by Modifier.size; an Icon with
     * no size modifier falls back to its 24dp default.
     */
    internal val dismissIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Close, "Dismiss", Modifier.size(16.dp), tint = textMuted)
    }

    /**
     * Kept separate from clientSearchPlaceholder so a text field can take the two through its
     * distinct label and placeholder slots.
     */
    internal val clientSearchLabel: @Composable (() -> Unit) = {
        Text("Search Existing Client by Name or Phone...")
    }

    internal val clientSearchPlaceholder: @Composable (() -> Unit) = {
        Text("e.g. Sophia or 98765...")
    }

    /**
     * A null content description marks the icon as decorative, so screen readers skip it and the
     * surrounding control must carry the meaning.
     */
    internal val browseClientsIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.PersonSearch, null, tint = glassVioletPrimary)
    }

    /**
     * Draws the same as clearCatalogSearchIcon, but as a separate val either can change without
     * affecting the other search field.
     */
    internal val clearClientSearchIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Close, "Clear", tint = textMuted)
    }

    internal val faceScanIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Face, "Scan Client Face", tint = glassVioletPrimary)
    }

    /**
     * The RowScope receiver matches the content slot of Material 3 buttons such as TextButton, so
     * this can be passed straight in as button content; it cannot be invoked without a RowScope in
     * scope. Named Text arguments override the matching fields of the style, so labelSmall
     * supplies only the attributes not set here.
     */
    internal val changeLabel: @Composable (RowScope.() -> Unit) = {
        Text("Change", color = textMuted, style = MaterialTheme.typography.labelSmall)
    }

    /**
     * The enclosing Row lays out icon, 6dp gap and text from start to end. The icon tint is fixed
     * to white, while the text has no colour and so takes the caller's LocalContentColor.
     */
    internal val vipDiscountLabel: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.CardGiftcard, null, Modifier.size(14.dp), tint = Color.White)
        Spacer(Modifier.width(6.dp))
        Text("Apply 10% VIP Client Loyalty Discount", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * The asterisk is only part of the label text; nothing here checks whether the field is
     * filled.
     */
    internal val clientNameLabel: @Composable (() -> Unit) = {
        Text("Client Full Name *")
    }

    internal val clientNameIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Person, null, tint = glassVioletPrimary)
    }

    internal val clientPhoneLabel: @Composable (() -> Unit) = {
        Text("Phone / WhatsApp (Optional)")
    }

    /**
     * Draws exactly what clientNameLabel draws, but as its own val it gives a second form its own
     * lambda instance.
     */
    internal val clientNameLabelRepeat: @Composable (() -> Unit) = {
        Text("Client Full Name *")
    }

    internal val clientNameIconRepeat: @Composable (() -> Unit) = {
        Icon(Icons.Default.Person, null, tint = glassVioletPrimary)
    }

    internal val clientPhoneLabelRepeat: @Composable (() -> Unit) = {
        Text("Phone / WhatsApp (Optional)")
    }

    /**
     * Same text, padding and colour as onDutyBadge, differing only in font size: 9.5sp here
     * against 8.5sp there. softWrap = false together with maxLines = 1 keeps the badge on one
     * line, and any text that does not fit is clipped, which is the Text default overflow.
     */
    internal val onDutyBadgeRepeat: @Composable (() -> Unit) = {
        Text(
            "\uD83D\uDFE2 On Duty",
            Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
            color = Color(0xFF166534),
            fontSize = 9.5.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
    }

    /**
     * The padding sits on the Text's own modifier, so a background the caller draws behind the
     * badge leaves 4dp of horizontal and 1dp of vertical inset around the text.
     */
    internal val onDutyBadge: @Composable (() -> Unit) = {
        Text(
            "\uD83D\uDFE2 On Duty",
            Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
            color = Color(0xFF166534),
            fontSize = 8.5.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1
        )
    }

    internal val catalogSearchPlaceholder: @Composable (() -> Unit) = {
        Text("Search catalog (Hair, Spa, Facial, Nails, SKU)...")
    }

    internal val catalogSearchIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Search, null, tint = glassVioletPrimary)
    }

    internal val clearCatalogSearchIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Close, "Clear", tint = textMuted)
    }

    /**
     * Sized at 20dp, slightly under the 24dp default, and given a description because it is an
     * action icon that screen readers should announce.
     */
    internal val scanBarcodeIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.QrCodeScanner, "Scan Barcode with Camera", Modifier.size(20.dp), tint = glassVioletPrimary)
    }

    /**
     * The tint is fixed to white rather than taken from the container, so the icon stays white on
     * whatever background holds it.
     */
    internal val addServiceIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Add, "Add", Modifier.size(15.dp), tint = Color.White)
    }

    /**
     * Identical to addServiceIcon; the two are separate vals so the service and product add
     * buttons can diverge independently.
     */
    internal val addProductIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Add, "Add", Modifier.size(15.dp), tint = Color.White)
    }

    /**
     * The explicit crimsonAlert colour and bold weight override what labelSmall would supply, so
     * the style contributes only its size and spacing.
     */
    internal val clearAllLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            "Clear All",
            color = crimsonAlert,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * Unlike the on-duty badges, this badge sets no softWrap or maxLines limit, so narrow space
     * can wrap it onto a second line.
     */
    internal val productBadge: @Composable (() -> Unit) = {
        Text(
            "\uD83E\uDDF4 PRODUCT",
            Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
            color = Color(0xFF0369A1),
            fontSize = 9.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * Decrease uses the muted tint and increase the primary tint, so the two quantity controls
     * differ in colour as well as shape.
     */
    internal val decreaseIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.RemoveCircleOutline, "Decrease", tint = textMuted)
    }

    internal val increaseIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.AddCircleOutline, "Increase", tint = glassVioletPrimary)
    }

    /**
     * Uses a literal colour instead of a theme value, so a theme change does not recolour this
     * label.
     */
    internal val removeLabel: @Composable (RowScope.() -> Unit) = {
        Text("Remove", color = Color(0xFFDC2626), fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * Neither the icon nor the text sets a colour, so both follow LocalContentColor and take
     * whatever content colour the hosting button provides.
     */
    internal val redeemLabel: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.CardGiftcard, null, Modifier.size(14.dp))
        Spacer(Modifier.width(4.dp))
        Text("Redeem", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }

    internal val appliedBadge: @Composable (() -> Unit) = {
        Text(
            "APPLIED \u2713",
            Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = emeraldSuccess,
            fontSize = 9.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }

    /**
     * Same layout as redeemLabel but with a 13dp icon and 3dp gap; colour again comes from the
     * caller's content colour.
     */
    internal val removeAppliedLabel: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Close, null, Modifier.size(13.dp))
        Spacer(Modifier.width(3.dp))
        Text("Remove", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * The example code appears only as placeholder text; nothing here reads, checks or applies a
     * coupon.
     */
    internal val couponPlaceholder: @Composable (() -> Unit) = {
        Text("Enter client coupon code (e.g. GLOW20)", fontSize = 11.5.sp)
    }

    internal val applyLabel: @Composable (RowScope.() -> Unit) = {
        Text("Apply", fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * The 9.5sp font size overrides the size from labelSmall, and the fixed white text relies on
     * the caller drawing a darker background behind the 6dp by 2dp padding.
     */
    internal val activeBadge: @Composable (() -> Unit) = {
        Text(
            "ACTIVE",
            Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color.White,
            fontSize = 9.5.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * CenterVertically centres the 11dp icon against the taller line of text, so the two sit on a
     * shared midline.
     */
    internal val reminderOnBadge: @Composable (() -> Unit) = {
        Row(
            Modifier.padding(horizontal = 5.dp, vertical = 2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Decorative icon with a null description; the text next to it carries the meaning for
            // screen readers.
            Icon(Icons.Default.CheckCircle, null, Modifier.size(11.dp), tint = Color(0xFF059669))
            Spacer(Modifier.width(3.dp))
            Text(
                "WhatsApp Reminder On",
                color = Color(0xFF065F46),
                fontSize = 9.5.sp,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.labelSmall
            )
        }
    }

    internal val advancePaidLabel: @Composable (() -> Unit) = {
        Text("Advance Paid Now", fontSize = 10.5.sp)
    }

    /**
     * The text shows only while the field's input is empty and is not an initial value, so the
     * field's state stays empty until something is typed.
     */
    internal val amountPlaceholder: @Composable (() -> Unit) = {
        Text("0.00", fontSize = 11.5.sp)
    }

    internal val dueDateIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Event, null, Modifier.size(16.dp), tint = Color(0xFFD97706))
    }

    internal val creditNoteLabel: @Composable (() -> Unit) = {
        Text("Credit Memo / Reason (Optional)", fontSize = 10.5.sp)
    }

    internal val creditNotePlaceholder: @Composable (() -> Unit) = {
        Text("e.g. VIP client, will pay next visit", fontSize = 11.sp)
    }

    /**
     * AutoMirrored icons flip horizontally in right-to-left layouts, unlike the Icons.Default
     * icons used elsewhere here.
     */
    internal val creditNoteIcon: @Composable (() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.StickyNote2, null, Modifier.size(16.dp), tint = Color(0xFFD97706))
    }

    /**
     * The text colour and icon tint are both set to glassVioletPrimary, so this content keeps that
     * colour regardless of the button's own content colour.
     */
    internal val showToCustomerLabel: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Fullscreen, null, Modifier.size(16.dp), tint = glassVioletPrimary)
        Spacer(Modifier.width(4.dp))
        Text("Show to Customer", color = glassVioletPrimary, fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
    }

    /**
     * The icon has no tint and the text no colour, so both follow the content colour supplied by
     * the enclosing button.
     */
    internal val confirmPaidLabel: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.CheckCircle, null, Modifier.size(16.dp))
        Spacer(Modifier.width(4.dp))
        Text("Confirm Paid", fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
    }

    internal val oneTapBadge: @Composable (() -> Unit) = {
        Text(
            "\u26A1 1-TAP",
            Modifier.padding(horizontal = 4.dp, vertical = 1.dp),
            color = Color(0xFF15803D),
            fontSize = 9.sp,
            fontWeight = FontWeight.ExtraBold
        )
    }

    /**
     * Draws the same as closeBrowseLabel; the dial-code and client-browse dialogs each get their
     * own instance.
     */
    internal val closeLabel: @Composable (RowScope.() -> Unit) = {
        Text("Close")
    }

    /**
     * Suits a dialog's title slot, which takes a plain lambda, not one with a RowScope receiver.
     */
    internal val dialCodeTitle: @Composable (() -> Unit) = {
        Text("Select Customer Dial Code Prefix", color = glassVioletPrimary, fontWeight = FontWeight.Bold)
    }

    internal val closeBrowseLabel: @Composable (RowScope.() -> Unit) = {
        Text("Close")
    }

    internal val selectClientTitle: @Composable (() -> Unit) = {
        Text("Select Client from Database", color = glassVioletPrimary, fontWeight = FontWeight.Bold)
    }

    internal val browseSearchPlaceholder: @Composable (() -> Unit) = {
        Text("Search by name or phone...")
    }

    internal val browseSearchIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Search, null, tint = glassVioletPrimary)
    }

    /**
     * Bold weight distinguishes the confirming button from cancelCustomItemLabel, which uses the
     * default weight.
     */
    internal val addToCartLabel: @Composable (RowScope.() -> Unit) = {
        Text("Add to Cart", fontWeight = FontWeight.Bold)
    }

    internal val cancelCustomItemLabel: @Composable (RowScope.() -> Unit) = {
        Text("Cancel")
    }

    internal val customItemTitle: @Composable (() -> Unit) = {
        Text("Add Custom Service / Retail Item", color = glassVioletPrimary, fontWeight = FontWeight.Bold)
    }

    internal val customItemNameLabel: @Composable (() -> Unit) = {
        Text("Service / Product Name")
    }

    internal val manualPreviewLabel: @Composable (RowScope.() -> Unit) = {
        Text("Manual Preview", color = textDark, fontWeight = FontWeight.SemiBold)
    }

    internal val closeIcon: @Composable (() -> Unit) = {
        Icon(Icons.Default.Close, "Close", tint = textMuted)
    }

    internal val doneCloseLabel: @Composable (RowScope.() -> Unit) = {
        Text("Done / Close", fontWeight = FontWeight.Bold)
    }

    internal val applyDiscountLabel: @Composable (RowScope.() -> Unit) = {
        Text("Apply Discount", fontWeight = FontWeight.Bold)
    }

    internal val cancelLabel: @Composable (RowScope.() -> Unit) = {
        Text("Cancel")
    }

    /**
     * The Box has no size modifier, so it wraps the 20dp icon; centring takes effect only when the
     * caller's constraints make the Box larger than the icon.
     */
    internal val loyaltyIcon: @Composable (() -> Unit) = {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Default.Stars, null, Modifier.size(20.dp), tint = Color(0xFFD97706))
        }
    }

    internal val pointsLabel: @Composable (() -> Unit) = {
        Text("Points to Redeem")
    }

    /**
     * Suits a text field's suffix slot, shown after the typed number.
     */
    internal val pointsSuffix: @Composable (() -> Unit) = {
        Text("pts")
    }

    internal val historyDialogIcon: @Composable (() -> Unit) = {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Default.History, null, Modifier.size(14.dp), tint = Color(0xFF15803D))
        }
    }

    internal val serviceIcon: @Composable (() -> Unit) = {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Default.ContentCut, null, Modifier.size(15.dp), tint = glassVioletPrimary)
        }
    }

    /**
     * Icon, 3dp gap and text inherit the content colour from the enclosing button, matching the
     * layout of removeAppliedLabel.
     */
    internal val reAddLabel: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Add, null, Modifier.size(13.dp))
        Spacer(Modifier.width(3.dp))
        Text("Re-Add", fontSize = 11.sp, fontWeight = FontWeight.Bold)
    }

    internal val productIcon: @Composable (() -> Unit) = {
        Box(contentAlignment = Alignment.Center) {
            Icon(Icons.Default.ShoppingBag, null, Modifier.size(15.dp), tint = Color(0xFFD97706))
        }
    }

    /**
     * The 12dp by 10dp padding sits on the Row, so any background behind this message leaves that
     * inset around the icon and text.
     */
    internal val firstTimeClientText: @Composable (() -> Unit) = {
        Row(
            Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(Icons.Default.Info, null, Modifier.size(18.dp), tint = emeraldSuccess)
            Spacer(Modifier.width(8.dp))
            // Without maxLines this sentence wraps onto more lines in narrow widths and is not
            // clipped.
            Text(
                "First-time client \u2014 No previous services or retail products on record.",
                color = textDark,
                fontSize = 11.5.sp
            )
        }
    }

    internal val closeHistoryLabel: @Composable (RowScope.() -> Unit) = {
        Text("Close", fontWeight = FontWeight.Bold)
    }

    /**
     * As with the other Box-wrapped icons, centring matters only when the caller forces the Box
     * larger than the 18dp icon.
     */
    internal val clientHistoryIcon: @Composable (() -> Unit) = {
        Box(contentAlignment = Alignment.Center) {
            // AutoMirrored, so the receipt icon flips in right-to-left layouts.
            Icon(Icons.AutoMirrored.Filled.ReceiptLong, null, Modifier.size(18.dp), tint = glassVioletPrimary)
        }
    }
}
