package com.example.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.example.license.LicenseManager
import com.example.ui.components.PinPadPanel
import com.example.ui.screens.ClientsScreen
import com.example.ui.screens.DashboardScreen
import com.example.ui.screens.InventoryScreen
import com.example.ui.screens.StaffScreen
import com.example.ui.screens.OffersScreen
import com.example.ui.screens.PosCheckoutScreen
import com.example.ui.screens.InvoicesScreen
import com.example.ui.screens.AppointmentsScreen
import com.example.ui.screens.SettingsScreen
import com.example.ui.components.SplashLoadingScreen
import com.example.ui.components.activateLicense
import com.example.ui.components.checkForUpdate
import com.example.ui.components.checkTrialHandshake
import com.example.ui.theme.AmberGold
import com.example.ui.theme.BlueInfo
import com.example.ui.theme.CrimsonAlert
import com.example.ui.theme.EmeraldSuccess
import com.example.ui.theme.GlassBackground
import com.example.ui.theme.GlassRoseAccent
import com.example.ui.theme.GlassVioletPrimary
import com.example.ui.theme.TextDark
import com.example.ui.theme.TextMuted
import com.example.ui.viewmodel.SalonViewModel
import com.example.util.SecurityPinHelper
import com.example.util.barcode.BarcodeScannerManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The app: the splash, then the licence gate, then the startup PIN lock, then the main app.
 */
@Composable
fun SalonPointOfSaleApp() {
    var splashFinished by rememberSaveable { mutableStateOf(false) }
    if (!splashFinished) {
        SplashLoadingScreen(onSplashFinished = { splashFinished = true })
        return
    }
    LicenseGate {
        StartupPinLock {
            SalonMainApp()
        }
    }
}

/**
 * Shows content once the device holds a verified licence or an active trial; until then, the
 * activation screen. Nothing here grants a licence: only LicenseManager's answers open the gate.
 */
@Composable
private fun LicenseGate(content: @Composable () -> Unit) {
    val context = LocalContext.current
    val manager = remember { LicenseManager(context) }
    var licensed by remember { mutableStateOf(false) }
    val isChecking = remember { mutableStateOf(true) }
    val trialMessage = remember { mutableStateOf("") }

    LaunchedEffect(Unit) {
        if (manager.isActivated && manager.verify()) {
            isChecking.value = false
            licensed = true
        } else {
            checkTrialHandshake(manager, context, { licensed = true }, isChecking, trialMessage)
        }
    }

    if (licensed) content() else ActivationScreen(manager, isChecking, trialMessage, onLicensed = { licensed = true })
}

@Composable
private fun ActivationScreen(
    manager: LicenseManager,
    isChecking: MutableState<Boolean>,
    trialMessage: MutableState<String>,
    onLicensed: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val licenseKeyInput = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isCheckingUpdate = remember { mutableStateOf(false) }
    val updateResult = remember { mutableStateOf<LicenseManager.UpdateInfo?>(null) }
    val showUpdateModal = remember { mutableStateOf(false) }

    Surface(modifier = Modifier.fillMaxSize(), color = GlassBackground) {
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            Text("Activate Salon POS", fontSize = 24.sp, fontWeight = FontWeight.Bold, color = TextDark)
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text("Free trial", fontWeight = FontWeight.SemiBold, color = TextDark)
                    if (isChecking.value) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                            Spacer(Modifier.width(10.dp))
                            Text("Checking your trial with the licence server…", color = TextMuted)
                        }
                    } else {
                        Text(trialMessage.value, color = CrimsonAlert)
                        TextButton(onClick = {
                            isChecking.value = true
                            scope.launch { checkTrialHandshake(manager, context, { onLicensed() }, isChecking, trialMessage) }
                        }) { Text("Retry trial check") }
                    }
                }
            }
            Text("Licence key", fontWeight = FontWeight.SemiBold, color = TextDark)
            OutlinedTextField(
                value = licenseKeyInput.value,
                onValueChange = { licenseKeyInput.value = it },
                label = { Text("Enter your licence key") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            errorMessage.value?.let { Text(it, color = CrimsonAlert, fontSize = 13.sp) }
            Button(
                onClick = { scope.launch { activateLicense(manager, context, onLicensed, isLoading, errorMessage, licenseKeyInput) } },
                enabled = !isLoading.value && licenseKeyInput.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth()
            ) {
                if (isLoading.value) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                else Text("Activate")
            }
            Text("Device ID: ${manager.deviceId}", fontSize = 12.sp, color = TextMuted)
            TextButton(
                onClick = { scope.launch { checkForUpdate(manager, context, isCheckingUpdate, updateResult, showUpdateModal) } },
                enabled = !isCheckingUpdate.value
            ) { Text(if (isCheckingUpdate.value) "Checking for updates…" else "Check for updates") }
        }
    }

    val update = updateResult.value
    if (showUpdateModal.value && update != null) {
        AlertDialog(
            onDismissRequest = { showUpdateModal.value = false },
            title = { Text("${update.appName} ${update.latestVersion} is available") },
            text = { Text("${update.features}\n\nSize: ${update.fileSize} · Requires ${update.minRequirements}\n${update.downloadUrl}") },
            confirmButton = { TextButton(onClick = { showUpdateModal.value = false }) { Text("OK") } }
        )
    }
}

