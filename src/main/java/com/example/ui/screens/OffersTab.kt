/*
 * Renders the salon's offers tab: a grid of offer cards fed by the repository's offer flow, a
 * floating button that opens a create or edit form, a delete confirmation, and a WhatsApp
 * broadcast panel for one offer. OffersScreen owns four remembered values: the offer being edited,
 * whether the form is open, the offer awaiting deletion and the offer being broadcast. Grid items
 * and the button write these values, and the screen shows the form, panel or dialog while they are
 * set. The form copies the edited offer, or a blank one, with its field values and passes it back
 * through onSave. The screen hands that copy to viewModel.saveOffer and clears its state. The
 * broadcast panel narrows the repository's clients by an audience tab and passes each visible row
 * a remembered map of Long times keyed by Long.
 */
package com.example.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Client
import com.example.data.model.SalonCategories
import com.example.data.model.SalonCategoryInfo
import com.example.data.model.SalonOffer
import com.example.data.model.SalonService
import com.example.ui.components.FormField
import com.example.ui.components.FormPanel
import com.example.ui.components.FrostedGlassCard
import com.example.ui.theme.CrimsonAlert
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.RegionCurrencyHelper
import com.example.util.WhatsAppHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The Offers tab's card for one offer. */
@Composable
fun OfferZoneCard(
    offer: SalonOffer,
    currencySymbol: String,
    onToggleActive: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onBroadcast: () -> Unit,
    onCopyCode: () -> Unit
) {
    // The card holds no state of its own, and every action goes back through a callback. Flipping
    // the switch changes nothing on screen until the caller supplies an offer with a new isActive.
    FrostedGlassCard(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text("${offer.bannerEmoji} ${offer.title}", fontWeight = FontWeight.SemiBold, color = TextDark, modifier = Modifier.weight(1f))
            // The new checked value is dropped, so the caller must invert offer.isActive itself.
            Switch(checked = offer.isActive, onCheckedChange = { onToggleActive() })
        }
        // A PERCENTAGE discount is cut to an Int, so 12.5 shows as "12% off". Any other type is
        // formatted as money with currencySymbol.
        val value = if (offer.discountType == "PERCENTAGE") "${offer.discountValue.toInt()}% off" else "${RegionCurrencyHelper.formatAmount(offer.discountValue, currencySymbol)} off"
        Text("Code ${offer.code} · $value", fontWeight = FontWeight.Bold)
        Text(if (offer.isActive) "Active" else "Inactive", color = if (offer.isActive) EmeraldSuccess else TextMuted, fontSize = 12.sp)
        // The minimum-spend line appears only when minSpend is above zero, so 0 hides it.
        if (offer.minSpend > 0) Text("Minimum spend ${RegionCurrencyHelper.formatAmount(offer.minSpend, currencySymbol)}", fontSize = 12.sp, color = TextMuted)
        // applicableServices is free text from the form and is shown as it was typed.
        Text("For: ${offer.applicableServices}", fontSize = 12.sp, color = TextMuted)
        Row {
            TextButton(onClick = onCopyCode) { Text("Copy") }
            TextButton(onClick = onEdit) { Text("Edit") }
            TextButton(onClick = onBroadcast) { Text("Broadcast") }
            TextButton(onClick = onDelete) { Text("Delete", color = CrimsonAlert) }
        }
    }
}

/** One client of an offer's broadcast: name, then the time it was sent or the phone, and Send. */
@Composable
internal fun ClientDispatchRowItem(client: Client, isSent: Boolean, sentTime: Long?, currencySymbol: String, onSend: () -> Unit) {
    // The phone and amount-spent line is replaced only when isSent is true and sentTime is
    // non-null. If isSent is true but sentTime is null, the phone line still shows, coloured
    // green.
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(client.name, color = TextDark)
            // sentTime is epoch milliseconds shown as HH:mm in the device locale, so 14:05 local
            // time reads "✓ Sent 14:05".
            Text(
                if (isSent && sentTime != null) "✓ Sent ${SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(sentTime))}"
                else "${client.phone} · ${RegionCurrencyHelper.formatAmount(client.totalSpent, currencySymbol)} spent",
                fontSize = 12.sp, color = if (isSent) EmeraldSuccess else TextMuted
            )
        }
        // Send stays enabled after a send, so repeat sends depend on onSend.
        TextButton(onClick = onSend) { Text("Send") }
    }
}

/**
 * The Offers tab: the offer grid, the create and edit form, and the WhatsApp broadcast.
 */
