package com.mibelor.android.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** Athletes. Global — a runner can sit on many season rosters. */
@Entity(tableName = "runners")
data class RunnerEntity(
    @PrimaryKey val id: String,
    val name: String,
    val gender: String,
)
