/*
 * Holds the state for a screen that times a race and records a split for each assigned runner at a
 * chosen mile. Races load from RaceDao. Selecting a race decodes its runner order JSON and matches
 * it against all runners to build the assigned list. That list drives a map of each runner's
 * stored time for the selected mile. A stopwatch coroutine updates the elapsed milliseconds, and
 * capturing a runner saves the current elapsed seconds as their split and reloads the map.
 */
package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SplitDao
import com.mibelor.android.data.db.SplitEntity
import java.util.UUID
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

@HiltViewModel
class FocusedViewModel @Inject constructor(
    private val raceDao: RaceDao,
    private val runnerDao: RunnerDao,
    private val splitDao: SplitDao,
) : ViewModel() {

    /**
     * Only one ticking coroutine is kept, because startTimer cancels any previous job before
     * launching a new one.
     */
    private var timerJob: Job? = null

    private val _races = MutableStateFlow<List<RaceEntity>>(emptyList())
    val races: StateFlow<List<RaceEntity>> = _races
    private val _selectedRaceId = MutableStateFlow<String?>(null)
    val selectedRaceId: StateFlow<String?> = _selectedRaceId
    private val _selectedMile = MutableStateFlow(1)
    val selectedMile: StateFlow<Int> = _selectedMile

    private val _assigned = MutableStateFlow<List<RunnerEntity>>(emptyList())
    val assigned: StateFlow<List<RunnerEntity>> = _assigned

    private val _elapsedMs = MutableStateFlow(0L)
    val elapsedMs: StateFlow<Long> = _elapsedMs
    private val _isRunning = MutableStateFlow(false)
    val isRunning: StateFlow<Boolean> = _isRunning

    /**
     * Keyed by runner id; a null value means that runner has no split stored for the selected
     * mile.
     */
    private val _mileTimes = MutableStateFlow<Map<String, Double?>>(emptyMap())
    val mileTimes: StateFlow<Map<String, Double?>> = _mileTimes

    fun loadRaces(selectedSeasonId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // A null season id loads every race instead of filtering by season.
            _races.value = if (selectedSeasonId != null) raceDao.getBySeason(selectedSeasonId) else raceDao.getAll()
        }
    }

    fun selectRace(raceId: String?) {
        _selectedRaceId.value = raceId
        refreshAssigned()
    }

    fun setMile(mile: Int) {
        _selectedMile.value = mile
        refreshMileTimes()
    }

    private fun refreshAssigned() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The selected id is read inside the coroutine, so a selection made before this
                // runs is the one that gets loaded.
                val rid = _selectedRaceId.value ?: return@launch
                val race = try { raceDao.getById(rid) } catch (e: Throwable) { null } ?: return@launch
                val all = runnerDao.getAll()
                val order = try {
                    val json = race.runnerOrderJson
                    if (!json.isNullOrBlank())
                        Json.decodeFromString<List<String>>(json)
                    else emptyList()
                } catch (e: Throwable) { emptyList<String>() }
                val byId = all.associateBy { it.id }
                // Ids with no matching runner are dropped and the stored order is kept; for order
                // ["a","x","b"] with runners a and b, assigned becomes [a, b].
                _assigned.value = order.mapNotNull { byId[it] }
                // Runs after assigned is replaced so that the times map is keyed by the new runner
                // list.
                refreshMileTimes()
            } catch (e: Throwable) {
                // On failure the current assignment is kept.
            }
        }
    }

    private fun refreshMileTimes() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val rid = _selectedRaceId.value ?: return@launch
                val mile = _selectedMile.value
                val allSplits = splitDao.getByRace(rid)
                val byRunner = allSplits.groupBy { it.runnerId }
                // If several splits exist for the same runner and mile, firstOrNull takes the
                // first one returned by the DAO.
                _mileTimes.value = _assigned.value.associate { runner ->
                    runner.id to byRunner[runner.id]?.firstOrNull { it.mile == mile }?.time
                }
            } catch (e: Throwable) {
                // On failure the current times are kept.
            }
        }
    }

    fun startTimer() {
        if (_isRunning.value) return
        _isRunning.value = true
        // Moving the start back by the time already elapsed lets a stopped timer resume; with 5000
        // ms elapsed, the next tick shows 5000 plus the time since restart.
        val startTime = System.currentTimeMillis() - _elapsedMs.value
        timerJob?.cancel()
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            while (_isRunning.value) {
                _elapsedMs.value = System.currentTimeMillis() - startTime
                // Ticks roughly every 16 ms, and the loop ends once isRunning is false or the job
                // is cancelled.
                delay(16L)
            }
        }
    }

    fun stopTimer() {
        _isRunning.value = false
        timerJob?.cancel()
        timerJob = null
    }

    fun resetTimer() {
        stopTimer()
        _elapsedMs.value = 0L
    }

    fun captureForRunner(runnerId: String) {
        val rid = _selectedRaceId.value ?: return
        val mile = _selectedMile.value
        viewModelScope.launch(Dispatchers.IO) {
            // Replace existing split: use delete + insert.
            splitDao.deleteByRaceRunnerMile(rid, runnerId, mile)
            splitDao.upsert(
                SplitEntity(
                    id = UUID.randomUUID().toString(),
                    raceId = rid,
                    runnerId = runnerId,
                    mile = mile,
                    time = _elapsedMs.value.toDouble() / 1000.0,
                ),
            )
            refreshMileTimes()
        }
    }

    fun clearForRunner(runnerId: String) {
        val rid = _selectedRaceId.value ?: return
        val mile = _selectedMile.value
        viewModelScope.launch(Dispatchers.IO) {
            // Only this runner's split for the selected race and mile is removed; splits at other
            // miles stay.
            splitDao.deleteByRaceRunnerMile(rid, runnerId, mile)
            refreshMileTimes()
        }
    }
}
