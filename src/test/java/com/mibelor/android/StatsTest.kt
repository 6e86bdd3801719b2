/*
 * Checks the Stats tab against four runners seeded before each test into a 3.1 mi race and a 2.0
 * mi race. It covers team totals, average finish times by distance and gender, PR lists opened by
 * race date, and per-mile split averages for the team and for one runner.
 */
package com.mibelor.android

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SplitEntity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class StatsTest : ScreenTestBase() {
    @Before
    fun seed() = db {
        for ((id, name, gender) in listOf(Triple("a", "Al", "M"), Triple("b", "Bo", "M"), Triple("c", "Cat", "F"), Triple("d", "Dee", "M"))) {
            runnerDao().upsert(RunnerEntity(id, name, gender))
        }
        raceDao().upsert(RaceEntity("r1", "Meet", 3.1, day("2025-09-01"), null, "[\"a\",\"b\",\"c\",\"d\"]"))
        raceDao().upsert(RaceEntity("r2", "Dual", 2.0, day("2025-09-15"), null, "[\"a\"]"))
        // Each runner's fourth split, at mile 4, is their 3.1 mi finish: Al 1100 s, Bo 1250 s, Cat
        // 1300 s.
        val times = mapOf("a" to listOf(360.0, 720.0, 1080.0, 1100.0), "b" to listOf(400.0, 800.0, 1200.0, 1250.0), "c" to listOf(420.0, 840.0, 1260.0, 1300.0))
        for ((runner, miles) in times) miles.forEachIndexed { i, t -> splitDao().upsert(SplitEntity("$runner$i", "r1", runner, i + 1, t)) }
        // Dee stopped after mile 1: the last split is his finish, but split stats leave him out.
        splitDao().upsert(SplitEntity("d0", "r1", "d", 1, 200.0))
        splitDao().upsert(SplitEntity("a2m1", "r2", "a", 1, 300.0))
        splitDao().upsert(SplitEntity("a2m2", "r2", "a", 2, 600.0))
    }

    @Test
    fun teamTotalsAveragesAndPrsByDate() {
        launch()
        tab("Stats")
        waitFor("Total Runners: 4")
        // Four runners in r1 plus one in r2 gives 5 entries over 2 races, so 2.5 per race.
        assertTrue(shown("Total Races: 2") && shown("Average Runners per Race: 2.5"))
        // Boys at 3.1 mi are Al, Bo and Dee: (1100 + 1250 + 200) / 3 = 850 s, shown as 14:10.
        // Cat's 1300 s is 21:40, and Al's 600 s at 2.0 mi is 10:00.
        waitFor("3.1 mi M: Avg 14:10 — Top 5 Avg 14:10")
        assertTrue(shown("3.1 mi F: Avg 21:40 — Top 5 Avg 21:40"))
        assertTrue(shown("2.0 mi M: Avg 10:00 — Top 5 Avg 10:00"))
        // A distance and gender pair with no finishers shows N/A.
        assertTrue(shown("2.1 mi M: Avg N/A — Top 5 Avg N/A") && shown("2.0 mi F: Avg N/A — Top 5 Avg N/A"))

        click("Sep 1, 2025")
        waitFor("PRs on Sep 1, 2025")
        // Dee's 200-second finish is shown as 03:20.
        assertTrue(shown("1. Al — 3.1 mi — 18:20") && shown("4. Dee — 3.1 mi — 03:20"))
        click("Close")
        waitGone("PRs on Sep 1, 2025")
        click("Sep 15, 2025")
        waitFor("1. Al — 2.0 mi — 10:00")
        click("Close")
    }

    @Test
    fun splitStatsAverageFinishersPerMile() {
        launch()
        tab("Stats")
        click("📈 View Individual Split Stats")
        // Boys at 3.1 mi average only Al and Bo. M1 is (360 + 400) / 2 = 380 s (06:20), M2 is 760
        // s (12:40) and M3 is 1140 s (19:00), so each gap is also 06:20.
        waitFor("M1: 06:20    M2: 12:40    M3: 19:00")
        assertTrue(shown("M1->M2: 06:20    M2->M3: 06:20"))
        assertTrue(shown("M1: 07:00    M2: 14:00    M3: 21:00")) // Girls, 3.1
        // At 2.0 mi Al alone gives 05:00 and 10:00. No girl ran that race, so her row shows —.
        assertTrue(shown("M1: 05:00    M2: 10:00") && shown("M1: —    M2: —")) // Boys and Girls, 2.0
        assertTrue(shown("Distance: 3.1 mi"))

        click("Select Student")
        click("Al")
        // Al alone at 3.1 mi: 360, 720 and 1080 s.
        waitFor("M1: 06:00    M2: 12:00    M3: 18:00")
        click("← Back to Teams")
        waitFor("Team Statistics")
    }
}
