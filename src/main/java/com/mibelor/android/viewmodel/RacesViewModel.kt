/*
 * Keeps a list of races read through a DAO on the IO dispatcher, optionally narrowed to one
 * selected season, and exposes both as read-only state flows. Adding, deleting and updating each
 * write through the DAO in viewModelScope and then call refresh, so the list follows the stored
 * rows. A refresh also runs on construction and after each season change.
 */
package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RaceEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.datetime.Clock
import java.util.UUID

/** Supports season filtering and CRUD. */
@HiltViewModel
class RacesViewModel @Inject constructor(
    private val raceDao: RaceDao
) : ViewModel() {
    /**
     * Starts empty and holds whatever the most recent completed refresh read.
     */
    private val _races = MutableStateFlow<List<RaceEntity>>(emptyList())
    val races: StateFlow<List<RaceEntity>> = _races

    /**
     * Null means no season filter, so refresh lists all races.
     */
    private val _selectedSeasonId = MutableStateFlow<String?>(null)
    val selectedSeasonId: StateFlow<String?> = _selectedSeasonId

    private val refreshLock = Mutex()

    init { refresh() }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            // Refreshes run one at a time, each reading the season current when it runs, so the
            // last one lists the newest season.
            refreshLock.withLock {
                val seasonId = _selectedSeasonId.value
                _races.value = if (seasonId != null) {
                    raceDao.getBySeason(seasonId)
                } else {
                    raceDao.getAll()
                }
            }
        }
    }

    fun setSeason(seasonId: String?) {
        // Set before calling refresh so that the launched refresh reads the new season.
        _selectedSeasonId.value = seasonId
        refresh()
    }

    fun addRace(name: String, distance: Double, seasonId: String? = null, dateEpochMs: Long? = null) {
        // Blank names return without writing anything.
        if (name.isBlank()) return
        val id = UUID.randomUUID().toString()
        // With no date given, the race is stamped with the current time in epoch milliseconds.
        val now = dateEpochMs ?: Clock.System.now().toEpochMilliseconds()
        viewModelScope.launch(Dispatchers.IO) {
            // A new race starts with an empty runner order list.
            raceDao.upsert(RaceEntity(id, name.trim(), distance, now, seasonId, "[]"))
            refresh()
        }
    }

    fun deleteRace(id: String) {
        viewModelScope.launch(Dispatchers.IO) { raceDao.deleteById(id); refresh() }
    }

    /** Update a race's name, distance, and date. */
    fun updateRace(id: String, name: String, distance: Double, dateEpochMs: Long, seasonId: String? = null, runnerOrderJson: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            // Omitting seasonId or runnerOrderJson keeps the stored values.
            val existing = raceDao.getById(id)
            // If no row exists for this id and both optional arguments are null, the race is
            // stored with a null season and runner order "[]".
            raceDao.upsert(RaceEntity(id, name.trim(), distance, dateEpochMs, seasonId ?: existing?.seasonId, runnerOrderJson ?: existing?.runnerOrderJson ?: "[]"))
            refresh()
        }
    }
}
