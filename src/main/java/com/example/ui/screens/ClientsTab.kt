package com.example.ui.screens

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.data.model.Client
import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTier
import com.example.data.model.SalonProfile
import com.example.ui.components.AddEditClientDialog
import com.example.ui.components.FaceScanDialog
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.GlassVioletLight
import com.example.ui.theme.GlassVioletPrimary
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.LoyaltyHelper
import com.example.util.RegionCurrencyHelper
import com.example.util.WhatsAppHelper

// The screen's state accessors, as the card and dialog actions call them.
internal fun clientsScreenLambda4(profile: State<SalonProfile>): SalonProfile = profile.value
internal fun clientsScreenLambda5(program: State<LoyaltyProgram>): LoyaltyProgram = program.value
internal fun clientsScreenLambda12(selectedClientForDetails: MutableState<Client?>, client: Client) { selectedClientForDetails.value = client }
internal fun clientsScreenLambda30(clientToEdit: MutableState<Client?>, client: Client) { clientToEdit.value = client }
internal fun clientsScreenLambda33(clientToDelete: MutableState<Client?>, client: Client) { clientToDelete.value = client }

/**
 * Opens a WhatsApp chat with the client, dialling local numbers with the salon's own country code.
 */
fun handleAdminContactIntent(context: Context, client: Client, salonPhone: String) {
    // The known dial code that the salon's "+" number starts with; else the device region's.
    val phone = salonPhone.trim().filter { it == '+' || it.isDigit() }
    val dialCode = RegionCurrencyHelper.REGION_PRESETS.map { it.dialCode }.firstOrNull { phone.startsWith(it) }
        ?: RegionCurrencyHelper.getDeviceRegionInfo().dialCode
    WhatsAppHelper.sendViaWhatsApp(context, client.phone, "Hi ${client.name}, ", dialCode)
}

/** The salon's own dial code, for clients' local numbers. */
internal fun SalonProfile.dialCode() = RegionCurrencyHelper.getDialCodeForSalon(currencyCode, regionName)

/**
 * The Clients tab: search, the client cards (a grid on tablets, a list on phones), and the add,
 * edit, details and delete dialogs.
 */
