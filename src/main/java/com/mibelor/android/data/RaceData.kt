package com.mibelor.android.data

import kotlinx.datetime.Instant
import kotlinx.serialization.Serializable

/**
 * Race data model
 */
@Serializable
data class RaceData(
    val id: String,
    val name: String,
    val distance: Double,
    val date: Instant,
    val splits: List<SplitData>? = null,
    val runnerOrder: List<String>,
    val seasonId: String? = null
)
