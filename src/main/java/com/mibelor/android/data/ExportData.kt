/*
 * Serializable bundle of runners, races and seasons for export.
 */
package com.mibelor.android.data

import kotlinx.serialization.Serializable

@Serializable
data class ExportData(
    val runners: List<RunnerData>,
    val races: List<RaceData>,
    val seasons: List<SeasonData>? = null,
)