@Composable
fun ClientsScreen(viewModel: SalonViewModel, onBookAppointment: (Client) -> Unit) {
    val context = LocalContext.current
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    val clients by viewModel.repository.allClients.collectAsState(initial = emptyList())
    val profileState = viewModel.salonProfile.collectAsState()
    val loyaltyProgramState = viewModel.loyaltyProgram.collectAsState()
    val searchQuery = remember { mutableStateOf("") }
    val selectedClientForDetails = remember { mutableStateOf<Client?>(null) }
    val clientToEdit = remember { mutableStateOf<Client?>(null) }
    val clientToDelete = remember { mutableStateOf<Client?>(null) }
    var showAddDialog by remember { mutableStateOf(false) }
    var showFaceScan by remember { mutableStateOf(false) }

    val query = searchQuery.value.trim()
    val shown = if (query.isBlank()) clients else clients.filter {
        it.name.contains(query, true) || it.phone.contains(query) || it.email.contains(query, true) || it.notes.contains(query, true)
    }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = { searchQuery.value = it },
                placeholder = `ComposableSingletons$ClientsScreenKt`.searchPlaceholder,
                leadingIcon = `ComposableSingletons$ClientsScreenKt`.searchIcon,
                trailingIcon = if (searchQuery.value.isNotEmpty()) {
                    { IconButton(onClick = { searchQuery.value = "" }) { `ComposableSingletons$ClientsScreenKt`.clearIcon() } }
                } else {
                    { IconButton(onClick = { showFaceScan = true }, content = `ComposableSingletons$ClientsScreenKt`.faceSearchIcon) }
                },
                singleLine = true,
                shape = RoundedCornerShape(14.dp),
                modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)
            )
            if (shown.isEmpty()) {
                Column(modifier = Modifier.fillMaxWidth().padding(top = 48.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    `ComposableSingletons$ClientsScreenKt`.peopleIcon()
                    Text(if (clients.isEmpty()) "No clients yet. Add your first client." else "No client matches \"$query\".", color = TextMuted)
                }
            } else if (isTablet) {
                LazyVerticalGrid(columns = GridCells.Adaptive(300.dp), contentPadding = PaddingValues(bottom = 80.dp), verticalArrangement = Arrangement.spacedBy(10.dp), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    val cell = ClientGridItem(shown, profileState, context, loyaltyProgramState, selectedClientForDetails, clientToEdit, clientToDelete)
                    items(shown.size, key = ItemKeyAt({ (it as Client).id }, shown), span = ItemSpan({ GridItemSpan(1) }, shown), contentType = ItemContentTypeAt(NullContentType, shown)) { index -> cell(this, index) }
                }
            } else {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp), modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 80.dp)) {
                    val row = ClientItemContent(shown, profileState, context, loyaltyProgramState, selectedClientForDetails, clientToEdit, clientToDelete)
                    items(shown.size, key = ItemKeyLambda({ (it as Client).id }, shown), contentType = ItemContentTypeLambda(NullContentType, shown)) { index -> row(this, index) }
                }
            }
        }
        ExtendedFloatingActionButton(
            onClick = { showAddDialog = true },
            icon = { Icon(Icons.Filled.PersonAdd, contentDescription = null) },
            text = { Text("Add Client") },
            modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp)
        )
        if (showAddDialog || clientToEdit.value != null) {
            val staff by viewModel.repository.allStaff.collectAsState(initial = emptyList())
            AddEditClientDialog(
                client = clientToEdit.value,
                staff = staff,
                allClients = clients,
                onDismiss = { showAddDialog = false; clientToEdit.value = null },
                onSave = { client ->
                    viewModel.saveClient(client)
                    showAddDialog = false
                    clientToEdit.value = null
                }
            )
        }
    }

    clientToDelete.value?.let { client ->
        AlertDialog(
            onDismissRequest = { clientToDelete.value = null },
            icon = `ComposableSingletons$ClientsScreenKt`.deleteIcon,
            title = `ComposableSingletons$ClientsScreenKt`.deleteClientTitle,
            text = { Text("${client.name} and their profile will be removed. Past invoices stay in the records.") },
            confirmButton = {
                Button(
                    onClick = {
                        viewModel.deleteClient(client)
                        if (selectedClientForDetails.value?.id == client.id) selectedClientForDetails.value = null
                        clientToDelete.value = null
                    },
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626)),
                    content = `ComposableSingletons$ClientsScreenKt`.deleteClientLabel
                )
            },
            dismissButton = { TextButton(onClick = { clientToDelete.value = null }, content = `ComposableSingletons$ClientsScreenKt`.cancelLabel) }
        )
    }

    selectedClientForDetails.value?.let { selected ->
        val client = clients.firstOrNull { it.id == selected.id } ?: selected
        ClientDetailsDialog(
            client = client,
            viewModel = viewModel,
            profileState = profileState,
            program = loyaltyProgramState.value,
            onDismiss = { selectedClientForDetails.value = null },
            onEdit = { selectedClientForDetails.value = null; clientToEdit.value = client },
            onDelete = { clientToDelete.value = client },
            onBook = { selectedClientForDetails.value = null; onBookAppointment(client) }
        )
    }
    if (showFaceScan) {
        FaceScanDialog(isClientCapture = true, clients = clients, staff = emptyList(), onClientMatched = { showFaceScan = false; selectedClientForDetails.value = it },
            onStaffMatched = {}, onDismiss = { showFaceScan = false })
    }
}

/**
 * One client's card, in the grid and in the list.
 */
@Composable
fun ClientCardItem(
    client: Client,
    profile: SalonProfile,
    program: LoyaltyProgram,
    onDetailsClick: () -> Unit,
    onEditClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onWhatsAppClick: () -> Unit
) {
    Card(modifier = Modifier.fillMaxWidth().clickable(onClick = onDetailsClick), shape = RoundedCornerShape(16.dp)) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(modifier = Modifier.size(44.dp).background(GlassVioletLight, CircleShape), contentAlignment = Alignment.Center) {
                Text(client.name.take(1).uppercase(), fontWeight = FontWeight.Bold, color = GlassVioletPrimary)
            }
            Spacer(Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(client.name, fontWeight = FontWeight.SemiBold, color = TextDark)
                    if (client.faceEmbedding.isNotBlank()) {
                        Spacer(Modifier.width(6.dp))
                        `ComposableSingletons$ClientsScreenKt`.faceIdBadge()
                    }
                }
                Text(client.phone, fontSize = 13.sp, color = TextMuted)
                Text(
                    "${client.totalVisits} visits · ${RegionCurrencyHelper.formatAmount(client.totalSpent, profile.currencySymbol)}" +
                        if (program.isEnabled) " · ${client.loyaltyPoints} pts" else "",
                    fontSize = 12.sp, color = TextMuted
                )
            }
            IconButton(onClick = onEditClick, content = `ComposableSingletons$ClientsScreenKt`.editClientIcon)
            IconButton(onClick = onWhatsAppClick, content = `ComposableSingletons$ClientsScreenKt`.whatsAppIcon)
            IconButton(onClick = onDeleteClick, content = `ComposableSingletons$ClientsScreenKt`.deleteClientIcon)
        }
    }
}

