/*
 * UI tests for the Races tab, race detail and the runner-assign overlay, each seeded through db
 * before launch. top() reads a node's top edge in root coordinates, so tests assert vertical order
 * by comparing numbers. seedMeet creates three runners, race r1 with runner order Al then Bo and
 * no season, and one split for Bo. The tests cover input rules for adding races, season filtering,
 * edits that keep a race's links, split timing and editing, reordering and removing runners, and
 * assigning runners in tap order.
 */
package com.mibelor.android

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithText
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.data.db.SeasonEntity
import com.mibelor.android.data.db.SplitEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class RacesTest : ScreenTestBase() {
    /**
     * substring = true lets a name match inside a longer row text; the text must match exactly one
     * node, or fetchSemanticsNode fails.
     */
    private fun top(text: String) = rule.onNodeWithText(text, substring = true).fetchSemanticsNode().boundsInRoot.top

    private fun seedMeet() = db {
        for ((id, name) in listOf("a" to "Al", "b" to "Bo", "c" to "Cy")) runnerDao().upsert(RunnerEntity(id, name, "M"))
        raceDao().upsert(RaceEntity("r1", "Meet", 3.1, day("2025-09-01"), null, "[\"a\",\"b\"]"))
        // Bo's 70-second mile-1 split is the one expected to be gone once Bo leaves the race.
        splitDao().upsert(SplitEntity("x", "r1", "b", 1, 70.0))
    }

    @Test
    fun addEditDeleteAndFilterBySeason() {
        db {
            seasonDao().upsert(SeasonEntity("s1", "Varsity", 2025))
            runnerDao().upsert(RunnerEntity("a", "Al", "M"))
            raceDao().upsert(RaceEntity("d", "Dual", 2.0, day("2025-09-01"), "s1", "[\"a\"]"))
            splitDao().upsert(SplitEntity("x", "d", "a", 1, 300.0))
        }
        launch()
        tab("Races")
        type("Name", "Fall Classic")
        type("Distance", "3.1")
        type("YYYY-MM-DD", "2099-09-01")
        click("Add Race")
        waitFor("Fall Classic — 3.1 mi — Sep 1, 2099")
        type("Name", "Opener")
        type("Distance", "2.0")
        type("YYYY-MM-DD", "2020-09-01")
        click("Add Race")
        waitFor("Opener — 2.0 mi — Sep 1, 2020")
        // The future race must sit under Upcoming and the past one under Completed, checked by
        // vertical position.
        assertTrue(top("Upcoming") < top("Fall Classic") && top("Fall Classic") < top("Completed") && top("Completed") < top("Opener"))
        // A blank name, a bad distance or a bad date adds nothing.
        type("Name", "")
        click("Add Race")
        type("Name", "Bad")
        type("Distance", "x")
        click("Add Race")
        type("Distance", "2.0")
        // 2025-02-30 has the right shape but is not a real day, so it is rejected too.
        type("YYYY-MM-DD", "2025-02-30")
        click("Add Race")
        // Dual plus the two valid races.
        assertEquals(3, db { raceDao().getAll().size })

        click("Season: All")
        click("Varsity (2025)")
        // Filtering to Varsity hides Fall Classic, which has no season.
        waitGone("Fall Classic", substring = true)
        type("Name", "Invitational")
        type("YYYY-MM-DD", "2025-10-01")
        click("Add Race")
        waitFor("Invitational", substring = true)
        // A race added while the filter is on goes into that season; the distance field still held
        // 2.0 from before.
        assertEquals(listOf("Dual", "Invitational"), db { raceDao().getBySeason("s1").map { it.name }.sorted() })

        // Editing keeps the race's season, runners and splits.
        click("Edit", 1)
        type("Edit name", "Dual Meet")
        click("Save")
        waitFor("Dual Meet — 2.0 mi — Sep 1, 2025")
        val dual = db { raceDao().getById("d")!! }
        assertEquals("s1", dual.seasonId)
        // The stored runner order text must be unchanged after the rename.
        assertEquals("[\"a\"]", dual.runnerOrderJson)
        assertEquals(1, db { splitDao().getByRace("d").size })
        click("Edit", 1)
        type("Edit name", "Renamed")
        // Cancel discards the typed name, so the row keeps "Dual Meet".
        click("Cancel")
        waitFor("Dual Meet", substring = true)

        click("Delete", 1)
        waitGone("Dual Meet", substring = true)
        // Delete removes the race from the database, not only from the list.
        assertNull(db { raceDao().getById("d") })
    }

    @Test
    fun raceDetailTimesEditsAndOrdersRunners() {
        seedMeet()
        launch()
        tab("Races")
        click("Open")
        waitFor("Distance: 3.1 mi • Date: Sep 1, 2025")
        // 3.1 miles gives rows for miles 1 to 4 and none for mile 5.
        waitFor("Mile 4: --:--.--")
        assertFalse(shown("Mile 5", substring = true))

        click("Start")
        // Reset stays disabled while the clock runs.
        rule.onNodeWithText("Reset").assertIsNotEnabled()
        click("Lap") // Al, mile 1
        await { db { splitDao().getTimeFor("r1", "a", 1) } != null }
        click("Stop")
        rule.onNodeWithText("Reset").assertIsEnabled()
        click("Reset")
        waitFor("0:00.00")

        click("Edit", 1) // Al, mile 2
        waitFor("Edit Mile 2 Split")
        type("0:00.00", "1:5")
        // A partial entry such as 1:5 keeps Save disabled.
        rule.onNodeWithText("Save").assertIsNotEnabled()
        type("1:5", "2:05.57")
        click("Save")
        waitFor("Mile 2: 2:05.57")
        // 2:05.57 is 2 × 60 + 5.57 = 125.57 seconds.
        assertEquals(125.57, db { splitDao().getTimeFor("r1", "a", 2) })
        // The dialog opens on the stored time, to the hundredth.
        click("Edit", 1)
        // Reopening shows the stored 125.57 seconds as 2:05.57.
        waitFor("2:05.57")
        click("Clear")
        waitGone("Mile 2: 2:05.57")
        await { db { splitDao().getTimeFor("r1", "a", 2) } == null }

        click("↓ Down", 0)
        // ↓ Down on the first row moves Al below Bo, so the stored order becomes b, a.
        await { db { raceDao().getById("r1")!!.runnerOrderJson } == "[\"b\",\"a\"]" }
        // A split stored meanwhile shows once the reopened screen has loaded the race again.
        db { splitDao().upsert(SplitEntity("y", "r1", "b", 2, 140.0)) }
        back()
        click("Open")
        // Bo's 140 seconds shows as 2:20.00.
        waitFor("Mile 2: 2:20.00")
        assertTrue(top("Bo") < top("Al"))
        // Index 0 is Bo's row now that Bo is first.
        click("Remove", 0)
        waitGone("Bo")
        // Removing a runner also deletes that runner's splits in the race.
        await { db { splitDao().getByRace("r1").none { it.runnerId == "b" } } }
        assertEquals("[\"a\"]", db { raceDao().getById("r1")!!.runnerOrderJson })
    }

    @Test
    fun assignRunnersInSelectionOrder() {
        seedMeet()
        launch()
        tab("Races")
        click("Open")
        click("Add Runners")
        // The stored order puts Al first, so the list opens with Al as 1 and Bo as 2.
        waitFor("1. ✓ Al (M)")
        click("○ Cy (M)")
        click("Cancel")
        waitFor("Assigned Runners")
        // Cancel keeps the stored order, so Cy was not added.
        assertFalse(shown("Cy"))

        click("Add Runners")
        click("○ Cy (M)")
        click("2. ✓ Bo (M)")
        click("1. ✓ Al (M)")
        click("○ Al (M)")
        // Trace: Cy's tap gives [a, b, c], Bo's gives [a, c], Al's gives [c], and Al's second tap
        // gives [c, a], so Al is now 2.
        waitFor("2. ✓ Al (M)")
        click("Save")
        waitFor("Cy")
        assertTrue(top("Cy") < top("Al") && !shown("Bo"))
        // The saved order is c then a, in tap order.
        assertEquals("[\"c\",\"a\"]", db { raceDao().getById("r1")!!.runnerOrderJson })
        // A runner dropped from the race loses its splits there.
        assertTrue(db { splitDao().getByRace("r1").isEmpty() })
    }
}
