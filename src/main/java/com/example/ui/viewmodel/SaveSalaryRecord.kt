/*
 * Stores a salary record, choosing insert for id 0 and update for every nonzero id the record
 * carries.
 */
package com.example.ui.viewmodel

import com.example.data.model.StaffSalaryRecord
import com.example.data.repository.SalonRepository

suspend fun saveSalaryRecord(repository: SalonRepository, record: StaffSalaryRecord) {
    if (record.id == 0L) repository.insertSalaryRecord(record)
    else repository.updateSalaryRecord(record)
}
