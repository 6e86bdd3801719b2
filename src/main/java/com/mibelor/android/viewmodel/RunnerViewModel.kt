/*
 * Holds the runner roster for a screen: either every runner, or only the runners linked to the
 * selected season. Runner and season-link edits go through the injected DAOs on the IO dispatcher.
 * Runner edits and season changes then call refresh, which reloads the season's roster ids and the
 * runner list under one mutex. Adding or removing a season link reloads only the roster ids.
 */
package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonRunnerDao
import com.mibelor.android.data.db.SeasonRunnerEntity
import com.mibelor.android.data.db.SplitDao

import java.util.UUID

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

@HiltViewModel
class RunnerViewModel @Inject constructor(
    private val runnerDao: RunnerDao,
    private val splitDao: SplitDao,
    private val seasonRunnerDao: SeasonRunnerDao
) : ViewModel() {
    // null = global roster; otherwise only runners linked to this season
    private val _runners = MutableStateFlow<List<RunnerEntity>>(emptyList())
    val runners: StateFlow<List<RunnerEntity>> = _runners

    private val _selectedSeasonId = MutableStateFlow<String?>(null)
    val selectedSeasonId: StateFlow<String?> = _selectedSeasonId

    /**
     * Ids linked to the selected season; refresh sets it to an empty list whenever no season is
     * selected.
     */
    private val _seasonRosterRunnerIds = MutableStateFlow<List<String>>(emptyList())
    val seasonRosterRunnerIds: StateFlow<List<String>> = _seasonRosterRunnerIds

    /**
     * Only refresh takes this lock; the writes in the other methods run outside it.
     */
    private val refreshLock = Mutex()

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            // Refreshes run one at a time, so the last one shows the newest season. Read once so
            // the roster ids and the runner list come from the same season, even if setSeason
            // runs meanwhile.
            refreshLock.withLock {
                val sid = _selectedSeasonId.value
                val ids = if (sid != null) seasonRunnerDao.runnerIdsForSeason(sid) else emptyList()
                _seasonRosterRunnerIds.value = ids
                _runners.value = when {
                    sid == null -> runnerDao.getAll()
                    // An empty id list gives an empty roster without calling getByIds, so a season
                    // with no linked runners shows nothing rather than everyone.
                    ids.isEmpty() -> emptyList()
                    else -> runnerDao.getByIds(ids)
                }
            }
        }
    }

    fun setSeason(seasonId: String?) {
        // Set before refresh so that the launched refresh reads the new id when it takes the lock.
        _selectedSeasonId.value = seasonId
        refresh()
    }

    fun addRunner(name: String, gender: String) {
        // Blank names are dropped before an id is made; the name and gender are stored trimmed.
        if (name.isBlank()) return
        val id = UUID.randomUUID().toString()
        viewModelScope.launch(Dispatchers.IO) {
            runnerDao.upsert(RunnerEntity(id = id, name = name.trim(), gender = gender.trim()))
            refresh()
        }
    }

    fun deleteRunner(id: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Deletes the runner's splits before the runner row itself.
            splitDao.deleteByRunner(id)
            runnerDao.deleteById(id)
            refresh()
        }
    }

    fun updateRunner(id: String, name: String, gender: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Upsert with an existing id replaces that runner's name and gender.
            runnerDao.upsert(RunnerEntity(id = id, name = name.trim(), gender = gender.trim()))
            refresh()
        }
    }

    fun addRunnerToSeason(runnerId: String) {
        // Does nothing without a selected season; only the roster ids are reloaded, so runners
        // stays unchanged until the next refresh.
        val sid = _selectedSeasonId.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            seasonRunnerDao.upsert(SeasonRunnerEntity(seasonId = sid, runnerId = runnerId))
            _seasonRosterRunnerIds.value = seasonRunnerDao.runnerIdsForSeason(sid)
        }
    }

    fun removeRunnerFromSeason(runnerId: String) {
        // Works like addRunnerToSeason: it does nothing without a season and reloads only the
        // roster ids.
        val sid = _selectedSeasonId.value ?: return
        viewModelScope.launch(Dispatchers.IO) {
            seasonRunnerDao.removeRunnerFromSeason(sid, runnerId)
            _seasonRosterRunnerIds.value = seasonRunnerDao.runnerIdsForSeason(sid)
        }
    }
}
