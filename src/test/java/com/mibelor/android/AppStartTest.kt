/*
 * Checks app start and overlay navigation through the ScreenTestBase helpers. One seeded race with
 * no season and an empty runner order gives the Races tab an Open button that leads to race
 * detail. The test confirms that the Runners tab shows first, that exactly six nodes carry the Tab
 * role, that Back closes only the top overlay and that a tab tap leaves every overlay.
 */
package com.mibelor.android

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import com.mibelor.android.data.db.RaceEntity
import org.junit.Test

class AppStartTest : ScreenTestBase() {
    @Test
    fun opensOnRunnersWithSixTabsAndClosesOverlays() {
        db { raceDao().upsert(RaceEntity("r1", "Meet", 3.1, 0L, null, "[]")) }
        launch()
        waitFor("Add Runner")
        // Counting by the Tab semantics role, not by text, keeps labels that also appear elsewhere
        // on screen out of the count.
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).assertCountEquals(6)
        for (label in listOf("Runners", "Races", "Focus", "Stats", "Seasons", "Settings")) {
            // Text alone could also match a heading or a button, and the role matcher pins each
            // label to an actual tab.
            rule.onNode(hasText(label) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab)).assertExists()
        }
        tab("Races")
        waitFor("Add Race")
        tab("Runners")
        waitFor("Add Runner")

        // Race detail, then the assign overlay on top of it: Back closes only the topmost one.
        tab("Races")
        click("Open")
        click("Add Runners")
        waitFor("Save")
        back()
        waitFor("Assigned Runners")
        // A tab tap closes every overlay.
        tab("Runners")
        waitFor("Add Runner")
        tab("Races")
        waitFor("Add Race")
    }
}
