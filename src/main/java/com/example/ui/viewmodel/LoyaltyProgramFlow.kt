package com.example.ui.viewmodel

import com.example.data.model.LoyaltyProgram
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collectors downstream never receive null, so they need no null checks.
 */
internal class LoyaltyProgramFlow(private val source: Flow<LoyaltyProgram?>) : Flow<LoyaltyProgram> {
    override suspend fun collect(collector: FlowCollector<LoyaltyProgram>) {
        // A missing program is emitted as a default one
        source.collect { program -> collector.emit(program ?: LoyaltyProgram()) }
    }
}
