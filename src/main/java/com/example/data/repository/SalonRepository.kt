/*
 * Puts all of the salon's data access behind one class: each property and method hands off to one
 * of the fourteen DAOs given to the constructor. Only updateClientLoyaltyPoints works anything out
 * itself. Reads come in two forms. Flow properties and Flow-returning functions are for observing
 * data, and suspend functions return one nullable entity or a List at call time. Every write is a
 * suspend function, so it must run inside a coroutine. The class holds no state beyond the DAO
 * references and the Flow objects it takes from them at construction.
 */
package com.example.data.repository

import com.example.data.dao.AppointmentDao
import com.example.data.dao.ClientDao
import com.example.data.dao.CreditDao
import com.example.data.dao.InventoryDao
import com.example.data.dao.InvoiceDao
import com.example.data.dao.LoyaltyDao
import com.example.data.dao.RetailReturnDao
import com.example.data.dao.SalonOfferDao
import com.example.data.dao.SalonProfileDao
import com.example.data.dao.SalonServiceDao
import com.example.data.dao.StaffAttendanceDao
import com.example.data.dao.StaffDao
import com.example.data.dao.StaffSalaryDao
import com.example.data.dao.StaffTaskDao
import com.example.data.model.Appointment
import com.example.data.model.Client
import com.example.data.model.CreditPaymentLog
import com.example.data.model.CreditRecord
import com.example.data.model.InventoryItem
import com.example.data.model.InventoryLog
import com.example.data.model.Invoice
import com.example.data.model.LoyaltyProgram
import com.example.data.model.LoyaltyTransaction
import com.example.data.model.RetailReturn
import com.example.data.model.SalonOffer
import com.example.data.model.SalonProfile
import com.example.data.model.SalonService
import com.example.data.model.Staff
import com.example.data.model.StaffAttendanceRecord
import com.example.data.model.StaffSalaryRecord
import com.example.data.model.StaffTask

import kotlinx.coroutines.flow.Flow

/**
 * The caller supplies every DAO, so it decides which database backs them; nothing here creates or
 * closes them.
 */
