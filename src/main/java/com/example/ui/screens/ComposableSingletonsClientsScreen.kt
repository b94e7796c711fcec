/*
 * Supplies prebuilt composable pieces for the clients screen: search-field placeholder and icons,
 * a delete-confirmation title and circled icon, button labels, small badges, row and profile
 * action icons, and an empty-invoices message. Each body reads only literals, Material icon
 * vectors, values from com.example.ui.theme and, in one case, another entry of this object, so one
 * instance per property can be handed to every call site. Entries typed as plain composable
 * functions are wrapped with composableLambdaInstance under a fixed integer key, while those with
 * a RowScope or LazyItemScope receiver are ordinary lambdas that ignore their receiver. All
 * properties are assigned together, in declaration order, when the object is first touched.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.automirrored.filled.Chat
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.LocalOffer
import androidx.compose.material.icons.filled.PeopleOutline
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Shared, capture-free composable lambdas of the clients screen, keyed by their compose group keys.
internal object `ComposableSingletons$ClientsScreenKt` {
    /**
     * Muted placeholder text. Each wrapped entry here and below passes its own distinct integer
     * key and false as the tracking flag, and its body captures nothing that could change between
     * calls.
     */
    internal val searchPlaceholder: @Composable () -> Unit = composableLambdaInstance(
        -1164182776,
        false,
        @Composable { androidx.compose.material3.Text(text = "Search by name, phone, email or formulas...", color = com.example.ui.theme.textMuted) }
    ) as @Composable () -> Unit
    /**
     * The null contentDescription makes this icon decorative, so accessibility services skip it.
     */
    internal val searchIcon: @Composable () -> Unit = composableLambdaInstance(
        -1636180185,
        false,
        @Composable { androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.Default.Search,
                            contentDescription = null,
                            tint = com.example.ui.theme.glassVioletPrimary
                        ) }
    ) as @Composable () -> Unit
    /**
     * Unlike the search icon, this one has a "Clear" description, so it is announced; it has no
     * click modifier, so tapping it does whatever the slot that holds it does.
     */
    internal val clearIcon: @Composable () -> Unit = composableLambdaInstance(
        -1286037426,
        false,
        @Composable { androidx.compose.material3.Icon(
                                imageVector = androidx.compose.material.icons.Icons.Default.Clear,
                                contentDescription = "Clear",
                                tint = com.example.ui.theme.textMuted
                            ) }
    ) as @Composable () -> Unit
    /**
     * Same Face vector as the badges further down, but at the default Material 3 icon size of
     * 24dp, in the primary violet and with a description for accessibility.
     */
    internal val faceSearchIcon: @Composable () -> Unit = composableLambdaInstance(
        -1155824475,
        false,
        @Composable { androidx.compose.material3.Icon(
                                imageVector = androidx.compose.material.icons.Icons.Default.Face,
                                contentDescription = "Search by Face",
                                tint = com.example.ui.theme.glassVioletPrimary
                            ) }
    ) as @Composable () -> Unit
    /**
     * The Box has no size modifier and wraps the 32dp icon, so Center alignment only moves the
     * icon when the parent's minimum constraints make the Box larger than 32dp.
     */
    internal val peopleIcon: @Composable () -> Unit = composableLambdaInstance(
        611388053,
        false,
        @Composable { androidx.compose.foundation.layout.Box(
                contentAlignment = androidx.compose.ui.Alignment.Center
            ) { androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Default.PeopleOutline,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(32.dp),
                    tint = com.example.ui.theme.glassVioletPrimary
                ) } }
    ) as @Composable () -> Unit
    /**
     * This Box becomes the content of the 48dp Surface below, and Material 3 Surface passes its
     * minimum size down to its content, so the Box grows to 48dp and Center puts the 24dp icon in
     * the middle.
     */
    internal val deleteIcon: @Composable () -> Unit = composableLambdaInstance(
        1592124794,
        false,
        @Composable { androidx.compose.foundation.layout.Box(
                    contentAlignment = androidx.compose.ui.Alignment.Center
                ) { androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Default.DeleteOutline, 
                        contentDescription = null,
                        modifier = androidx.compose.ui.Modifier.size(24.dp),
                        tint = com.example.ui.theme.crimsonAlert 
                    ) } }
    ) as @Composable () -> Unit
    /**
     * This entry must stay below deleteIcon. The object assigns its properties in
     * declaration order, so a reference to one declared later would read it before assignment and
     * get null. A 48dp circle around the 24dp icon leaves 12dp on each side.
     */
    internal val deleteIconCircle: @Composable () -> Unit = composableLambdaInstance(
        -785933259,
        false,
        @Composable { androidx.compose.material3.Surface(
                modifier = androidx.compose.ui.Modifier.size(48.dp),
                shape = androidx.compose.foundation.shape.CircleShape,
                color = com.example.ui.theme.crimsonAlertLight,
                content = deleteIcon
            ) }
    ) as @Composable () -> Unit
    /**
     * Bold dark title text. As a plain () -> Unit it fits slots that take no receiver, unlike the
     * RowScope labels that follow.
     */
    internal val deleteClientTitle: @Composable () -> Unit = composableLambdaInstance(
        -1130849004,
        false,
        @Composable { androidx.compose.material3.Text(
                    text = "Delete Client Profile?",
                    color = com.example.ui.theme.textDark,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                ) }
    ) as @Composable () -> Unit
    /**
     * Not wrapped with composableLambdaInstance. The RowScope receiver is bound to _, so nothing
     * here uses weight or alignment, and the type matches the RowScope content slot of Material 3
     * buttons. The white text needs a dark or colored container behind it to stay readable.
     */
    internal val deleteClientLabel: @Composable RowScope.() -> Unit = @Composable { _: RowScope -> androidx.compose.material3.Text(
                            text = "Delete Client",
                            color = androidx.compose.ui.graphics.Color.White,
                            fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                        ) }
    /**
     * Dark text instead of white, so it reads on a light background. It has the same
     * receiver-ignoring form as the label above.
     */
    internal val cancelLabel: @Composable RowScope.() -> Unit = @Composable { _: RowScope -> androidx.compose.material3.Text(text = "Cancel", color = com.example.ui.theme.textDark) }
    /**
     * Decorative LocalOffer icon in the rose accent at the default size.
     */
    internal val offerIcon: @Composable () -> Unit = composableLambdaInstance(
        972884349,
        false,
        @Composable { androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Default.LocalOffer,
                    contentDescription = null,
                    tint = com.example.ui.theme.glassRoseAccent
                ) }
    ) as @Composable () -> Unit
    /**
     * Compact pill content: 6dp padding on each side, a 12dp icon, a 3dp gap and 10sp bold text.
     * The row is therefore 27dp plus the text width across, and 6dp taller than the taller of icon
     * and text line.
     */
    internal val sendLabel: @Composable () -> Unit = composableLambdaInstance(
        -1800144641,
        false,
        @Composable { androidx.compose.foundation.layout.Row(
                modifier = androidx.compose.ui.Modifier.padding(horizontal = 6.dp, vertical = 3.dp),
                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start
            ) {
                // White decorative icon. The "Send" text beside it carries the label.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.AutoMirrored.Filled.Chat,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(12.dp),
                    tint = androidx.compose.ui.graphics.Color.White
                )
                // Arrangement.Start adds no spacing of its own, so this fixed 3dp is the only gap
                // between icon and text.
                androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(3.dp))
                // An explicit Color.White applies whatever content color the surrounding container
                // provides.
                androidx.compose.material3.Text(
                    text = "Send",
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 10.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                )
            } }
    ) as @Composable () -> Unit
    /**
     * The body emits nothing. Callers get a non-null slot value that draws nothing and takes no
     * space.
     */
    internal val emptyContent: @Composable () -> Unit = composableLambdaInstance(
        -1067435488,
        false,
        @Composable {  }
    ) as @Composable () -> Unit
    /**
     * Same form and dark color as cancelLabel, with different text.
     */
    internal val closeLabel: @Composable RowScope.() -> Unit = @Composable { _: RowScope -> androidx.compose.material3.Text(text = "Close", color = com.example.ui.theme.textDark) }
    /**
     * Smaller variant of faceIdEnrolledBadge: 5dp by 1dp padding, a 12dp icon, a 3dp gap and 9.5sp
     * text, all in the primary violet.
     */
    internal val faceIdBadge: @Composable () -> Unit = composableLambdaInstance(
        1658504707,
        false,
        @Composable { androidx.compose.foundation.layout.Row(
                    modifier = androidx.compose.ui.Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start
                ) {
                    // Decorative icon. The "Face ID" text after it supplies the meaning.
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Default.Face,
                        contentDescription = null,
                        modifier = androidx.compose.ui.Modifier.size(12.dp),
                        tint = com.example.ui.theme.glassVioletPrimary
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(3.dp))
                    // The text color matches the icon tint, so both parts of the badge change
                    // together if glassVioletPrimary changes.
                    androidx.compose.material3.Text(
                        text = "Face ID",
                        color = com.example.ui.theme.glassVioletPrimary,
                        fontSize = 9.5.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    )
                } }
    ) as @Composable () -> Unit
    /**
     * One of three 17dp actions (edit, WhatsApp, delete). Each carries a description, which
     * accessibility services read because no text is drawn next to these icons here.
     */
    internal val editClientIcon: @Composable () -> Unit = composableLambdaInstance(
        -46060346,
        false,
        @Composable { androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.Default.Edit,
                            contentDescription = "Edit Client",
                            modifier = androidx.compose.ui.Modifier.size(17.dp),
                            tint = com.example.ui.theme.glassVioletPrimary
                        ) }
    ) as @Composable () -> Unit
    /**
     * The tint is a literal color rather than a theme value, so theme changes do not affect it.
     */
    internal val whatsAppIcon: @Composable () -> Unit = composableLambdaInstance(
        982422333,
        false,
        @Composable { androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.AutoMirrored.Filled.Send,
                            contentDescription = "WhatsApp",
                            modifier = androidx.compose.ui.Modifier.size(17.dp),
                            tint = androidx.compose.ui.graphics.Color(0xFF25D366)
                        ) }
    ) as @Composable () -> Unit
    /**
     * Same vector and crimson tint as deleteIcon, but 17dp and labeled rather than 24dp and
     * decorative.
     */
    internal val deleteClientIcon: @Composable () -> Unit = composableLambdaInstance(
        1800317694,
        false,
        @Composable { androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.Default.DeleteOutline,
                            contentDescription = "Delete Client",
                            modifier = androidx.compose.ui.Modifier.size(17.dp),
                            tint = com.example.ui.theme.crimsonAlert 
                        ) }
    ) as @Composable () -> Unit
    /**
     * Larger green variant of faceIdBadge: 6dp by 2dp padding, a 13dp icon in successGreen, a 4dp
     * gap and 10sp text.
     */
    internal val faceIdEnrolledBadge: @Composable () -> Unit = composableLambdaInstance(
        1780739143,
        false,
        @Composable { androidx.compose.foundation.layout.Row(
                    modifier = androidx.compose.ui.Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start
                ) {
                    // Decorative icon. The text after it names the badge.
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Default.Face,
                        contentDescription = null,
                        modifier = androidx.compose.ui.Modifier.size(13.dp),
                        tint = com.example.ui.theme.successGreen
                    )
                    // A 4dp gap here against 3dp in faceIdBadge keeps the spacing in step with the
                    // slightly larger icon and text.
                    androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
                    // The text color is a literal, while the icon uses the theme's successGreen,
                    // so the two can drift apart if that theme value changes.
                    androidx.compose.material3.Text(
                        text = "Face ID Enrolled",
                        color = androidx.compose.ui.graphics.Color(0xFF065F46),
                        fontSize = 10.sp,
                        fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                    )
                } }
    ) as @Composable () -> Unit
    /**
     * 20dp versions of the edit and delete actions, 3dp larger than the 17dp row icons, each with
     * its own description.
     */
    internal val editProfileIcon: @Composable () -> Unit = composableLambdaInstance(
        897814987,
        false,
        @Composable { androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.Default.Edit,
                            contentDescription = "Edit Profile",
                            modifier = androidx.compose.ui.Modifier.size(20.dp),
                            tint = com.example.ui.theme.glassVioletPrimary
                        ) }
    ) as @Composable () -> Unit
    /**
     * Same crimson tint as the other delete icons, so every delete affordance shares one color.
     */
    internal val deleteProfileIcon: @Composable () -> Unit = composableLambdaInstance(
        -454709118,
        false,
        @Composable { androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.Default.DeleteOutline,
                            contentDescription = "Delete Profile",
                            modifier = androidx.compose.ui.Modifier.size(20.dp),
                            tint = com.example.ui.theme.crimsonAlert 
                        ) }
    ) as @Composable () -> Unit
    /**
     * No tint is given, so the icon takes LocalContentColor from its surroundings.
     */
    internal val closeIcon: @Composable () -> Unit = composableLambdaInstance(
        -896191997,
        false,
        @Composable { androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Default.Close,
                    contentDescription = "Close",
                    modifier = androidx.compose.ui.Modifier.size(20.dp)
                ) }
    ) as @Composable () -> Unit
    /**
     * The LazyItemScope receiver matches lazy-list item content and is ignored. bodySmall sets
     * size and weight, and the explicit color replaces the style's color.
     */
    internal val noInvoicesText: @Composable LazyItemScope.() -> Unit = @Composable { _: LazyItemScope -> androidx.compose.material3.Text(
                        text = "No past invoices recorded yet.",
                        color = com.example.ui.theme.textMuted,
                        style = androidx.compose.material3.MaterialTheme.typography.bodySmall
                    ) }
    /**
     * White 16dp icon, a 6dp gap and 12.5sp bold white text. The text includes an emoji, so its
     * width depends on the device's emoji font.
     */
    internal val sendPromoLabel: @Composable RowScope.() -> Unit = @Composable { _: RowScope ->
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Default.LocalOffer,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(16.dp),
                    tint = androidx.compose.ui.graphics.Color.White
                )
                androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(6.dp))
                androidx.compose.material3.Text(
                    text = "🎁 Send Promo Offer via WhatsApp",
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 12.5.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold
                )
            }
    /**
     * The Edit, WhatsApp and Book labels share one layout: a 15dp icon, a 4dp gap and 12sp bold
     * text. With softWrap false and maxLines 1, a narrow button clips the text on one line instead
     * of wrapping it.
     */
    internal val editLabel: @Composable RowScope.() -> Unit = @Composable { _: RowScope ->
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Default.Edit,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(15.dp),
                    tint = com.example.ui.theme.glassVioletPrimary
                )
                androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
                // Text and icon both use glassVioletPrimary, which suits a light or outlined
                // container rather than a filled violet one.
                androidx.compose.material3.Text(
                    text = "Edit",
                    color = com.example.ui.theme.glassVioletPrimary,
                    fontSize = 12.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                    softWrap = false,
                    maxLines = 1
                )
            }
    /**
     * White icon and text, so like deleteClientLabel this label needs a colored container to be
     * readable.
     */
    internal val whatsAppLabel: @Composable RowScope.() -> Unit = @Composable { _: RowScope ->
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.AutoMirrored.Filled.Send,
                    contentDescription = null,
                    modifier = androidx.compose.ui.Modifier.size(15.dp),
                    tint = androidx.compose.ui.graphics.Color.White
                )
                androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
                // Same single-line settings as the Edit label, so both buttons keep the same
                // height when space is tight.
                androidx.compose.material3.Text(
                    text = "WhatsApp",
                    color = androidx.compose.ui.graphics.Color.White,
                    fontSize = 12.sp,
                    fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                    softWrap = false,
                    maxLines = 1
                )
            }
    /**
     * Neither the icon nor the text sets a color, so both take LocalContentColor, for example the
     * content color a button provides.
     */
    internal val bookLabel: @Composable RowScope.() -> Unit = @Composable { _: RowScope ->
            androidx.compose.material3.Icon(
                imageVector = androidx.compose.material.icons.Icons.Default.CalendarMonth,
                contentDescription = null,
                modifier = androidx.compose.ui.Modifier.size(15.dp)
            )
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(4.dp))
            // With no color argument, Text falls back to the style's color and then to
            // LocalContentColor, so it matches the icon above.
            androidx.compose.material3.Text(
                text = "Book",
                fontSize = 12.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Bold,
                softWrap = false,
                maxLines = 1
            )
        }
}
