package com.mibelor.android.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

/** The container for the runner roster, races, and splits. */
@Entity(tableName = "seasons")
data class SeasonEntity(
    @PrimaryKey val id: String,
    val name: String,
    val year: Int,
)
