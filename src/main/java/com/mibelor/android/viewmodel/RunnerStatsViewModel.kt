/*
 * Loads one runner's race history on Dispatchers.IO, then publishes the runner, per-race results
 * and per-distance bests through three state flows. load reads every race and that runner's splits
 * for each race. It keeps only races whose runner order lists the runner and that have a split for
 * the final mile. Kept finishes are grouped by distance rounded to one decimal. The fastest finish
 * in each group, taking the earliest on a tie, marks the PR in the results and gives the best time
 * in the best rows. If the runner is not found, no flow changes.
 */
package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SplitDao
import com.mibelor.android.data.db.SplitEntity
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Date
import javax.inject.Inject
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.round
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Personal bests by distance, and results per meet.
 * Uses simple average for "Avg" column in best-times table.
 */
@HiltViewModel
class RunnerStatsViewModel @Inject constructor(
    private val runnerDao: RunnerDao,
    private val raceDao: RaceDao,
    private val splitDao: SplitDao,
) : ViewModel() {

    /**
     * One row per rounded distance; races counts the finishes in that group, and both time fields
     * use the mm:ss format.
     */
    data class BestRow(
        val distance: Double,
        val bestTime: String,
        val date: Date?,
        val avgTime: String,
        val races: Int,
    )

    data class ResultRow(
        val raceName: String,
        val distance: Double,
        val date: Date,
        val time: String,
        val isPr: Boolean,
    )

    private val _runner = MutableStateFlow<RunnerEntity?>(null)
    val runner: StateFlow<RunnerEntity?> = _runner

    private val _bestRows = MutableStateFlow<List<BestRow>>(emptyList())
    val bestRows: StateFlow<List<BestRow>> = _bestRows

    private val _resultRows = MutableStateFlow<List<ResultRow>>(emptyList())
    val resultRows: StateFlow<List<ResultRow>> = _resultRows

    fun load(runnerId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val runner = runnerDao.getById(runnerId) ?: return@launch
            _runner.value = runner

            val races = raceDao.getAll()
            // This runs one split query per race before any filtering, so races the runner never
            // entered are still queried.
            val splitsByRace = races.associate { it.id to splitDao.getByRaceAndRunner(it.id, runnerId) }

            data class Raw(val raceId: String, val raceName: String, val distance: Double, val date: Date, val seconds: Double)

            val raws = mutableListOf<Raw>()
            for (race in races) {
                val splits = splitsByRace[race.id] ?: emptyList()
                val runnerOrder = try {
                    // A missing or unparseable runner order becomes an empty set, so the next
                    // check drops that race.
                    race.runnerOrderJson?.let { Json.decodeFromString<List<String>>(it).toSet() } ?: emptySet<String>()
                } catch (_: Throwable) { emptySet<String>() }
                
                if (!runnerOrder.contains(runnerId)) continue
                
                /**
                 * The final mile is the distance rounded up, but never below 1; for example 3.1
                 * becomes 4 and 0.4 becomes 1.
                 */
                val requiredFinalMile = max(1, ceil(race.distance).toInt())
                val seconds = finishTimeForFinal(runnerId, requiredFinalMile, splits) ?: continue
                /**
                 * Rounding makes close distances share a group; for example 3.14 and 3.06 both
                 * become 3.1.
                 */
                raws.add(Raw(race.id, race.name, round1(race.distance), Date(race.dateEpochMs), seconds))
            }

            val byDistance = raws.groupBy { it.distance }
            // Earliest race with the fastest time per distance is the PR
            val bestRaceForDistance = byDistance.mapValues { (_, runs) ->
                val minSeconds = runs.minOf { it.seconds }
                // Every group from groupBy has at least one run, so the non-null assertion always
                // finds a race.
                runs.filter { it.seconds == minSeconds }.minByOrNull { it.date.time }!!.raceId
            }

            _resultRows.value = raws
                .map {
                    ResultRow(
                        raceName = it.raceName,
                        distance = it.distance,
                        date = it.date,
                        time = formatMMSS(it.seconds),
                        isPr = it.raceId == bestRaceForDistance[it.distance],
                    )
                }
                .sortedByDescending { it.date.time }

            _bestRows.value = byDistance
                .map { (distance, runs) ->
                    // A tied best time takes the earliest date, as the PR mark does.
                    val best = runs.minWithOrNull(compareBy({ it.seconds }, { it.date.time }))!!
                    // This is a plain mean of finish seconds; for example 1200 and 1260 give 1230,
                    // shown as 20:30.
                    val avg = runs.map { it.seconds }.average()
                    BestRow(
                        distance = distance,
                        bestTime = formatMMSS(best.seconds),
                        date = best.date,
                        avgTime = formatMMSS(avg),
                        races = runs.size,
                    )
                }
                .sortedBy { it.distance }
        }
    }

    private fun finishTimeForFinal(runnerId: String, requiredFinalMile: Int, splits: List<SplitEntity>): Double? {
        if (splits.isEmpty()) return null
        // The first split matching this runner and the final mile wins, and any later duplicates
        // are ignored.
        return splits
            .firstOrNull { it.runnerId == runnerId && it.mile == requiredFinalMile }
            ?.time
    }

    /**
     * This rounds to one decimal place; for example 3.14 becomes 31.4, then 31.0, then 3.1.
     */
    private fun round1(d: Double) = round(d * 10.0) / 10.0

    private fun formatMMSS(seconds: Double): String {
        // Fractional seconds are truncated, not rounded, so 754.9 shows as 12:34. Minutes have no
        // upper cap, so 3725 shows as 62:05.
        val s = seconds.toInt()
        val m = s / 60
        val r = s % 60
        return "%02d:%02d".format(m, r)
    }
}
