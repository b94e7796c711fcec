/*
 * Holds the app's database and repository and turns each screen action into a coroutine on
 * viewModelScope that calls the repository or a helper. The salon profile and loyalty programme
 * are kept as eagerly started StateFlows, and many actions read their current `value` for printer,
 * currency, dial-code and bonus settings. POS checkout windows live in a Compose state list with
 * one active id. `checkoutPosWindow` is the one long sequence: it writes the invoice first, then
 * stock, loyalty, credit and appointment changes, and only then prints or sends. The backup and
 * Google Drive methods chain export, download, verify and restore through helper objects and
 * report the outcome through callbacks.
 */
package com.example.ui.viewmodel

import android.app.Application
import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.db.SalonDatabase
import com.example.data.model.Client
import com.example.data.model.InventoryItem
import com.example.data.model.SalonOffer
import com.example.data.model.Staff
import com.example.data.model.StaffSalaryRecord
import com.example.data.model.StaffTask
import com.example.util.EscPosPrinterHelper
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import com.example.data.model.LoyaltyProgram
import com.example.data.model.SalonProfile
import com.example.data.repository.SalonRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.example.util.AutoBackupManager
import com.example.util.BackupRestoreHelper
import com.example.util.GoogleDriveBackupHelper
import java.io.File
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.example.data.model.CreditRecord
import com.example.data.model.InventoryLog
import com.example.data.model.Invoice
import com.example.data.model.PosWindowSession
import com.example.data.model.RetailReturn
import com.example.data.model.StaffAttendanceRecord
import kotlinx.coroutines.Dispatchers
import com.example.data.model.Appointment
import com.example.data.model.InvoiceItemLine
import com.example.data.model.SalonService
import com.example.util.RegionCurrencyHelper
import com.example.util.WhatsAppHelper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONObject

