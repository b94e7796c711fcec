/*
 * Runs the point-of-sale checkout: a tab bar of open sale windows and, for the active one, a
 * single scrolling form with client lookup, stylist choice, catalogue, cart, coupons, loyalty,
 * tip, payment and checkout. Each window's fields live in local Compose state seeded once from its
 * PosWindowSession, and every change is copied back to the view model as a new session, so
 * switching windows keeps the work in progress. Totals are recomputed on each recomposition from
 * the cart and discount state, and OfferClickAction writes a coupon's discount into the same
 * fields the manual discount dialog uses. Checkout hands the session and computed amounts to the
 * view model, and the invoice it returns opens a receipt dialog whose Done button resets the
 * window.
 */
package com.example.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Client
import com.example.data.model.InventoryItem
import com.example.data.model.InvoiceItemLine
import com.example.data.model.Invoice
import com.example.data.model.PosWindowSession
import com.example.data.model.SalonCategories
import com.example.data.model.SalonOffer
import com.example.data.model.SalonProductCategories
import com.example.data.model.SalonProfile
import com.example.data.model.SalonService
import com.example.ui.components.BarcodeScannerDialog
import com.example.ui.components.FaceScanDialog
import com.example.ui.components.FormField
import com.example.ui.components.FormPanel
import com.example.ui.components.FrostedGlassCard
import com.example.ui.components.PosWindowTabBar
import com.example.ui.components.SalonDatePickerField
import com.example.ui.theme.CrimsonAlert
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.EscPosPrinterHelper
import com.example.util.LoyaltyHelper
import com.example.util.RegionCurrencyHelper
import com.example.util.barcode.BarcodeScannerManager
import com.example.util.WhatsAppHelper
import kotlinx.coroutines.launch
import com.example.ui.screens.`ComposableSingletons$PosCheckoutScreenKt` as PosTexts

/** Chip click that picks a catalogue category. */
internal class SelectCategoryAction(private val category: String, private val selectedCategory: MutableState<String>) : () -> Unit {
    /**
     * Writing the shared state is all it does; the catalogue filters read selectedCategory, so the
     * product or service list recomposes to the new category on the next frame.
     */
    override fun invoke() { selectedCategory.value = category }
}

/**
 * Applies an active offer or a typed coupon to the cart: the minimum spend is checked against the
 * subtotal, and the discount is taken on the lines the offer's scope covers (products only when it
 * is storewide). A refusal is shown as the promo message.
 */
internal class OfferClickAction(
    private val offer: SalonOffer,
    private val promoCodeInput: MutableState<String>,
    private val context: Context,
    private val subtotal: Double,
    private val promoValidationMessage: MutableState<String>,
    private val isPromoError: MutableState<Boolean?>,
    private val activeOffers: State<List<SalonOffer>>,
    private val profile: State<SalonProfile>,
    private val cartItems: MutableState<List<InvoiceItemLine>>,
    private val services: State<List<SalonService>>,
    private val isPercentageDiscount: MutableState<Boolean>,
    private val discountInput: MutableState<String>,
    private val appliedPromoCode: MutableState<String?>,
    private val appliedOfferTitle: MutableState<String?>
) : () -> Unit {
    /**
     * Checks run in a fixed order: the offer must still be in the active list, then the whole cart
     * subtotal must reach the minimum spend, then the lines the offer covers must add up to more
     * than zero. The first failing check becomes the refusal.
     */
    override fun invoke() {
        // The currency symbol is read once per click, so messages use the profile as it stands at
        // that moment.
        val currency = profile.value.currencySymbol
        // Eligible total example: a 600 service in an offer's category plus a 400 product under a
        // scope that is not storewide gives 600. A service missing from the catalogue is looked up
        // with an empty category.
        val eligible = cartItems.value.filter { line ->
            if (line.itemType == "PRODUCT") SalonCategories.isStorewideScope(offer.applicableServices)
            else SalonCategories.isServiceEligibleForOffer(line.serviceName, services.value.firstOrNull { it.name == line.serviceName }?.category ?: "", offer.applicableServices)
        }.sumOf { it.price * it.quantity }
        // Only the first matching reason is reported, so an inactive coupon never shows a
        // minimum-spend message even if both apply.
        val refusal = when {
            // Matching is by id against the current active list, so a coupon fetched by code that
            // has since gone inactive is refused here.
            activeOffers.value.none { it.id == offer.id } -> "Coupon ${offer.code} is not active"
            // The minimum spend is compared with the full subtotal handed in at construction, not
            // with the eligible part and not with any later cart change.
            subtotal < offer.minSpend -> "${offer.code} needs a minimum spend of ${RegionCurrencyHelper.formatAmount(offer.minSpend, currency)}"
            // A positive subtotal with no covered lines lands here, for example a product-only
            // cart under a service-scoped offer.
            eligible <= 0.0 -> "${offer.code} does not apply to the items in the cart"
            else -> null
        }
        // The flag is set before the early return so the message colour matches whether the result
        // is a refusal or a success.
        isPromoError.value = refusal != null
        if (refusal != null) {
            promoValidationMessage.value = refusal
            // The toast is posted through the main executor so it can be shown from whichever
            // thread runs this action.
            androidx.core.content.ContextCompat.getMainExecutor(context).execute { Toast.makeText(context, refusal, Toast.LENGTH_SHORT).show() }
            // On refusal nothing else changes: any coupon already applied stays in the discount
            // fields.
            return
        }
        // A percentage applies only to the eligible total, 20 percent of 600 giving 120; a flat
        // value is capped at the eligible total, so 500 off on 300 covered gives 300.
        val amount = if (offer.discountType == "PERCENTAGE") eligible * offer.discountValue / 100.0 else minOf(offer.discountValue, eligible)
        // The amount is already in currency, so the discount is switched to flat mode even for
        // percentage offers, otherwise the screen would read the figure as a percent.
        isPercentageDiscount.value = false
        discountInput.value = String.format(java.util.Locale.US, "%.2f", amount)
        // Setting the code and title makes the applied-coupon row show; clearing them later hides
        // it.
        appliedPromoCode.value = offer.code
        appliedOfferTitle.value = offer.title
        // The typed field is overwritten with the offer's code so tapping a card and typing a code
        // end in the same visible state.
        promoCodeInput.value = offer.code
        promoValidationMessage.value = "${offer.code} applied: ${RegionCurrencyHelper.formatAmount(amount, currency)} off"
    }
}