/**
 * Asks for the PIN before anything else when the startup lock is armed.
 */
@Composable
private fun StartupPinLock(content: @Composable () -> Unit) {
    val context = LocalContext.current
    var locked by remember { mutableStateOf(SecurityPinHelper.isStartupLockActive(context)) }
    var error by remember { mutableStateOf<String?>(null) }
    if (!locked) {
        content()
        return
    }
    Surface(modifier = Modifier.fillMaxSize(), color = GlassBackground) {
        Box(contentAlignment = Alignment.Center) {
            PinPadPanel(title = "Salon POS is locked", subtitle = "Enter your 6-digit PIN to continue", errorText = error, onPinComplete = { pin ->
                if (SecurityPinHelper.verifyPin(context, pin)) {
                    SecurityPinHelper.unlockStartup(context)
                    locked = false
                } else {
                    error = "Incorrect PIN. Try again."
                }
            })
        }
    }
}

/** The tabs that the phone's bottom bar holds; the rest open from More. */
private val PrimaryTabs = listOf(SalonScreen.Dashboard, SalonScreen.Appointments, SalonScreen.Pos, SalonScreen.Invoices)

/**
 * The main app behind the gate: the nine tabs (a rail on tablets; on phones a bottom bar and the
 * More sheet), the per-tab PIN guard and the hardware barcode scans.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SalonMainApp(viewModel: SalonViewModel = viewModel()) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isTablet = LocalConfiguration.current.screenWidthDp >= 600
    val currentScreen = remember { mutableStateOf(SalonScreen.Dashboard) }
    val globalScannedBarcode = remember { mutableStateOf<String?>(null) }
    var showMore by remember { mutableStateOf(false) }
    var pendingScreen by remember { mutableStateOf<SalonScreen?>(null) }
    var pinError by remember { mutableStateOf<String?>(null) }
    val snackbarHostState = remember { SnackbarHostState() }
    val lowStockItems by viewModel.repository.lowStockItems.collectAsState(initial = emptyList())

    LaunchedEffect(Unit) {
        BarcodeScannerManager.scanEvents.collect(BarcodeScanCollector(currentScreen, globalScannedBarcode))
    }
    // A scan outside POS and Stock looks its product up by SKU and says what it found.
    LaunchedEffect(globalScannedBarcode.value) {
        val code = globalScannedBarcode.value ?: return@LaunchedEffect
        globalScannedBarcode.value = null
        // Launched outside this effect, which clearing the state above restarts.
        scope.launch {
            val item = viewModel.repository.allInventoryItems.first().firstOrNull { it.skuOrBarcode.equals(code, ignoreCase = true) }
            snackbarHostState.showSnackbar(if (item != null) "Scanned $code: ${item.name} (${item.stockQuantity} in stock)" else "Scanned $code: no product has this SKU")
        }
    }

    fun navigateTo(screen: SalonScreen) {
        showMore = false
        if (SecurityPinHelper.isScreenProtected(context, screen.name) && !SecurityPinHelper.isSessionUnlocked()) {
            pinError = null
            pendingScreen = screen
        } else {
            currentScreen.value = screen
        }
    }

    val moreDestinations = listOf(
        MoreDestination(SalonScreen.Clients, "Clients", "Profiles, loyalty and history", SalonScreen.Clients.selectedIcon, GlassVioletPrimary, 0),
        MoreDestination(SalonScreen.Offers, "Offers", "Coupons and WhatsApp broadcasts", SalonScreen.Offers.selectedIcon, GlassRoseAccent, 0),
        MoreDestination(SalonScreen.Staff, "Staff", "Roster, attendance, payroll and tasks", SalonScreen.Staff.selectedIcon, BlueInfo, 0),
        MoreDestination(SalonScreen.Inventory, "Stock", "Products, barcodes and reorders", SalonScreen.Inventory.selectedIcon, AmberGold, lowStockItems.size),
        MoreDestination(SalonScreen.Settings, "Settings", "Salon profile, printers, backups and security", SalonScreen.Settings.selectedIcon, EmeraldSuccess, 0)
    )

    Scaffold(
        topBar = { TopAppBar(title = { Text(if (showMore) "More" else currentScreen.value.title, fontWeight = FontWeight.Bold) }) },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        bottomBar = {
            if (!isTablet) {
                NavigationBar {
                    PrimaryTabs.forEach { screen ->
                        val selected = !showMore && currentScreen.value == screen
                        NavigationBarItem(
                            selected = selected,
                            onClick = { navigateTo(screen) },
                            icon = { Icon(if (selected) screen.selectedIcon else screen.unselectedIcon, contentDescription = null) },
                            label = { Text(screen.title) }
                        )
                    }
                    NavigationBarItem(
                        selected = showMore || currentScreen.value !in PrimaryTabs,
                        onClick = { showMore = true },
                        icon = { Icon(Icons.Filled.MoreHoriz, contentDescription = null) },
                        label = { Text("More") }
                    )
                }
            }
        }
    ) { padding ->
        Row(modifier = Modifier.fillMaxSize().padding(padding)) {
            if (isTablet) {
                NavigationRail {
                    SalonScreen.entries.forEach { screen ->
                        val selected = currentScreen.value == screen
                        NavigationRailItem(
                            selected = selected,
                            onClick = { navigateTo(screen) },
                            icon = { Icon(if (selected) screen.selectedIcon else screen.unselectedIcon, contentDescription = null) },
                            label = { Text(screen.title) }
                        )
                    }
                }
            }
            Box(modifier = Modifier.fillMaxSize()) {
                if (showMore && !isTablet) {
                    MoreSheet(moreDestinations, onOpen = { navigateTo(it) })
                } else {
                    SalonScreenContent(currentScreen.value, viewModel, onNavigate = { navigateTo(it) })
                }
            }
        }
    }

    pendingScreen?.let { screen ->
        Dialog(onDismissRequest = { pendingScreen = null }) {
            Surface(shape = androidx.compose.foundation.shape.RoundedCornerShape(20.dp)) {
                PinPadPanel(
                    title = "${screen.title} is protected",
                    subtitle = "Enter your 6-digit PIN",
                    errorText = pinError,
                    onPinComplete = { pin ->
                        if (SecurityPinHelper.verifyPin(context, pin)) {
                            pendingScreen = null
                            currentScreen.value = screen
                        } else {
                            pinError = "Incorrect PIN. Try again."
                        }
                    },
                    onCancel = { pendingScreen = null }
                )
            }
        }
    }
}

@Composable
private fun MoreSheet(destinations: List<MoreDestination>, onOpen: (SalonScreen) -> Unit) {
    Column(modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        destinations.forEach { destination ->
            Card(modifier = Modifier.fillMaxWidth().clickable { onOpen(destination.screen) }) {
                Row(modifier = Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                    BadgedBox(badge = { if (destination.badgeCount > 0) Badge { Text("${destination.badgeCount}") } }) {
                        Icon(destination.icon, contentDescription = null, tint = destination.color)
                    }
                    Spacer(Modifier.width(16.dp))
                    Column {
                        Text(destination.title, fontWeight = FontWeight.SemiBold, color = TextDark)
                        Text(destination.subtitle, fontSize = 12.sp, color = TextMuted)
                    }
                }
            }
        }
    }
}

/**
 * The open tab's screen.
 */
@Composable
private fun SalonScreenContent(screen: SalonScreen, viewModel: SalonViewModel, onNavigate: (SalonScreen) -> Unit) {
    when (screen) {
        SalonScreen.Dashboard -> DashboardScreen(viewModel, onNavigateToStaff = { onNavigate(SalonScreen.Staff) })
        SalonScreen.Inventory -> InventoryScreen(viewModel)
        SalonScreen.Staff -> StaffScreen(viewModel)
        SalonScreen.Offers -> OffersScreen(viewModel)
        SalonScreen.Pos -> PosCheckoutScreen(viewModel)
        SalonScreen.Settings -> SettingsScreen(viewModel)
        SalonScreen.Invoices -> InvoicesScreen(viewModel, onNavigateToPos = { onNavigate(SalonScreen.Pos) })
        SalonScreen.Clients -> ClientsScreen(viewModel, onBookAppointment = { viewModel.bookingClient.value = it; onNavigate(SalonScreen.Appointments) })
        SalonScreen.Appointments -> AppointmentsScreen(viewModel, onNavigateToPosWithAppointment = { viewModel.openAppointmentInPos(it); onNavigate(SalonScreen.Pos) })
    }
}