/**
 * The one view model of the app: the screens and the ui/viewmodel actions reach the data through
 * its repository.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class SalonViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The single database instance feeds both the repository's DAOs and the backup, restore and
     * auto-backup helpers, which take the database directly.
     */
    private val database = SalonDatabase.getDatabase(application, viewModelScope)

    /**
     * Every DAO comes from the same database, so all repository reads and writes share one Room
     * instance.
     */
    val repository: SalonRepository = with(database) {
        SalonRepository(
            staffDao(), staffTaskDao(), clientDao(), salonServiceDao(), appointmentDao(), invoiceDao(),
            salonProfileDao(), creditDao(), staffSalaryDao(), loyaltyDao(), inventoryDao(),
            staffAttendanceDao(), salonOfferDao(), retailReturnDao()
        )
    }

    /**
     * Eagerly starts collecting at construction, so `value` is the default `SalonProfile()` until
     * the first row arrives; printing, WhatsApp and checkout read whatever `value` holds at call
     * time.
     */
    val salonProfile: StateFlow<SalonProfile> =
        SalonProfileFlow(repository.salonProfile).stateIn(viewModelScope, SharingStarted.Eagerly, SalonProfile())

    /**
     * Same rule as the profile: until the stored programme is emitted, bonus and points code reads
     * the default `LoyaltyProgram()`.
     */
    val loyaltyProgram: StateFlow<LoyaltyProgram> =
        LoyaltyProgramFlow(repository.loyaltyProgram).stateIn(viewModelScope, SharingStarted.Eagerly, LoyaltyProgram())

    init {
        // Clients with a portrait but no face vector get one, off the main thread.
        viewModelScope.launch(Dispatchers.IO) { repository.allClients.collect(FaceEmbeddingCollector(mutableSetOf(), application, this@SalonViewModel)) }
        // A due auto-backup runs at start; the periodic job is (re)scheduled from the profile.
        viewModelScope.launch {
            // Runs before the profile read in the same coroutine, so any due backup is checked
            // before the periodic job is scheduled.
            AutoBackupManager.checkAndTriggerAutoBackup(application, database)
            // With no saved profile, nothing is scheduled.
            val profile = repository.getProfileSync() ?: return@launch
            // "OFF" leaves the periodic job unscheduled; any other frequency is passed on with the
            // profile's hour of day.
            if (profile.autoBackupFrequency != "OFF") {
                AutoBackupManager.scheduleAutoBackupWork(application, profile.autoBackupFrequency, profile.autoBackupHourOfDay)
            }
        }
    }

    // ── Dashboard ──

    /** Stock expiring within the profile's alert window. */
    val expiringItems: Flow<List<InventoryItem>> = salonProfile.flatMapLatest { profile -> flow { emitExpiringItems(repository, profile) } }

    /**
     * Like the other one-line actions, this returns at once with no result; screens see the change
     * only through the repository's flows.
     */
    fun updateTaskStatus(taskId: Long, status: String) {
        viewModelScope.launch { repository.updateTaskStatus(taskId, status) }
    }

    // ── Schedule ──

    /** A client sent from the Clients tab's Book, for the Schedule tab's booking form. */
    val bookingClient = mutableStateOf<Client?>(null)

    /**
     * Serialises bookings, so two quick calls cannot read the same appointment list and hand out
     * the same APT number.
     */
    private val appointmentNumberMutex = Mutex()

    /** Books an appointment under the next APT number; a new client is saved first. */
    fun bookAppointment(appointment: Appointment) {
        // The client lookup, the number choice and the insert all happen under the lock, in this
        // order.
        viewModelScope.launch {
            appointmentNumberMutex.withLock {
                // A non-zero `clientId` is kept. Otherwise the phone decides; if no client has
                // that phone, a new client is inserted with the appointment's stylist as preferred
                // staff, and the id returned by the insert is used.
                val clientId = appointment.clientId.takeIf { it != 0L } ?: repository.getClientByPhone(appointment.clientPhone)?.id
                    ?: repository.insertClient(Client(name = appointment.clientName, phone = appointment.clientPhone, preferredStaffId = appointment.staffId))
                // `first()` takes one snapshot of every appointment; this is safe because other
                // bookings are waiting on the mutex.
                val existing = repository.allAppointments.first()
                // Numbers without the "APT-" prefix or with a non-numeric rest are skipped rather
                // than failing.
                val maxNumber = existing.mapNotNull { it.appointmentNumber.removePrefix("APT-").toIntOrNull() }.maxOrNull()
                // The next number is at least 1001 plus the row count and at least one above the
                // highest number found. Three rows with highest 1007 give max(1004, 1008) = 1008;
                // no rows give max(1001, 1001) = 1001.
                val nextNumber = maxOf(1001 + existing.size, (maxNumber ?: 1000) + 1)
                repository.insertAppointment(appointment.copy(clientId = clientId, appointmentNumber = "APT-$nextNumber"))
            }
        }
    }

    /**
     * The appointment is written as given, with no renumbering or client lookup.
     */
    fun updateAppointment(appointment: Appointment) {
        viewModelScope.launch { repository.updateAppointment(appointment) }
    }

    fun updateAppointmentStatus(id: Long, status: String) {
        viewModelScope.launch { repository.updateAppointmentStatus(id, status) }
    }

    /**
     * Deletes the row; any invoice that recorded its id keeps that id.
     */
    fun deleteAppointment(appointment: Appointment) {
        viewModelScope.launch { repository.deleteAppointment(appointment) }
    }

    /** Sends the invoice to its client by WhatsApp, with the salon's dial code for local numbers. */
    fun sendInvoiceWhatsApp(context: Context, invoice: Invoice) {
        // The dial code is derived from the profile's currency code and region name; it is meant
        // for local numbers that lack one.
        val profile = salonProfile.value
        WhatsAppHelper.sendViaWhatsApp(context, invoice.clientPhone, WhatsAppHelper.formatInvoiceMessage(invoice, profile),
            RegionCurrencyHelper.getDialCodeForSalon(profile.currencyCode, profile.regionName))
    }

    /**
     * Same path as invoices, with the appointment message format.
     */
    fun sendAppointmentWhatsApp(context: Context, appointment: Appointment) {
        val profile = salonProfile.value
        WhatsAppHelper.sendViaWhatsApp(context, appointment.clientPhone, WhatsAppHelper.formatAppointmentMessage(appointment, profile),
            RegionCurrencyHelper.getDialCodeForSalon(profile.currencyCode, profile.regionName))
    }

    /** Opens a POS window holding the appointment's client, stylist and services. */
    fun openAppointmentInPos(appointment: Appointment) {
        // Runs in a coroutine because the client and service lookups are suspend calls; the window
        // appears only once they finish.
        viewModelScope.launch {
            // Tries the stored id first, then the phone; if both fail, the window has no selected
            // client and keeps only the name and phone.
            val client = repository.getClientById(appointment.clientId) ?: repository.getClientByPhone(appointment.clientPhone)
            // `serviceNames` is treated as a comma-separated list; each part is trimmed so that
            // "Cut, Colour" matches "Colour".
            val names = appointment.serviceNames.split(",").map { it.trim() }
            // Only active services whose name matches exactly become lines: quantity 1, the
            // service's current price, the appointment's stylist name, type "SERVICE". Renamed or
            // inactive services are dropped silently.
            val lines = repository.activeServices.first().filter { it.name in names }.map { InvoiceItemLine(it.name, it.price, 1, appointment.staffName, "SERVICE") }
            // Takes a fresh label from the window counter, and `addPosWindow` makes this window
            // the active one.
            addPosWindow(PosWindowSession(tabLabel = nextWindowLabel(), clientName = appointment.clientName, clientPhone = appointment.clientPhone,
                selectedClient = client, selectedStaffId = appointment.staffId, cartItems = lines, linkedAppointment = appointment))
        }
    }

    // ── Offers ──

    fun saveOffer(offer: SalonOffer) {
        // Calls the two-parameter `saveOffer` with the repository; this is not a call back into
        // this method.
        viewModelScope.launch { saveOffer(repository, offer) }
    }

    fun toggleOfferActive(offer: SalonOffer) {
        // The new status is the negation of the passed object's `isActive`, so a stale copy flips
        // its stored status from that snapshot.
        viewModelScope.launch { repository.toggleOfferStatus(offer.id, !offer.isActive) }
    }

    fun deleteOffer(offer: SalonOffer) {
        viewModelScope.launch { repository.deleteOffer(offer) }
    }

    // ── Staff ──

    fun saveStaff(staff: Staff) {
        // An id with no stored staff row means a new member and is inserted; otherwise the row is
        // updated.
        viewModelScope.launch { if (repository.getStaffById(staff.staffId) == null) repository.insertStaff(staff) else repository.updateStaff(staff) }
    }

    fun deleteStaff(staff: Staff) {
        viewModelScope.launch { repository.deleteStaff(staff) }
    }

    /** Face attendance: the first scan of the day checks the staff member in, the next one out. */
    fun recordFaceAttendance(staff: Staff, onDone: (String) -> Unit) {
        // One coroutine per scan; `onDone` is called from it with the message once the write
        // completes.
        viewModelScope.launch {
            // A single timestamp feeds the date key, the shown time and the duration, so all three
            // agree.
            val now = System.currentTimeMillis()
            // The record's date key uses a fixed "yyyy-MM-dd" format in Locale.US and the device's
            // default time zone.
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(now))
            val time = SimpleDateFormat("hh:mm a", Locale.US).format(Date(now))
            // An open record for this staff member and date means the scan is a check-out.
            val open = repository.getActiveAttendanceForStaff(staff.staffId, date)
            if (open != null) {
                // The duration is whole minutes by integer division. A check-in at 09:00 and a
                // check-out at 17:30 give 30,600,000 ms / 60,000 = 510.
                repository.updateAttendance(open.copy(checkOutTime = now, checkOutTimeString = time, workDurationMinutes = ((now - open.checkInTime) / 60_000).toInt()))
                onDone("${staff.name} checked out at $time")
            } else {
                repository.insertAttendance(StaffAttendanceRecord(staffId = staff.staffId, staffName = staff.name, date = date, checkInTime = now, checkInTimeString = time))
                onDone("${staff.name} checked in at $time")
            }
        }
    }

    /**
     * Delegates to the two-parameter `saveSalaryRecord`, which takes the repository.
     */
    fun saveSalaryRecord(record: StaffSalaryRecord) {
        viewModelScope.launch { saveSalaryRecord(repository, record) }
    }

    /** Prints the slip on the profile's printer: thermal bytes over Wi-Fi, Bluetooth or USB, else the system print. */
    fun printSalarySlip(context: Context, record: StaffSalaryRecord, staff: Staff) {
        val profile = salonProfile.value
        // `printThermal` returns false only when the printer type is not thermal; only then is the
        // system print used.
        if (!printThermal(context) { EscPosPrinterHelper.buildSalarySlipEscPosBytes(record, staff, profile, context) }) {
            EscPosPrinterHelper.printSalarySlipOverSystem(context, record, staff, profile)
        }
    }

    fun assignTask(task: StaffTask) {
        viewModelScope.launch { repository.insertTask(task) }
    }

    fun deleteTask(task: StaffTask) {
        viewModelScope.launch { repository.deleteTask(task) }
    }

    // ── Stock ──

    fun saveProduct(item: InventoryItem) {
        // An id of 0 marks an item that is not yet stored.
        viewModelScope.launch { if (item.id == 0L) repository.insertInventoryItem(item) else repository.updateInventoryItem(item) }
    }

    /**
     * Always updates; unlike `saveProduct`, it never inserts.
     */
    fun updateProduct(item: InventoryItem) {
        viewModelScope.launch { repository.updateInventoryItem(item) }
    }

    fun deleteInventoryItem(item: InventoryItem) {
        viewModelScope.launch { repository.deleteInventoryItem(item) }
    }

    /** Changes the stock by change (never below zero) and logs it. */
    fun adjustStock(item: InventoryItem, change: Int, type: String, note: String) {
        // Calls the top-level `adjustStock` with this view model and the fixed text "Manager" as
        // its last argument; the fully qualified name keeps it from resolving to this method.
        viewModelScope.launch { com.example.ui.viewmodel.adjustStock(item, change, this@SalonViewModel, type, note, "Manager") }
    }

    // ── Clients ──

    /**
     * Saves a new or edited client; a new one gets the loyalty programme's welcome bonus.
     */
    fun saveClient(client: Client) {
        viewModelScope.launch {
            // The two-parameter `saveClient` does the insert or update.
            saveClient(repository, client)
            // An id of 0 means a new client. The new row is found again by phone, and the bonus
            // uses the programme's current `value`.
            if (client.id == 0L) {
                repository.getClientByPhone(client.phone)?.let { grantWelcomeBonus(loyaltyProgram.value, it, this@SalonViewModel) }
            }
        }
    }

    fun deleteClient(client: Client) {
        viewModelScope.launch { repository.deleteClient(client) }
    }

    // ── Settings ──

    fun saveProfile(profile: SalonProfile) {
        // The stored profile flows back through `salonProfile`, which updates printer, currency
        // and backup settings for later calls.
        viewModelScope.launch { repository.saveProfile(profile) }
    }

    fun saveService(service: SalonService) {
        viewModelScope.launch { saveService(repository, service) }
    }

    fun deleteService(service: SalonService) {
        viewModelScope.launch { repository.deleteService(service) }
    }

    fun saveLoyaltyProgram(program: LoyaltyProgram) {
        viewModelScope.launch { repository.saveLoyaltyProgram(program) }
    }

    // ── POS ──

    /** The open checkout windows; they outlive the POS screen, so a switch of tab keeps them. */
    val posWindows = mutableStateListOf(PosWindowSession())
    /**
     * Starts on the single initial window; every add, close and reset below keeps it pointing at a
     * window in the list.
     */
    val activePosWindowId = mutableStateOf(posWindows[0].id)
    /**
     * Counts the initial window, so the first window made through `nextWindowLabel` is labelled
     * "Order 2".
     */
    private var posWindowCount = 1

    /**
     * Pre-increment: each call uses up a number, and labels are never reused after a window
     * closes.
     */
    private fun nextWindowLabel() = "Order ${++posWindowCount}"

    /**
     * The default session, and so a new label, is built only when no session is passed.
     */
    fun addPosWindow(session: PosWindowSession = PosWindowSession(tabLabel = nextWindowLabel())) {
        posWindows += session
        activePosWindowId.value = session.id
    }

    /**
     * Closing never leaves the list empty. If the last window closes, a new one with the next
     * label replaces it.
     */
    fun closePosWindow(id: String) {
        posWindows.removeAll { it.id == id }
        if (posWindows.isEmpty()) posWindows += PosWindowSession(tabLabel = nextWindowLabel())
        // If the closed window was active, the last remaining window becomes active. Closing
        // active "Order 3" from [Order 1, Order 2, Order 3] makes "Order 2" active.
        if (posWindows.none { it.id == activePosWindowId.value }) activePosWindowId.value = posWindows.last().id
    }

    /** After a sale the window starts over, empty, under its label. */
    fun resetPosWindow(id: String) {
        // An unknown id is ignored.
        val index = posWindows.indexOfFirst { it.id == id }
        if (index < 0) return
        // Only the label carries over; the cart, client and the id from `PosWindowSession`'s
        // default are all new, so the active id is moved to the fresh window.
        val fresh = PosWindowSession(tabLabel = posWindows[index].tabLabel)
        posWindows[index] = fresh
        activePosWindowId.value = fresh.id
    }

    fun updatePosWindow(session: PosWindowSession) {
        val index = posWindows.indexOfFirst { it.id == session.id }
        // Writes only when the session differs by equals, so an unchanged session causes no write
        // to the state list.
        if (index >= 0 && posWindows[index] != session) posWindows[index] = session
    }

    /**
     * Saves a window's sale: the invoice (paid, partial or credit), the stock it sells with a log,
     * the client's points, visits and spend (a new client is created with the welcome bonus), the
     * credit record, the linked appointment; then prints and sends it as the profile says.
     */
    suspend fun checkoutPosWindow(
        context: Context,
        session: PosWindowSession,
        discountAmount: Double,
        pointsDiscount: Double,
        taxAmount: Double,
        tipAmount: Double,
        grandTotal: Double
    ): Invoice {
        // Both settings are read once, so the whole checkout uses one profile and one programme
        // even if they change meanwhile.
        val profile = salonProfile.value
        val program = loyaltyProgram.value
        // A missing staff member falls back to an empty id and "Front Desk" below.
        val staff = repository.getStaffById(session.selectedStaffId)
        // A selected client is read again from the database for current points and totals;
        // otherwise a non-blank phone is looked up.
        var client = session.selectedClient?.let { repository.getClientById(it.id) }
            ?: session.clientPhone.takeIf { it.isNotBlank() }?.let { repository.getClientByPhone(it) }
        // A new client is made only when a name was typed; a phone with no name stays a walk-in
        // sale.
        if (client == null && session.clientName.isNotBlank()) {
            val id = repository.insertClient(Client(name = session.clientName.trim(), phone = session.clientPhone.trim(), preferredStaffId = session.selectedStaffId))
            // The bonus is granted on the just-inserted row, then the row is read again so the
            // later points steps start from the balance that includes the bonus.
            grantWelcomeBonus(program, repository.getClientById(id)!!, this)
            client = repository.getClientById(id)
        }
        // Only "CREDIT" takes a down payment. For a total of 500, input "700" is clamped to 500
        // and "abc" becomes 0; every other method pays the full total.
        val isCredit = session.paymentMethod == "CREDIT"
        val paid = if (isCredit) (session.creditDownPaymentInput.toDoubleOrNull() ?: 0.0).coerceIn(0.0, grandTotal) else grandTotal
        val now = System.currentTimeMillis()
        // The sequence is the count of all invoices plus one, padded to four digits: with 41
        // invoices stored this gives "INV-yyyy-0042". The count does not restart by year.
        val invoiceNumber = "INV-${SimpleDateFormat("yyyy", Locale.US).format(Date(now))}-${String.format(Locale.US, "%04d", repository.allInvoices.first().size + 1)}"
        // The cart is stored as JSON alongside the summary; a missing `productId` is written as
        // JSON null, not left out.
        val items = JSONArray(session.cartItems.map { line ->
            JSONObject().put("serviceName", line.serviceName).put("price", line.price).put("quantity", line.quantity)
                .put("staffName", line.staffName).put("itemType", line.itemType).put("productId", line.productId ?: JSONObject.NULL)
        })
        // Points and manual discounts are merged into one discount. The status is "PAID" for a
        // non-credit sale, "PARTIAL" for credit with a down payment, and "CREDIT" with none. Blank
        // notes are dropped before joining.
        var invoice = Invoice(
            invoiceNumber = invoiceNumber,
            appointmentId = session.linkedAppointment?.id,
            clientId = client?.id,
            clientName = client?.name ?: session.clientName.ifBlank { "Walk-in Client" },
            clientPhone = client?.phone ?: session.clientPhone,
            staffId = staff?.staffId ?: "",
            staffName = staff?.name ?: "Front Desk",
            // "Name (qty) - line total", joined by ", ": the form the receipts, the report and WhatsApp read.
            itemsSummary = session.cartItems.joinToString(", ") { "${it.serviceName} (${it.quantity}) - ${RegionCurrencyHelper.formatAmount(it.price * it.quantity, profile.currencySymbol)}" },
            subtotal = session.subtotal(),
            discountAmount = discountAmount + pointsDiscount,
            taxAmount = taxAmount,
            tipAmount = tipAmount,
            grandTotal = grandTotal,
            paidAmount = paid,
            dueAmount = grandTotal - paid,
            dueDate = if (isCredit) session.creditDueDate else "",
            paymentMethod = session.paymentMethod,
            paymentStatus = if (!isCredit) "PAID" else if (paid > 0) "PARTIAL" else "CREDIT",
            timestamp = now,
            notes = listOf(session.notes, session.appliedPromoCode.takeIf { it.isNotBlank() }?.let { "Promo $it" } ?: "").filter { it.isNotBlank() }.joinToString(" · "),
            itemsJson = items.toString()
        )
        // The stored id is copied in so the stock logs, loyalty, credit record and return value
        // all refer to the saved row.
        invoice = invoice.copy(id = repository.insertInvoice(invoice))
        // Only product lines with a product id touch stock; service lines and unlinked products do
        // not.
        session.cartItems.filter { it.itemType == "PRODUCT" && it.productId != null }.forEach { line ->
            repository.deductInventoryStock(line.productId!!, line.quantity)
            // The item is read after the deduction, so `quantityAfter` is the stock left after the
            // sale; if the item is gone, the log entry is skipped.
            val item = repository.getInventoryItemById(line.productId) ?: return@forEach
            // The sale shows as a negative change, with the invoice number as its reference.
            repository.insertInventoryLog(InventoryLog(productId = item.id, productName = item.name, changeType = "SALE", quantityChanged = -line.quantity, quantityAfter = item.stockQuantity, reasonOrRef = invoiceNumber, staffName = invoice.staffName))
        }
        // Redemption runs before earning, and each step reads the client again so it sees the
        // points left by the one before.
        if (client != null) {
            if (session.redeemedPoints > 0) redeemLoyaltyPoints(program, session.redeemedPoints, repository.getClientById(client.id)!!, invoice.id) {}
            // Points are earned on the grand total, after discounts, tax and tip.
            earnPointsOnBill(program, repository.getClientById(client.id)!!, grandTotal, this, invoice.id)
            // Read again so that this update keeps the points just changed instead of overwriting
            // them with an older copy.
            val fresh = repository.getClientById(client.id)!!
            repository.updateClient(fresh.copy(totalVisits = fresh.totalVisits + 1, totalSpent = fresh.totalSpent + grandTotal, lastVisitDate = now))
        }
        // The credit record starts with initial and total paid both equal to the down payment.
        if (isCredit) {
            repository.insertCreditRecord(
                CreditRecord(
                    invoiceId = invoice.id, invoiceNumber = invoiceNumber, clientId = client?.id, clientName = invoice.clientName,
                    clientPhone = invoice.clientPhone, staffId = invoice.staffId, staffName = invoice.staffName, itemsSummary = invoice.itemsSummary,
                    totalBillAmount = grandTotal, initialPaidAmount = paid, totalPaidAmount = paid, dueAmount = grandTotal - paid,
                    dueDate = session.creditDueDate, notes = session.creditAgreementNote, createdAt = now
                )
            )
        }
        // A window opened from an appointment marks that appointment completed.
        session.linkedAppointment?.let { repository.updateAppointmentStatus(it.id, "COMPLETED") }
        // Printing and sending come last, after every write, and follow the profile's flags;
        // WhatsApp is skipped without a phone.
        if (profile.autoPrintReceipt) printInvoice(context, invoice)
        if (profile.autoSendWhatsApp && invoice.clientPhone.isNotBlank()) sendInvoiceWhatsApp(context, invoice)
        return invoice
    }

    /** Prints a receipt on the profile's printer: thermal bytes over Wi-Fi, Bluetooth or USB, else the system print. */
    fun printInvoice(context: Context, invoice: Invoice) {
        val profile = salonProfile.value
        // The receipt width comes from the profile's paper width.
        if (!printThermal(context) { EscPosPrinterHelper.buildInvoiceEscPosBytes(invoice, profile, context, profile.printerPaperWidthMm) }) {
            EscPosPrinterHelper.printOverSystem(context, invoice, profile)
        }
    }

    /** Prints an appointment's slip on the profile's printer: thermal bytes over Wi-Fi, Bluetooth or USB, else the system print. */
    fun printAppointmentSlip(context: Context, appointment: Appointment) {
        val profile = salonProfile.value
        // Same thermal-first rule as receipts; the system print handles every other printer type.
        if (!printThermal(context) { EscPosPrinterHelper.buildAppointmentEscPosBytes(appointment, profile, context) }) {
            EscPosPrinterHelper.printAppointmentOverSystem(context, appointment, profile)
        }
    }

    /** Prints barcode labels on the profile's printer: thermal bytes over Wi-Fi, Bluetooth or USB, else the system print. */
    fun printBarcodeLabels(context: Context, productName: String, price: String, barcode: String, paperWidthMm: Int, copies: Int, onResult: (String) -> Unit) {
        val profile = salonProfile.value
        // The caller's `onResult` replaces the toast, and the label width is the argument rather
        // than the profile's setting.
        if (!printThermal(context, onResult) { EscPosPrinterHelper.buildBarcodeLabelEscPosBytes(profile.salonName, productName, price, barcode, paperWidthMm, copies) }) {
            EscPosPrinterHelper.printBarcodeLabelsOverSystem(context, profile.salonName, productName, price, barcode, copies)
        }
    }

    /** Prints a return slip on a thermal printer; with the system printer the slip is only shown. */
    fun printReturnSlip(context: Context, retailReturn: RetailReturn): Boolean {
        val profile = salonProfile.value
        // False means no thermal printer is set; true means a print job was started, not that it
        // succeeded.
        return printThermal(context) { EscPosPrinterHelper.buildReturnReceiptEscPosBytes(retailReturn, profile, context, profile.printerPaperWidthMm) }
    }

    /** Sends the bytes to a thermal printer and hands its success or error text to [onResult] (a toast unless given). */
    private fun printThermal(context: Context, onResult: (String) -> Unit = { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }, bytes: () -> ByteArray): Boolean {
        // The profile's printer type decides the route; the address, port and Bluetooth address
        // come from the same profile.
        val profile = salonProfile.value
        // Any other type, the system printer included, returns false so that the caller falls
        // back.
        if (profile.printerType !in listOf("WIFI", "BLUETOOTH", "USB")) return false
        // The print runs in a coroutine, so this method returns true before the bytes are sent.
        viewModelScope.launch {
            // `bytes` is called only here, so the ESC/POS data is built only for a thermal
            // printer.
            val result = when (profile.printerType) {
                "WIFI" -> EscPosPrinterHelper.printOverWifi(profile.printerIpAddress, profile.printerPort, bytes())
                "BLUETOOTH" -> EscPosPrinterHelper.printOverBluetooth(profile.printerBluetoothAddress, bytes())
                else -> EscPosPrinterHelper.printOverUsb(context, bytes())
            }
            // `onResult` gets the helper's success text, or on failure the exception message, or
            // an empty string if it has none.
            onResult(result.getOrElse { it.message.orEmpty() })
        }
        return true
    }

    // ── Backup and restore ──

    suspend fun exportDatabaseBackupZip(context: Context): Result<File> = BackupRestoreHelper.exportBackupZip(context, database)

    /**
     * Checks a picked or downloaded file and yields the package that
     * `restoreVerifiedBackupPackage` needs; verification must come first.
     */
    suspend fun verifyBackupFile(context: Context, uri: Uri): Result<BackupRestoreHelper.VerifiedBackupPackage> =
        BackupRestoreHelper.verifyBackupFile(context, uri)

    /**
     * With `wipeExisting` the helper may clear current data before restoring; the flag is passed
     * through unchanged.
     */
    suspend fun restoreVerifiedBackupPackage(
        context: Context,
        verifiedPackage: BackupRestoreHelper.VerifiedBackupPackage,
        wipeExisting: Boolean
    ): Result<BackupRestoreHelper.BackupSummary> =
        BackupRestoreHelper.restoreVerifiedPackage(context, database, verifiedPackage, wipeExisting)

    fun runAutoBackupNow(context: Context, onComplete: (Boolean, String) -> Unit) {
        // The auto-backup result and the callback go to `AutoBackupCompletion`, which reports the
        // outcome.
        viewModelScope.launch { AutoBackupCompletion(AutoBackupManager.performAutoBackup(context, database), onComplete).complete() }
    }

    // ── Google Drive ──

    fun connectGoogleDrive(context: Context, accountEmail: String, onComplete: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            // On success the profile is saved with sync on and the account that `connect`
            // returned, which may differ from the typed email.
            GoogleDriveBackupHelper.connect(context, accountEmail).onSuccess { account ->
                repository.saveProfile(salonProfile.value.copy(isGoogleDriveSyncEnabled = true, googleDriveAccountEmail = account))
                onComplete(true, "✅ Connected to Google Drive as $account")
            }.onFailure { onComplete(false, it.message ?: "Google sign-in failed") }
        }
    }

    fun uploadBackupToGoogleDrive(context: Context, onComplete: (Boolean, String) -> Unit) {
        viewModelScope.launch {
            // A fresh local zip is exported first; Drive only ever receives a new export.
            val exportResult = exportDatabaseBackupZip(context)
            // A failed export is reported and stops the upload.
            if (exportResult.isFailure) {
                BackupPackageFailure(onComplete, exportResult).report()
                return@launch
            }
            val profile = salonProfile.value
            // The salon name is passed along with the zip.
            val uploadResult = GoogleDriveBackupHelper.uploadBackupZip(context, exportResult.getOrThrow(), profile.salonName)
            DriveUploadResult(uploadResult, this@SalonViewModel, onComplete, profile).handle()
        }
    }

    fun loadGoogleDriveBackups(context: Context, onResult: (List<GoogleDriveBackupHelper.DriveBackupItem>, String?) -> Unit) {
        // Backups are listed by the current salon name, so a rename changes which backups are
        // asked for.
        viewModelScope.launch { deliverCloudBackups(GoogleDriveBackupHelper.listBackups(context, salonProfile.value.salonName), onResult) }
    }

    fun restoreFromGoogleDrive(
        context: Context,
        item: GoogleDriveBackupHelper.DriveBackupItem,
        wipeExisting: Boolean,
        onProgress: (String) -> Unit,
        onComplete: (Boolean, String, BackupRestoreHelper.BackupSummary?) -> Unit
    ) {
        // Download, verify and restore run in that order; any failure reports and stops, and
        // `onProgress` is told before each stage.
        viewModelScope.launch {
            showDownloadingProgress(onProgress)
            val downloadResult = GoogleDriveBackupHelper.downloadBackup(context, item)
            if (downloadResult.isFailure) {
                reportDownloadFailure(downloadResult, onComplete)
                return@launch
            }
            showVerifyingProgress(onProgress)
            // The downloaded file is wrapped as a file Uri so it goes through the same
            // verification as a file picked by the user.
            val verifyResult = verifyBackupFile(context, Uri.fromFile(downloadResult.getOrThrow()))
            if (verifyResult.isFailure) {
                reportVerificationFailure(verifyResult, onComplete)
                return@launch
            }
            showRestoringProgress(onProgress)
            handleRestoreResult(restoreVerifiedBackupPackage(context, verifyResult.getOrThrow(), wipeExisting), onComplete)
        }
    }

    fun disconnectGoogleDrive(context: Context, onComplete: () -> Unit) {
        // The Drive helper disconnects first; then the profile turns sync off and clears the
        // stored account.
        viewModelScope.launch {
            GoogleDriveBackupHelper.disconnect(context)
            repository.saveProfile(salonProfile.value.copy(isGoogleDriveSyncEnabled = false, googleDriveAccountEmail = ""))
            disconnectCompletion(onComplete)
        }
    }
}
