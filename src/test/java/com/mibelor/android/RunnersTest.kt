/*
 * Drives the Runners screen the way a user does, using ScreenTestBase's helpers. Each test first
 * seeds Room through db, then calls launch, clicks and types by visible text, and finally checks
 * both what is shown and what was stored. Together the tests cover adding, renaming, cancelling,
 * deleting, filtering by season roster, merging same-named runners and one runner's stats page.
 */
package com.mibelor.android

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonEntity
import com.mibelor.android.data.db.SeasonRunnerEntity
import com.mibelor.android.data.db.SplitEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class RunnersTest : ScreenTestBase() {
    @Test
    fun addEditDeleteAndFilterBySeason() {
        // Seeding happens before launch so the app starts with this data. Only Dan is on the
        // Varsity roster. Cal owns the one split, in race r1, which has no season.
        db {
            seasonDao().upsert(SeasonEntity("s1", "Varsity", 2025))
            runnerDao().upsert(RunnerEntity("cal", "Cal", "M"))
            runnerDao().upsert(RunnerEntity("dan", "Dan", "M"))
            seasonRunnerDao().upsert(SeasonRunnerEntity("s1", "dan"))
            raceDao().upsert(RaceEntity("r1", "Meet", 3.1, 0L, null, "[\"cal\"]"))
            splitDao().upsert(SplitEntity("x1", "r1", "cal", 1, 300.0))
        }
        launch()
        type("Name", "Ann")
        click("Add Runner")
        waitFor("Ann (M)")
        type("Name", "Bea")
        // A new runner shows as M unless F is picked, as Ann's row shows.
        click("M")
        click("F")
        click("Add Runner")
        waitFor("Bea (F)")
        click("Add Runner") // blank name: nothing is added
        // Two seeded runners plus Ann and Bea make 4, so the blank-name click stored nothing.
        assertEquals(4, db { runnerDao().getAll().size })

        // Rows are Ann, Bea, Cal, Dan. Renaming keeps the runner's splits.
        click("Edit", 2)
        // The edit field is found by its current text, the runner's name.
        type("Cal", "Carl")
        click("Save")
        waitFor("Carl (M)")
        // The split is still filed under id "cal", so the rename changes the name but keeps the
        // id.
        assertEquals(1, db { splitDao().getByRunner("cal").size })
        // Index 1 is Bea's row. Cancel must leave her name unchanged.
        click("Edit", 1)
        type("Bea", "Bee")
        click("Cancel")
        waitFor("Bea (F)")
        assertFalse(shown("Bee (F)"))

        // After the rename the rows are Ann, Bea, Carl, Dan, so index 2 is Carl.
        click("Delete", 2)
        waitGone("Carl (M)")
        // Deleting a runner also removes that runner's splits.
        assertTrue(db { splitDao().getByRunner("cal").isEmpty() })

        // Filtering by Varsity leaves only its roster, Dan. Ann, who is on no roster, disappears.
        click("All Runners")
        click("Varsity (2025)")
        waitGone("Ann (M)")
        assertTrue(shown("Dan (M)"))
        // The filter now reads Varsity. Reopening it marks the chosen season with ●, and All
        // Runners brings Ann back.
        click("Varsity")
        waitFor("Varsity ● (2025)")
        click("All Runners")
        waitFor("Ann (M)")
    }

    @Test
    fun mergeJoinsSameNamedRunnersOfTheSeason() {
        // "Eve" and "eve " differ only in case and a trailing space, and the test expects them to
        // count as the same name. Only e1 is also on JV. Both races belong to Varsity.
        db {
            seasonDao().upsert(SeasonEntity("s1", "Varsity", 2025))
            runnerDao().upsert(RunnerEntity("e1", "Eve", "F"))
            runnerDao().upsert(RunnerEntity("e2", "eve ", "F"))
            seasonRunnerDao().upsert(SeasonRunnerEntity("s1", "e1"))
            seasonRunnerDao().upsert(SeasonRunnerEntity("s1", "e2"))
            seasonDao().upsert(SeasonEntity("s2", "JV", 2025))
            seasonRunnerDao().upsert(SeasonRunnerEntity("s2", "e1"))
            raceDao().upsert(RaceEntity("r1", "One", 2.0, 0L, "s1", "[\"e1\"]"))
            raceDao().upsert(RaceEntity("r2", "Two", 2.0, 1L, "s1", "[\"e2\"]"))
            splitDao().upsert(SplitEntity("a", "r1", "e1", 1, 300.0))
            splitDao().upsert(SplitEntity("b", "r2", "e2", 1, 310.0))
            splitDao().upsert(SplitEntity("c", "r2", "e2", 2, 620.0))
        }
        launch()
        click("All Runners")
        click("Varsity (2025)")
        // The trailing space in "eve " plus " (F)" gives the two spaces.
        waitFor("eve  (F)")
        click("Merge")
        // The second node labelled Merge is clicked once the first has been pressed.
        click("Merge", 1)
        waitGone("Eve (F)")
        // e2 has more splits, so it is the one kept; e1's split and race order move to it.
        assertTrue(shown("eve  (F)"))
        assertEquals(listOf("e2"), db { runnerDao().getAll().map { it.id } })
        // e1's single split plus e2's two splits gives 3.
        assertEquals(3, db { splitDao().getByRunner("e2").size })
        // r1's runner order named e1 and now names e2.
        assertEquals("[\"e2\"]", db { raceDao().getById("r1")!!.runnerOrderJson })
        // e1 was also on JV's roster, where e2 now takes its place.
        assertTrue("e2" in db { seasonRunnerDao().runnerIdsForSeason("s2") })
    }

    @Test
    fun runnerStatsShowBestTimesAndMarkThePr() {
        // Each race is 3.1 mi, so its finish is the split at mile 4. r1 finishes in 1100 s (18:20)
        // and r2 in 1200 s (20:00).
        db {
            runnerDao().upsert(RunnerEntity("f", "Fay", "F"))
            raceDao().upsert(RaceEntity("r1", "Opener", 3.1, day("2025-09-01"), null, "[\"f\"]"))
            raceDao().upsert(RaceEntity("r2", "Second", 3.1, day("2025-09-15"), null, "[\"f\"]"))
            raceDao().upsert(RaceEntity("r3", "Unfinished", 3.1, day("2025-09-20"), null, "[\"f\"]"))
            splitDao().upsert(SplitEntity("a", "r1", "f", 4, 1100.0))
            splitDao().upsert(SplitEntity("b", "r2", "f", 4, 1200.0))
            // Without a split at mile 4 (3.1 rounded up) the race has no finish time.
            splitDao().upsert(SplitEntity("c", "r3", "f", 3, 900.0))
        }
        launch()
        click("Fay (F)")
        // Only r1 and r2 count. Best is 1100 s on Sep 1, and the average (1100 + 1200) / 2 = 1150
        // s shows as 19:10.
        waitFor("3.1 mi — Best 18:20 (Sep 1, 2025) — Avg 19:10 — 2 races")
        // The fastest finish carries the PR mark, and the slower one does not.
        assertTrue(shown("Opener — 3.1 mi — Sep 1, 2025 — 18:20 PR"))
        assertTrue(shown("Second — 3.1 mi — Sep 15, 2025 — 20:00"))
        // A race with no finish time is left out of the list entirely.
        assertFalse(shown("Unfinished", substring = true))
        // Back returns to the runner list, which shows the Add Runner button.
        click("Back")
        waitFor("Add Runner")
    }
}
