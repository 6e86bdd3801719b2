/*
 * Maintains season roster links as (seasonId, runnerId) pairs: adding, removing, clearing a
 * season's roster and listing ids in either direction, with runner details coming from RunnerDao.
 */
package com.mibelor.android.data.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SeasonRunnerDao {
    /**
     * REPLACE on the composite key turns re-adding an existing pair into an effective no-op rather
     * than an error.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsert(link: SeasonRunnerEntity)
    @Insert(onConflict = OnConflictStrategy.REPLACE) suspend fun upsertAll(links: List<SeasonRunnerEntity>)

    @Query("SELECT runnerId FROM season_runners WHERE seasonId = :seasonId") suspend fun runnerIdsForSeason(seasonId: String): List<String>
    @Query("SELECT seasonId FROM season_runners WHERE runnerId = :runnerId") suspend fun seasonIdsForRunner(runnerId: String): List<String>
    @Query("DELETE FROM season_runners WHERE seasonId = :seasonId AND runnerId = :runnerId") suspend fun removeRunnerFromSeason(seasonId: String, runnerId: String)
    @Query("DELETE FROM season_runners WHERE seasonId = :seasonId") suspend fun clearSeasonRoster(seasonId: String)
}
