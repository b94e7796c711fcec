/*
 * Holds fixed pieces of Compose UI as lambda fields on one object, each created once when the
 * object is initialized and then reused wherever it is passed. The lambdas take no parameters and
 * hold no state, so each one draws the same text, icon or small layout every time it runs. The
 * ones typed with a RowScope, ColumnScope or LazyItemScope receiver can only be passed where that
 * scope is supplied, such as a Material3 button's content slot or a lazy list item; the plain ()
 * -> Unit ones fit ordinary slots such as placeholders, labels and icons. They read
 * MaterialTheme.typography and the imported theme colors at composition time, so the result
 * follows whatever theme surrounds the call site.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBackIos
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.automirrored.filled.KeyboardReturn
import androidx.compose.material.icons.automirrored.filled.ReceiptLong
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.AccessTime
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Face
import androidx.compose.material.icons.filled.Payments
import androidx.compose.material.icons.filled.Remove
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.ui.theme.emeraldSuccess
import com.example.ui.theme.glassVioletDark
import com.example.ui.theme.glassVioletPrimary
import com.example.ui.theme.textDark
import com.example.ui.theme.textMuted

/** Static composable content blocks shared by the invoices screen. */
object ComposableSingletonsInvoicesScreenKt {
    /**
     * Search hint in textMuted; its plain () -> Unit type matches slots such as a Material3 text
     * field placeholder.
     */
    internal val lambda_Neg1723162235: @Composable () -> Unit = {
        Text("Search credit users by name, phone...", color = textMuted)
    }

