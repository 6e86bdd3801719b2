/*
 * Serializable per-mile split; runner defaults to null when omitted from input.
 */
package com.mibelor.android.data

import kotlinx.serialization.Serializable

@Serializable
data class SplitData(
    val id: String,
    val mile: Int,
    val time: Double,
    val runner: RunnerData? = null
)
