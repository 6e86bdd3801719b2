/*
 * Tests the Settings import and export flow through the UI and through the repository. Files live
 * in the app cache directory, and pick() answers the activity the app started for a result with a
 * file Uri, so each import and export goes through the real picker path. The import test checks
 * merge rules across repeated imports: counts stay without duplicates, rows only the app holds are
 * kept, seasons match by name and year, a runner matches regardless of letter case, and malformed
 * JSON is rejected. Export tests decode the written files with JsonCodec, and the last test
 * round-trips a database through exportToStream and importFromStream into a fresh one.
 */
package com.mibelor.android

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.mibelor.android.data.JsonCodec
import com.mibelor.android.data.db.AppDatabase
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonEntity
import com.mibelor.android.data.db.SeasonRunnerEntity
import com.mibelor.android.data.db.SplitEntity
import com.mibelor.android.data.repo.ImportExportRepository
import java.io.ByteArrayOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ImportExportTest : ScreenTestBase() {
    /**
     * A getter, so each use reads the cache directory from the current application context rather
     * than one captured when the class was built.
     */
    private val dir: File get() = ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir

    /** Answers the document picker that the app just started, as the host would, with [file]. */
    private fun pick(file: File) = scenario.onActivity { activity ->
        val shadow = shadowOf(activity)
        // nextStartedActivityForResult removes the next queued launch for a result, and feeding
        // its intent back with RESULT_OK and the file Uri acts as the user's pick; it must
        // therefore run after the click that opens the picker.
        shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    }

    private fun importFile(name: String, json: String) {
        // The file is written before the button is clicked, so it exists when the picker result
        // arrives; reusing a name overwrites the earlier content.
        val file = File(dir, name).apply { writeText(json) }
        click("Import JSON")
        pick(file)
    }

    /**
     * The four counts are, in order, runners, races, seasons and splits of r1.
     */
    private fun counts() = db { listOf(runnerDao().getAll().size, raceDao().getAll().size, seasonDao().getAll().size, splitDao().getByRace("r1").size) }

    /**
     * Two runners, race r1 in season se1 with one 300.5-second mile-1 split for Al, and season se1
     * listing both runners.
     */
    private val export = """
        {"runners": [{"id": "a", "name": "Al", "gender": "M"}, {"id": "b", "name": "Bo", "gender": "F"}],
         "races": [{"id": "r1", "name": "Meet", "distance": 3.1, "date": "2025-09-01T16:00:00Z", "runnerOrder": ["a", "b"], "seasonId": "se1",
                    "splits": [{"id": "s1", "mile": 1, "time": 300.5, "runner": {"id": "a", "name": "Al", "gender": "M"}}]}],
         "seasons": [{"id": "se1", "name": "Varsity", "year": 2025, "runnerIds": ["a", "b"]}]}
    """

    @Test
    fun settingsOpenHowToAndImportExport() {
        launch()
        tab("Settings")
        // Clicking this label must open the how-to page, whose title is awaited, and Back must
        // return to Settings, where "N2" then reveals the export buttons.
        click("未開始")
        waitFor("How to Use XC Time Splits")
        back()
        click("N2")
        waitFor("Export ALL JSON")
    }

    @Test
    fun importMergesWithoutDuplicatesAndRejectsMalformedFiles() {
        launch()
        tab("Settings")
        click("N2")
        importFile("export.json", export)
        waitFor("Import successful")
        // 2 runners, 1 race, 1 season and 1 split of r1, all taken from the file.
        assertEquals(listOf(2, 1, 1, 1), counts())
        // The file's runnerIds become season-runner rows for se1.
        assertEquals(listOf("a", "b"), db { seasonRunnerDao().runnerIdsForSeason("se1").sorted() })
        // A re-import keeps what only the app holds: Al's split in another race, another split in
        // the file's race and another runner on the file's season.
        db {
            runnerDao().upsert(RunnerEntity("c", "Cy", "M"))
            seasonRunnerDao().upsert(SeasonRunnerEntity("se1", "c"))
            raceDao().upsert(RaceEntity("r0", "Dual", 2.0, 0L, null, "[\"a\"]"))
            splitDao().upsert(SplitEntity("own", "r0", "a", 1, 400.0))
            splitDao().upsert(SplitEntity("own2", "r1", "b", 1, 401.0))
        }
        importFile("export.json", export)
        importFile("bad.json", "{ not json")
        waitFor("Import failed")
        // After the second import of the same file and a malformed one: runners rise 2 to 3 only
        // by Cy, races 1 to 2 only by r0, seasons stay at 1 and r1's splits rise 1 to 2 only by
        // own2, so nothing from the file was duplicated and the failed file added nothing.
        assertEquals(listOf(3, 2, 1, 2), counts())
        // Al has two splits, own in r0 and s1 in r1.
        assertEquals(2, db { splitDao().getByRunner("a").size })
        // c was added only locally and stays on se1 beside a and b from the file.
        assertEquals(listOf("a", "b", "c"), db { seasonRunnerDao().runnerIdsForSeason("se1").sorted() })

        // A file season that matches a local one by name and year, under another id, brings its
        // races and roster into the local season.
        importFile("other.json", """
            {"runners": [{"id": "a", "name": "Al", "gender": "M"}],
             "races": [{"id": "r5", "name": "Relay", "distance": 2.0, "date": "2025-08-01T16:00:00Z", "runnerOrder": ["a"], "seasonId": "other"}],
             "seasons": [{"id": "other", "name": "Varsity", "year": 2025, "runnerIds": ["a"]}]}
        """)
        // r5 is stored under the local id se1, not the file's id other.
        await { db { raceDao().getById("r5") }?.seasonId == "se1" }
        // No second Varsity season is created.
        assertEquals(1, db { seasonDao().getAll().size })

        // Without seasons, races go under "Imported <year>"; "al"/"m" is the local Al by name.
        importFile("noseasons.json", """
            {"runners": [{"id": "zz", "name": "al", "gender": "m"}],
             "races": [{"id": "r9", "name": "Spring", "distance": 2.0, "date": "2024-04-01T16:00:00Z", "runnerOrder": ["zz"],
                        "splits": [{"id": "s9", "mile": 2, "time": 600.0, "runner": {"id": "zz", "name": "al", "gender": "m"}}]}]}
        """)
        await { db { raceDao().getById("r9") } != null }
        // The !! makes the test fail here if no such season was created.
        val imported = db { seasonDao().findByNameYear("Imported 2024", 2024) }!!
        assertEquals(imported.id, db { raceDao().getById("r9")!!.seasonId })
        // The roster lists a, not zz, because zz was matched to the local Al.
        assertEquals(listOf("a"), db { seasonRunnerDao().runnerIdsForSeason(imported.id) })
        // Still 3 runners (a, b and c), so zz added no row.
        assertEquals(3, db { runnerDao().getAll().size })
        // The file's 600-second mile-2 split is stored under a in r9.
        assertEquals(1, db { splitDao().getByRunner("a").count { it.raceId == "r9" } })

        tab("Runners")
        waitFor("Bo (F)")
        tab("Races")
        click("Open")
        // The 300.5 seconds from the first import shows as 5:00.50, in minutes, seconds and
        // hundredths.
        waitFor("Mile 1: 5:00.50")
    }

    @Test
    fun exportAllFutureAndSeason() {
        // Milliseconds in a day; races 30 days before and after now give one past race and one
        // future race whenever the test runs.
        val day = 86_400_000L
        val now = System.currentTimeMillis()
        db {
            runnerDao().upsert(RunnerEntity("a", "Al", "M"))
            for ((id, name) in listOf("s1" to "Varsity", "s2" to "JV", "s3" to "Unused")) seasonDao().upsert(SeasonEntity(id, name, 2025))
            seasonRunnerDao().upsert(SeasonRunnerEntity("s1", "a"))
            raceDao().upsert(RaceEntity("past", "Past", 3.1, now - 30 * day, "s1", "[\"a\"]"))
            raceDao().upsert(RaceEntity("next", "Next", 2.0, now + 30 * day, "s2", "[]"))
            splitDao().upsert(SplitEntity("x", "past", "a", 1, 300.0))
        }
        launch()
        tab("Settings")
        click("N2")
        // Each export waits for its message to appear and then go, so the next export's identical
        // message is not taken for this one.
        fun exportTo(button: String, name: String, outcome: String = "Export successful"): File {
            val file = File(dir, name)
            click(button)
            pick(file)
            waitFor(outcome)
            waitGone(outcome)
            return file
        }
        // No season is chosen yet, so Season export only shows the prompt and writes no file.
        val none = exportTo("Export Season JSON", "none.json", "Please select a season first")
        assertFalse(none.exists())

        val all = exportTo("Export ALL JSON", "all.json")
        // Waits for bytes in the file before decoding it.
        await { all.exists() && all.length() > 0 }
        JsonCodec.decodeExport(all.readText()).let { data ->
            assertEquals(listOf("a"), data.runners.map { it.id })
            assertEquals(setOf("past", "next"), data.races.map { it.id }.toSet())
            assertEquals(listOf("a"), data.races.single { it.id == "past" }.runnerOrder)
            assertEquals(300.0, data.races.single { it.id == "past" }.splits!!.single().time, 0.0)
            // s3 has no race and is not exported; s1 and s2 are, as the seasons of the two races.
            assertEquals(setOf("s1", "s2"), data.seasons!!.map { it.id }.toSet())
        }
        val future = exportTo("Export FUTURE Races JSON", "future.json")
        await { future.exists() && future.length() > 0 }
        JsonCodec.decodeExport(future.readText()).let { data ->
            assertEquals(listOf("next"), data.races.map { it.id })
            // Only next is after now, and only its season s2 comes with it.
            assertEquals(listOf("s2"), data.seasons!!.map { it.id })
        }
        click("Select season")
        click("Varsity (2025)")
        val season = exportTo("Export Season JSON", "season.json")
        await { season.exists() && season.length() > 0 }
        JsonCodec.decodeExport(season.readText()).let { data ->
            assertEquals(listOf("past"), data.races.map { it.id })
            assertEquals(listOf("s1"), data.seasons!!.map { it.id })
            // The season's runnerIds come from the season-runner rows, here only a.
            assertEquals(listOf("a"), data.seasons!!.single().runnerIds)
        }
    }

    @Test
    fun exportThenImportIntoAnEmptyDatabaseGivesBackTheSameData() = runBlocking {
        db {
            runnerDao().upsert(RunnerEntity("a", "Al", "M"))
            seasonDao().upsert(SeasonEntity("s1", "Varsity", 2025))
            raceDao().upsert(RaceEntity("r1", "Meet", 3.1, 1_756_000_000_000L, "s1", "[\"a\"]"))
            splitDao().upsert(SplitEntity("x", "r1", "a", 2, 612.25))
        }
        // Both repositories use Dispatchers.IO and differ only in their database.
        fun repo(d: AppDatabase) = ImportExportRepository(d.runnerDao(), d.seasonDao(), d.seasonRunnerDao(), d.raceDao(), d.splitDao(), Dispatchers.IO)
        val out = ByteArrayOutputStream()
        // The export goes to memory, and true means the repository reported success.
        assertTrue(repo(db).exportToStream(out))
        // A separate database file, copy.db, is the empty import target.
        val copy = Room.databaseBuilder(ApplicationProvider.getApplicationContext(), AppDatabase::class.java, "copy.db").build()
        assertTrue(repo(copy).importFromStream(out.toByteArray().inputStream()))
        // Entity lists are compared by equality: runners, races and r1's splits, including the
        // 612.25-second mile-2 split, must match exactly.
        assertEquals(db.runnerDao().getAll(), copy.runnerDao().getAll())
        assertEquals(db.raceDao().getAll(), copy.raceDao().getAll())
        assertEquals(db.splitDao().getByRace("r1"), copy.splitDao().getByRace("r1"))
    }
}
