/*
 * Builds the app's root screen: a six-tab bottom bar and a content area that shows either one
 * overlay screen or the selected tab's screen. All navigation lives in local remembered state
 * inside MibeLorApp. Tab screens get callbacks that set an overlay id or flag, and each overlay
 * clears its own value on dismiss or system back. The season chosen on the Runners or Races tab is
 * passed down as selectedSeasonId to the other screens that take it. Since plain remember is used,
 * this state is not saved across activity recreation.
 */
package com.mibelor.android.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

@Composable
fun MibeLorApp() {
    // Active tab index, 0 to 5 in the order of the NavigationBarItems below; any other value
    // matches no branch of the inner when, so no content is drawn.
    var selected by remember { mutableStateOf(0) }
    // Each nullable id here opens its screen while non-null; setting it back to null closes that
    // screen.
    var viewingRaceId by remember { mutableStateOf<String?>(null) }
    // Set only from RaceDetailScreen's onAddRunners, so assignment opens over the race detail;
    // dismissing it shows the detail again because viewingRaceId stays set.
    var assigningRaceId by remember { mutableStateOf<String?>(null) }
    // Shared season filter; no tab click resets it, so the choice carries across tabs.
    var selectedSeasonId by remember { mutableStateOf<String?>(null) }
    var seasonDetailId by remember { mutableStateOf<String?>(null) }
    var runnerStatsId by remember { mutableStateOf<String?>(null) }
    // Overlay flags opened from Settings and Stats; false means closed.
    var showingHowTo by remember { mutableStateOf(false) }
    var showingImportExport by remember { mutableStateOf(false) }
    var showingSplitStats by remember { mutableStateOf(false) }

    Scaffold(
        bottomBar = {
            // Switching tabs closes any open detail or overlay screen.
            NavigationBar {
                // Every item clears the same seven overlay values before setting selected, so a
                // new overlay state must be cleared in all six handlers or it would stay on top of
                // the new tab.
                NavigationBarItem(
                    selected = selected == 0,
                    onClick = { assigningRaceId = null; viewingRaceId = null; seasonDetailId = null; runnerStatsId = null; showingHowTo = false; showingImportExport = false; showingSplitStats = false; selected = 0 },
                    icon = { Text("👟", fontSize = 18.sp) },
                    label = { Text("Runners") },
                )
                NavigationBarItem(
                    selected = selected == 1,
                    onClick = { assigningRaceId = null; viewingRaceId = null; seasonDetailId = null; runnerStatsId = null; showingHowTo = false; showingImportExport = false; showingSplitStats = false; selected = 1 },
                    icon = { Text("🏟") },
                    label = { Text("Races") },
                )
                NavigationBarItem(
                    selected = selected == 2,
                    onClick = { assigningRaceId = null; viewingRaceId = null; seasonDetailId = null; runnerStatsId = null; showingHowTo = false; showingImportExport = false; showingSplitStats = false; selected = 2 },
                    icon = { Text("🎯") },
                    label = { Text("Focus") },
                )
                NavigationBarItem(
                    selected = selected == 3,
                    onClick = { assigningRaceId = null; viewingRaceId = null; seasonDetailId = null; runnerStatsId = null; showingHowTo = false; showingImportExport = false; showingSplitStats = false; selected = 3 },
                    icon = { Text("📊") },
                    label = { Text("Stats") },
                )
                NavigationBarItem(
                    selected = selected == 4,
                    onClick = { assigningRaceId = null; viewingRaceId = null; seasonDetailId = null; runnerStatsId = null; showingHowTo = false; showingImportExport = false; showingSplitStats = false; selected = 4 },
                    icon = { Text("📅") },
                    label = { Text("Seasons") },
                )
                NavigationBarItem(
                    selected = selected == 5,
                    onClick = { assigningRaceId = null; viewingRaceId = null; seasonDetailId = null; runnerStatsId = null; showingHowTo = false; showingImportExport = false; showingSplitStats = false; selected = 5 },
                    icon = { Text("⚙") },
                    label = { Text("Settings") },
                )
            }
        }
    ) { padding ->
        val modifier = Modifier.padding(padding)
        // Open overlay screens take precedence over the selected tab.
        when {
            // Branch order decides which overlay wins when several are set; e.g. with
            // viewingRaceId and assigningRaceId both set, assignment shows, and back then reveals
            // the race detail.
            assigningRaceId != null -> {
                // Each BackHandler is composed only inside its own branch, so system back clears
                // just the overlay being shown; with none shown, back goes to the default
                // handling.
                BackHandler { assigningRaceId = null }
                // The non-null assertion holds because the branch condition has just checked the
                // same state.
                RaceAssignScreen(raceId = assigningRaceId!!, onDismiss = { assigningRaceId = null }, modifier = modifier)
            }
            showingSplitStats -> {
                BackHandler { showingSplitStats = false }
                SplitStatsScreen(modifier = modifier, selectedSeasonId = selectedSeasonId, onBack = { showingSplitStats = false })
            }
            runnerStatsId != null -> {
                BackHandler { runnerStatsId = null }
                RunnerStatsScreen(runnerId = runnerStatsId!!, onDismiss = { runnerStatsId = null }, modifier = modifier)
            }
            viewingRaceId != null -> {
                BackHandler { viewingRaceId = null }
                RaceDetailScreen(
                    raceId = viewingRaceId!!,
                    onAddRunners = { rid -> assigningRaceId = rid },
                    onBack = { viewingRaceId = null },
                    modifier = modifier,
                )
            }
            seasonDetailId != null -> {
                BackHandler { seasonDetailId = null }
                SeasonDetailScreen(seasonId = seasonDetailId!!, onDismiss = { seasonDetailId = null }, modifier = modifier)
            }
            // ImportExportScreen and HowToScreen get no dismiss callback, so only system back or a
            // tab click closes them.
            showingImportExport -> {
                BackHandler { showingImportExport = false }
                ImportExportScreen(modifier = modifier)
            }
            showingHowTo -> {
                BackHandler { showingHowTo = false }
                HowToScreen(modifier = modifier)
            }
            else -> when (selected) {
                // RunnersScreen and RacesScreen can both change the shared season, while the
                // Seasons tab only receives it as activeSeasonId and opens a season detail on
                // click.
                0 -> RunnersScreen(modifier, selectedSeasonId = selectedSeasonId, onChangeSelectedSeason = { selectedSeasonId = it }, onRunnerSelected = { runnerStatsId = it })
                1 -> RacesScreen(modifier, onRaceSelected = { viewingRaceId = it }, selectedSeasonId = selectedSeasonId, onSeasonSelected = { selectedSeasonId = it })
                2 -> FocusedScreen(modifier, selectedSeasonId = selectedSeasonId)
                3 -> StatsScreen(modifier, selectedSeasonId = selectedSeasonId, onOpenSplitStats = { showingSplitStats = true })
                4 -> SeasonsScreen(modifier, onSeasonClick = { seasonDetailId = it }, activeSeasonId = selectedSeasonId)
                5 -> SettingsScreen(modifier, onHowToClick = { showingHowTo = true }, onImportExportClick = { showingImportExport = true })
            }
        }
    }
}

/**
 * Takes a modifier like the tab screens do, so the Scaffold padding can be passed straight
 * through.
 */
@Composable
private fun PlaceholderScreen(title: String, modifier: Modifier = Modifier) {
    Text(title, modifier = modifier)
}
