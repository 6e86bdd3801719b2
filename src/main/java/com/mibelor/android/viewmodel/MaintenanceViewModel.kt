package com.mibelor.android.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonRunnerDao
import com.mibelor.android.data.db.SeasonRunnerEntity
import com.mibelor.android.data.db.SplitDao
import com.mibelor.android.data.db.SplitEntity
import java.util.Locale
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

@HiltViewModel
class MaintenanceViewModel @Inject constructor(
    private val runnerDao: RunnerDao,
    private val seasonRunnerDao: SeasonRunnerDao,
    private val raceDao: RaceDao,
    private val splitDao: SplitDao,
) : ViewModel() {

    fun mergeDuplicatesForSeason(seasonId: String): Job {
        // Returns at once with the merge's job; the merge runs on the IO dispatcher.
        return viewModelScope.launch(Dispatchers.IO) {
            // Gather candidates (global) and season membership
            val allRunners = runnerDao.getAll()
            val seasonRunnerIds = seasonRunnerDao.runnerIdsForSeason(seasonId).toSet()

            // Key: name|gender (case-insensitive name)
            fun keyFor(r: RunnerEntity): String {
                // Names differing only in case or surrounding whitespace fall into one group, but
                // only with the same gender.
                return r.name.trim().lowercase(Locale.ROOT) + "|" + r.gender.trim().uppercase(Locale.ROOT)
            }
            val groups = allRunners.groupBy { keyFor(it) }

            for ((_, dupes) in groups) {
                if (dupes.size <= 1) continue

                // Pick canonical: prefer one already in this season, then more splits, then by id
                val splitCounts: Map<String, Int> = dupes.associate { r ->
                    val count = try { splitDao.getByRunner(r.id).size } catch (e: Throwable) { 0 }
                    r.id to count
                }
                val inSeason = dupes.filter { seasonRunnerIds.contains(it.id) }
                val pickFrom = if (inSeason.isNotEmpty()) inSeason else dupes
                // Ties on split count go to the lexicographically greatest id, so the choice is
                // deterministic.
                val canonical = pickFrom.maxWith(compareBy({ splitCounts[it.id] ?: 0 }, { it.id }))
                val toRemove = dupes.filter { it.id != canonical.id }

                // Ensure canonical in season, or leave this group unmerged, then remove duplicates
                // from the season; canonical also takes their place on other seasons' rosters.
                try { seasonRunnerDao.upsert(SeasonRunnerEntity(seasonId, canonical.id)) } catch (e: Throwable) { continue }
                for (dup in toRemove) {
                    try { seasonRunnerDao.removeRunnerFromSeason(seasonId, dup.id) } catch (e: Throwable) {}
                    seasonRunnerDao.upsertAll(seasonRunnerDao.seasonIdsForRunner(dup.id).map { SeasonRunnerEntity(it, canonical.id) })
                }

                // Move splits from duplicates to canonical
                for (dup in toRemove) {
                    val dupSplits = splitDao.getByRunner(dup.id)
                    if (dupSplits.isNotEmpty()) {
                        splitDao.upsertAll(
                            dupSplits.map { s -> SplitEntity(s.id, s.raceId, canonical.id, s.mile, s.time) }
                        )
                        splitDao.deleteByRunner(dup.id)
                    }
                }

                // Fix memberships: replace dup ids with canonical in all races' orders
                // Use global raceDao.getAll() and decode json; then update
                val races = raceDao.getAll()
                for (race in races) {
                    // An order that fails to decode becomes empty, so the comparison finds no
                    // change and that race is left unwritten.
                    val ids = try { Json.decodeFromString(ListSerializer(String.serializer()), race.runnerOrderJson) } catch (e: Throwable) { emptyList<String>() }
                    val replaced = ids.map { id -> if (toRemove.any { it.id == id }) canonical.id else id }
                    if (replaced != ids) {
                        // Deduplicating through a set keeps first-occurrence order, so a merged id
                        // stays where it first appeared: ["a","b","c"] with b merged into a
                        // becomes ["a","a","c"], then ["a","c"].
                        val finalIds = replaced.toMutableSet().toList()
                        raceDao.updateRunnerOrder(race.id, Json.encodeToString(ListSerializer(String.serializer()), finalIds))
                    }
                }

                // Finally, delete duplicates from global runners
                for (dup in toRemove) {
                    // Runners are deleted only after their splits and race orders point to the
                    // canonical id.
                    runnerDao.deleteById(dup.id)
                }
            }
        }
    }
}
