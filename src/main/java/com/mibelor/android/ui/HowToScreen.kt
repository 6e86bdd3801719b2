/*
 * Renders a static, scrollable help page covering roster, races, focused-mode split capture,
 * stats, seasons and import/export. A single Column lays out a title and then a series of
 * sections. Each section is a SectionHeader followed by one or more Text paragraphs, separated by
 * Spacers. The only state it holds is its scroll position.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The modifier parameter defaults to an empty Modifier, so callers can pass their own sizing or
 * padding; it is chained before fillMaxSize and so applies first.
 */
@Composable
fun HowToScreen(modifier: Modifier = Modifier) {
    // Modifier order matters here: padding comes before verticalScroll, so the 16dp inset stays
    // fixed while the content scrolls inside it, and rememberScrollState keeps the scroll offset
    // across recompositions.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp)
            .verticalScroll(rememberScrollState())
    ) {
        Text("How to Use XC Time Splits", fontSize = 24.sp, fontWeight = FontWeight.Bold)
        // Spacing follows a fixed pattern: 16dp after the page title, 12dp before each new
        // section, and 8dp between paragraphs within one section.
        Spacer(Modifier.height(16.dp))

        SectionHeader("Roster")
        Text("Add all runners to your team roster. Tap on a runner to see stats. Swipe their name to delete.")
        Spacer(Modifier.height(12.dp))

        SectionHeader("Races")
        Text(
            "Create races and record split times for each runner. Create a different race, just like on race day - Boys Varsity, Girls, JV, B team, etc."
        )
        Spacer(Modifier.height(12.dp))

        SectionHeader("Focused Mode")
        Text(
            "Use Focused Mode to capture a single mile split quickly during a race with large, easy-to-tap buttons."
        )
        Spacer(Modifier.height(8.dp))
        // The numbered steps are joined into one Text with embedded newlines; every item except
        // the last ends in a newline, so no blank line trails the list.
        Text(
            "1. Pick the race (filtered by the selected season).\n" +
            "2. Start the stopwatch at the gun using Start.\n" +
            "3. Choose the mile using the segmented control (1, 2, 3, ...).\n" +
            "4. When a runner crosses that mile, tap their name to capture the current stopwatch time as their split.\n" +
            "5. Use Stop/Reset as needed."
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "Tips: The timer keeps updating while you scroll or tap. Captured times appear next to each runner. " +
            "You can switch miles anytime; existing splits will show for the selected mile."
        )
        Spacer(Modifier.height(12.dp))

        SectionHeader("Stats")
        Text(
            "View performance statistics and analytics, like count of PRs by date and average times and average top 5 times. If you have all the finishing times in the races, it should match external sites like MileSplit."
        )
Spacer(Modifier.height(12.dp))

SectionHeader("Seasons")
Text("We now have different seasons. Use the top left drop-down for selecting or creating a new season. Be sure to have the correct season selected when creating races or adding new runners. The race stats should only populate for the selected season, but PRs should be across all seasons.")
Spacer(Modifier.height(12.dp))

        SectionHeader("Data Management")
        Text(
            "Use the import and export features to backup your data or transfer it between devices. This is critical: once a coach has created a roster, they can export it and share with another coach. When they import, the roster and races will be populated. The splits will also be updated. If one coach captures 1-mile splits, and another captures the 2-mile splits, then can export/import and sync those splits."
        )
        Spacer(Modifier.height(8.dp))
        Text(
            "Exports now include only the selected season. Switch seasons before exporting to capture a different season's data."
        )
        // The trailing 8dp spacer leaves a small gap after the final paragraph at the bottom of
        // the scroll.
        Spacer(Modifier.height(8.dp))
    }
}

/**
 * This is the shared heading style for every section: 18sp SemiBold, one step below the 24sp Bold
 * page title, so sections read as subordinate to it.
 */
@Composable
private fun SectionHeader(title: String) {
    Text(title, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
}
