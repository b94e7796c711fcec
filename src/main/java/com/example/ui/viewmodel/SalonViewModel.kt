package com.example.ui.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.example.data.db.SalonDatabase
import com.example.data.model.LoyaltyProgram
import com.example.data.model.SalonProfile
import com.example.data.repository.SalonRepository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/**
 * The one view model of the app: the screens and the ui/viewmodel actions reach the data through
 * its repository.
 */
class SalonViewModel(application: Application) : AndroidViewModel(application) {

    val repository: SalonRepository = with(SalonDatabase.getDatabase(application, viewModelScope)) {
        SalonRepository(
            staffDao(), staffTaskDao(), clientDao(), salonServiceDao(), appointmentDao(), invoiceDao(),
            salonProfileDao(), creditDao(), staffSalaryDao(), loyaltyDao(), inventoryDao(),
            staffAttendanceDao(), salonOfferDao(), retailReturnDao()
        )
    }

    val salonProfile: StateFlow<SalonProfile> =
        SalonProfileFlow(repository.salonProfile).stateIn(viewModelScope, SharingStarted.Eagerly, SalonProfile())

    val loyaltyProgram: StateFlow<LoyaltyProgram> =
        LoyaltyProgramFlow(repository.loyaltyProgram).stateIn(viewModelScope, SharingStarted.Eagerly, LoyaltyProgram())
}