    /**
     * contentDescription is null, so accessibility services skip this icon; the tint is a fixed
     * color and does not come from the theme.
     */
    internal val lambda_Neg90264506: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = null, tint = Color(0xFFD97706))
    }

    /**
     * "Clear" is passed positionally as the icon's contentDescription; with no tint given, the
     * Icon uses LocalContentColor from the surrounding slot.
     */
    internal val lambda_Neg453500161: @Composable () -> Unit = {
        Icon(Icons.Default.Clear, "Clear")
    }

    /**
     * Unlike the search icon above, this one has a description, so screen readers can announce the
     * face-search action.
     */
    internal val lambda_Neg1507144568: @Composable () -> Unit = {
        Icon(Icons.Default.Face, "Search by Face", tint = Color(0xFFD97706))
    }

    /**
     * The RowScope receiver matches the content slot of Material3 buttons; no color is set, so the
     * text takes the button's content color. The fully qualified name resolves to the same Text as
     * the import.
     */
    internal val lambda_Neg1138448882: @Composable (RowScope.() -> Unit) = {
        androidx.compose.material3.Text("Open POS Checkout", fontWeight = FontWeight.Bold)
    }

    /**
     * The four status badges from here to PENDING share the same padding and labelSmall style and
     * differ only in label and color, so they keep the same height. Keep them in step when
     * changing one. The Text draws no background or border of its own.
     */
    internal val lambda_Neg1058205359: @Composable () -> Unit = {
        Text(
            "✅ SETTLED",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = emeraldSuccess,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * Overdue variant; the red is a fixed literal rather than a theme color.
     */
    internal val lambda_322989128: @Composable () -> Unit = {
        Text(
            "⚠️ OVERDUE",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color(0xFFDC2626),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }

    internal val lambda_544900809: @Composable () -> Unit = {
        Text(
            "⏰ DUE TODAY",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = Color(0xFFD97706),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * Uses the theme's glassVioletPrimary, unlike the literal colors of the overdue and due-today
     * badges.
     */
    internal val lambda_Neg1667455064: @Composable () -> Unit = {
        Text(
            "PENDING",
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 3.dp),
            color = glassVioletPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * Sets its own color instead of inheriting the button's content color.
     */
    internal val lambda_37100136: @Composable (RowScope.() -> Unit) = {
        Text("History Logs", color = glassVioletPrimary, style = MaterialTheme.typography.labelSmall)
    }

    /**
     * The 16dp icon has a null description because the text beside it names the action. Both parts
     * are forced to white, so they need a dark filled container to stay readable.
     */
    internal val lambda_609738484: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.Send, null, modifier = Modifier.size(16.dp), tint = Color.White)
        Spacer(modifier = Modifier.width(6.dp))
        Text("WhatsApp Reminder", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
    }

    /**
     * Same icon, spacer and text layout as the reminder button, but with a 4dp gap instead of 6dp.
     */
    internal val lambda_1272406429: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Payments, null, modifier = Modifier.size(16.dp), tint = Color.White)
        Spacer(modifier = Modifier.width(4.dp))
        Text("Collect Due", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
    }

    /**
     * Icon-only content, so the "View Invoice" description is the only thing naming the action for
     * accessibility.
     */
    internal val lambda_470943911: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ReceiptLong, "View Invoice", modifier = Modifier.size(20.dp), tint = glassVioletPrimary)
    }

    /**
     * The icon is fixed to white, but the text sets no color and follows the button's content
     * color, so the two can differ if that color is not white.
     */
    internal val lambda_Neg1607898984: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.Send, null, modifier = Modifier.size(16.dp), tint = Color.White)
        Spacer(modifier = Modifier.width(6.dp))
        Text("Open in WhatsApp", fontWeight = FontWeight.Bold)
    }

    internal val lambda_Neg1207467991: @Composable (RowScope.() -> Unit) = {
        Text("Cancel")
    }

    /**
     * TextAlign.Center only centers lines inside the width the Text is given. With no width
     * modifier here, any visible centering depends on the constraints of the slot it fills.
     */
    internal val lambda_Neg1077504803: @Composable () -> Unit = {
        Text(
            "Full Settle",
            modifier = Modifier.padding(vertical = 6.dp),
            color = Color(0xFFD97706),
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * Label and, below, example placeholder for an optional remark field; the sample reference in
     * the placeholder is display text only.
     */
    internal val lambda_Neg1897922705: @Composable () -> Unit = {
        Text("Receipt Reference / Remark (Optional)")
    }

    internal val lambda_Neg1239539826: @Composable () -> Unit = {
        Text("e.g. UPI Ref #892182, Handed in person")
    }

    /**
     * Bold text with no color, so the enclosing button decides its color.
     */
    internal val lambda_2060860883: @Composable (RowScope.() -> Unit) = {
        androidx.compose.material3.Text("Confirm & Record Payment", fontWeight = FontWeight.Bold)
    }

    /**
     * Same content as the other "Cancel" button lambdas, but a separate instance, so editing one
     * does not change the others.
     */
    internal val lambda_1589319778: @Composable (RowScope.() -> Unit) = {
        Text("Cancel")
    }

    internal val lambda_1893107448: @Composable (RowScope.() -> Unit) = {
        Text("Close")
    }

    /**
     * Uses bodySmall, unlike the credit-user search hint, which keeps the field's default text
     * style.
     */
    internal val lambda_75689140: @Composable () -> Unit = {
        Text("Search by bill #, client name, phone or stylist...", color = textMuted, style = MaterialTheme.typography.bodySmall)
    }

    /**
     * The icon is reduced to 16dp and tinted with textMuted, so it looks quieter than the 20dp
     * face icon next to it.
     */
    internal val lambda_Neg794850575: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Clear", modifier = Modifier.size(16.dp), tint = textMuted)
    }

    internal val lambda_641947030: @Composable () -> Unit = {
        Icon(Icons.Default.Face, "Scan Face to Filter Invoices", modifier = Modifier.size(20.dp), tint = glassVioletDark)
    }

    /**
     * AutoMirrored icons flip in right-to-left layouts, so previous and next keep their meaning
     * there; both arrows are 15dp.
     */
    internal val lambda_1535605484: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBackIos,
            "Previous Day",
            modifier = Modifier.size(15.dp),
            tint = glassVioletPrimary
        )
    }

    internal val lambda_Neg898241336: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowForwardIos,
            "Next Day",
            modifier = Modifier.size(15.dp),
            tint = glassVioletPrimary
        )
    }

    /**
     * This clear icon is 17dp and red, which sets it apart from the muted 16dp clear icons used in
     * the search fields.
     */
    internal val lambda_532406541: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Clear Date Filter", modifier = Modifier.size(17.dp), tint = Color(0xFFDC2626))
    }

    internal val lambda_846866469: @Composable (RowScope.() -> Unit) = {
        androidx.compose.material3.Text("Go to POS Checkout", fontWeight = FontWeight.Bold)
    }

    /**
     * fontSize is set directly and no style is given, so the other text attributes come from the
     * ambient LocalTextStyle.
     */
    internal val lambda_1034659608: @Composable () -> Unit = {
        Text(
            "⛔ Return Not Available",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color(0xFFB91C1C),
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The Thermal, WhatsApp and Return buttons share one compact layout: a 15dp icon, a 3dp spacer
     * and labelSmall text. Change all three together.
     */
    internal val lambda_Neg10112206: @Composable (RowScope.() -> Unit) = {
        Icon(
            Icons.AutoMirrored.Filled.ReceiptLong,
            null,
            modifier = Modifier.size(15.dp),
            tint = glassVioletPrimary
        )
        Spacer(modifier = Modifier.width(3.dp))
        Text("Thermal", color = glassVioletPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
    }

    internal val lambda_387782576: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.Send, null, modifier = Modifier.size(15.dp), tint = Color.White)
        Spacer(modifier = Modifier.width(3.dp))
        Text("WhatsApp", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
    }

    internal val lambda_1734407307: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.KeyboardReturn, null, modifier = Modifier.size(15.dp), tint = Color.White)
        Spacer(modifier = Modifier.width(3.dp))
        Text("Return", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
    }

    /**
     * The Box has no modifier, so it wraps the icon; centering only shows when the slot imposes a
     * minimum size larger than 20dp.
     */
    internal val lambda_Neg745724168: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                Icons.AutoMirrored.Filled.KeyboardReturn,
                null,
                modifier = Modifier.size(20.dp),
                tint = Color(0xFFDC2626)
            )
        }
    }

    internal val lambda_950704922: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Close", tint = textMuted)
    }

    /**
     * A 32dp green check in the same centering Box pattern; below, a clock in red uses identical
     * sizing.
     */
    internal val lambda_1885681961: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                Icons.Default.CheckCircle,
                null,
                modifier = Modifier.size(32.dp),
                tint = Color(0xFF16A34A)
            )
        }
    }

    internal val lambda_Neg245983126: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                Icons.Default.AccessTime,
                null,
                modifier = Modifier.size(32.dp),
                tint = Color(0xFFDC2626)
            )
        }
    }

    /**
     * The LazyItemScope receiver lets this serve as an item's content in a lazy list. It is the
     * first of three numbered section headers that share color, weight and 0.5sp letter spacing.
     */
    internal val lambda_Neg764773908: @Composable (LazyItemScope.() -> Unit) = {
        Text(
            "1. SELECT RETAIL PRODUCT TO RETURN",
            color = glassVioletPrimary,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 0.5.sp,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * The grey and red tags below use the same padding as the 10.5sp tags, but a 10sp font size.
     */
    internal val lambda_Neg570334640: @Composable () -> Unit = {
        Text(
            "✓ Fully Returned",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color(0xFF4B5563),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }

    internal val lambda_538771513: @Composable () -> Unit = {
        Text(
            "⛔ Final Sale (Non-Returnable)",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color(0xFFDC2626),
            fontSize = 10.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The 6dp spacer puts space above this header, which the first header does not have.
     */
    internal val lambda_1603985777: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            "2. RETURN QUANTITY & INVENTORY RESTOCKING",
            color = glassVioletPrimary,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 0.5.sp,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * The minus and plus icons carry "Decrease" and "Increase" descriptions, so icon-only stepper
     * buttons can still be announced.
     */
    internal val lambda_Neg1303676345: @Composable () -> Unit = {
        Icon(Icons.Default.Remove, "Decrease", modifier = Modifier.size(16.dp))
    }

    internal val lambda_Neg2038618882: @Composable () -> Unit = {
        Icon(Icons.Default.Add, "Increase", modifier = Modifier.size(16.dp))
    }

    internal val lambda_1733824792: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            "3. REFUND PAYMENT METHOD & REASON",
            color = glassVioletPrimary,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 0.5.sp,
            style = MaterialTheme.typography.labelSmall
        )
    }

    /**
     * Field labels fixed at 11sp, smaller than the default label size.
     */
    internal val lambda_1274611447: @Composable () -> Unit = {
        Text("Receptionist / Staff", fontSize = 11.sp)
    }

    internal val lambda_Neg712004448: @Composable () -> Unit = {
        Text("Notes (Optional)", fontSize = 11.sp)
    }

    /**
     * Neither the icon nor the text sets a color, so both follow the button's content color, since
     * Icon defaults its tint to LocalContentColor.
     */
    internal val lambda_579445775: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.Default.Check, null, modifier = Modifier.size(16.dp))
        Spacer(modifier = Modifier.width(6.dp))
        androidx.compose.material3.Text("Confirm Return & Refund", fontWeight = FontWeight.Bold)
    }

    internal val lambda_Neg736913781: @Composable (RowScope.() -> Unit) = {
        Text("Cancel")
    }

    /**
     * Same check icon as above but 24dp, for a smaller container.
     */
    internal val lambda_Neg224496673: @Composable () -> Unit = {
        Box(contentAlignment = Alignment.Center) {
            Icon(
                Icons.Default.CheckCircle,
                null,
                modifier = Modifier.size(24.dp),
                tint = Color(0xFF16A34A)
            )
        }
    }

    /**
     * Matches the later Print Slip lambda except that this one keeps the default text style, while
     * the later one uses labelSmall.
     */
    internal val lambda_Neg2001168590: @Composable (RowScope.() -> Unit) = {
        Icon(
            Icons.AutoMirrored.Filled.ReceiptLong,
            null,
            modifier = Modifier.size(16.dp),
            tint = glassVioletPrimary
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text("Print Slip", color = glassVioletPrimary, fontWeight = FontWeight.Bold)
    }

    /**
     * Same as the later WhatsApp lambda minus labelSmall, so the two render at different text
     * sizes.
     */
    internal val lambda_1458981296: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.Send, null, modifier = Modifier.size(16.dp), tint = Color.White)
        Spacer(modifier = Modifier.width(4.dp))
        Text("WhatsApp", color = Color.White, fontWeight = FontWeight.Bold)
    }

    internal val lambda_Neg589753125: @Composable (RowScope.() -> Unit) = {
        Text("Done")
    }

    /**
     * Hint listing the fields this search box accepts, styled like the invoice search hint.
     */
    internal val lambda_900729031: @Composable () -> Unit = {
        Text(
            "Search by return #, bill #, customer, or product...",
            color = textMuted,
            style = MaterialTheme.typography.bodySmall
        )
    }

    internal val lambda_Neg1858715734: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Clear", modifier = Modifier.size(16.dp), tint = textMuted)
    }

    /**
     * The ColumnScope receiver is not used. The inner Column fills the width and adds 32dp
     * padding, so CenterHorizontally centers across the full width. It then stacks a 48sp emoji, a
     * titleMedium heading and a center-aligned bodySmall explanation, separated by 12dp and 6dp
     * spacers.
     */
    internal val lambda_564595228: @Composable (ColumnScope.() -> Unit) = {
        Column(
            modifier = Modifier.fillMaxWidth().padding(32.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text("↩️", fontSize = 48.sp)
            Spacer(modifier = Modifier.height(12.dp))
            Text("No returns recorded", color = textDark, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleMedium)
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                "When a customer returns a retail product, initiate the return from the Invoices tab. All restocked inventory items and financial refund entries will appear here.",
                color = textMuted,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }

    /**
     * Warning tag with a fixed color and the 10.5sp size of the return-not-available tag.
     */
    internal val lambda_Neg416946034: @Composable () -> Unit = {
        Text(
            "⚠️ Tester / Backbar",
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = Color(0xFFB45309),
            fontSize = 10.5.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The labelSmall version of the Print Slip button content, paired with the labelSmall WhatsApp
     * content that follows.
     */
    internal val lambda_Neg501896774: @Composable (RowScope.() -> Unit) = {
        Icon(
            Icons.AutoMirrored.Filled.ReceiptLong,
            null,
            modifier = Modifier.size(16.dp),
            tint = glassVioletPrimary
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text("Print Slip", color = glassVioletPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
    }

    internal val lambda_1579873208: @Composable (RowScope.() -> Unit) = {
        Icon(Icons.AutoMirrored.Filled.Send, null, modifier = Modifier.size(16.dp), tint = Color.White)
        Spacer(modifier = Modifier.width(4.dp))
        Text("WhatsApp", color = Color.White, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelSmall)
    }
}