/** The POS's card for an active offer. */
@Composable
internal fun OfferCardContent(offer: SalonOffer, profile: State<SalonProfile>) {
    // Renders one card for the offers row; the click handling sits outside this function.
    Column(modifier = Modifier.padding(10.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${offer.bannerEmoji} ${offer.code}", fontWeight = FontWeight.Bold, color = TextDark)
            PosTexts.activeBadge()
        }
        // A percentage shows its whole-number part only, so a 12.5 discount reads as 12% off; a
        // flat value goes through the currency formatter.
        val value = if (offer.discountType == "PERCENTAGE") "${offer.discountValue.toInt()}% off" else "${RegionCurrencyHelper.formatAmount(offer.discountValue, profile.value.currencySymbol)} off"
        Text("${offer.title} · $value", fontSize = 11.sp, color = TextMuted)
        // The minimum-spend line appears only when a positive minimum is set.
        if (offer.minSpend > 0) Text("Min ${RegionCurrencyHelper.formatAmount(offer.minSpend, profile.value.currencySymbol)}", fontSize = 11.sp, color = TextMuted)
    }
}

/** The POS tab: the open checkout windows, each with its own client, cart and payment. */
@Composable
fun PosCheckoutScreen(viewModel: SalonViewModel) {
    // Only the currency symbol is needed here, for the per-window totals in the tab bar.
    val profile by viewModel.salonProfile.collectAsState()
    Column(modifier = Modifier.fillMaxSize()) {
        // Selecting, adding and closing windows all go through the view model, which owns the
        // window list and the active id.
        PosWindowTabBar(
            windows = viewModel.posWindows,
            activeWindowId = viewModel.activePosWindowId.value,
            currencySymbol = profile.currencySymbol,
            onSelectWindow = { viewModel.activePosWindowId.value = it },
            onAddNewWindow = { viewModel.addPosWindow() },
            onCloseWindow = viewModel::closePosWindow
        )
        // When no window matches the active id nothing is drawn below the tab bar.
        val session = viewModel.posWindows.firstOrNull { it.id == viewModel.activePosWindowId.value } ?: return@Column
        // Keying on the session id gives each window a fresh composition, so the remembered fields
        // below are seeded again from the newly selected session rather than keeping the previous
        // window's values.
        Box(modifier = Modifier.weight(1f)) { key(session.id) { PosWindowContent(viewModel, session) } }
    }
}

/**
 * Holds one window's whole sale as local mutable state, mirrors it back into the view model, and
 * derives subtotal, discount, points, tax, tip and total on each recomposition. Helper functions
 * defined inside share that state: pickClient fills client fields, addLine merges cart lines,
 * addProduct checks stock, addBySku resolves scans. The LazyColumn draws the sections in order,
 * and flags such as showDiscountDialog open dialogs drawn after the list. Checkout refuses
 * unconfirmed UPI, nameless credit and short cash before calling the view model.
 */
