/*
 * Adapts a non-null profile collector to accept nullable profiles, emitting a default
 * SalonProfile() whenever null arrives.
 */
package com.example.ui.viewmodel

import com.example.data.model.SalonProfile

import kotlinx.coroutines.flow.FlowCollector

@Suppress("FunctionName")
internal fun ProfileDefaultingCollector(collector: FlowCollector<SalonProfile>): FlowCollector<SalonProfile?> =
    FlowCollector<SalonProfile?> { profile -> collector.emit(profile ?: SalonProfile()) }
