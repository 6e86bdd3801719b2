/*
 * Shows split statistics: team averages grouped into boys and girls sections, then averages for
 * one student chosen from a picker dialog. All data comes from SplitStatsViewModel state flows.
 * Those flows are collected as Compose state, so the list redraws whenever the view model
 * publishes new values. Loading is triggered by the season id. Picking a runner records the
 * selection and then asks for an individual reload. formatMMSS converts a seconds value to minutes
 * and seconds text.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.mibelor.android.viewmodel.SplitStatsViewModel

@Composable
fun SplitStatsScreen(
    modifier: Modifier = Modifier,
    selectedSeasonId: String?,
    onBack: () -> Unit,
    vm: SplitStatsViewModel = hiltViewModel()
) {
    // Keyed on selectedSeasonId, so load runs on first composition and then only when the season
    // changes, not on every recomposition.
    LaunchedEffect(selectedSeasonId) {
        vm.load(selectedSeasonId)
    }

    val runners by vm.runners.collectAsState()
    val teamAverages by vm.teamAverages.collectAsState()
    val individualAverages by vm.individualAverages.collectAsState()
    val selectedRunnerId by vm.selectedRunnerId.collectAsState()
    // Dialog visibility is local UI state kept across recompositions with remember. It is not
    // saved across configuration changes.
    val showRunnerPicker = remember { mutableStateOf(false) }

    LazyColumn(modifier = modifier.fillMaxSize().padding(16.dp)) {
        item {
            TextButton(onClick = onBack) { Text("← Back to Teams") }
            Spacer(Modifier.height(8.dp))
            Text("Teams", style = MaterialTheme.typography.titleLarge)
            Text("Team averages to date", style = MaterialTheme.typography.bodyMedium)

            Spacer(Modifier.height(16.dp))
        }

        // Boys
        item {
            HorizontalDivider()
            Text("Boys", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(vertical = 4.dp))
        }
        // The gender check ignores case, so "m" and "M" both count. Rows whose gender is neither M
        // nor F appear in neither section.
        val boys = teamAverages.filter { it.gender.equals("M", ignoreCase = true) }
        // The row is built from the filtered list and its own index, so the index points into
        // boys, not into teamAverages.
        items(boys.size) { SplitStatsItemContent(boys).invoke(this, it) }

        // Girls
        item {
            Spacer(Modifier.height(8.dp))
            HorizontalDivider()
            Text("Girls", style = MaterialTheme.typography.headlineSmall, modifier = Modifier.padding(vertical = 4.dp))
        }
        val girls = teamAverages.filter { it.gender.equals("F", ignoreCase = true) }
        items(girls.size) { SplitStatsItemContent(girls).invoke(this, it) }

        // Individual section
        item {
            Spacer(Modifier.height(16.dp))
            Text("Individual", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            // With no selection, or before the runner list has loaded, no id matches and the
            // button falls back to the prompt text.
            val selectedRunner = runners.firstOrNull { it.id == selectedRunnerId }
            OutlinedButton(onClick = { showRunnerPicker.value = true }) {
                Text(selectedRunner?.name ?: "Select Student")
            }
            Spacer(Modifier.height(8.dp))
            HorizontalDivider()
        }
        // Empty until a runner is selected and loaded. Only the picker shows in that case.
        items(individualAverages.size) { SplitStatsItemContent(individualAverages).invoke(this, it) }
        item { Spacer(Modifier.height(16.dp)) }
    }

    if (showRunnerPicker.value) {
        AlertDialog(
            onDismissRequest = { showRunnerPicker.value = false },
            confirmButton = {},
            dismissButton = {
                TextButton(onClick = { showRunnerPicker.value = false }) { Text("Close") }
            },
            title = { Text("Select Student") },
            text = {
                Column(Modifier.fillMaxWidth().height(400.dp).verticalScroll(rememberScrollState())) {
                    // Lists every runner in view-model order. The column scrolls inside a fixed
                    // 400dp height, so a long roster keeps the dialog the same size.
                    for (runner in runners) {
                        // The click handler closes the dialog, then stores the selected id, then
                        // calls reloadIndividual. That call takes no argument, so the selection is
                        // set before it runs.
                        TextButton(
                            onClick = {
                                showRunnerPicker.value = false
                                vm.setSelectedRunner(runner.id)
                                vm.reloadIndividual()
                            },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text(runner.name)
                        }
                    }
                }
            }
        )
    }
}

/**
 * Truncates toward zero before splitting, so 125.9 becomes 125 and gives "02:05". Minutes are not
 * capped at 59: 3725 seconds gives "62:05".
 */
internal fun formatMMSS(seconds: Double): String {
    val s = seconds.toInt()
    return "%02d:%02d".format(s / 60, s % 60)
}
