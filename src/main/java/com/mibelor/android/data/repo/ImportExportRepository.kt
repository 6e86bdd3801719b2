/*
 * Moves runners, seasons, races and splits between the local DAOs and one JSON export document.
 * Import reads and decodes the whole stream, then merges in a fixed order: runners, then seasons,
 * then races with their splits, then season rosters. Later steps find entities by the file ids
 * that earlier steps recorded, so this order matters. Export reads every table, builds the same
 * data classes, encodes them and writes the result. Both public calls run on the injected IO
 * dispatcher, log any Throwable and return false, or return true on success.
 */
package com.mibelor.android.data.repo

import android.util.Log
import com.mibelor.android.data.ExportData
import com.mibelor.android.data.JsonCodec
import com.mibelor.android.data.RaceData
import com.mibelor.android.data.RunnerData
import com.mibelor.android.data.SeasonData
import com.mibelor.android.data.SplitData
import com.mibelor.android.data.db.RaceDao
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerDao
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonDao
import com.mibelor.android.data.db.SeasonEntity
import com.mibelor.android.data.db.SeasonRunnerDao
import com.mibelor.android.data.db.SeasonRunnerEntity
import com.mibelor.android.data.db.SplitDao
import com.mibelor.android.data.db.SplitEntity
import com.mibelor.android.di.IoDispatcher
import java.io.InputStream
import java.io.OutputStream
import java.util.Calendar
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