@Composable
private fun PosWindowContent(viewModel: SalonViewModel, session: PosWindowSession) {
    // The context is passed to toasts, offer actions, checkout, printing and WhatsApp sending
    // below.
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val repository = viewModel.repository
    // Kept as a State rather than delegated because OfferClickAction and the offer cards take the
    // State object itself.
    val profile = viewModel.salonProfile.collectAsState()
    val program by viewModel.loyaltyProgram.collectAsState()
    val clients by repository.allClients.collectAsState(initial = emptyList())
    // Services and activeOffers stay as State objects for the same reason: they are handed on to
    // OfferClickAction.
    val services = repository.activeServices.collectAsState(initial = emptyList())
    val products by repository.retailItems.collectAsState(initial = emptyList())
    val staffList by repository.activeStaff.collectAsState(initial = emptyList())
    val activeOffers = repository.activeOffers.collectAsState(initial = emptyList())
    // The symbol is read on every recomposition, so formatted amounts follow profile changes.
    val currency = profile.value.currencySymbol
    fun money(amount: Double) = RegionCurrencyHelper.formatAmount(amount, currency)

    // Each field is seeded from the session only when this composition is first created; later
    // changes to the session from elsewhere are not read back while the window stays open.
    val clientName = remember { mutableStateOf(session.clientName) }
    val clientPhone = remember { mutableStateOf(session.clientPhone) }
    val selectedClient = remember { mutableStateOf(session.selectedClient) }
    val clientSearchQuery = remember { mutableStateOf(session.clientSearchQuery) }
    val selectedStaffId = remember { mutableStateOf(session.selectedStaffId) }
    val cartItems = remember { mutableStateOf(session.cartItems) }
    val selectedCategory = remember { mutableStateOf(session.selectedCategory) }
    val selectedCatalogTab = remember { mutableStateOf(session.selectedCatalogTab) }
    val serviceSearchQuery = remember { mutableStateOf(session.serviceSearchQuery) }
    val isPercentageDiscount = remember { mutableStateOf(session.isPercentageDiscount) }
    val discountInput = remember { mutableStateOf(session.discountInput) }
    val appliedPromoCode = remember { mutableStateOf<String?>(session.appliedPromoCode) }
    val appliedOfferTitle = remember { mutableStateOf<String?>(session.appliedOfferTitle) }
    val selectedTipPercent = remember { mutableStateOf(session.selectedTipPercent) }
    val customTipInput = remember { mutableStateOf(session.customTipInput) }
    val paymentMethod = remember { mutableStateOf(session.paymentMethod) }
    val cashTenderedInput = remember { mutableStateOf(session.cashTenderedInput) }
    val creditDownPaymentInput = remember { mutableStateOf(session.creditDownPaymentInput) }
    val creditDueDate = remember { mutableStateOf(session.creditDueDate) }
    val creditAgreementNote = remember { mutableStateOf(session.creditAgreementNote) }
    val notes = remember { mutableStateOf(session.notes) }
    val redeemedPoints = remember { mutableStateOf(session.redeemedPoints) }
    // The coupon field starts with the applied code so a reopened window shows the coupon that is
    // in effect.
    val promoCodeInput = remember { mutableStateOf(session.appliedPromoCode) }
    // The promo message and error flag are not part of the session, so they start empty each time
    // the window is composed.
    val promoValidationMessage = remember { mutableStateOf("") }
    val isPromoError = remember { mutableStateOf<Boolean?>(null) }
    // The dial code is worked out once from the salon's currency code and region; the prefix
    // picker can change it afterwards.
    val currentDialCode = remember { mutableStateOf(RegionCurrencyHelper.getDialCodeForSalon(profile.value.currencyCode, profile.value.regionName)) }
    val showClientBrowseDialog = remember { mutableStateOf(false) }
    val showCountryPrefixPicker = remember { mutableStateOf(false) }
    val showCustomItem = remember { mutableStateOf(false) }
    val showDiscountDialog = remember { mutableStateOf(false) }
    val showLoyaltyDialog = remember { mutableStateOf(false) }
    val showHistory = remember { mutableStateOf(false) }
    val showBarcodeScanner = remember { mutableStateOf(false) }
    val showFaceScan = remember { mutableStateOf(false) }
    val showUpiQr = remember { mutableStateOf(false) }
    // Like the dialog flags, the UPI confirmation is not copied into the session, so it starts
    // unconfirmed each time the window is composed.
    val upiConfirmed = remember { mutableStateOf(false) }
    // A non-null invoice here shows the receipt dialog at the end of this function.
    val receipt = remember { mutableStateOf<Invoice?>(null) }

    // Builds the session as the fields stand now; null promo code and offer title are stored as
    // empty strings.
    fun current() = session.copy(
        clientName = clientName.value, clientPhone = clientPhone.value, selectedClient = selectedClient.value,
        clientSearchQuery = clientSearchQuery.value, selectedStaffId = selectedStaffId.value, cartItems = cartItems.value,
        selectedCategory = selectedCategory.value, selectedCatalogTab = selectedCatalogTab.value, serviceSearchQuery = serviceSearchQuery.value,
        isPercentageDiscount = isPercentageDiscount.value, discountInput = discountInput.value, appliedPromoCode = appliedPromoCode.value ?: "",
        appliedOfferTitle = appliedOfferTitle.value ?: "", selectedTipPercent = selectedTipPercent.value, customTipInput = customTipInput.value,
        paymentMethod = paymentMethod.value, cashTenderedInput = cashTenderedInput.value, creditDownPaymentInput = creditDownPaymentInput.value,
        creditDueDate = creditDueDate.value, creditAgreementNote = creditAgreementNote.value, notes = notes.value, redeemedPoints = redeemedPoints.value
    )
    // snapshotFlow reruns current() whenever any state it reads changes and emits only values that
    // differ from the last one, so every edit reaches updatePosWindow without repeats.
    LaunchedEffect(Unit) { snapshotFlow { current() }.collect(viewModel::updatePosWindow) }
    // A window left before the flow above has sent its last change keeps that change too.
    DisposableEffect(Unit) { onDispose { viewModel.updatePosWindow(current()) } }

    // Choosing a client replaces name and phone, clears the search so the match list closes, and
    // drops redeemed points because points belong to the previous client.
    fun pickClient(client: Client) {
        selectedClient.value = client
        clientName.value = client.name
        clientPhone.value = client.phone
        clientSearchQuery.value = ""
        redeemedPoints.value = 0
        // The preferred stylist is selected only if they appear in the active staff list;
        // otherwise the current choice stays.
        if (staffList.any { it.staffId == client.preferredStaffId }) selectedStaffId.value = client.preferredStaffId
    }
    // The name is taken when a line is added, so changing stylist later does not relabel lines
    // already in the cart.
    val stylistName = staffList.firstOrNull { it.staffId == selectedStaffId.value }?.name ?: "Stylist"
    // Lines with the same name, product id and price are merged by adding quantities: adding the
    // same service twice gives one line of quantity 2, while the same name at a different price
    // becomes a second line.
    fun addLine(line: InvoiceItemLine) {
        val existing = cartItems.value.indexOfFirst { it.serviceName == line.serviceName && it.productId == line.productId && it.price == line.price }
        cartItems.value = if (existing < 0) cartItems.value + line
        else cartItems.value.mapIndexed { i, l -> if (i == existing) l.copy(quantity = l.quantity + line.quantity) else l }
    }
    fun addService(service: SalonService) = addLine(InvoiceItemLine(service.name, service.price, 1, stylistName, "SERVICE"))
    // Stock is checked against every cart line with this product's id; with 3 in stock and 3
    // already in the cart the fourth add is refused with a toast.
    fun addProduct(item: com.example.data.model.InventoryItem): Boolean {
        val inCart = cartItems.value.filter { it.productId == item.id }.sumOf { it.quantity }
        if (inCart + 1 > item.stockQuantity) {
            Toast.makeText(context, "Only ${item.stockQuantity} of ${item.name} in stock", Toast.LENGTH_SHORT).show()
            return false
        }
        addLine(InvoiceItemLine(item.name, item.sellingPrice, 1, stylistName, "PRODUCT", item.id))
        return true
    }
    // Codes are trimmed and compared without case against the retail items; an unknown code only
    // shows a toast.
    fun addBySku(code: String) {
        val item = products.firstOrNull { it.skuOrBarcode.equals(code.trim(), ignoreCase = true) }
        if (item == null) Toast.makeText(context, "No product with SKU $code", Toast.LENGTH_SHORT).show() else addProduct(item)
    }
    // The global collector leaves the POS's scans to this screen.
    LaunchedEffect(Unit) { BarcodeScannerManager.scanEvents.collect { if (!showBarcodeScanner.value) addBySku(it.code) } }

    // Example: a 1000 subtotal with a 10 percent discount gives 100 off; 50 from points leaves 850
    // taxable, 18 percent tax adds 153, and a 5 percent tip on the 1000 subtotal adds 50, for a
    // total of 1053.
    val subtotal = cartItems.value.sumOf { it.price * it.quantity }
    val discountValue = discountInput.value.toDoubleOrNull() ?: 0.0
    // The discount is clamped into the range 0 to subtotal, so a flat 1500 on a 1000 cart counts
    // as 1000 and a negative input counts as 0.
    val discount = (if (isPercentageDiscount.value) subtotal * discountValue / 100.0 else discountValue).coerceIn(0.0, subtotal)
    val pointsDiscount = LoyaltyHelper.pointsToRupees(redeemedPoints.value, program)
    // Points come after the discount and the result is floored at zero, so tax is never taken on a
    // negative amount.
    val taxable = (subtotal - discount - pointsDiscount).coerceAtLeast(0.0)
    val tax = taxable * profile.value.taxRatePercent / 100.0
    // A preset percentage is taken on the subtotal before discounts; with the Custom chip, value
    // 0, the typed amount is used, or 0 if it does not parse.
    val tip = if (selectedTipPercent.value > 0) subtotal * selectedTipPercent.value / 100.0 else customTipInput.value.toDoubleOrNull() ?: 0.0
    val total = taxable + tax + tip
    // Each action built here captures the subtotal of this recomposition, which is the figure its
    // minimum-spend check uses.
    val offerScope = { offer: SalonOffer ->
        OfferClickAction(offer, promoCodeInput, context, subtotal, promoValidationMessage, isPromoError, activeOffers, profile, cartItems, services,
            isPercentageDiscount, discountInput, appliedPromoCode, appliedOfferTitle)
    }

    LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Shown only when the window was opened from an appointment.
        session.linkedAppointment?.let { apt -> item { Text("Linked appointment ${apt.appointmentNumber} · ${apt.appointmentTime}", color = EmeraldSuccess, fontSize = 12.sp) } }
        // Client
        item {
            FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                val client = selectedClient.value
                if (client != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            Text(client.name, fontWeight = FontWeight.Bold, color = TextDark)
                            Text("${client.phone} · ${client.loyaltyPoints} pts · ${client.loyaltyTier}", fontSize = 12.sp, color = TextMuted)
                        }
                        // Opens the purchase history dialog for the selected client.
                        IconButton(onClick = { showHistory.value = true }, content = PosTexts.clientHistoryIcon)
                        // Clearing the client also drops redeemed points, because they were
                        // granted against that client's balance.
                        TextButton(onClick = {
                            selectedClient.value = null; clientName.value = ""; clientPhone.value = ""; redeemedPoints.value = 0
                        }, content = PosTexts.changeLabel)
                    }
                    // The VIP button sets a 10 percent manual discount and blanks the coupon
                    // fields, so any applied-coupon row disappears and the discount is plain
                    // percentage.
                    Button(onClick = { isPercentageDiscount.value = true; discountInput.value = "10"; appliedPromoCode.value = ""; appliedOfferTitle.value = "" }, content = PosTexts.vipDiscountLabel)
                } else {
                    // The trailing icon switches with the query: clear while text is present, face
                    // scan when the field is empty.
                    OutlinedTextField(
                        value = clientSearchQuery.value,
                        onValueChange = { clientSearchQuery.value = it },
                        label = PosTexts.clientSearchLabel,
                        placeholder = PosTexts.clientSearchPlaceholder,
                        leadingIcon = { IconButton(onClick = { showClientBrowseDialog.value = true }, content = PosTexts.browseClientsIcon) },
                        trailingIcon = if (clientSearchQuery.value.isNotEmpty()) {
                            { IconButton(onClick = { clientSearchQuery.value = "" }, content = PosTexts.clearClientSearchIcon) }
                        } else {
                            { IconButton(onClick = { showFaceScan.value = true }, content = PosTexts.faceScanIcon) }
                        },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Matching runs on the trimmed query; name matching ignores case, phone
                    // matching is a plain substring test, and at most five matches are listed.
                    val query = clientSearchQuery.value.trim()
                    if (query.isNotEmpty()) {
                        clients.filter { it.name.contains(query, true) || it.phone.contains(query) }.take(5).forEach { match ->
                            Text("${match.name} · ${match.phone}", modifier = Modifier.fillMaxWidth().clickable { pickClient(match) }.padding(8.dp), color = TextDark)
                        }
                    }
                    // Name and phone stay editable without a saved client, so a walk-in sale can
                    // carry typed details.
                    OutlinedTextField(value = clientName.value, onValueChange = { clientName.value = it }, label = PosTexts.clientNameLabel,
                        leadingIcon = PosTexts.clientNameIcon, singleLine = true, modifier = Modifier.fillMaxWidth())
                    // The dial code is only shown here; it is prepended at checkout when the typed
                    // number lacks a plus and no saved client is selected.
                    OutlinedTextField(value = clientPhone.value, onValueChange = { clientPhone.value = it }, label = PosTexts.clientPhoneLabel,
                        leadingIcon = { TextButton(onClick = { showCountryPrefixPicker.value = true }) { Text(currentDialCode.value) } },
                        singleLine = true, modifier = Modifier.fillMaxWidth())
                }
            }
        }
        // Stylist: those on duty, the client's preferred one first
        item {
            // Null when no client is chosen, so no staff member is compared as preferred.
            val preferred = selectedClient.value?.preferredStaffId
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Sorting by a boolean descending puts the preferred stylist first; the sort is
                // stable, so the others keep their list order.
                val onDuty = staffList.filter { it.dutyStatus == "ON_DUTY" }.sortedByDescending { it.staffId == preferred }
                items(onDuty.size, contentType = NoItemKey) { i ->
                    val staff = onDuty[i]
                    // Only on-duty staff are offered, though a preferred stylist set by pickClient
                    // may be off duty and then has no chip here.
                    FilterChip(selected = staff.staffId == selectedStaffId.value, onClick = { selectedStaffId.value = staff.staffId }, label = {
                        Column { Text(staff.name, fontSize = 12.sp); PosTexts.onDutyBadge() }
                    })
                }
            }
        }
        // Catalogue
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Switching between services and products resets the category to ALL, because the
                // two tabs draw their category names from different lists.
                listOf("SERVICES" to "Services", "PRODUCTS" to "Products").forEach { (tab, label) ->
                    FilterChip(selected = selectedCatalogTab.value == tab, onClick = { selectedCatalogTab.value = tab; selectedCategory.value = "ALL" }, label = { Text(label) },
                        modifier = Modifier.padding(end = 6.dp))
                }
                // Scans from this dialog add items through its own callback; the global scan
                // collector skips events while the dialog is open, so a code is not added twice.
                IconButton(onClick = { showBarcodeScanner.value = true }, content = PosTexts.scanBarcodeIcon)
                IconButton(onClick = { showCustomItem.value = true }, content = PosTexts.customItemIcon)
            }
            OutlinedTextField(
                value = serviceSearchQuery.value,
                onValueChange = { serviceSearchQuery.value = it },
                placeholder = PosTexts.catalogSearchPlaceholder,
                leadingIcon = PosTexts.catalogSearchIcon,
                trailingIcon = if (serviceSearchQuery.value.isNotEmpty()) {
                    { IconButton(onClick = { serviceSearchQuery.value = "" }, content = PosTexts.clearCatalogSearchIcon) }
                } else null,
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            // ALL is always first; the rest come from the product or service category list for the
            // current tab.
            val categories = listOf("ALL") + if (selectedCatalogTab.value == "PRODUCTS") SalonProductCategories.getCategoryNames() else SalonCategories.getCategoryNames()
            LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                items(categories.size) { CategoryChipItem(categories, selectedCategory, selectedCatalogTab)(this, it) }
            }
        }
        // One trimmed query drives both lists; an empty query matches every item.
        val query = serviceSearchQuery.value.trim()
        if (selectedCatalogTab.value == "PRODUCTS") {
            // A product passes when its category resolves to the selected name, or ALL is chosen,
            // and the query appears in its name, category or SKU without regard to case.
            val shown = products.filter { (selectedCategory.value == "ALL" || SalonProductCategories.findCategory(it.category)?.name == selectedCategory.value) &&
                (query.isEmpty() || it.name.contains(query, true) || it.category.contains(query, true) || it.skuOrBarcode.contains(query, true)) }
            // Rows are keyed by product id so list changes keep row state with the right item.
            items(shown.size, key = ItemKeyFunction({ p: InventoryItem -> p.id }, shown), contentType = ItemTypeLookup(NullItemKey, shown)) { i ->
                val item = shown[i]
                // Tapping the row or its button runs addProduct, which may refuse because of
                // stock.
                CatalogRow(item.name, "${item.skuOrBarcode} · ${item.stockQuantity} in stock", money(item.sellingPrice), PosTexts.addProductIcon) { addProduct(item) }
            }
        } else {
            // Services are filtered the same way as products, searching name and category only.
            val shown = services.value.filter { (selectedCategory.value == "ALL" || SalonCategories.findCategory(it.category)?.name == selectedCategory.value) &&
                (query.isEmpty() || it.name.contains(query, true) || it.category.contains(query, true)) }
            items(shown.size, key = ItemKeyLookup2({ s: SalonService -> s.id }, shown), contentType = ItemTypeLookup2(SecondaryNullItemKey, shown)) { i ->
                val service = shown[i]
                // Tapping adds one unit at the catalogue price under the currently chosen stylist.
                CatalogRow(service.name, "${service.category} · ${service.durationMinutes} min", money(service.price), PosTexts.addServiceIcon) { addService(service) }
            }
        }
        // Cart
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The count sums quantities, so two units on one line count as 2.
                Text("Cart (${cartItems.value.sumOf { it.quantity }})", fontWeight = FontWeight.Bold, color = TextDark, modifier = Modifier.weight(1f))
                // Clear All is offered only when the cart has lines.
                if (cartItems.value.isNotEmpty()) TextButton(onClick = { cartItems.value = emptyList() }, content = PosTexts.clearAllLabel)
            }
        }
        // Rows are addressed by index, so edits and removals act on the line at that position in
        // the current list.
        items(cartItems.value.size, contentType = ItemContentTypeFunction(NullKeyFunction, cartItems.value)) { i ->
            val line = cartItems.value[i]
            // The stock limit applies only when the line's product id matches a retail item; other
            // lines, such as services and custom items, have no upper limit.
            fun setQuantity(q: Int) {
                val stock = products.firstOrNull { it.id == line.productId }?.stockQuantity
                if (stock != null && q > stock) Toast.makeText(context, "Only $stock in stock", Toast.LENGTH_SHORT).show()
                else cartItems.value = cartItems.value.mapIndexed { j, l -> if (j == i) l.copy(quantity = q) else l }
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(line.serviceName, color = TextDark, fontSize = 13.sp)
                    if (line.itemType == "PRODUCT") PosTexts.productBadge()
                }
                // Decrease stops at 1; taking a line to zero is done with Remove.
                IconButton(onClick = { if (line.quantity > 1) setQuantity(line.quantity - 1) }, content = PosTexts.decreaseIcon)
                Text("${line.quantity}")
                IconButton(onClick = { setQuantity(line.quantity + 1) }, content = PosTexts.increaseIcon)
                // The price shown is the line total, unit price times quantity.
                Text(money(line.price * line.quantity), fontWeight = FontWeight.SemiBold)
                // Removal filters by position and rebuilds the list.
                TextButton(onClick = { cartItems.value = cartItems.value.filterIndexed { j, _ -> j != i } }, content = PosTexts.removeLabel)
            }
        }
        // Discounts
        item {
            FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The field is kept in upper case as the user types.
                    OutlinedTextField(value = promoCodeInput.value, onValueChange = { promoCodeInput.value = it.uppercase() }, placeholder = PosTexts.couponPlaceholder,
                        singleLine = true, modifier = Modifier.weight(1f))
                    // The lookup runs in a coroutine because the repository call suspends; a found
                    // offer is run through OfferClickAction with the subtotal of the current
                    // recomposition.
                    Button(onClick = {
                        scope.launch {
                            // The trimmed code is used both for the lookup and for the not-found
                            // message.
                            val offer = repository.getOfferByCode(promoCodeInput.value.trim())
                            if (offer == null) {
                                isPromoError.value = true
                                promoValidationMessage.value = "Coupon ${promoCodeInput.value.trim()} does not exist"
                            } else offerScope(offer)()
                        }
                    }, content = PosTexts.applyLabel)
                }
                // Green on success, red on refusal or unknown code; nothing is drawn while the
                // message is empty.
                if (promoValidationMessage.value.isNotEmpty()) {
                    Text(promoValidationMessage.value, color = if (isPromoError.value == true) CrimsonAlert else EmeraldSuccess, fontSize = 12.sp)
                }
                // The applied row appears while the code is non-blank; both removal here and the
                // manual dialog clear it.
                if (!appliedPromoCode.value.isNullOrBlank()) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text("${appliedPromoCode.value} · ${appliedOfferTitle.value}", modifier = Modifier.weight(1f), fontSize = 12.sp)
                        PosTexts.appliedBadge()
                        // Removing the coupon zeroes the discount value but keeps the percent or
                        // flat mode.
                        TextButton(onClick = {
                            appliedPromoCode.value = ""; appliedOfferTitle.value = ""; discountInput.value = "0"; promoValidationMessage.value = ""
                        }, content = PosTexts.removeAppliedLabel)
                    }
                }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Each card gets the same state as OfferClickAction, so tapping a card follows
                    // the same checks as typing a code.
                    items(activeOffers.value.size, contentType = NullKeyFunction) {
                        OfferCardItem(activeOffers.value, promoCodeInput, promoValidationMessage, isPromoError, activeOffers, context, subtotal, profile,
                            cartItems, services, isPercentageDiscount, discountInput, appliedPromoCode, appliedOfferTitle)(this, it)
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This is the discount after clamping, not the raw input.
                    Text("Discount: −${money(discount)}", modifier = Modifier.weight(1f), color = TextDark)
                    TextButton(onClick = { showDiscountDialog.value = true }) { Text("Manual Discount") }
                }
                // Loyalty
                val client = selectedClient.value
                // Loyalty is offered only with a selected client and the program switched on.
                if (client != null && program.isEnabled) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        PosTexts.loyaltyIcon()
                        // With points redeemed the row shows their currency value; otherwise the
                        // client's available balance.
                        Text(if (redeemedPoints.value > 0) "${redeemedPoints.value} pts redeemed: −${money(pointsDiscount)}" else "${client.loyaltyPoints} pts available",
                            modifier = Modifier.weight(1f).padding(start = 6.dp), fontSize = 12.sp)
                        // Removing redeemed points needs no confirmation; redeeming opens the
                        // points dialog.
                        if (redeemedPoints.value > 0) TextButton(onClick = { redeemedPoints.value = 0 }, content = PosTexts.removeAppliedLabel)
                        else OutlinedButton(onClick = { showLoyaltyDialog.value = true }, content = PosTexts.redeemLabel)
                    }
                }
            }
        }
        // Tip and payment
        item {
            FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
                // The chips scroll sideways so narrow screens can still show all four.
                Row(modifier = Modifier.horizontalScroll(rememberScrollState()), verticalAlignment = Alignment.CenterVertically) {
                    Text("Tip", modifier = Modifier.padding(end = 6.dp))
                    // The chip for 0 is labelled Custom and turns on the custom tip field below.
                    listOf(0, 5, 10, 15).forEach { pct ->
                        FilterChip(selected = selectedTipPercent.value == pct, onClick = { selectedTipPercent.value = pct }, label = { Text(if (pct == 0) "Custom" else "$pct%") },
                            modifier = Modifier.padding(end = 4.dp))
                    }
                }
                // Only shown for Custom; a typed value is ignored while a preset percentage is
                // selected.
                if (selectedTipPercent.value == 0) FormField("Custom tip", customTipInput.value) { customTipInput.value = it }
                Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
                    // The method codes here are the values the payment section and checkout checks
                    // compare against.
                    listOf("CASH" to "Cash", "CARD" to "Card", "UPI" to "QR / UPI", "CREDIT" to "Credit").forEach { (method, label) ->
                        FilterChip(selected = paymentMethod.value == method, onClick = { paymentMethod.value = method }, label = { Text(label) }, modifier = Modifier.padding(end = 4.dp))
                    }
                }
                // Card needs no extra fields, so it has no branch here.
                when (paymentMethod.value) {
                    "CASH" -> {
                        FormField("Cash tendered", cashTenderedInput.value) { cashTenderedInput.value = it }
                        val tendered = cashTenderedInput.value.toDoubleOrNull()
                        // Example: a total of 1053 with 1100 tendered shows change of 47; 1000
                        // tendered shows short by 53. Nothing is shown until the input parses.
                        if (tendered != null) Text(if (tendered >= total) "Change: ${money(tendered - total)}" else "Short by ${money(total - tendered)}", color = if (tendered >= total) EmeraldSuccess else CrimsonAlert)
                    }
                    "UPI" -> Row(verticalAlignment = Alignment.CenterVertically) {
                        // Shows the UPI details dialog for the customer to pay.
                        OutlinedButton(onClick = { showUpiQr.value = true }, content = PosTexts.showToCustomerLabel)
                        // Once confirmed the button disables; the confirmation is not saved in the
                        // session.
                        Button(onClick = { upiConfirmed.value = true }, enabled = !upiConfirmed.value, content = PosTexts.confirmPaidLabel)
                    }
                    "CREDIT" -> {
                        // Advance, due date and note are saved with the session and passed on at
                        // checkout as part of it.
                        OutlinedTextField(value = creditDownPaymentInput.value, onValueChange = { creditDownPaymentInput.value = it }, label = PosTexts.advancePaidLabel,
                            placeholder = PosTexts.amountPlaceholder, singleLine = true, modifier = Modifier.fillMaxWidth())
                        SalonDatePickerField(value = creditDueDate.value, onValueChange = { creditDueDate.value = it }, label = "Due date", leadingIcon = PosTexts.dueDateIcon,
                            modifier = Modifier.fillMaxWidth())
                        OutlinedTextField(value = creditAgreementNote.value, onValueChange = { creditAgreementNote.value = it }, label = PosTexts.creditNoteLabel,
                            placeholder = PosTexts.creditNotePlaceholder, leadingIcon = PosTexts.creditNoteIcon, modifier = Modifier.fillMaxWidth())
                        PosTexts.reminderOnBadge()
                    }
                }
                // Notes are shared by every payment method.
                FormField("Notes", notes.value) { notes.value = it }
            }
        }
        // Totals and checkout
        item {
            Column(modifier = Modifier.padding(bottom = 24.dp)) {
                // Discount and points are negated so they read as deductions; a zero row is hidden
                // except Subtotal.
                listOf("Subtotal" to subtotal, "Discount" to -discount, "Points" to -pointsDiscount, "Tax (${profile.value.taxRatePercent}%)" to tax, "Tip" to tip).forEach { (label, amount) ->
                    if (amount != 0.0 || label == "Subtotal") Row { Text(label, modifier = Modifier.weight(1f), color = TextMuted); Text(money(amount)) }
                }
                // Total is taxable amount plus tax plus tip, as computed above.
                Row { Text("Total", modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold); Text(money(total), fontWeight = FontWeight.Bold) }
                Button(
                    onClick = {
                        val refusal = when {
                            // UPI sales need the cashier's confirmation first.
                            paymentMethod.value == "UPI" && !upiConfirmed.value -> "Confirm the QR / UPI payment first"
                            // A credit sale needs a typed name, whether or not a saved client is
                            // chosen.
                            paymentMethod.value == "CREDIT" && clientName.value.isBlank() -> "A credit sale needs the client's name"
                            // An empty or unparsable cash amount counts as exact, so only a parsed
                            // amount below the total, such as 1000 against 1053, blocks checkout.
                            paymentMethod.value == "CASH" && (cashTenderedInput.value.toDoubleOrNull() ?: total) < total -> "Cash tendered is short of the total"
                            else -> null
                        }
                        if (refusal != null) {
                            // Only the first failing check is shown, and checkout stops.
                            Toast.makeText(context, refusal, Toast.LENGTH_SHORT).show()
                            return@Button
                        }
                        val phone = clientPhone.value.trim().let { if (it.isBlank() || it.startsWith("+") || selectedClient.value != null) it else currentDialCode.value + it }
                        val sale = current().copy(clientPhone = phone)
                        scope.launch {
                            // The sale sent is the current session with the adjusted phone, plus
                            // the amounts from this recomposition; the returned invoice, when not
                            // null, opens the receipt dialog.
                            receipt.value = viewModel.checkoutPosWindow(context, sale, discount, pointsDiscount, tax, tip, total)
                        }
                    },
                    enabled = cartItems.value.isNotEmpty(),
                    modifier = Modifier.fillMaxWidth()
                ) { Text("Checkout · ${money(total)}", fontWeight = FontWeight.Bold) }
            }
        }
    }

    // The search text is remembered inside the flag check, so it starts empty each time the dialog
    // opens.
    if (showClientBrowseDialog.value) {
        val browseQuery = remember { mutableStateOf("") }
        FormPanel(
            onDismissRequest = { showClientBrowseDialog.value = false },
            title = PosTexts.selectClientTitle,
            text = {
                Column {
                    OutlinedTextField(value = browseQuery.value, onValueChange = { browseQuery.value = it }, placeholder = PosTexts.browseSearchPlaceholder,
                        leadingIcon = PosTexts.browseSearchIcon, singleLine = true, modifier = Modifier.fillMaxWidth())
                    // An empty search matches every client because every string contains the empty
                    // string.
                    val shown = clients.filter { it.name.contains(browseQuery.value.trim(), true) || it.phone.contains(browseQuery.value.trim()) }
                    LazyColumn(modifier = Modifier.heightIn(max = 360.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Rows are keyed by client id; the row content works on the same client,
                        // name, phone, staff and dialog state as pickClient.
                        items(shown.size, key = PosCheckoutKeySelector({ (it as Client).id }, shown), contentType = PosCheckoutContentTypeSelector(PosCheckoutNullKey, shown)) { PosCheckoutClientItem(shown, selectedClient, clientName, clientPhone, staffList, selectedStaffId, showClientBrowseDialog)(this, it) }
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = { showClientBrowseDialog.value = false }, content = PosTexts.closeBrowseLabel) }
        )
    }
    // Picking a region changes only the dial code shown beside the phone field.
    if (showCountryPrefixPicker.value) {
        AlertDialog(
            onDismissRequest = { showCountryPrefixPicker.value = false },
            title = PosTexts.dialCodeTitle,
            text = {
                val presets = RegionCurrencyHelper.REGION_PRESETS
                LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) { items(presets.size) { PosCheckoutRegionItem(presets, currentDialCode, showCountryPrefixPicker)(this, it) } }
            },
            confirmButton = { TextButton(onClick = { showCountryPrefixPicker.value = false }, content = PosTexts.closeLabel) }
        )
    }
    // The custom item fields are remembered inside the flag check, so they start blank on each
    // opening.
    if (showCustomItem.value) {
        val name = remember { mutableStateOf("") }
        val price = remember { mutableStateOf("") }
        val isProduct = remember { mutableStateOf(false) }
        FormPanel(
            onDismissRequest = { showCustomItem.value = false },
            title = PosTexts.customItemTitle,
            text = {
                Column {
                    // The name is trimmed when the line is added.
                    OutlinedTextField(value = name.value, onValueChange = { name.value = it }, label = PosTexts.customItemNameLabel, singleLine = true, modifier = Modifier.fillMaxWidth())
                    FormField("Price", price.value) { price.value = it }
                    FilterChip(selected = isProduct.value, onClick = { isProduct.value = !isProduct.value }, label = { Text("Retail item") })
                }
            },
            confirmButton = {
                Button(onClick = {
                    val amount = price.value.toDoubleOrNull()
                    if (name.value.isNotBlank() && amount != null) {
                        // The dialog closes only when the name is non-blank and the price parses;
                        // otherwise it stays open with no message. A custom retail line has no
                        // product id, so no stock limit applies to it.
                        addLine(InvoiceItemLine(name.value.trim(), amount, 1, stylistName, if (isProduct.value) "PRODUCT" else "SERVICE"))
                        showCustomItem.value = false
                    }
                }, content = PosTexts.addToCartLabel)
            },
            dismissButton = { TextButton(onClick = { showCustomItem.value = false }, content = PosTexts.cancelCustomItemLabel) }
        )
    }
    // The dialog edits copies of the mode and value, so Cancel leaves the discount as it was.
    if (showDiscountDialog.value) {
        val percent = remember { mutableStateOf(isPercentageDiscount.value) }
        val value = remember { mutableStateOf(discountInput.value) }
        FormPanel(
            onDismissRequest = { showDiscountDialog.value = false },
            title = { Text("Manual Discount") },
            text = {
                Column {
                    // The two chips are exclusive: each sets the mode outright rather than
                    // toggling it.
                    Row {
                        FilterChip(selected = percent.value, onClick = { percent.value = true }, label = { Text("Percent") }, modifier = Modifier.padding(end = 6.dp))
                        FilterChip(selected = !percent.value, onClick = { percent.value = false }, label = { Text("Flat amount") })
                    }
                    FormField("Discount value", value.value) { value.value = it }
                }
            },
            confirmButton = {
                Button(onClick = {
                    isPercentageDiscount.value = percent.value
                    discountInput.value = value.value
                    appliedPromoCode.value = ""; appliedOfferTitle.value = ""
                    showDiscountDialog.value = false
                }, content = PosTexts.applyDiscountLabel)
            },
            dismissButton = { TextButton(onClick = { showDiscountDialog.value = false }, content = PosTexts.cancelLabel) }
        )
    }
    // Read into a local so the dialogs below can use a non-null client after the check.
    val loyaltyClient = selectedClient.value
    if (showLoyaltyDialog.value && loyaltyClient != null) {
        // The cap depends on the cart after the discount and on the client's balance, through the
        // loyalty helper and program settings.
        val maxPoints = LoyaltyHelper.maxRedeemablePoints(subtotal - discount, loyaltyClient.loyaltyPoints, program)
        // The field starts at the cap, so confirming without edits redeems the most allowed.
        val points = remember { mutableStateOf(maxPoints.toString()) }
        FormPanel(
            onDismissRequest = { showLoyaltyDialog.value = false },
            title = PosTexts.loyaltyIcon,
            text = {
                Column {
                    // The hint lists the cap, the client's balance and the program minimum.
                    Text("Up to $maxPoints of ${loyaltyClient.loyaltyPoints} pts (minimum ${program.minimumRedeemPoints})", fontSize = 12.sp)
                    OutlinedTextField(value = points.value, onValueChange = { points.value = it }, label = PosTexts.pointsLabel, suffix = PosTexts.pointsSuffix,
                        singleLine = true, modifier = Modifier.fillMaxWidth())
                }
            },
            confirmButton = {
                Button(onClick = {
                    val wanted = points.value.toIntOrNull() ?: 0
                    val minPoints = maxOf(1, program.minimumRedeemPoints)
                    if (wanted in minPoints..maxPoints) {
                        // Accepted only in the range from the minimum, at least 1, up to the cap;
                        // if the cap is below the minimum no value passes and only the toast
                        // appears.
                        redeemedPoints.value = wanted
                        showLoyaltyDialog.value = false
                    } else Toast.makeText(context, "Redeem between $minPoints and $maxPoints points", Toast.LENGTH_SHORT).show()
                }, content = PosTexts.redeemLabel)
            },
            dismissButton = { TextButton(onClick = { showLoyaltyDialog.value = false }, content = PosTexts.cancelLabel) }
        )
    }
    if (showHistory.value && loyaltyClient != null) {
        // Collection starts when the dialog opens and its composition ends when it closes.
        val invoices by repository.getInvoicesForClient(loyaltyClient.id).collectAsState(initial = emptyList())
        // Each line is paired with its invoice so dates, numbers and stylists can be read per
        // line.
        val lines = invoices.flatMap { inv -> invoiceLines(inv).map { inv to it } }
        // Dates are shown in the device locale's month names.
        val dateFormat = java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.getDefault())
        // Services are grouped by name; date, stylist and price come from the newest invoice, and
        // the count is how many lines carried that service.
        val recentServices = lines.filter { it.second.itemType != "PRODUCT" }.groupBy { it.second.serviceName }.map { (name, uses) ->
            val (inv, line) = uses.maxBy { it.first.timestamp }
            // The matched service, if found by name in the current catalogue, is what re-adding
            // uses.
            ClientRecentService(name, services.value.firstOrNull { it.name == name }, inv.timestamp, dateFormat.format(java.util.Date(inv.timestamp)), line.staffName, line.price, inv.invoiceNumber, uses.size)
        }
        // Products are grouped by name the same way, but their count is the total quantity bought.
        val recentProducts = lines.filter { it.second.itemType == "PRODUCT" }.groupBy { it.second.serviceName }.map { (name, uses) ->
            val (inv, line) = uses.maxBy { it.first.timestamp }
            val matched = products.firstOrNull { it.id == line.productId }
            // Current stock is 0 when the product id no longer matches a retail item, which
            // disables re-adding below.
            ClientRecentProduct(name, matched, inv.timestamp, dateFormat.format(java.util.Date(inv.timestamp)), line.price, inv.invoiceNumber, matched?.stockQuantity ?: 0, uses.sumOf { it.second.quantity })
        }
        // The dialog is for the client who was selected when it opened.
        AlertDialog(
            onDismissRequest = { showHistory.value = false },
            icon = PosTexts.historyDialogIcon,
            title = { Text("${loyaltyClient.name}'s history") },
            text = {
                if (lines.isEmpty()) PosTexts.firstTimeClientText()
                else LazyColumn(modifier = Modifier.heightIn(max = 400.dp)) {
                    // Service rows come first, then product rows, in one list.
                    items(recentServices.size, contentType = NullItemKey) { i ->
                        val recent = recentServices[i]
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PosTexts.serviceIcon()
                            // The line shows the name, last date, stylist at that visit and number
                            // of visits.
                            Text("${recent.serviceName} · ${recent.formattedDate} · ${recent.stylistName} · ×${recent.frequency}", modifier = Modifier.weight(1f).padding(start = 6.dp), fontSize = 12.sp)
                            // A service still in the catalogue is re-added at today's price;
                            // otherwise a line is built from the old name and price.
                            TextButton(onClick = {
                                recent.matchedService?.let { addService(it) } ?: addLine(InvoiceItemLine(recent.serviceName, recent.price, 1, stylistName))
                            }, content = PosTexts.reAddLabel)
                        }
                    }
                    items(recentProducts.size, key = SecondaryItemKeyFunction({ (it as ClientRecentProduct).productName }, recentProducts), contentType = SecondaryItemContentTypeFunction(SecondaryNullItemKey, recentProducts)) { i ->
                        val recent = recentProducts[i]
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            PosTexts.productIcon()
                            Text("${recent.productName} · ${recent.formattedDate} · ${recent.currentStock} in stock", modifier = Modifier.weight(1f).padding(start = 6.dp), fontSize = 12.sp)
                            // Re-adding goes through addProduct, so stock is checked again.
                            TextButton(onClick = { recent.matchedProduct?.let { addProduct(it) } }, enabled = recent.currentStock > 0, content = PosTexts.reAddLabel)
                        }
                    }
                }
            },
            confirmButton = { TextButton(onClick = { showHistory.value = false }, content = PosTexts.closeHistoryLabel) }
        )
    }
    // The dialog shows the amount to pay and the merchant's UPI id, or a dash when none is set.
    if (showUpiQr.value) {
        AlertDialog(
            onDismissRequest = { showUpiQr.value = false },
            title = { Text("Pay ${money(total)}") },
            text = { Text("UPI: ${profile.value.merchantUpiId.ifBlank { "—" }}\n${profile.value.merchantName}") },
            confirmButton = { TextButton(onClick = { showUpiQr.value = false }, content = PosTexts.closeLabel) }
        )
    }
    // Only clients are searched; a match closes the dialog and fills the client fields through
    // pickClient.
    if (showFaceScan.value) {
        FaceScanDialog(isClientCapture = true, clients = clients, staff = emptyList(), onClientMatched = { showFaceScan.value = false; pickClient(it) },
            onStaffMatched = {}, onDismiss = { showFaceScan.value = false })
    }
    // Each scanned code goes through addBySku, the same path as global scans.
    if (showBarcodeScanner.value) {
        BarcodeScannerDialog(onBarcodeScanned = { addBySku(it) }, onDismiss = { showBarcodeScanner.value = false })
    }
    // The dialog has no dismiss action, so only Done closes it.
    receipt.value?.let { invoice ->
        AlertDialog(
            onDismissRequest = {},
            title = { Text("Receipt ${invoice.invoiceNumber}") },
            text = {
                SelectionContainer(modifier = Modifier.verticalScroll(rememberScrollState())) {
                    Column {
                        // The logo is drawn as the thermal printer would render it.
                        ReceiptLogo(profile.value)
                        // The receipt text is monospace so column alignment matches the printed
                        // receipt.
                        Text(EscPosPrinterHelper.generateVisualReceiptText(invoice, profile.value), fontFamily = FontFamily.Monospace, fontSize = 10.sp)
                    }
                }
            },
            confirmButton = {
                Button(onClick = { receipt.value = null; viewModel.resetPosWindow(session.id) }, content = PosTexts.doneCloseLabel)
            },
            dismissButton = {
                Row {
                    // Printing and WhatsApp leave the dialog open, so both can be used before
                    // Done.
                    TextButton(onClick = { viewModel.printInvoice(context, invoice) }, content = PosTexts.manualPreviewLabel)
                    TextButton(onClick = { viewModel.sendInvoiceWhatsApp(context, invoice) }) { Text("WhatsApp") }
                }
            }
        )
    }
}

