/*
 * Computes running statistics for one season or for all seasons, and publishes them through
 * StateFlows. load reads runners, races and splits from the DAOs on the IO dispatcher, then fills
 * gender-split averages for three distances, personal-record counts and listings keyed by day, and
 * the mean number of runners per race. The race and split lists fetched once in load feed both the
 * averages and the runners-per-race figure; PRs are computed over every race, but only for the
 * displayed runners. getPrDisplaysFor reads only the map published by the last load, so it returns
 * an empty list before load has finished.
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
import com.mibelor.android.data.db.SplitEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@HiltViewModel
class StatsViewModel @Inject constructor(
    private val runnerDao: RunnerDao,
    private val raceDao: RaceDao,
    private val seasonRunnerDao: SeasonRunnerDao,
    private val splitDao: SplitDao
) : ViewModel() {

    // --- State ---
    private val _displayedRunners = MutableStateFlow<List<RunnerEntity>>(emptyList())
    private val _filteredRaces = MutableStateFlow<List<RaceEntity>>(emptyList())
    private val _avgRows = MutableStateFlow<List<AvgRow>>(emptyList())
    private val _prData = MutableStateFlow<List<Pair<Date, Int>>>(emptyList())
    private val _prDisplaysByDate = MutableStateFlow<Map<String, List<PrDisplay>>>(emptyMap())
    private val _avgRunnersPerRace = MutableStateFlow<Double>(0.0)

    val displayedRunners: StateFlow<List<RunnerEntity>> get() = _displayedRunners
    val filteredRaces: StateFlow<List<RaceEntity>> get() = _filteredRaces
    val avgRows: StateFlow<List<AvgRow>> get() = _avgRows
    val prData: StateFlow<List<Pair<Date, Int>>> get() = _prData
    val prDisplaysByDate: StateFlow<Map<String, List<PrDisplay>>> get() = _prDisplaysByDate
    val avgRunnersPerRace: StateFlow<Double> get() = _avgRunnersPerRace

    data class AvgRow(
        val distance: Double,
        val gender: String,   // "M" or "F"
        val avg: String,
        val top5Avg: String
    )

    data class PrDisplay(
        val name: String,
        val distance: Double,
        val time: String      // MM:SS
    )

    fun load(selectedSeasonId: String?) {
        viewModelScope.launch(Dispatchers.IO) {
            // 1) Runners (filtered by season if chosen)
            val filteredRunners = if (selectedSeasonId != null) {
                // The season's runner ids go into a set so the filter below does a hash lookup per
                // runner.
                val ids = seasonRunnerDao.runnerIdsForSeason(selectedSeasonId).toSet()
                runnerDao.getAll().filter { ids.contains(it.id) }
            } else runnerDao.getAll()

            // 2) Races (season-filtered)
            val racesInScope = if (selectedSeasonId != null)
                raceDao.getBySeason(selectedSeasonId) else raceDao.getAll()
            _displayedRunners.value = filteredRunners
            _filteredRaces.value = racesInScope

            // 3) Pre-load splits & assigned sets
            val splitsByRace = mutableMapOf<String, List<SplitEntity>>()
            for (race in racesInScope) {
                splitsByRace[race.id] = splitDao.getByRace(race.id)
            }
            // Decoded once per race; a race whose runner order JSON is absent or fails to decode
            // gives an empty set, so none of its results count toward averages.
            val assignedIdsByRace = racesInScope.associate { it.id to it.assignedRunnerIds() }

            // 4) Averages (3.1 / 2.1 / 2.0) by gender
            _avgRows.value = buildAverages(filteredRunners, racesInScope, splitsByRace, assignedIdsByRace)

            // 5) PRs & counts (PRs are not season-limited)
            val allRaces = if (selectedSeasonId == null) racesInScope else raceDao.getAll()
            // Splits are read for every race, so a best time from another season still counts as
            // the runner's record.
            val splitsAllByRace = mutableMapOf<String, List<SplitEntity>>()
            for (r in allRaces) splitsAllByRace[r.id] = splitDao.getByRace(r.id)
            val (countsByDate, displaysByDate) = calculatePRCountsAndDisplays(filteredRunners, allRaces, splitsAllByRace)
            _prData.value = countsByDate
            _prDisplaysByDate.value = displaysByDate

            // 6) Avg runners/race (season-limited)
            _avgRunnersPerRace.value = computeAverageRunnersPerRace(racesInScope, splitsByRace)
        }
    }

    // MARK: - Averages
    private fun buildAverages(
        runners: List<RunnerEntity>,
        races: List<RaceEntity>,
        splitsByRace: Map<String, List<SplitEntity>>,
        assignedIdsByRace: Map<String, Set<String>>
    ): List<AvgRow> {
        val rows = mutableListOf<AvgRow>()
        // Races are bucketed by rounding the distance to one decimal, e.g. 3.14 gives round(31.4)
        // = 31, which is 3.1, and 2.05 gives round(20.5) = 21, which is 2.1; races at any other
        // rounded distance never appear in these rows.
        for (target in listOf(3.1, 2.1, 2.0)) {
            for (gender in listOf("M", "F")) {
                val collected = mutableListOf<Pair<String, Double>>() // (runnerId, time)
                // Gender is matched ignoring case, so "m" counts as M; runners with any other
                // value fall into neither row.
                for (runner in runners.filter { it.gender.equals(gender, ignoreCase = true) }) {
                    val relevant = races.filter { r ->
                        val d = Math.round(r.distance * 10.0) / 10.0
                        d == target
                    }
                    // A race counts only if the runner is in its assigned list; splits from
                    // unassigned runners are ignored.
                    val assigned = relevant.filter { assignedIdsByRace[it.id]?.contains(runner.id) == true }
                    val times = assigned.mapNotNull { r ->
                        finishTimeLast(runner.id, splitsByRace[r.id].orEmpty())
                    }
                    times.forEach { collected.add(runner.id to it) }
                }
                if (collected.isEmpty()) {
                    rows.add(AvgRow(target, gender, "N/A", "N/A"))
                } else {
                    // Every result is averaged, so a runner with more races weighs more here than
                    // in the top-five figure.
                    val allAvg = collected.map { it.second }.average()

                    // Each group holds at least one time, so minOrNull never returns null here.
                    val bestByRunner = collected
                        .groupBy({ it.first }, { it.second })
                        .mapValues { it.value.minOrNull()!! }

                    // Example: bests of 600, 610, 620, 630, 640 and 700 seconds keep the first
                    // five, which average 620, shown as "10:20".
                    val top5 = bestByRunner.values.sorted().take(5)
                    val top5Avg = if (top5.isNotEmpty()) top5.average() else Double.NaN

                    rows.add(AvgRow(target, gender, formatMMSS(allAvg), if (top5Avg.isNaN()) "N/A" else formatMMSS(top5Avg)))
                }
            }
        }
        return rows
    }

    // MARK: - Personal Records
    // Returns both the counts by date (for the chart) and the displays by date (for the expandable list)
    private fun calculatePRCountsAndDisplays(
        runners: List<RunnerEntity>,
        races: List<RaceEntity>,
        splitsByRace: Map<String, List<SplitEntity>>
    ): Pair<List<Pair<Date, Int>>, Map<String, List<PrDisplay>>> {

        // "yyyy-MM-dd" -> PR displays set on that date
        val prEventsByDate = mutableMapOf<String, MutableList<PrDisplay>>()

        // Day keys use this format in the device's default time zone, and getPrDisplaysFor builds
        // its keys the same way.
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        // We need to sort races by date to correctly find chronological PRs
        val sortedRaces = races.sortedBy { it.dateEpochMs }
        val assignedIdsByRace = races.associate { it.id to it.assignedRunnerIds() }

        for (runner in runners) {
            // Maps each rounded distance to the runner's fastest time and the date of the race
            // where it was set.
            val bests = mutableMapOf<Double, Pair<Double, Date>>() // dist -> (timeSec, raceDate)
            val countedPRDates = mutableSetOf<String>() // "yyyy-MM-dd" strings for this runner

            for (race in sortedRaces) {
                val assigned = assignedIdsByRace[race.id].orEmpty()
                if (!assigned.contains(runner.id)) continue
                val dist = Math.round(race.distance * 10.0) / 10.0
                val finish = finishTimeLast(runner.id, splitsByRace[race.id].orEmpty()) ?: continue
                val raceDate = Date(race.dateEpochMs)

                val prev = bests[dist]
                // The comparison is strict and races run in date order, so with equal times the
                // earlier date stays.
                if (prev == null || finish < prev.first) {
                    bests[dist] = finish to raceDate
                }
            }

            // Group this runner's bests by the date they were set: dateKey -> [(dist, timeSec)]
            val bestsByDate = mutableMapOf<String, MutableList<Pair<Double, Double>>>()
            // Only the final best per distance is kept, so an earlier record that was later beaten
            // is never counted.
            for ((dist, data) in bests) {
                val (time, raceDate) = data
                val dateKey = dateFormatter.format(raceDate)
                bestsByDate.getOrPut(dateKey) { mutableListOf() }.add(dist to time)
            }

            // One PR per runner per date: the fastest one set that day
            for ((dateKey, entries) in bestsByDate) {
                if (countedPRDates.add(dateKey)) {
                    // Times are compared across distances, e.g. 2.0 in 700 seconds and 3.1 in 1100
                    // seconds on the same day shows only the 2.0 result.
                    val fastest = entries.minByOrNull { it.second }!!

                    prEventsByDate.getOrPut(dateKey) { mutableListOf() }
                        .add(PrDisplay(runner.name, fastest.first, formatMMSS(fastest.second)))
                }
            }
        }

        // Counts for the chart
        val countsMap = prEventsByDate.mapValues { it.value.size }

        // --- Create the list for the chart ---
        val countsList = countsMap
            .map { (dateString, count) -> dateFromKey(dateString, dateFormatter) to count }
            .sortedByDescending { it.first }

        // --- Create the list for the expandable list, sorted by runner name ---
        val displayList = prEventsByDate.mapValues { entry ->
            entry.value.sortedBy { it.name.lowercase(Locale.ROOT) }
        }

        // --- Return both lists ---
        return Pair(countsList, displayList)
    }

    /**
     * Returns the sorted PR list for the calendar day of date, or an empty list when no PR falls
     * on that day.
     */
    fun getPrDisplaysFor(date: Date): List<PrDisplay> {
        val key = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
        // Read directly from the pre-calculated state map
        return _prDisplaysByDate.value[key] ?: emptyList()
    }

    private fun dateFromKey(key: String, fmt: SimpleDateFormat): Date {
        // Keys were produced by the same formatter, so parse is expected to succeed; the current
        // time is only the null fallback.
        return fmt.parse(key) ?: Date()
    }

    // MARK: - Helpers
    private fun finishTimeLast(runnerId: String, splits: List<SplitEntity>): Double? {
        // The finish time is the time on the runner's split with the highest mile; with no splits
        // for the runner the result is null and the race is skipped by callers.
        val last = splits.filter { it.runnerId == runnerId }
            .maxByOrNull { it.mile }
        return last?.time
    }

    fun formatMMSS(seconds: Double): String {
        if (seconds.isNaN() || seconds.isInfinite()) return "N/A"
        // Fractional seconds are truncated and minutes are not capped, e.g. 125.9 gives "02:05"
        // and 3725 gives "62:05".
        val total = seconds.toInt()
        val mm = total / 60
        val ss = total % 60
        return String.format(Locale.US, "%02d:%02d", mm, ss)
    }

    // avg runners per race (season-limited)
    private fun computeAverageRunnersPerRace(
        races: List<RaceEntity>,
        splitsByRace: Map<String, List<SplitEntity>>
    ): Double {
        if (races.isEmpty()) return 0.0
        // Counts distinct runner ids that have splits, not assigned runners; races with 3 and 4
        // such runners give 3.5, and a race with no splits adds 0.
        return races.map { race ->
            val ids = splitsByRace[race.id]?.map { it.runnerId }?.toSet() ?: emptySet()
            ids.size
        }.average()
    }

    // --- Local helpers ---
    private fun RaceEntity.assignedRunnerIds(): Set<String> {
        // A race without runner order JSON has no assigned runners.
        val json = this.runnerOrderJson ?: return emptySet()
        return try {
            val ids = Json.decodeFromString(ListSerializer(String.serializer()), json)
            ids.toSet()
        } catch (e: Throwable) {
            emptySet()
        }
    }
}
