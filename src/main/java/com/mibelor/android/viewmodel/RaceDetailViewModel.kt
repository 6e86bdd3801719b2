/*
 * Backs a race detail screen: it loads one race, its ordered runners and each runner's mile splits
 * from the DAOs into state flows, runs a stopwatch, and records or edits splits against that
 * stopwatch. Call load first, because every method that writes returns early while the race flow
 * is still null. Each change updates the in-memory flows and writes to the database on the IO
 * dispatcher. Runner-order writes are chained through orderJob, and splits are held as a map from
 * runner id to a list sorted by mile.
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
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Collections
import java.util.UUID
import javax.inject.Inject
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@HiltViewModel
class RaceDetailViewModel @Inject constructor(
    private val raceDao: RaceDao,
    private val runnerDao: RunnerDao,
    private val splitDao: SplitDao
) : ViewModel() {

    private val _race = MutableStateFlow<RaceEntity?>(null)
    val race: StateFlow<RaceEntity?> = _race

    private val _assigned = MutableStateFlow<List<RunnerEntity>>(emptyList())
    val assigned: StateFlow<List<RunnerEntity>> = _assigned

    private val _elapsedMs = MutableStateFlow(0L)
    val elapsedMs: StateFlow<Long> = _elapsedMs

    private val _isRunning = MutableStateFlow(false)
    val isRunning: StateFlow<Boolean> = _isRunning

    private val _splits = MutableStateFlow<Map<String, List<SplitEntity>>>(emptyMap())
    val splits: StateFlow<Map<String, List<SplitEntity>>> = _splits

    private var timerJob: Job? = null
    private var orderJob: Job? = null

    /**
     * Rounds the distance up, so 3.1 allows 4 splits and a distance of 0 or below still allows 1.
     */
    private fun maxSplitsForDistance(distance: Double): Int = ceil(distance).toInt().coerceAtLeast(1)

    /**
     * Reads the race, all runners and the race's splits on the IO dispatcher. If the race is not
     * found, the race flow becomes null, the assigned list is emptied and the splits flow keeps
     * its old value.
     */
    fun load(raceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = raceDao.getById(raceId)
            _race.value = r
            val runners = runnerDao.getAll()
            // A missing, blank or malformed order, or a JSON null, gives an empty assigned list
            // instead of an error.
            val order = runCatching {
                r?.runnerOrderJson?.takeIf { it.isNotBlank() }?.let { json ->
                    Json.decodeFromString<List<String>?>(json)
                } ?: emptyList()
            }.getOrDefault(emptyList())
            val byId = runners.associateBy { it.id }
            // Ids with no matching runner are dropped, so the order ["a","x"] with only runner a
            // known gives [a].
            _assigned.value = order.mapNotNull { byId[it] }
            r?.let {
                val allSplits = splitDao.getByRace(it.id)
                _splits.value = allSplits.groupBy { it.runnerId }.mapValues { entry ->
                    entry.value.sortedBy { it.mile }
                }
            }
        }
    }

    /**
     * Does nothing before a race is loaded, so reorders made then reach only the in-memory list.
     */
    private fun persistOrder(orderIds: List<String>) {
        val r = _race.value ?: return
        // Each write waits for the one before it, so the newest order is the one stored.
        val previous = orderJob
        orderJob = viewModelScope.launch(Dispatchers.IO) {
            // Waiting here keeps an older write from finishing after a newer one and overwriting
            // it.
            previous?.join()
            // If encoding fails, an empty JSON array is stored.
            val json = runCatching { Json.encodeToString(orderIds) }.getOrDefault("[]")
            raceDao.updateRunnerOrder(r.id, json)
        }
    }

    fun moveRunnerUp(runnerId: String) {
        val current = _assigned.value.toMutableList()
        val index = current.indexOfFirst { it.id == runnerId }
        // Returns when the runner is not found (-1) or is already first (0).
        if (index <= 0) return
        Collections.swap(current, index, index - 1)
        _assigned.value = current
        persistOrder(current.map { it.id })
    }

    fun moveRunnerDown(runnerId: String) {
        val current = _assigned.value.toMutableList()
        val index = current.indexOfFirst { it.id == runnerId }
        // Returns when the runner is not found or is already last.
        if (index == -1 || index >= current.lastIndex) return
        Collections.swap(current, index, index + 1)
        _assigned.value = current
        persistOrder(current.map { it.id })
    }

    fun removeRunner(runnerId: String) {
        val current = _assigned.value.toMutableList()
        // When no runner matched, nothing is written.
        if (!current.removeAll { it.id == runnerId }) return
        _assigned.value = current
        persistOrder(current.map { it.id })

        val r = _race.value ?: return
        // The database rows go first, and then the runner's key is dropped from the map.
        viewModelScope.launch(Dispatchers.IO) {
            // Remove any recorded splits for this runner in this race when removed from race
            splitDao.deleteByRaceAndRunner(r.id, runnerId)
            _splits.update { current ->
                val s = current.toMutableMap()
                s.remove(runnerId)
                s
            }
        }
    }

    fun clearSplit(runnerId: String, mile: Int) {
        val r = _race.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            splitDao.deleteByRaceRunnerMile(r.id, runnerId, mile)
            _splits.update { current ->
                val map = current.toMutableMap()
                // Leaves an empty list under the runner rather than removing the key.
                val list = map[runnerId].orEmpty().filter { it.mile != mile }.sortedBy { it.mile }
                map[runnerId] = list
                map
            }
        }
    }

    fun updateSplitAt(runnerId: String, mile: Int, seconds: Double) {
        val r = _race.value ?: return
        // Looks in the in-memory map, so an edited split keeps its id, and a mile with no split
        // gets a new row with a random id.
        val existing = _splits.value[runnerId].orEmpty().firstOrNull { it.mile == mile }
        val updated = existing?.copy(time = seconds)
            ?: SplitEntity(id = UUID.randomUUID().toString(), raceId = r.id, runnerId = runnerId, mile = mile, time = seconds)
        viewModelScope.launch(Dispatchers.IO) {
            // Ensure only one row per mile
            splitDao.deleteByRaceRunnerMile(r.id, runnerId, mile)
            splitDao.upsert(updated)
            _splits.update { current ->
                val map = current.toMutableMap()
                val list = (map[runnerId].orEmpty().filter { it.mile != mile } + updated).sortedBy { it.mile }
                map[runnerId] = list
                map
            }
        }
    }

    /**
     * The start is shifted back by the time already elapsed, so a resume continues: with 5000 ms
     * elapsed, the start is 5000 ms before now.
     */
    fun startTimer() {
        if (_isRunning.value) return
        _isRunning.value = true
        val start = System.currentTimeMillis() - _elapsedMs.value
        timerJob?.cancel()
        timerJob = viewModelScope.launch(Dispatchers.IO) {
            // Refreshes about every 16 ms until stopTimer clears the flag or cancels the job.
            while (_isRunning.value) {
                _elapsedMs.value = System.currentTimeMillis() - start
                delay(16)
            }
        }
    }

    fun stopTimer() {
        _isRunning.value = false
        timerJob?.cancel(); timerJob = null
    }

    /**
     * The timer is stopped before zeroing, so the loop cannot write a nonzero value over the
     * reset.
     */
    fun resetTimer() {
        stopTimer()
        _elapsedMs.value = 0
    }

    fun captureSplit(runnerId: String) {
        val r = _race.value ?: return
        val max = maxSplitsForDistance(r.distance)
        // The last mile comes from the in-memory splits. With none recorded it is 0, so the first
        // capture is mile 1.
        val lastMile = _splits.value[runnerId].orEmpty().maxOfOrNull { it.mile } ?: 0
        // The next mile follows the highest recorded one, so with a 3.1 distance nothing is
        // captured once mile 4 exists.
        val nextMile = lastMile + 1
        if (nextMile > max) return
        val split = SplitEntity(
            id = UUID.randomUUID().toString(),
            raceId = r.id,
            runnerId = runnerId,
            mile = nextMile,
            time = _elapsedMs.value / 1000.0
        )
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike captureSplitAt, this does not delete by mile first. The in-memory list still
            // drops any entry with the same mile before adding.
            splitDao.upsert(split)
            _splits.update { current ->
                val map = current.toMutableMap()
                val list = map[runnerId].orEmpty().filter { it.mile != nextMile }.toMutableList()
                list.add(split)
                map[runnerId] = list.sortedBy { it.mile }
                map
            }
        }
    }

    fun captureSplitAt(runnerId: String, mile: Int) {
        val r = _race.value ?: return
        val max = maxSplitsForDistance(r.distance)
        // Miles outside 1..max are ignored. With a distance of 3.1, miles 1 to 4 are accepted.
        if (mile !in 1..max) return
        val split = SplitEntity(
            id = UUID.randomUUID().toString(),
            raceId = r.id,
            runnerId = runnerId,
            mile = mile,
            time = _elapsedMs.value / 1000.0
        )
        viewModelScope.launch(Dispatchers.IO) {
            // If a previous split exists for this mile, replace it
            splitDao.deleteByRaceRunnerMile(r.id, runnerId, mile)
            splitDao.upsert(split)
            _splits.update { current ->
                val map = current.toMutableMap()
                val list = (map[runnerId].orEmpty().filter { it.mile != mile } + split).sortedBy { it.mile }
                map[runnerId] = list
                map
            }
        }
    }

    /**
     * Deletes the race's splits and then the race row. The in-memory flows keep their values
     * afterward.
     */
    fun deleteRace() {
        val r = _race.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            splitDao.deleteByRace(r.id)
            raceDao.deleteById(r.id)
        }
    }
}