/**
 * The whole row and the trailing button call the same onAdd.
 */
@Composable
private fun CatalogRow(title: String, subtitle: String, price: String, addIcon: @Composable () -> Unit, onAdd: () -> Unit) {
    // The row is clickable across its full width, so tapping a name adds the item just as the
    // button does.
    Row(modifier = Modifier.fillMaxWidth().clickable(onClick = onAdd).padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(title, color = TextDark, fontWeight = FontWeight.Medium)
            Text(subtitle, color = TextMuted, fontSize = 11.sp)
        }
        Text(price, fontWeight = FontWeight.SemiBold, modifier = Modifier.padding(end = 8.dp))
        Box(modifier = Modifier.padding(6.dp)) {
            Button(onClick = onAdd, shape = RoundedCornerShape(10.dp)) { addIcon() }
        }
    }
}

/** The salon's logo as the thermal receipt prints it, atop a receipt preview. */
@Composable
internal fun ReceiptLogo(profile: SalonProfile) {
    val context = LocalContext.current
    // The bitmap is 384 pixels wide for 58 mm paper and 576 otherwise, and is rebuilt only when
    // the profile changes.
    val logo = remember(profile) { EscPosPrinterHelper.generateMonochromeLogoBitmap(context, profile, if (profile.printerPaperWidthMm == 58) 384 else 576) }
    // The height is capped at 96 dp and the width fills the dialog.
    androidx.compose.foundation.Image(logo.asImageBitmap(), contentDescription = "Salon logo", modifier = Modifier.fillMaxWidth().heightIn(max = 96.dp))
}