@Composable
fun OffersScreen(viewModel: SalonViewModel) {
    val context = LocalContext.current
    // Both flows start from an empty list, so the grid and the catalogue are empty until their
    // first emission.
    val offers by viewModel.repository.allOffers.collectAsState(initial = emptyList())
    // The profile is kept as a State object, not read through a delegate, because the grid items
    // receive the State itself.
    val profile = viewModel.salonProfile.collectAsState()
    // The next four values drive the dialogs. A non-null offerToEdit with showCreateEditDialog set
    // means edit mode, null means create mode, and the other two open the delete dialog and the
    // broadcast panel.
    val offerToEdit = remember { mutableStateOf<SalonOffer?>(null) }
    val showCreateEditDialog = remember { mutableStateOf(false) }
    val offerToDelete = remember { mutableStateOf<SalonOffer?>(null) }
    val selectedOfferForBroadcast = remember { mutableStateOf<SalonOffer?>(null) }
    val catalogue by viewModel.repository.activeServices.collectAsState(initial = emptyList())

    Box(modifier = Modifier.fillMaxSize()) {
        // Adaptive(300.dp) fits as many 300dp-minimum columns as the width allows. A 700dp screen
        // less 32dp of padding leaves 668dp, which gives two columns. The 80dp bottom padding
        // keeps the last row clear of the floating button.
        LazyVerticalGrid(columns = GridCells.Adaptive(300.dp), modifier = Modifier.padding(16.dp), contentPadding = PaddingValues(bottom = 80.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            // Items are keyed by offer id and each spans a single column. Ids must be unique,
            // because lazy layouts reject duplicate keys.
            items(offers.size, key = ItemKeyFirst({ (it as SalonOffer).id }, offers), span = ItemSpanAt({ _, _ -> GridItemSpan(1) }, offers), contentType = ItemContentType(NullContentTypeFirst, offers)) { i ->
                OfferGridItemContent(offers, i, viewModel, context, profile, offerToEdit, showCreateEditDialog, offerToDelete, selectedOfferForBroadcast)
            }
        }
        // offerToEdit is cleared before the form opens, so the button always opens the form in
        // create mode, even after an edit was dismissed.
        ExtendedFloatingActionButton(
            onClick = { offerToEdit.value = null; showCreateEditDialog.value = true },
            icon = { Icon(Icons.Filled.Add, contentDescription = null) },
            text = { Text("Create Offer") },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)
        )
        // Closing the form removes it from composition, which drops its remembered fields. The
        // next time it opens, they are seeded again from offerToEdit.
        if (showCreateEditDialog.value) {
            // Dismiss and save both reset the same two values, so neither path leaves an offer
            // behind for the next create.
            OfferForm(offerToEdit.value, catalogue, onDismiss = { showCreateEditDialog.value = false; offerToEdit.value = null }) { offer ->
                viewModel.saveOffer(offer)
                showCreateEditDialog.value = false
                offerToEdit.value = null
            }
        }
        // The broadcast panel depends only on selectedOfferForBroadcast, so it can be open at the
        // same time as the form.
        selectedOfferForBroadcast.value?.let { offer -> BroadcastPanel(offer, viewModel, onDismiss = { selectedOfferForBroadcast.value = null }) }
    }

    // The delete dialog is drawn after the Box. Confirming deletes the offer and then clears
    // offerToDelete, and dismissing or cancelling only clears it.
    offerToDelete.value?.let { offer ->
        AlertDialog(
            onDismissRequest = { offerToDelete.value = null },
            title = { Text("Delete ${offer.code}?") },
            text = { Text("The offer \"${offer.title}\" is removed for good.") },
            confirmButton = { Button(onClick = { viewModel.deleteOffer(offer); offerToDelete.value = null }) { Text("Delete Offer") } },
            dismissButton = { TextButton(onClick = { offerToDelete.value = null }) { Text("Cancel") } }
        )
    }
}


/** The banner emoji that an offer can take, each with its label. */
private val BannerEmojis = listOf(
    "🎉" to "Party", "💇" to "Hair", "💅" to "Nails", "🧖" to "Spa", "💄" to "Makeup",
    "🎁" to "Gift", "🌸" to "Season", "💖" to "Love", "⭐" to "VIP", "🔥" to "Hot deal"
)

/**
 * Each field is seeded once from offer through remember without a key. If offer changes while the
 * form stays composed, the fields do not follow it. The screen avoids this by removing the form
 * whenever it closes.
 */
