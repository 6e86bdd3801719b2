package com.mibelor.android.data

import kotlinx.serialization.Serializable

/**
 * Runner data model
 */
@Serializable
data class RunnerData(
    val id: String,
    val name: String,
    val gender: String
)
