/*
 * Serializable season record that references its runners by id strings, not embedded objects.
 */
package com.mibelor.android.data

import kotlinx.serialization.Serializable

@Serializable
data class SeasonData(
    val id: String,
    val name: String,
    val year: Int,
    val runnerIds: List<String>
)