@Composable
private fun OfferForm(offer: SalonOffer?, catalogue: List<SalonService>, onDismiss: () -> Unit, onSave: (SalonOffer) -> Unit) {
    var title by remember { mutableStateOf(offer?.title ?: "") }
    var code by remember { mutableStateOf(offer?.code ?: "") }
    var type by remember { mutableStateOf(offer?.discountType ?: "PERCENTAGE") }
    // Numbers become editable text with Double.toString, so a discount of 15 shows as "15.0" and a
    // minimum spend of 0 as "0.0".
    var value by remember { mutableStateOf(offer?.discountValue?.toString() ?: "") }
    var description by remember { mutableStateOf(offer?.description ?: "") }
    // The services and emoji values are kept as MutableState objects, not only as delegates, so
    // the same state can be handed to the item builders in the rows below.
    val servicesState = remember { mutableStateOf(offer?.applicableServices ?: "All Services & Packages") }
    var services by servicesState
    var minSpend by remember { mutableStateOf(offer?.minSpend?.toString() ?: "0") }
    val emojiState = remember { mutableStateOf(offer?.bannerEmoji ?: "🎉") }
    val emoji by emojiState
    // Screens 600dp or wider pick a different emoji item builder. A 411dp-wide phone uses
    // BannerEmojiItemContent.
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    var start by remember { mutableStateOf(offer?.startDate ?: "") }
    var end by remember { mutableStateOf(offer?.validUntil ?: "") }
    var terms by remember { mutableStateOf(offer?.termsAndConditions ?: "Valid on prior appointments only. One coupon per client.") }
    var active by remember { mutableStateOf(offer?.isActive ?: true) }
    // Save is enabled only when the title and code are non-blank and the discount parses as a
    // Double. The saved offer is a copy of the edited one, so fields the form does not show carry
    // over. A new offer starts from SalonOffer(title = "", code = ""), and a minimum spend that
    // does not parse saves as 0.0.
    FormPanel(
        onDismissRequest = onDismiss,
        title = { Text(if (offer == null) "Create Offer" else "Edit Offer", fontWeight = FontWeight.Bold) },
        text = {
            Column(modifier = Modifier.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                FormField("Title *", title) { title = it }
                // The code is uppercased as it is typed, so "summer10" is stored as "SUMMER10".
                FormField("Coupon code *", code) { code = it.uppercase() }
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The chips can set only PERCENTAGE or FLAT_AMOUNT. An edited offer with
                    // another type keeps that type until a chip is pressed, and then neither chip
                    // shows as selected.
                    listOf("PERCENTAGE" to "Percent", "FLAT_AMOUNT" to "Flat amount").forEach { (c, l) -> FilterChip(selected = type == c, onClick = { type = c }, label = { Text(l) }) }
                }
                FormField("Discount value", value) { value = it }
                FormField("Description", description) { description = it }
                FormField("Applicable services", services) { services = it }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(SalonCategories.ALL.size, key = ServiceListItemsKey({ (it as SalonCategoryInfo).id }, SalonCategories.ALL),
                        contentType = ServiceListItemsContentType(ServiceListItemsDefaultKey, SalonCategories.ALL)) {
                        Box(Modifier.width(150.dp)) { ServiceListItemContent(SalonCategories.ALL, servicesState)(this@items, it, currentComposer, 0) }
                    }
                }
                // The picked categories' services, or the whole catalogue while none is picked.
                val picked = SalonCategories.ALL.filter { services.contains(it.name, true) }
                // A category counts as picked when its name appears anywhere in the services text,
                // ignoring case, so "hair & nails" picks both categories. distinctBy keeps the
                // names unique, which the row below needs because each item is keyed by its name.
                val categoryServices = (if (picked.isEmpty()) catalogue else catalogue.filter { SalonCategories.findCategory(it.category) in picked }).distinctBy { it.name }
                val serviceNames = categoryServices.map { it.name }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    items(serviceNames.size, key = ServiceListExtraItemsKey({ it as String }, serviceNames), contentType = ServiceListExtraItemsContentType(ServiceListExtraItemsDefaultKey, serviceNames)) {
                        ServiceItemContent(categoryServices, servicesState)(this, it)
                    }
                }
                FormField("Minimum spend", minSpend) { minSpend = it }
                Text("Banner emoji", fontWeight = FontWeight.SemiBold)
                LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Items are keyed by the emoji itself, so the emojis in BannerEmojis must stay
                    // distinct.
                    items(BannerEmojis.size, key = EmojiGridItemsKey({ (it as Pair<*, *>).first!! }, BannerEmojis), contentType = EmojiGridItemsContentType(EmojiGridItemsDefaultKey, BannerEmojis)) {
                        if (isTablet) EmojiGridItemContent(BannerEmojis, emojiState)(this, it, currentComposer, 0) else BannerEmojiItemContent(BannerEmojis, emojiState)(this, it)
                    }
                }
                // Dates are saved as trimmed text, and the yyyy-MM-dd format is not checked here.
                FormField("Starts (yyyy-MM-dd)", start) { start = it }
                FormField("Valid until (yyyy-MM-dd)", end) { end = it }
                FormField("Terms", terms) { terms = it }
                Row(verticalAlignment = Alignment.CenterVertically) { Text("Active", modifier = Modifier.weight(1f)); Switch(checked = active, onCheckedChange = { active = it }) }
            }
        },
        confirmButton = {
            Button(enabled = title.isNotBlank() && code.isNotBlank() && value.toDoubleOrNull() != null, onClick = {
                val base = offer ?: SalonOffer(title = "", code = "")
                onSave(base.copy(
                    title = title.trim(), code = code.trim(), discountType = type, discountValue = value.toDouble(), description = description.trim(),
                    applicableServices = services.trim(), minSpend = minSpend.toDoubleOrNull() ?: 0.0, bannerEmoji = emoji.trim(),
                    startDate = start.trim(), validUntil = end.trim(), termsAndConditions = terms.trim(), isActive = active
                ))
            }) { Text("Save Offer") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

@Composable
private fun BroadcastPanel(offer: SalonOffer, viewModel: SalonViewModel, onDismiss: () -> Unit) {
    val context = LocalContext.current
    val profile by viewModel.salonProfile.collectAsState()
    val clients by viewModel.repository.allClients.collectAsState(initial = emptyList())
    // The map is remembered only while the panel is composed, so it starts empty each time a
    // broadcast opens.
    val sentAt = remember { mutableStateMapOf<Long, Long>() }
    var customPhone by remember { mutableStateOf("") }
    // The dial code comes from the salon's currency and region and is passed as the default for
    // the typed number.
    val dialCode = RegionCurrencyHelper.getDialCodeForSalon(profile.currencyCode, profile.regionName)
    val clientFilterTab = remember { mutableStateOf("ALL") }
    val filterTabs = listOf("ALL" to "All", "VIP" to "Gold & Platinum", "RECENT" to "Visited in 30 days", "LAPSED" to "Away 60+ days")
    // One day is 86,400,000 ms, and now is read again on every recomposition.
    val now = System.currentTimeMillis()
    // A lastVisitDate of 0 is left out of both the recent and the lapsed tab. A client last seen
    // 45 days ago is neither recent nor lapsed, so that client appears only under All.
    val audience = clients.filter {
        when (clientFilterTab.value) {
            "VIP" -> it.loyaltyTier == "GOLD" || it.loyaltyTier == "PLATINUM"
            "RECENT" -> it.lastVisitDate > 0 && now - it.lastVisitDate <= 30 * 86_400_000L
            "LAPSED" -> it.lastVisitDate > 0 && now - it.lastVisitDate > 60 * 86_400_000L
            else -> true
        }
    }
    // confirmButton is empty, so Close is the only button, and each send happens from its own row.
    FormPanel(
        onDismissRequest = onDismiss,
        title = { Text("Broadcast ${offer.code}", fontWeight = FontWeight.Bold) },
        text = {
            LazyColumn(modifier = Modifier.heightIn(max = 420.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // The number field, its send button and the filter chips share one header item, so
                // they scroll away with the client list.
                item {
                    FormField("Send to a number", customPhone) { customPhone = it }
                    // The button only requires non-blank input. The typed number is passed on
                    // unchanged with the offer, the profile and the default dial code.
                    TextButton(enabled = customPhone.isNotBlank(), onClick = { WhatsAppHelper.sendOfferToCustomPhone(context, customPhone, offer, profile, defaultDialCode = dialCode) }) { Text("Send to number") }
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { items(filterTabs.size, key = FilterTabKey({ it.first }, filterTabs), contentType = FilterTabContentType(FilterTabNoKey, filterTabs)) { ClientFilterChip(it, filterTabs, clientFilterTab) } }
                }
                val row = ClientRowItemContent(audience, sentAt, profile, context, offer, dialCode)
                // Rows are keyed by client id, so a send-time entry keyed by that id stays with
                // the same client when the filter changes.
                items(audience.size, key = ClientRowKey({ it.id }, audience), contentType = ClientRowContentType(ClientRowNoKey, audience)) { index -> row.invoke(this, index) }
            }
        },
        confirmButton = {},
        dismissButton = { TextButton(onClick = onDismiss) { Text("Close") } }
    )
}