class SalonRepository(
    private val staffDao: StaffDao,
    private val staffTaskDao: StaffTaskDao,
    private val clientDao: ClientDao,
    private val salonServiceDao: SalonServiceDao,
    private val appointmentDao: AppointmentDao,
    private val invoiceDao: InvoiceDao,
    private val salonProfileDao: SalonProfileDao,
    private val creditDao: CreditDao,
    private val staffSalaryDao: StaffSalaryDao,
    private val loyaltyDao: LoyaltyDao,
    private val inventoryDao: InventoryDao,
    private val staffAttendanceDao: StaffAttendanceDao,
    private val salonOfferDao: SalonOfferDao,
    private val retailReturnDao: RetailReturnDao
) {
    // Staff
    val allStaff: Flow<List<Staff>> = staffDao.getAllStaff()
    /**
     * Like every Flow property in this class, this and allStaff above are read from the DAO once,
     * while the repository is being constructed. Each property therefore always hands out the same
     * Flow object to every collector.
     */
    val activeStaff: Flow<List<Staff>> = staffDao.getActiveStaff()
    
    /**
     * A one-shot suspend read that yields null when the DAO finds no match. Staff ids are Strings
     * while client, appointment and invoice ids are Longs, so the two kinds cannot be swapped
     * without a compile error.
     */
    suspend fun getStaffById(staffId: String): Staff? {
        return staffDao.getStaffById(staffId)
    }

    suspend fun insertStaff(staff: Staff) {
        staffDao.insertStaff(staff)
    }

    suspend fun updateStaff(staff: Staff) {
        staffDao.updateStaff(staff)
    }

    suspend fun deleteStaff(staff: Staff) {
        staffDao.deleteStaff(staff)
    }

    // Tasks
    val allTasks: Flow<List<StaffTask>> = staffTaskDao.getAllTasks()
    
    /**
     * This is not a suspend function, so it can be called anywhere; only collecting the returned
     * Flow needs a coroutine.
     */
    fun getTasksByStaffId(staffId: String): Flow<List<StaffTask>> {
        return staffTaskDao.getTasksByStaffId(staffId)
    }

    suspend fun insertTask(task: StaffTask): Long {
        return staffTaskDao.insertTask(task)
    }

    suspend fun updateTask(task: StaffTask) {
        staffTaskDao.updateTask(task)
    }

    /**
     * Takes only an id and a status String, so the caller needs no loaded StaffTask, unlike
     * updateTask. The status is not checked against any set of values here.
     */
    suspend fun updateTaskStatus(taskId: Long, status: String) {
        staffTaskDao.updateTaskStatus(taskId, status)
    }

    suspend fun deleteTask(task: StaffTask) {
        staffTaskDao.deleteTask(task)
    }

    // Clients
    val allClients: Flow<List<Client>> = clientDao.getAllClients()
    
    /**
     * The query goes to the DAO exactly as given; no trimming or wildcards are added here.
     */
    fun searchClients(query: String): Flow<List<Client>> {
        return clientDao.searchClients(query)
    }

    suspend fun getClientById(id: Long): Client? {
        return clientDao.getClientById(id)
    }

    suspend fun getClientByPhone(phone: String): Client? {
        return clientDao.getClientByPhone(phone)
    }

    suspend fun insertClient(client: Client): Long {
        return clientDao.insertClient(client)
    }

    suspend fun updateClient(client: Client) {
        clientDao.updateClient(client)
    }

    suspend fun deleteClient(client: Client) {
        clientDao.deleteClient(client)
    }

    // Salon Services
    val allServices: Flow<List<SalonService>> = salonServiceDao.getAllServices()
    val activeServices: Flow<List<SalonService>> = salonServiceDao.getActiveServices()

    suspend fun insertService(service: SalonService): Long {
        return salonServiceDao.insertService(service)
    }

    suspend fun updateService(service: SalonService) {
        salonServiceDao.updateService(service)
    }

    suspend fun deleteService(service: SalonService) {
        salonServiceDao.deleteService(service)
    }

    // Appointments
    val allAppointments: Flow<List<Appointment>> = appointmentDao.getAllAppointments()
    
    /**
     * The date String is passed on unchanged; nothing here parses or formats it.
     */
    fun getAppointmentsForDate(date: String): Flow<List<Appointment>> {
        return appointmentDao.getAppointmentsForDate(date)
    }

    fun getAppointmentsForStaff(staffId: String): Flow<List<Appointment>> {
        return appointmentDao.getAppointmentsForStaff(staffId)
    }

    fun getAppointmentsForClient(clientId: Long): Flow<List<Appointment>> {
        return appointmentDao.getAppointmentsForClient(clientId)
    }

    suspend fun insertAppointment(appointment: Appointment): Long {
        return appointmentDao.insertAppointment(appointment)
    }

    suspend fun updateAppointment(appointment: Appointment) {
        appointmentDao.updateAppointment(appointment)
    }

    /**
     * Needs only the id and the new status String, so a caller can change the status without first
     * loading the Appointment that updateAppointment would need.
     */
    suspend fun updateAppointmentStatus(id: Long, status: String) {
        appointmentDao.updateAppointmentStatus(id, status)
    }

    suspend fun deleteAppointment(appointment: Appointment) {
        appointmentDao.deleteAppointment(appointment)
    }

    // Invoices
    val allInvoices: Flow<List<Invoice>> = invoiceDao.getAllInvoices()

    /**
     * One-shot lookup returning null if absent; allInvoices and the per-staff and per-client Flows
     * below are for observing changes instead.
     */
    suspend fun getInvoiceById(id: Long): Invoice? {
        return invoiceDao.getInvoiceById(id)
    }

    fun getInvoicesForStaff(staffId: String): Flow<List<Invoice>> {
        return invoiceDao.getInvoicesForStaff(staffId)
    }

    fun getInvoicesForClient(clientId: Long): Flow<List<Invoice>> {
        return invoiceDao.getInvoicesForClient(clientId)
    }

    suspend fun insertInvoice(invoice: Invoice): Long {
        return invoiceDao.insertInvoice(invoice)
    }

    suspend fun updateInvoice(invoice: Invoice) {
        invoiceDao.updateInvoice(invoice)
    }

    suspend fun deleteInvoice(invoice: Invoice) {
        invoiceDao.deleteInvoice(invoice)
    }

    // Credit records and payment logs
    val allCreditRecords: Flow<List<CreditRecord>> = creditDao.getAllCreditRecords()
    val activeCreditRecords: Flow<List<CreditRecord>> = creditDao.getActiveCreditRecords()
    val allPaymentLogs: Flow<List<CreditPaymentLog>> = creditDao.getAllPaymentLogs()

    suspend fun getCreditRecordById(id: Long): CreditRecord? {
        return creditDao.getCreditRecordById(id)
    }

    /**
     * Yields one nullable record per invoice id rather than a list.
     */
    suspend fun getCreditRecordByInvoiceId(invoiceId: Long): CreditRecord? {
        return creditDao.getCreditRecordByInvoiceId(invoiceId)
    }

    fun getCreditRecordsForClient(clientId: Long): Flow<List<CreditRecord>> {
        return creditDao.getCreditRecordsForClient(clientId)
    }

    suspend fun insertCreditRecord(record: CreditRecord): Long {
        return creditDao.insertCreditRecord(record)
    }

    suspend fun updateCreditRecord(record: CreditRecord) {
        creditDao.updateCreditRecord(record)
    }

    suspend fun deleteCreditRecord(record: CreditRecord) {
        creditDao.deleteCreditRecord(record)
    }

    /**
     * Payment logs are fetched by the credit record's id. insertPaymentLog below only forwards the
     * log and makes no call to updateCreditRecord, so a caller keeping a record's totals in step
     * must make that call too.
     */
    fun getPaymentLogsForRecord(creditRecordId: Long): Flow<List<CreditPaymentLog>> {
        return creditDao.getPaymentLogsForRecord(creditRecordId)
    }

    suspend fun insertPaymentLog(log: CreditPaymentLog): Long {
        return creditDao.insertPaymentLog(log)
    }

    // Salary records
    val allSalaryRecords: Flow<List<StaffSalaryRecord>> = staffSalaryDao.getAllSalaryRecords()

    /**
     * monthYear is a plain String passed unchanged; getSalaryRecord pairs it with a staff id and
     * yields null when there is no such record.
     */
    fun getSalaryRecordsForMonth(monthYear: String): Flow<List<StaffSalaryRecord>> {
        return staffSalaryDao.getSalaryRecordsForMonth(monthYear)
    }

    fun getSalaryRecordsForStaff(staffId: String): Flow<List<StaffSalaryRecord>> {
        return staffSalaryDao.getSalaryRecordsForStaff(staffId)
    }

    suspend fun getSalaryRecord(staffId: String, monthYear: String): StaffSalaryRecord? {
        return staffSalaryDao.getSalaryRecord(staffId, monthYear)
    }

    suspend fun insertSalaryRecord(record: StaffSalaryRecord): Long {
        return staffSalaryDao.insertSalaryRecord(record)
    }

    suspend fun updateSalaryRecord(record: StaffSalaryRecord) {
        staffSalaryDao.updateSalaryRecord(record)
    }

    suspend fun deleteSalaryRecord(record: StaffSalaryRecord) {
        staffSalaryDao.deleteSalaryRecord(record)
    }

    // Profile
    val salonProfile: Flow<SalonProfile?> = salonProfileDao.getProfile()

    /**
     * A suspend snapshot for code that needs the profile once rather than collecting salonProfile;
     * null when the DAO returns none.
     */
    suspend fun getProfileSync(): SalonProfile? {
        return salonProfileDao.getProfileSync()
    }

    /**
     * The only profile write here; the repository offers no separate insert or update for it.
     */
    suspend fun saveProfile(profile: SalonProfile) {
        salonProfileDao.insertOrUpdateProfile(profile)
    }

    // Loyalty Program
    val loyaltyProgram: Flow<LoyaltyProgram?> = loyaltyDao.getLoyaltyProgramFlow()
    val allLoyaltyTransactions: Flow<List<LoyaltyTransaction>> = loyaltyDao.getAllTransactions()

    suspend fun getLoyaltyProgramSync(): LoyaltyProgram? {
        return loyaltyDao.getLoyaltyProgramSync()
    }

    suspend fun saveLoyaltyProgram(program: LoyaltyProgram) {
        loyaltyDao.saveLoyaltyProgram(program)
    }

    fun getLoyaltyTransactionsForClient(clientId: Long): Flow<List<LoyaltyTransaction>> {
        return loyaltyDao.getTransactionsForClient(clientId)
    }

    suspend fun insertLoyaltyTransaction(tx: LoyaltyTransaction): Long {
        return loyaltyDao.insertTransaction(tx)
    }

    /**
     * Copies the given client with three fields changed and writes the copy through updateClient,
     * so every other field is saved exactly as it is in the passed object. Only the balance is
     * derived: current points plus delta, floored at zero. With 50 points, delta 20 gives 70,
     * while delta -80 gives 0 rather than -30. newLifetime and newTier are stored as passed, so
     * the caller must work them out. No LoyaltyTransaction is written here; a history entry needs
     * its own insertLoyaltyTransaction call.
     */
    suspend fun updateClientLoyaltyPoints(client: Client, delta: Int, newLifetime: Int, newTier: String) {
        val updated = client.copy(
            loyaltyPoints = (client.loyaltyPoints + delta).coerceAtLeast(0),
            lifetimeLoyaltyPointsEarned = newLifetime,
            loyaltyTier = newTier
        )
        clientDao.updateClient(updated)
    }

    // Inventory
    val allInventoryItems: Flow<List<InventoryItem>> = inventoryDao.getAllItems()
    /**
     * Along with allInventoryItems, these are fixed Flow objects taken at construction. Which
     * items count as low stock or retail is set by the DAO's queries, not here.
     */
    val lowStockItems: Flow<List<InventoryItem>> = inventoryDao.getLowStockItems()
    val retailItems: Flow<List<InventoryItem>> = inventoryDao.getRetailItems()
    val allInventoryLogs: Flow<List<InventoryLog>> = inventoryDao.getAllLogs()

    fun getExpiringItems(thresholdMs: Long): Flow<List<InventoryItem>> {
        return inventoryDao.getExpiringItems(thresholdMs)
    }

    suspend fun insertInventoryItem(item: InventoryItem): Long {
        return inventoryDao.insertItem(item)
    }

    suspend fun updateInventoryItem(item: InventoryItem) {
        inventoryDao.updateItem(item)
    }

    suspend fun deleteInventoryItem(item: InventoryItem) {
        inventoryDao.deleteItem(item)
    }

    suspend fun getInventoryItemById(id: Long): InventoryItem? {
        return inventoryDao.getItemById(id)
    }

    /**
     * The default timestamp is evaluated at every call, so leaving out lastRestocked stamps the
     * write with the current wall-clock time in epoch milliseconds. newQuantity is passed on
     * unchanged.
     */
    suspend fun updateInventoryStock(id: Long, newQuantity: Int, lastRestocked: Long = System.currentTimeMillis()) {
        inventoryDao.updateStock(id, newQuantity, lastRestocked)
    }

    /**
     * deductQty reaches the DAO unchanged, with no check here for zero, negative values or amounts
     * above the stock held. Neither this nor restockInventoryItem writes an InventoryLog; that
     * takes a separate insertInventoryLog call.
     */
    suspend fun deductInventoryStock(id: Long, deductQty: Int) {
        inventoryDao.deductStock(id, deductQty)
    }

    suspend fun restockInventoryItem(id: Long, addQty: Int) {
        inventoryDao.addStock(id, addQty)
    }

    suspend fun insertInventoryLog(log: InventoryLog): Long {
        return inventoryDao.insertLog(log)
    }

    fun getLogsForProduct(productId: Long): Flow<List<InventoryLog>> {
        return inventoryDao.getLogsForProduct(productId)
    }

    // Staff Attendance Tracker
    val allAttendanceRecords: Flow<List<StaffAttendanceRecord>> = staffAttendanceDao.getAllAttendanceRecords()

    fun getAttendanceForDate(date: String): Flow<List<StaffAttendanceRecord>> {
        return staffAttendanceDao.getAttendanceForDate(date)
    }

    fun getAttendanceForStaff(staffId: String): Flow<List<StaffAttendanceRecord>> {
        return staffAttendanceDao.getAttendanceForStaff(staffId)
    }

    /**
     * "Today" is simply the date String the caller passes; nothing in this method reads the clock.
     */
    suspend fun getTodayAttendanceForStaff(staffId: String, date: String): StaffAttendanceRecord? {
        return staffAttendanceDao.getTodayAttendanceForStaff(staffId, date)
    }

    /**
     * Takes the same inputs as the call above. Which record counts as active is set by the DAO
     * query, and null comes back when none matches.
     */
    suspend fun getActiveAttendanceForStaff(staffId: String, date: String): StaffAttendanceRecord? {
        return staffAttendanceDao.getActiveAttendanceForStaff(staffId, date)
    }

    suspend fun insertAttendance(record: StaffAttendanceRecord): Long {
        return staffAttendanceDao.insertAttendance(record)
    }

    suspend fun updateAttendance(record: StaffAttendanceRecord) {
        staffAttendanceDao.updateAttendance(record)
    }

    suspend fun deleteAttendance(record: StaffAttendanceRecord) {
        staffAttendanceDao.deleteAttendance(record)
    }

    // Salon Offers
    val allOffers: Flow<List<SalonOffer>> = salonOfferDao.getAllOffers()
    val activeOffers: Flow<List<SalonOffer>> = salonOfferDao.getActiveOffers()

    suspend fun getOfferById(id: Long): SalonOffer? {
        return salonOfferDao.getOfferById(id)
    }

    /**
     * The code String is passed as given, with no case folding or trimming here; the result is
     * null when the DAO finds no offer.
     */
    suspend fun getOfferByCode(code: String): SalonOffer? {
        return salonOfferDao.getOfferByCode(code)
    }

    /**
     * A one-shot list, for code that needs the offers once rather than collecting allOffers.
     */
    suspend fun getAllOffersList(): List<SalonOffer> {
        return salonOfferDao.getAllOffersList()
    }

    suspend fun insertOffer(offer: SalonOffer): Long {
        return salonOfferDao.insertOffer(offer)
    }

    suspend fun updateOffer(offer: SalonOffer) {
        salonOfferDao.updateOffer(offer)
    }

    suspend fun deleteOffer(offer: SalonOffer) {
        salonOfferDao.deleteOffer(offer)
    }

    /**
     * The caller passes the wanted isActive value with the id, so this method never reads the
     * offer to work out its current state.
     */
    suspend fun toggleOfferStatus(id: Long, isActive: Boolean) {
        salonOfferDao.toggleOfferStatus(id, isActive)
    }

    // Retail Returns
    val allRetailReturns: Flow<List<RetailReturn>> = retailReturnDao.getAllReturns()

    suspend fun getAllRetailReturnsList(): List<RetailReturn> {
        return retailReturnDao.getAllReturnsList()
    }

    suspend fun insertRetailReturn(ret: com.example.data.model.RetailReturn): Long {
        return retailReturnDao.insertReturn(ret)
    }

    /**
     * Suspend form that returns the list at call time; getReturnsForInvoiceFlow below gives the
     * same lookup as a Flow for observing it.
     */
    suspend fun getReturnsForInvoice(invoiceId: Long): List<com.example.data.model.RetailReturn> {
        return retailReturnDao.getReturnsForInvoice(invoiceId)
    }

    fun getReturnsForInvoiceFlow(invoiceId: Long): Flow<List<com.example.data.model.RetailReturn>> {
        return retailReturnDao.getReturnsForInvoiceFlow(invoiceId)
    }

    /**
     * Returns the returns held against one product id as a plain list at call time.
     */
    suspend fun getReturnsForProduct(productId: Long): List<com.example.data.model.RetailReturn> {
        return retailReturnDao.getReturnsForProduct(productId)
    }

    suspend fun deleteRetailReturn(ret: com.example.data.model.RetailReturn) {
        retailReturnDao.deleteReturn(ret)
    }
}
