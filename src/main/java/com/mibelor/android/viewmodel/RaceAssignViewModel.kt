/*
 * Lets a screen choose which runners take part in one race and store that choice on the race row
 * as a JSON list of runner ids. load reads the race and runners on the IO dispatcher, keeps only
 * the race season's runners when a season is set, and publishes the race, the runners sorted by
 * name and the stored order through state flows. toggleRunner changes the order in memory only.
 * save writes it back and deletes splits for runners removed since the stored order.
 */
package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonRunnerDao
import com.mibelor.android.data.db.SplitDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@HiltViewModel
class RaceAssignViewModel @Inject constructor(
    private val raceDao: RaceDao,
    private val runnerDao: RunnerDao,
    private val splitDao: SplitDao,
    private val seasonRunnerDao: SeasonRunnerDao,
) : ViewModel() {

    private val _race = MutableStateFlow<RaceEntity?>(null)
    val race: StateFlow<RaceEntity?> = _race

    private val _runners = MutableStateFlow<List<RunnerEntity>>(emptyList())
    val runners: StateFlow<List<RunnerEntity>> = _runners

    /**
     * Runner ids in the order they were picked. An id that is toggled off and then on again moves
     * to the end.
     */
    private val _order = MutableStateFlow<List<String>>(emptyList())
    val order: StateFlow<List<String>> = _order

    fun load(raceId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val raceEntity = raceDao.getById(raceId)
            var allRunners = runnerDao.getAll()
            _race.value = raceEntity
            if (raceEntity?.seasonId != null) {
                // A set gives a quick membership test in the filter below.
                val seasonRunnerIds = seasonRunnerDao.runnerIdsForSeason(raceEntity.seasonId).toSet()
                allRunners = allRunners.filter { it.id in seasonRunnerIds }
            }
            _runners.value = allRunners.sortedBy { it.name.lowercase() }
            // Missing or unreadable JSON gives an empty order.
            val currentOrder = try {
                raceEntity?.runnerOrderJson?.let { Json.decodeFromString<List<String>?>(it) } ?: emptyList()
            } catch (_: Throwable) { emptyList() }
            // Drops stored ids that are not in the filtered runners. For example, stored [a, x]
            // with runners {a, b} gives [a].
            _order.value = currentOrder.filter { id -> allRunners.any { r -> r.id == id } }
        }
    }

    fun toggleRunner(runnerId: String) {
        val current = _order.value.toMutableList()
        if (runnerId in current) current.remove(runnerId) else current.add(runnerId)
        _order.value = current
    }

    fun save(): Job? {
        // Does nothing (no job) until load() has set a race.
        val currentRace = _race.value ?: return null
        val newOrder = _order.value
        // The order is read and encoded when save is called, so toggles made while the job runs
        // are not written.
        val newOrderJson = Json.encodeToString(newOrder)
        return viewModelScope.launch(Dispatchers.IO) {
            // The old order is read again from the database, so the difference is taken against
            // what is stored now.
            val existing = raceDao.getById(currentRace.id)
            val old = try {
                existing?.runnerOrderJson?.let { Json.decodeFromString<List<String>?>(it) } ?: emptyList()
            } catch (_: Throwable) { emptyList() }
            val newSet = newOrder.toSet()
            // Runners dropped from the race lose their recorded splits
            for (id in old.toSet() - newSet) {
                splitDao.deleteByRaceAndRunner(currentRace.id, id)
            }
            raceDao.updateRunnerOrder(currentRace.id, newOrderJson)
            // Reading the row again makes race show the saved order.
            _race.value = raceDao.getById(currentRace.id)
        }
    }
}
