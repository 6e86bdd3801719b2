/*
 * Keeps the list of all seasons in a StateFlow, loading it when the view model is created and
 * again on refresh or after a season is added, with DAO calls on the IO dispatcher.
 */
package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelor.android.data.db.SeasonDao
import com.mibelor.android.data.db.SeasonEntity
import java.util.UUID
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SeasonsViewModel @Inject constructor(
    private val seasonDao: SeasonDao
) : ViewModel() {

    private val _seasons = MutableStateFlow<List<SeasonEntity>>(emptyList())
    val seasons: StateFlow<List<SeasonEntity>> = _seasons

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch(Dispatchers.IO) {
            _seasons.value = seasonDao.getAll()
        }
    }

    fun addSeason(name: String, year: Int) {
        // Each new season gets a random UUID string as its id.
        val id = UUID.randomUUID().toString()
        viewModelScope.launch(Dispatchers.IO) {
            seasonDao.upsert(SeasonEntity(id = id, name = name, year = year))
            // The whole list is read back, so the new season appears in the order the DAO returns.
            _seasons.value = seasonDao.getAll()
        }
    }
}
