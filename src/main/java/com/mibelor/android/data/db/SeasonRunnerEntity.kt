/*
 * One row per runner on a season's roster; the composite key blocks duplicate pairs, and deleting
 * a season cascades its links away.
 */
package com.mibelor.android.data.db

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index

/**
 * Season roster membership — runners may belong to many seasons.
 */
@Entity(
    tableName = "season_runners",
    primaryKeys = ["seasonId", "runnerId"],
    foreignKeys = [ForeignKey(SeasonEntity::class, ["id"], ["seasonId"], onDelete = ForeignKey.CASCADE)],
    indices = [Index("seasonId"), Index("runnerId")],
)
data class SeasonRunnerEntity(
    val seasonId: String,
    val runnerId: String,
)
