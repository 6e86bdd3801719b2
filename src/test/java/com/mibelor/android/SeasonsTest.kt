/*
 * Drives the Seasons tab. It adds a season while the form rejects bad input, then opens the season
 * to toggle a race and a runner in and out of it. It checks that the Races and Runners tabs filter
 * by the season, and that Room stores race.seasonId and the roster.
 */
package com.mibelor.android

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SplitEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class SeasonsTest : ScreenTestBase() {
    @Test
    fun addSeasonThenAssignRacesAndRoster() {
        // Al and race r1 start with no season.
        db {
            runnerDao().upsert(RunnerEntity("a", "Al", "M"))
            raceDao().upsert(RaceEntity("r1", "Meet", 3.1, 0L, null, "[\"a\"]"))
            splitDao().upsert(SplitEntity("x", "r1", "a", 1, 300.0))
        }
        launch()
        tab("Seasons")
        waitFor("No Seasons Yet")
        type("Name", "Varsity")
        type("Year", "2025")
        click("Add Season")
        waitFor("Varsity (2025)")
        click("Add Season") // blank name
        type("Name", "JV")
        // A year that is not a number is rejected, just like the blank name above, so only Varsity
        // is stored.
        type("Year", "20x5")
        click("Add Season")
        assertEquals(1, db { seasonDao().getAll().size })

        click("Open")
        // ○ marks an item outside the season and ✓ one inside it.
        click("○ Meet")
        waitFor("✓ Meet")
        click("○ Al (M)")
        waitFor("✓ Al (M)")
        val season = db { seasonDao().getAll().single() }
        // The roster is polled until it is exactly [a], so the check does not depend on when the
        // write lands.
        await { db { seasonRunnerDao().runnerIdsForSeason(season.id) } == listOf("a") }
        assertEquals(season.id, db { raceDao().getById("r1")!!.seasonId })
        // Assigning the race to a season leaves its splits untouched.
        assertEquals(1, db { splitDao().getByRace("r1").size })

        tab("Races")
        click("Season: All")
        click("Varsity (2025)")
        waitFor("Meet", substring = true)
        tab("Runners")
        waitFor("Al (M)")
        tab("Seasons")
        // After Varsity is chosen in the Races filter, the Seasons list marks it with ●.
        waitFor("Varsity (2025) ●")

        click("Open")
        click("✓ Meet")
        waitFor("○ Meet")
        click("✓ Al (M)")
        waitFor("○ Al (M)")
        // Unticking clears the race's seasonId and empties the roster.
        assertNull(db { raceDao().getById("r1")!!.seasonId })
        assertTrue(db { seasonRunnerDao().runnerIdsForSeason(season.id).isEmpty() })
    }
}
