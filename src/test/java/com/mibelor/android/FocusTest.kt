/*
 * Drives the Focus tab end to end against seeded data: a season with race r1, whose stored runner
 * order is Bo then Al, and a race r2 with no season. After Varsity is picked, only r1 is offered,
 * runners appear in stored order and the mile menu is bounded by the race distance. A tap on Al
 * while the clock runs stores his mile-2 split, switching miles shows each mile's own times, and
 * Clear on Al's row deletes the stored split.
 */
package com.mibelor.android

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonEntity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import org.junit.Test

class FocusTest : ScreenTestBase() {
    @Test
    fun capturesAndClearsOneMileForARunner() {
        db {
            seasonDao().upsert(SeasonEntity("s1", "Varsity", 2025))
            runnerDao().upsert(RunnerEntity("a", "Al", "M"))
            runnerDao().upsert(RunnerEntity("b", "Bo", "M"))
            // The runner order JSON lists b before a, which the later position check relies on to
            // find Bo above Al.
            raceDao().upsert(RaceEntity("r1", "Meet", 3.1, 0L, "s1", "[\"b\",\"a\"]"))
            raceDao().upsert(RaceEntity("r2", "Other", 2.0, 0L, null, "[]"))
        }
        launch()
        click("All Runners")
        click("Varsity (2025)")
        tab("Focus")
        click("Select race")
        waitFor("Meet")
        // r2 has no season, so it must not be offered once Varsity is chosen.
        assertFalse(shown("Other"))
        click("Meet")
        waitFor("Al")
        // Compares top edges in root coordinates, so the smaller value means higher on screen.
        assertTrue(rule.onNodeWithText("Bo").fetchSemanticsNode().boundsInRoot.top < rule.onNodeWithText("Al").fetchSemanticsNode().boundsInRoot.top)

        click("Mile 1") // the mile menu offers 1 to 4 for 3.1 miles
        waitFor("Mile 4")
        assertFalse(shown("Mile 5"))
        click("Mile 2")
        click("Start")
        // Waits until the clock has left zero, so it is known to be running before Al is tapped.
        await { !shown("0:00.00") }
        click("Al")
        await { db { splitDao().getTimeFor("r1", "a", 2) } != null }
        waitFor("--") // Bo has no time yet
        assertTrue(rule.onAllNodesWithText("--").fetchSemanticsNodes().size == 1)
        click("Stop")

        click("Mile 2")
        click("Mile 1")
        // Mile 1 has no stored times, so both rows show "--"; back on mile 2 only Bo's row does.
        await { rule.onAllNodesWithText("--").fetchSemanticsNodes().size == 2 }
        click("Mile 1")
        click("Mile 2")
        await { rule.onAllNodesWithText("--").fetchSemanticsNodes().size == 1 }

        click("Clear", 1) // Al is second
        await { rule.onAllNodesWithText("--").fetchSemanticsNodes().size == 2 }
        // The row showing "--" again is not enough, and the stored split itself must be gone.
        assertNull(db { splitDao().getTimeFor("r1", "a", 2) })
    }
}
