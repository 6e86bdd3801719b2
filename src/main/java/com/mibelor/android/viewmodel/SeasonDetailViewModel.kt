/*
 * Holds the state for a screen that edits one season: the season row, the races that can be
 * assigned to it, all runners, and the ids of the runners in that season, each exposed as a
 * read-only StateFlow. load fills all four from the DAOs on the IO dispatcher. The two toggle
 * methods work only after load has set the season, returning early otherwise, then write through a
 * DAO and refresh the affected state.
 */
package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonDao
import com.mibelor.android.data.db.SeasonEntity
import com.mibelor.android.data.db.SeasonRunnerDao
import com.mibelor.android.data.db.SeasonRunnerEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SeasonDetailViewModel @Inject constructor(
    private val seasonDao: SeasonDao,
    private val raceDao: RaceDao,
    private val runnerDao: RunnerDao,
    private val seasonRunnerDao: SeasonRunnerDao
) : ViewModel() {

    private val _season = MutableStateFlow<SeasonEntity?>(null)
    val season: StateFlow<SeasonEntity?> = _season

    private val _races = MutableStateFlow<List<RaceEntity>>(emptyList())
    val races: StateFlow<List<RaceEntity>> = _races

    private val _runners = MutableStateFlow<List<RunnerEntity>>(emptyList())
    val runners: StateFlow<List<RunnerEntity>> = _runners

    private val _seasonRunnerIds = MutableStateFlow<Set<String>>(emptySet())
    val seasonRunnerIds: StateFlow<Set<String>> = _seasonRunnerIds

    fun load(seasonId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            _season.value = seasonDao.getById(seasonId)

            // Races not yet assigned to any season, plus those in this season
            _races.value = raceDao.getAll()
                .filter { it.seasonId == null || it.seasonId == seasonId }
                .sortedBy { it.dateEpochMs }

            // Sorting on the lowercased name makes the order ignore case, so "alice" comes before
            // "Bob".
            _runners.value = runnerDao.getAll().sortedBy { it.name.lowercase() }

            // Kept as a set so toggleRunnerMembership can check membership with contains.
            _seasonRunnerIds.value = seasonRunnerDao.runnerIdsForSeason(seasonId).toSet()
        }
    }

    fun toggleRaceAssignment(raceId: String) {
        // The season id comes from the loaded season, so nothing happens until load has finished
        // setting it.
        val current = _season.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            val race = raceDao.getById(raceId) ?: return@launch
            // A race already in this season is unassigned (set to null); any other race is moved
            // into it. For example, a race with seasonId "s1" toggled while season "s1" is shown
            // becomes null.
            val nextSeasonId = if (race.seasonId == current.id) null else current.id
            raceDao.upsert(race.copy(seasonId = nextSeasonId))
            // A full reload rebuilds the race list, so the changed assignment and its date order
            // show up.
            load(current.id)
        }
    }

    fun toggleRunnerMembership(runnerId: String) {
        val current = _season.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // Membership is judged from the in-memory set filled by load, not from the database.
            val exists = _seasonRunnerIds.value.contains(runnerId)
            if (exists) {
                seasonRunnerDao.removeRunnerFromSeason(current.id, runnerId)
            } else {
                seasonRunnerDao.upsert(SeasonRunnerEntity(seasonId = current.id, runnerId = runnerId))
            }
            // The set is read back from the database instead of being edited in memory.
            _seasonRunnerIds.value = seasonRunnerDao.runnerIdsForSeason(current.id).toSet()
        }
    }
}
