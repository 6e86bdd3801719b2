package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonRunnerDao
import com.mibelor.android.data.db.SplitDao
import com.mibelor.android.data.db.SplitEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.math.floor
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Split Stats aggregation.
 *
 * Races are bucketed by distance rounded to one decimal. A 2.5-mile race is filed under 2.5,
 * never 3 or 2 — these are different courses.
 *
 * Cells nobody logged (no split, or a sparse one) come back as null, never as zero.
 *
 * Delta columns answer "how much did mile N+1 cost?"
 *
 * A finisher only counts if they posted every integer mile up to floor(distance) — a
 * finisher who stopped at mile 1 of a 2-mile race being included would drag every average
 * under Mile 2 down. Team rows are split by gender and sort by gender, then distance;
 * individual rows belong to one runner and sort by distance.
 */
@HiltViewModel
class SplitStatsViewModel @Inject constructor(
    private val runnerDao: RunnerDao,
    private val raceDao: RaceDao,
    private val seasonRunnerDao: SeasonRunnerDao,
    private val splitDao: SplitDao
) : ViewModel() {

    data class MileAverages(
        val distance: Double,
        val gender: String,
        /** Mile N's team/individual average; null for miles nobody logged. */
        val perMile: List<Double?>,
        /** How much mile N+1 cost relative to mile N; null if nobody logged both miles. */
        val deltas: List<Double?>
    )

    private val _teamAverages = MutableStateFlow<List<MileAverages>>(emptyList())
    val teamAverages: StateFlow<List<MileAverages>> = _teamAverages

    private val _individualAverages = MutableStateFlow<List<MileAverages>>(emptyList())
    val individualAverages: StateFlow<List<MileAverages>> = _individualAverages

    private val _runners = MutableStateFlow<List<RunnerEntity>>(emptyList())
    val runners: StateFlow<List<RunnerEntity>> = _runners

    private val _selectedRunnerId = MutableStateFlow<String?>(null)
    val selectedRunnerId: StateFlow<String?> = _selectedRunnerId

    // Cached so swapping the individual runner re-filters from memory instead of re-querying
    // the whole split history.
    private var currentRaces: List<RaceEntity> = emptyList()
    private var currentAssignedByRace: Map<String, Set<String>> = emptyMap()
    private var currentSplitsByRace: Map<String, List<SplitEntity>> = emptyMap()

    fun load(selectedSeasonId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            val runnerEntities = if (selectedSeasonId != null) {
                // With a season chosen, only runners and races in that season are aggregated.
                val ids = seasonRunnerDao.runnerIdsForSeason(selectedSeasonId).toSet()
                runnerDao.getAll().filter { ids.contains(it.id) }
            } else {
                runnerDao.getAll()
            }

            val raceEntities = if (selectedSeasonId != null) {
                raceDao.getBySeason(selectedSeasonId)
            } else {
                raceDao.getAll()
            }
            _runners.value = runnerEntities

            val assignedByRace = raceEntities.associate { race ->
                val ids = runCatching {
                    race.runnerOrderJson?.let { Json.decodeFromString<List<String>>(it) } ?: emptyList()
                }.getOrDefault(emptyList())
                race.id to ids.toSet()
            }

            val splitsByRace = raceEntities.associate { race ->
                race.id to splitDao.getByRace(race.id)
            }

            // Cached for setSelectedRunner and reloadIndividual, which recompute from these
            // without querying.
            currentRaces = raceEntities
            currentAssignedByRace = assignedByRace
            currentSplitsByRace = splitsByRace
            _teamAverages.value = computeTeamAverages(raceEntities, runnerEntities, splitsByRace, assignedByRace)
            // Keeps the current runner selection across reloads and recomputes it from the new
            // data.
            _individualAverages.value = _selectedRunnerId.value
                ?.let { computeIndividualAverages(raceEntities, it, splitsByRace, assignedByRace) }
                ?: emptyList()
        }
    }

    fun setSelectedRunner(id: String?) {
        _selectedRunnerId.value = id
        viewModelScope.launch(Dispatchers.IO) {
            val selected = _selectedRunnerId.value
            if (selected == null) {
                _individualAverages.value = emptyList()
            } else if (currentRaces.isNotEmpty() && currentSplitsByRace.isNotEmpty()) {
                _individualAverages.value =
                    computeIndividualAverages(currentRaces, selected, currentSplitsByRace, currentAssignedByRace)
            }
        }
    }

    fun reloadIndividual() {
        viewModelScope.launch(Dispatchers.IO) {
            val id = _selectedRunnerId.value ?: return@launch
            _individualAverages.value = computeIndividualAverages(
                currentRaces, id, currentSplitsByRace, currentAssignedByRace
            )
        }
    }

    /// Distances are "whatever you type" so bucket to one decimal: 3.1 and 3.1 match, 3.12
    /// doesn't sneak in as its own row.
    private fun bucketDistance(d: Double): Double = round(d * 10.0) / 10.0

    private fun computeTeamAverages(
        races: List<RaceEntity>,
        runners: List<RunnerEntity>,
        splitsByRace: Map<String, List<SplitEntity>>,
        assignedByRace: Map<String, Set<String>>
    ): List<MileAverages> {
        val runnerById = runners.associateBy { it.id }
        val byDistance = races.groupBy { bucketDistance(it.distance) }

        return byDistance.flatMap { (distance, racesInBucket) ->
            // The most miles any race in this bucket covers.
            val upTo = racesInBucket.maxOfOrNull { floor(it.distance).toInt().coerceAtLeast(1) } ?: 1
            // Both genders always get a row per bucket, with all-null perMile when nobody
            // qualified.
            listOf("M", "F").map { gender ->
                val byMile = Array(upTo) { mutableListOf<Double>() }
                // One delta slot per consecutive mile pair, so a one-mile bucket gets an empty
                // deltas list.
                val byDelta = Array((upTo - 1).coerceAtLeast(0)) { mutableListOf<Double>() }

                for (race in racesInBucket) {
                    // A race under one mile still counts as one mile, so it needs a mile-1 split
                    // to contribute.
                    val raceUpTo = floor(race.distance).toInt().coerceAtLeast(1)
                    val assigned = assignedByRace[race.id] ?: emptySet()
                    val splits = splitsByRace[race.id].orEmpty()
                    val splitsByRunner = splits.groupBy { it.runnerId }

                    // Only runners listed in the race's runner order count. Splits from anyone
                    // else are ignored, as are ids not in the loaded runner list.
                    for (runnerId in assigned) {
                        val runner = runnerById[runnerId] ?: continue
                        // Matched case-insensitively, so "m" joins the M row. Any other gender
                        // value never reaches a team row.
                        if (!runner.gender.equals(gender, ignoreCase = true)) continue
                        val runnerSplits = splitsByRunner[runnerId].orEmpty()
                        if (runnerSplits.isEmpty()) continue
                        // Skip runners who didn't post every mile up to the finish.
                        val recorded = runnerSplits.map { it.mile }.toSet()
                        // A runner missing any mile from 1 to raceUpTo is dropped for the whole
                        // race, earlier miles included. On a 3.1 race (raceUpTo 3), splits for
                        // miles 1 and 2 alone add nothing.
                        if (!(1..raceUpTo).all { it in recorded }) continue
                        for (m in 1..raceUpTo) {
                            // If a runner has two splits for the same mile, only the first in DAO
                            // order is used.
                            runnerSplits.firstOrNull { it.mile == m }?.let { byMile[m - 1].add(it.time) }
                        }
                        for (m in 1 until raceUpTo) {
                            val at = runnerSplits.firstOrNull { it.mile == m }?.time ?: continue
                            val next = runnerSplits.firstOrNull { it.mile == m + 1 }?.time ?: continue
                            // With mile times 360 and 390, this adds 30 to the delta slot for mile
                            // 1.
                            byDelta[m - 1].add(next - at)
                        }
                    }
                }

                // Averaging an empty slot would give NaN, so empty slots become null instead.
                val perMile = byMile.map { it.takeIf { l -> l.isNotEmpty() }?.average() }
                val deltas = byDelta.map { it.takeIf { l -> l.isNotEmpty() }?.average() }
                MileAverages(distance, gender, perMile, deltas)
            }
        }.sortedWith(compareBy({ it.gender }, { it.distance }))
    }

    /// One row per distance bucket. Gender is empty — the row belongs to one runner.
    private fun computeIndividualAverages(
        races: List<RaceEntity>,
        runnerId: String,
        splitsByRace: Map<String, List<SplitEntity>>,
        assignedByRace: Map<String, Set<String>>
    ): List<MileAverages> {
        val byDistance = races.groupBy { bucketDistance(it.distance) }

        return byDistance.map { (distance, racesInBucket) ->
            // The most miles any race in this bucket covers.
            val upTo = racesInBucket.maxOfOrNull { floor(it.distance).toInt().coerceAtLeast(1) } ?: 1
            val byMile = Array(upTo) { mutableListOf<Double>() }
            val byDelta = Array((upTo - 1).coerceAtLeast(0)) { mutableListOf<Double>() }

            for (race in racesInBucket) {
                val raceUpTo = floor(race.distance).toInt().coerceAtLeast(1)
                val assigned = assignedByRace[race.id] ?: emptySet()
                if (!assigned.contains(runnerId)) continue
                val splits = splitsByRace[race.id].orEmpty().filter { it.runnerId == runnerId }
                if (splits.isEmpty()) continue
                // Skip races where the runner didn't post every mile up to the finish.
                val recorded = splits.map { it.mile }.toSet()
                if (!(1..raceUpTo).all { it in recorded }) continue
                for (m in 1..raceUpTo) {
                    splits.firstOrNull { it.mile == m }?.let { byMile[m - 1].add(it.time) }
                }
                for (m in 1 until raceUpTo) {
                    val at = splits.firstOrNull { it.mile == m }?.time ?: continue
                    val next = splits.firstOrNull { it.mile == m + 1 }?.time ?: continue
                    byDelta[m - 1].add(next - at)
                }
            }

            val perMile = byMile.map { it.takeIf { l -> l.isNotEmpty() }?.average() }
            val deltas = byDelta.map { it.takeIf { l -> l.isNotEmpty() }?.average() }
            // Individual rows carry an empty gender because each row belongs to a single runner.
            MileAverages(distance, "", perMile, deltas)
        }.sortedBy { it.distance }
    }
}
