package com.example.ui.viewmodel

import com.example.data.model.SalonProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SalonProfileFlow(private val source: Flow<SalonProfile?>) : Flow<SalonProfile> {
    override suspend fun collect(collector: FlowCollector<SalonProfile>) {
        // Each upstream value passes through ProfileDefaultingCollector before reaching the collector.
        source.collect(ProfileDefaultingCollector(collector))
    }
}
