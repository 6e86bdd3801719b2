package com.mibelor.android.data.db

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/** A race: name, distance, date, a season link, and the split-entry runner order. */
@Entity(
    tableName = "races",
    indices = [
        Index("seasonId"),
        Index(value = ["name", "dateEpochMs", "distance", "seasonId"]),
    ],
)
/**
 * The composite index serves findByNaturalKey but is not unique, so duplicate natural keys can
 * coexist.
 */
data class RaceEntity(
    @PrimaryKey val id: String,
    val name: String,
    val distance: Double,
    val dateEpochMs: Long,
    val seasonId: String? = null,        // null = standalone race
    // Split-entry order as a JSON array of runner ids.
    val runnerOrderJson: String,
)
