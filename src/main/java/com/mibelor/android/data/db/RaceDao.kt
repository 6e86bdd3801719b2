/*
 * Room access to races: id-keyed upserts, newest-first listings, a natural-key lookup and an
 * update that writes only the runner order.
 */
package com.mibelor.android.data.db

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface RaceDao {
    @Upsert suspend fun upsert(race: RaceEntity)
    @Upsert suspend fun upsertAll(races: List<RaceEntity>)

    /**
     * With =, a null seasonId matches no rows, so standalone races never come back here.
     */
    @Query("SELECT * FROM races WHERE seasonId = :seasonId ORDER BY dateEpochMs DESC") suspend fun getBySeason(seasonId: String?): List<RaceEntity>
    @Query("SELECT * FROM races ORDER BY dateEpochMs DESC") suspend fun getAll(): List<RaceEntity>
    @Query("SELECT * FROM races WHERE id = :id") suspend fun getById(id: String): RaceEntity?

    /** Find a race by its natural key; a null season matches standalone races. */
    @Query(
        "SELECT * FROM races WHERE name = :name AND distance = :distance " +
        "AND dateEpochMs = :dateEpochMs AND seasonId IS :seasonId LIMIT 1"
    )
    /**
     * Distance is matched by exact floating-point equality, so 5.0 and 5.000001 are different
     * keys.
     */
    suspend fun findByNaturalKey(
        name: String, dateEpochMs: Long, distance: Double, seasonId: String?,
    ): RaceEntity?

    /** Writes just the runner-order column. */
    @Query("UPDATE races SET runnerOrderJson = :orderJson WHERE id = :raceId")
    suspend fun updateRunnerOrder(raceId: String, orderJson: String)

    /**
     * Splits that reference this race are removed by the cascading foreign key on SplitEntity.
     */
    @Query("DELETE FROM races WHERE id = :id") suspend fun deleteById(id: String)
}