/** The yyyy-MM-dd day that lies days after the given one. */
internal fun shiftDay(day: String, days: Int): String {
    // The format uses US locale so digits and separators stay fixed across devices.
    val format = java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
    // Calendar arithmetic rolls over month and year ends, so adding 3 days to a month's last day
    // lands on the 3rd of the next month. Input that does not parse throws.
    val calendar = java.util.Calendar.getInstance().apply { time = format.parse(day)!!; add(java.util.Calendar.DAY_OF_MONTH, days) }
    // The result uses the same pattern as the input.
    return format.format(calendar.time)
}

/** An invoice's lines, read back from its items JSON. */
internal fun invoiceLines(invoice: Invoice): List<InvoiceItemLine> = runCatching {
    // Any malformed JSON or any element missing serviceName or price makes the whole invoice yield
    // an empty list, through the runCatching around it.
    val array = org.json.JSONArray(invoice.itemsJson)
    (0 until array.length()).map { i ->
        val o = array.getJSONObject(i)
        // Missing fields default to quantity 1, staff name Stylist and type SERVICE; productId is
        // null when absent or explicitly null.
        InvoiceItemLine(o.getString("serviceName"), o.getDouble("price"), o.optInt("quantity", 1), o.optString("staffName", "Stylist"),
            o.optString("itemType", "SERVICE"), if (o.isNull("productId")) null else o.optLong("productId"))
    }
}.getOrDefault(emptyList())
