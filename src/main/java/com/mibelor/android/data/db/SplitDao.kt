/*
 * Room access to split times: replacing inserts, ordered reads by race, by runner or by both, a
 * one-cell time lookup, and deletes at four scopes.
 */
package com.mibelor.android.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SplitDao {
    /**
     * REPLACE can trigger on the unique (raceId, runnerId, mile) index as well as on id, so a new
     * id for an existing cell deletes the old row and each cell keeps at most one split.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(split: SplitEntity)
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertAll(splits: List<SplitEntity>)

    /**
     * Ordered by runner, then by ascending mile, so each runner's splits sit together.
     */
    @Query("SELECT * FROM splits WHERE raceId = :raceId ORDER BY runnerId, mile") suspend fun getByRace(raceId: String): List<SplitEntity>
    @Query("SELECT * FROM splits WHERE runnerId = :runnerId ORDER BY raceId, mile") suspend fun getByRunner(runnerId: String): List<SplitEntity>
    @Query("SELECT * FROM splits WHERE raceId = :raceId AND runnerId = :runnerId ORDER BY mile") suspend fun getByRaceAndRunner(raceId: String, runnerId: String): List<SplitEntity>

    /** Point lookup for one cell. */
    @Query("SELECT time FROM splits WHERE raceId = :raceId AND runnerId = :runnerId AND mile = :mile LIMIT 1")
    suspend fun getTimeFor(raceId: String, runnerId: String, mile: Int): Double?

    @Query("DELETE FROM splits WHERE raceId = :raceId AND runnerId = :runnerId AND mile = :mile") suspend fun deleteByRaceRunnerMile(raceId: String, runnerId: String, mile: Int)
    @Query("DELETE FROM splits WHERE raceId = :raceId AND runnerId = :runnerId") suspend fun deleteByRaceAndRunner(raceId: String, runnerId: String)
    @Query("DELETE FROM splits WHERE raceId = :raceId") suspend fun deleteByRace(raceId: String)
    @Query("DELETE FROM splits WHERE runnerId = :runnerId") suspend fun deleteByRunner(runnerId: String)
}
