/*
 * Shows a race-timing screen for one mile marker: it loads the races for the given season, lets
 * the user pick a race and a mile, runs a stopwatch, and lists the assigned runners with their
 * recorded times. All data comes from FocusedViewModel as StateFlows collected with lifecycle
 * awareness, so any change there recomposes the screen. User actions go back as view-model calls:
 * selectRace, setMile, the start, stop and reset timer calls, and per-runner click handlers built
 * from the model and runner. The screen itself keeps only two local flags, one for the race dialog
 * and one for the mile menu.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.viewmodel.FocusedViewModel
import kotlin.math.ceil
import kotlin.ranges.coerceAtLeast

@Composable
fun FocusedScreen(
    modifier: Modifier = Modifier,
    selectedSeasonId: String?,
    model: FocusedViewModel = hiltViewModel()
) {
    // Each of these values is collected only while the lifecycle is at least STARTED, and a new
    // emission triggers recomposition.
    val races by model.races.collectAsStateWithLifecycle()
    val selectedRaceId by model.selectedRaceId.collectAsStateWithLifecycle()
    val selectedMile by model.selectedMile.collectAsStateWithLifecycle()
    val assigned by model.assigned.collectAsStateWithLifecycle()
    val mileTimes by model.mileTimes.collectAsStateWithLifecycle()
    val elapsedMs by model.elapsedMs.collectAsStateWithLifecycle()
    val isRunning by model.isRunning.collectAsStateWithLifecycle()

    // The effect is keyed on selectedSeasonId, so loadRaces runs on first composition and again
    // whenever the season changes, and a null season is passed through unchanged.
    LaunchedEffect(selectedSeasonId) {
        model.loadRaces(selectedSeasonId)
    }

    // These flags use remember rather than rememberSaveable, so they survive recomposition but
    // reset to closed after a configuration change.
    var showRaceDialog by remember { mutableStateOf(false) }
    var showMileMenu by remember { mutableStateOf(false) }
    
    // This is null when no race is selected or the selected id is not in the loaded list, and then
    // the runner list below is replaced by a prompt.
    val currentRace = races.firstOrNull { it.id == selectedRaceId }
    // Rounding up gives a partial final mile its own marker, so a distance of 3.1 gives 4 and 13.1
    // gives 14. A distance of zero or less still yields 1, and with no race selected the value is
    // also 1.
    val maxMiles = currentRace?.let { ceil(it.distance).toInt().coerceAtLeast(1) } ?: 1

    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Text("Focused", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        
        // Choose Race
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            TextButton(onClick = { showRaceDialog = true }, modifier = Modifier.weight(1f)) {
                Text(
                    currentRace?.let { "Race: ${it.name}" } ?: "Select race",
                    style = MaterialTheme.typography.titleMedium
                )
            }

            if (showRaceDialog) {
                // The confirm slot is empty because tapping a race row both selects it and closes
                // the dialog.
                AlertDialog(
                    onDismissRequest = { showRaceDialog = false },
                    confirmButton = {},
                    dismissButton = { TextButton(onClick = { showRaceDialog = false }) { Text("Close") } },
                    title = { Text("Races") },
                    text = {
                        Column(modifier = Modifier.fillMaxWidth()) {
                            // The races are placed in a plain Column rather than a lazy list, so
                            // every race is composed at once.
                            races.forEach { race ->
                                TextButton(
                                    onClick = {
                                        model.selectRace(race.id)
                                        showRaceDialog = false
                                    },
                                    modifier = Modifier.fillMaxWidth()
                                ) {
                                    Text(race.name)
                                }
                            }
                        }
                    }
                )
            }

            // Choose Mile Marker Dropdown
            TextButton(onClick = { showMileMenu = true }) {
                Text(
                    "Mile $selectedMile",
                    style = MaterialTheme.typography.titleMedium
                )
            }
            DropdownMenu(expanded = showMileMenu, onDismissRequest = { showMileMenu = false }) {
                // The range is inclusive, so for a 3.1-mile race the menu offers Mile 1 through
                // Mile 4.
                for (i in 1..maxMiles) {
                    DropdownMenuItem(
                        text = { Text("Mile $i") },
                        onClick = {
                            model.setMile(i)
                            showMileMenu = false
                        })
                }
            }
        }

        Spacer(Modifier.height(12.dp))

        // Timer Controls
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(
                formatElapsed(elapsedMs),
                style = MaterialTheme.typography.displaySmall,
                fontWeight = FontWeight.Bold
            )
            // A single button toggles the timer, and both its action and its label follow
            // isRunning.
            Button(onClick = { if (isRunning) model.stopTimer() else model.startTimer() }) {
                Text(if (isRunning) "Stop" else "Start", style = MaterialTheme.typography.titleSmall)
            }
            // Reset is disabled while the timer runs, so the elapsed time can only be cleared
            // after a stop.
            OutlinedButton(onClick = { model.resetTimer() }, enabled = !isRunning) { Text("Reset") }
        }
        
        Spacer(Modifier.height(12.dp))

        if (currentRace == null) {
            Text("Select a race to begin.", style = MaterialTheme.typography.bodyMedium)
        } else {
            // The weight makes the list fill the height left in the outer Column below the
            // controls.
            LazyColumn(modifier = Modifier.weight(1f)) {
                items(assigned) { runner ->
                    val time = mileTimes[runner.id]
                    
                    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        // Tapping the name captures the stopwatch time as this runner's split.
                        Text(
                            runner.name,
                            modifier = Modifier.weight(1.2f).clickable(onClick = CaptureForRunnerClick(model, runner)),
                            style = MaterialTheme.typography.bodySmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )

                        Column(modifier = Modifier.weight(1f)) {
                            Text("Mile $selectedMile", style = MaterialTheme.typography.labelSmall)
                            // The stored time is in seconds and is scaled to milliseconds; for
                            // example 372.5 becomes 372500 ms and shows as "6:12.50". The text
                            // shows "--" when mileTimes has no entry for this runner.
                            Text(
                                text = time?.let { formatElapsed((it * 1000).toLong()) } ?: "--",
                                style = MaterialTheme.typography.labelMedium,
                                color = if (time != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface
                            )
                        }
                        TextButton(onClick = ClearForRunnerClick(model, runner), content = clearTextButton)
                    }
                    HorizontalDivider()
                }
            }
        }
    }
}

/**
 * Turns milliseconds into minutes:seconds.hundredths. Minutes never roll over into hours, so
 * 3723456 ms gives 3723 s and prints "62:03.45". Hundredths are truncated rather than rounded,
 * since 456 ms divided by 10 gives 45.
 */
private fun formatElapsed(ms: Long): String {
    val totalSeconds = ms / 1000
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    val hundredths = (ms % 1000) / 10
    // String.format uses the default locale, so the digits and separators follow the device
    // settings.
    return String.format("%d:%02d.%02d", minutes, seconds, hundredths)
}