class ImportExportRepository @Inject constructor(
    private val runnerDao: RunnerDao,
    private val seasonDao: SeasonDao,
    private val seasonRunnerDao: SeasonRunnerDao,
    private val raceDao: RaceDao,
    private val splitDao: SplitDao,
    @IoDispatcher private val io: CoroutineDispatcher,
) {
    // ---- Import ----

    suspend fun importFromStream(input: InputStream, progress: (Double) -> Unit = {}): Boolean =
        withContext(io) {
            // Reading, decoding and every DAO write share this try, so a failure partway returns
            // false while upserts that already ran stay in place.
            try {
                // The whole file is held in memory as one string, and use closes the reader and
                // with it the input stream.
                val text = input.bufferedReader().use { it.readText() }
                val data = JsonCodec.decodeExport(text)
                importData(data, progress)
                true
            } catch (e: Throwable) {
                Log.e("ImportExport", "Import failed", e)
                false
            }
        }

    /**
     * Merges decoded data into the database, keeping local ids where a match exists and recording
     * each file id's local entity for later lookups.
     */
    private suspend fun importData(data: ExportData, progress: (Double) -> Unit) {
        // Indices over existing data; on duplicate natural keys the first entity wins
        val existingRunners = runnerDao.getAll()
        val runnerById = existingRunners.associateBy { it.id }
        // The name key is trimmed and lowercased, so two stored runners that differ only by case
        // or spacing collapse to the first one.
        val runnerByKey = buildMap<String, RunnerEntity> {
            existingRunners.forEach { putIfAbsent(runnerKey(it.name, it.gender), it) }
        }

        val existingSeasons = seasonDao.getAll()
        val seasonById = existingSeasons.associateBy { it.id }
        val seasonByKey = buildMap<String, SeasonEntity> {
            existingSeasons.forEach { putIfAbsent(seasonKey(it.name, it.year), it) }
        }

        // Import runners (merge by id, then by name+gender)
        val runnerMap = mutableMapOf<String, RunnerEntity>() // json id -> entity
        // Example: with 3 runners and 2 races, total is 5, runners report 0, 0.2 and 0.4, and
        // races report 0.6 and 0.8, so progress never reaches 1.0. The floor of 1 avoids dividing
        // by zero when both lists are empty.
        val total = (data.runners.size + data.races.size).coerceAtLeast(1)
        // A match is tried by id, then by normalized name and gender. Only then is a new runner
        // made, and an empty id gets a fresh UUID.
        data.runners.forEachIndexed { i, rd ->
            val entity = runnerById[rd.id]
                ?: runnerByKey[runnerKey(rd.name, rd.gender)]
                ?: RunnerEntity(rd.id.ifEmpty { UUID.randomUUID().toString() }, rd.name, rd.gender)
            // The file's name and gender overwrite the stored values, but the matched entity's id
            // is kept.
            val merged = entity.copy(name = rd.name, gender = rd.gender)
            runnerDao.upsert(merged)
            // Keyed by the file id, which can differ from the local id when the match was by name.
            runnerMap[rd.id] = merged
            progress(i.toDouble() / total)
        }

        // Import seasons (if any)
        val seasonMap = seasonById.toMutableMap() // season id -> entity
        val seasonJsonRunnerIds = mutableMapOf<String, List<String>>() // json id -> runner ids
        data.seasons.orEmpty().forEach { sd ->
            val entity = seasonMap[sd.id]
                ?: seasonByKey[seasonKey(sd.name, sd.year)]
                ?: SeasonEntity(sd.id.ifEmpty { UUID.randomUUID().toString() }, sd.name, sd.year)
            val merged = entity.copy(name = sd.name, year = sd.year)
            seasonDao.upsert(merged)
            seasonMap[sd.id] = merged
            // Roster ids wait until all races are stored and are resolved in the last step.
            seasonJsonRunnerIds[sd.id] = sd.runnerIds
        }

        // Resolve runner id from JSON id -> local mapping
        fun resolveRunnerId(id: String): String? {
            // The file's mapping wins. Otherwise the id is accepted only if a local runner already
            // has it, and null means unknown.
            return runnerMap[id]?.id ?: runnerById[id]?.id
        }

        // Import races + splits
        val seasonsCreated = mutableMapOf<Int, String>() // year -> seasonId fallback

        data.races.forEachIndexed { i, rd ->
            val dateMs = rd.date.toEpochMilliseconds()
            // Ids that resolve to no runner are dropped from the order, not kept as raw ids.
            val runnerOrder = rd.runnerOrder.mapNotNull { resolveRunnerId(it) }
            val runnerOrderJson = Json.encodeToString(ListSerializer(String.serializer()), runnerOrder)

            // Seasons given in the file map each race's seasonId to the local season it merged
            // into; only a file with no seasons has its seasons inferred from race years.
            val resolvedSeasonId: String? = if (data.seasons.isNullOrEmpty()) {
                // No seasons provided: infer season by year.
                val cal = Calendar.getInstance().apply { timeInMillis = dateMs }
                // The year comes from the device's default time zone, so a race just after New
                // Year UTC can land in the previous year's season.
                val year = cal.get(Calendar.YEAR)
                // One season per year per import. An existing season named "Imported <year>" for
                // that year is reused instead of creating a duplicate.
                seasonsCreated[year] ?: run {
                    val name = "Imported $year"
                    val season = seasonByKey[seasonKey(name, year)]
                        ?: SeasonEntity(UUID.randomUUID().toString(), name, year)
                    seasonDao.upsert(season)
                    seasonMap[season.id] = season
                    seasonsCreated[year] = season.id
                    season.id
                }
            } else {
                // A seasonId missing from the map is stored unchanged.
                rd.seasonId?.let { seasonMap[it]?.id ?: it }
            }

            // Matching by name, date, distance and season makes a re-import update the existing
            // race instead of adding a copy.
            val existing = raceDao.findByNaturalKey(rd.name, dateMs, rd.distance, resolvedSeasonId)
            val raceId = existing?.id ?: rd.id.ifEmpty { UUID.randomUUID().toString() }
            // The upsert replaces every column, including the runner order and the season.
            val race = RaceEntity(raceId, rd.name, rd.distance, dateMs, resolvedSeasonId, runnerOrderJson)
            raceDao.upsert(race)

            // Splits
            (rd.splits.orEmpty()).forEach { sd ->
                val jsonRunnerId = sd.runner?.id
                // Splits that name no runner, or a runner that cannot be resolved, are skipped and
                // logged.
                if (jsonRunnerId == null) {
                    Log.w("ImportExport", "Split without runner id: ${sd.id}")
                    return@forEach
                }
                val localRunnerId = resolveRunnerId(jsonRunnerId)
                if (localRunnerId == null) {
                    Log.w("ImportExport", "Runner not found for split: ${sd.id} -> $jsonRunnerId")
                    return@forEach
                }
                // Splits with an empty id get a new UUID, so importing the same id-less splits
                // again adds new rows.
                val splitId = sd.id.ifEmpty { UUID.randomUUID().toString() }
                // race.id is the local id chosen above, not necessarily the file's id.
                val entity = SplitEntity(splitId, race.id, localRunnerId, sd.mile, sd.time)
                splitDao.upsert(entity)
            }

            progress((data.runners.size + i).toDouble() / total)
        }

        // Season-roster links
        if (!data.seasons.isNullOrEmpty()) {
            seasonJsonRunnerIds.forEach { (seasonId, runnerIds) ->
                val links = runnerIds.mapNotNull { runnerId ->
                    val local = resolveRunnerId(runnerId)
                    // getValue cannot miss, because every file season id was put into seasonMap
                    // while the seasons were imported.
                    if (local == null) null else SeasonRunnerEntity(seasonMap.getValue(seasonId).id, local)
                }
                seasonRunnerDao.upsertAll(links)
            }
        } else {
            // Infer roster from race splits for the auto-created seasons
            val runnersBySeason = mutableMapOf<String, MutableSet<String>>() // seasonId -> runnerIds
            // The year is recomputed the same way as above, so each race finds the season created
            // for its year.
            data.races.forEach { rd ->
                val dateMs = rd.date.toEpochMilliseconds()
                val cal = Calendar.getInstance().apply { timeInMillis = dateMs }
                val year = cal.get(Calendar.YEAR)
                val sid = seasonsCreated[year] ?: return@forEach
                val set = runnersBySeason.getOrPut(sid) { mutableSetOf() }
                rd.splits.orEmpty().forEach { sp ->
                    val jsonRid = sp.runner?.id ?: return@forEach
                    val ridLocal = resolveRunnerId(jsonRid) ?: return@forEach
                    set.add(ridLocal)
                }
            }
            // Each inferred season's roster is the set of runners who have at least one split in
            // that year.
            runnersBySeason.forEach { (sid, set) ->
                seasonRunnerDao.upsertAll(set.map { SeasonRunnerEntity(sid, it) })
            }
        }
    }

    // ---- Export ----

    suspend fun exportToStream(
        output: OutputStream,
        racesFilter: ((RaceEntity) -> Boolean)? = null,
        seasonsFilter: ((SeasonEntity) -> Boolean)? = null,
    ): Boolean = withContext(io) {
        try {
            val allRunners = runnerDao.getAll()
            // A null filter keeps every race.
            val allRaces = raceDao.getAll().filter { racesFilter?.invoke(it) ?: true }
            val allSeasons = seasonDao.getAll()

            // Map runners
            val runnerIdToEntity = allRunners.associateBy { it.id }
            // Every runner is exported, whatever races the filter keeps.
            val runnersJson = allRunners.map { r -> RunnerData(id = r.id, name = r.name, gender = r.gender) }

            // Map races with splits
            val racesJson = allRaces.map { race ->
                val order = runCatching { Json.decodeFromString(ListSerializer(String.serializer()), race.runnerOrderJson) }.getOrElse { emptyList() }
                // One query per race. A split whose runner no longer exists is written with a null
                // runner.
                val splits = splitDao.getByRace(race.id).map { s ->
                    val r = runnerIdToEntity[s.runnerId]
                    SplitData(
                        id = s.id,
                        mile = s.mile,
                        time = s.time,
                        runner = r?.let { re -> RunnerData(re.id, re.name, re.gender) }
                    )
                }
                // runnerOrder is decoded from the stored string and falls back to an empty list if
                // it cannot be parsed.
                RaceData(
                    id = race.id,
                    name = race.name,
                    distance = race.distance,
                    date = Instant.fromEpochMilliseconds(race.dateEpochMs),
                    splits = splits,
                    runnerOrder = order,
                    seasonId = race.seasonId,
                )
            }

            // Seasons
            val usedSeasonIds = allRaces.mapNotNull { it.seasonId }.toSet()
            // An explicit filter wins. Without one, only seasons used by exported races are
            // written, or all seasons if no exported race has a season.
            val seasonsToExport = when {
                seasonsFilter != null -> allSeasons.filter { seasonsFilter.invoke(it) }
                usedSeasonIds.isNotEmpty() -> allSeasons.filter { usedSeasonIds.contains(it.id) }
                else -> allSeasons
            }
            val seasonsJson = seasonsToExport.map { se ->
                val ids = seasonRunnerDao.runnerIdsForSeason(se.id)
                SeasonData(se.id, se.name, se.year, ids)
            }

            val export = ExportData(runners = runnersJson, races = racesJson, seasons = seasonsJson)
            val json = JsonCodec.encodeExport(export)
            // Kotlin's writer() encodes UTF-8, and use flushes and closes the caller's stream.
            output.writer().buffered().use { it.write(json) }
            true
        } catch (e: Throwable) {
            Log.e("ImportExport", "Export failed", e)
            false
        }
    }

    /**
     * Example: " Ann " and "f" give "ann::F".
     */
    private fun runnerKey(name: String, gender: String): String = "${name.trim().lowercase()}::${gender.uppercase()}"
    /**
     * Example: "Imported 2023" and 2023 give "imported 2023::2023".
     */
    private fun seasonKey(name: String, year: Int): String = "${name.trim().lowercase()}::$year"
}
