package com.mibelor.android.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The atomic fact: "runner X crossed mile N of race Y in time T."
 * Unique on (raceId, runnerId, mile).
 */
@Entity(
    tableName = "splits",
    foreignKeys = [
        ForeignKey(RaceEntity::class, ["id"], ["raceId"], onDelete = ForeignKey.CASCADE),
        ForeignKey(RunnerEntity::class, ["id"], ["runnerId"], onDelete = ForeignKey.CASCADE),
    ],
    indices = [
        Index(value = ["raceId", "runnerId", "mile"], unique = true),
        Index("runnerId"),
    ],
)
/**
 * Both foreign keys cascade, so deleting a race or a runner deletes its splits; each cell holds at
 * most one time.
 */
data class SplitEntity(
    @PrimaryKey val id: String,
    val raceId: String,
    val runnerId: String,
    val mile: Int,
    val time: Double,
)