@Composable
private fun ClientDetailsDialog(
    client: Client,
    viewModel: SalonViewModel,
    profileState: State<SalonProfile>,
    program: LoyaltyProgram,
    onDismiss: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onBook: () -> Unit
) {
    val context = LocalContext.current
    val profile = profileState.value
    val invoices by remember(client.id) { viewModel.repository.getInvoicesForClient(client.id) }.collectAsState(initial = emptyList())
    val offers by remember { viewModel.repository.activeOffers }.collectAsState(initial = emptyList())
    var showOffers by remember { mutableStateOf(false) }
    val tier = LoyaltyTier.entries.firstOrNull { it.name == client.loyaltyTier } ?: LoyaltyTier.SILVER

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(client.name, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                IconButton(onClick = onEdit, content = `ComposableSingletons$ClientsScreenKt`.editProfileIcon)
                IconButton(onClick = onDelete, content = `ComposableSingletons$ClientsScreenKt`.deleteProfileIcon)
                IconButton(onClick = onDismiss, content = `ComposableSingletons$ClientsScreenKt`.closeIcon)
            }
        },
        text = {
            LazyColumn(modifier = Modifier.heightIn(max = 460.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                item {
                    Text(client.phone, color = TextMuted)
                    if (client.email.isNotBlank()) Text(client.email, color = TextMuted)
                    if (client.notes.isNotBlank()) Text("Notes: ${client.notes}", color = TextDark)
                    if (client.faceEmbedding.isNotBlank()) `ComposableSingletons$ClientsScreenKt`.faceIdEnrolledBadge()
                    if (program.isEnabled) {
                        Text(
                            "${program.programName}: ${client.loyaltyPoints} pts · ${LoyaltyHelper.tierDisplayLabel(tier)}",
                            fontWeight = FontWeight.SemiBold, color = EmeraldSuccess
                        )
                    }
                    Text("${client.totalVisits} visits · spent ${RegionCurrencyHelper.formatAmount(client.totalSpent, profile.currencySymbol)}", color = TextDark)
                    HorizontalDivider(Modifier.padding(vertical = 6.dp))
                    Text("Past invoices", fontWeight = FontWeight.SemiBold)
                }
                if (invoices.isEmpty()) {
                    item(content = `ComposableSingletons$ClientsScreenKt`.noInvoicesText)
                } else {
                    items(invoices.size, contentType = NullContentType) { index ->
                        val invoice = invoices[index]
                        Row(modifier = Modifier.fillMaxWidth()) {
                            Text(invoice.invoiceNumber, modifier = Modifier.weight(1f), fontSize = 13.sp)
                            Text(RegionCurrencyHelper.formatAmount(invoice.grandTotal, profile.currencySymbol), fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                        }
                    }
                }
                item {
                    HorizontalDivider(Modifier.padding(vertical = 6.dp))
                    OutlinedButton(onClick = { showOffers = !showOffers }, modifier = Modifier.fillMaxWidth(), content = `ComposableSingletons$ClientsScreenKt`.sendPromoLabel)
                }
                if (showOffers) {
                    if (offers.isEmpty()) item { Text("No active offers to send.", color = TextMuted, fontSize = 13.sp) }
                    items(offers.size, contentType = NullContentTypeFirst) { index ->
                        val offer = offers[index]
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            `ComposableSingletons$ClientsScreenKt`.offerIcon()
                            Text("${offer.title} (${offer.code})", modifier = Modifier.weight(1f).padding(horizontal = 6.dp), fontSize = 13.sp)
                            TextButton(onClick = { WhatsAppHelper.sendOfferToClient(context, client, offer, profile, profile.dialCode()) }) {
                                `ComposableSingletons$ClientsScreenKt`.sendLabel()
                            }
                        }
                    }
                }
            }
        },
        confirmButton = {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                OutlinedButton(onClick = SendGreetingSecond(client, context, profileState), content = `ComposableSingletons$ClientsScreenKt`.whatsAppLabel)
                Button(onClick = onBook, content = `ComposableSingletons$ClientsScreenKt`.bookLabel)
            }
        },
        dismissButton = { TextButton(onClick = onDismiss, content = `ComposableSingletons$ClientsScreenKt`.closeLabel) }
    )
}
