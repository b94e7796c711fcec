/*
 * Opens SalonDatabase directly, with a CoroutineScope whose SupervisorJob this test owns. It
 * builds a SalonRepository from every DAO the database offers. The test first waits for the seed
 * coroutines launched on that scope and checks the seeded profile, services and stock. Then it
 * writes clients, invoices, tasks and services through the repository and reads them back.
 */
package com.example.data

import androidx.test.core.app.ApplicationProvider
import com.example.data.db.SalonDatabase
import com.example.data.model.Client
import com.example.data.model.Invoice
import com.example.data.model.SalonService
import com.example.data.model.StaffTask
import com.example.data.repository.SalonRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import com.example.resetSalonDatabase
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SalonDatabaseTest {

    /**
     * A fresh database each time makes getDatabase create the schema and run the seed again.
     */
    @Before
    fun freshDatabase() = resetSalonDatabase()

    @Test
    fun createsSeedsAndStoresThroughTheRepository() = runBlocking {
        // Owning the job lets the test find and join the seeding coroutines, which run on the
        // scope passed to getDatabase.
        val seeding = SupervisorJob()
        val db = SalonDatabase.getDatabase(ApplicationProvider.getApplicationContext(), CoroutineScope(seeding))
        val repository = with(db) {
            SalonRepository(
                staffDao(), staffTaskDao(), clientDao(), salonServiceDao(), appointmentDao(), invoiceDao(),
                salonProfileDao(), creditDao(), staffSalaryDao(), loyaltyDao(), inventoryDao(),
                staffAttendanceDao(), salonOfferDao(), retailReturnDao()
            )
        }
        // Opening the database creates the schema; the seed runs on the callback's scope.
        assertTrue(repository.allClients.first().isEmpty())
        // Without this join, the profile and the counts below could be read before the seed has
        // finished writing them.
        seeding.children.forEach { it.join() }
        assertEquals("My Salon & Spa", repository.getProfileSync()?.salonName)
        // These are the seed's counts. The booking form's service-list matcher in
        // AppointmentsScreenTest also expects exactly seven services.
        assertEquals(7, repository.allServices.first().size)
        assertEquals(6, repository.allInventoryItems.first().size)

        val clientId = repository.insertClient(Client(name = "Asha Rao", phone = "+15550101"))
        val first = repository.insertInvoice(invoice("INV-1", clientId, 40.0))
        val second = repository.insertInvoice(invoice("INV-2", clientId, 60.0))
        repository.insertTask(StaffTask(staffId = "STF-101", staffName = "Mia", title = "Restock towels"))
        repository.insertService(SalonService(name = "Keratin", category = "Hair", price = 120.0))

        assertEquals("Asha Rao", repository.getClientById(clientId)?.name)
        // Two inserts of otherwise equal invoices must get different generated ids.
        assertNotEquals(first, second)
        assertEquals(setOf("INV-1", "INV-2"), repository.allInvoices.first().map { it.invoiceNumber }.toSet())
        assertEquals(listOf("Restock towels"), repository.allTasks.first().map { it.title })
        assertTrue(repository.allServices.first().any { it.name == "Keratin" && it.price == 120.0 })
    }

    /**
     * The subtotal and grand total are the same value, so the invoice has no discounts or tax.
     */
    private fun invoice(number: String, clientId: Long, total: Double) = Invoice(
        invoiceNumber = number, clientId = clientId, clientName = "Asha Rao", clientPhone = "+15550101",
        staffId = "STF-101", staffName = "Mia", itemsSummary = "Haircut", subtotal = total, grandTotal = total
    )
}
