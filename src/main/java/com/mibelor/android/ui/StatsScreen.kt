/*
 * Renders a scrollable season statistics list and a dialog that lists PRs for one date.
 * StatsScreen asks the view model to load the selected season and collects its flows. Most flows
 * are passed on as State objects to the header and PR item composables. When PrByDateItems sets
 * the shared sheet states, the dialog shows on the next recomposition. Closing it clears only
 * sheetPR, so the date and rows stay until they are overwritten.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.viewmodel.StatsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun StatsScreen(
    modifier: Modifier = Modifier,
    selectedSeasonId: String?,
    viewModel: StatsViewModel = hiltViewModel(),
    onOpenSplitStats: () -> Unit = {}
) {
    // The effect restarts only when selectedSeasonId changes (null counts as a value), so load is
    // not repeated on ordinary recompositions.
    LaunchedEffect(selectedSeasonId) {
        viewModel.load(selectedSeasonId)
    }

    // These are kept as State objects, with no delegate, so their values are read inside the
    // composables that receive them.
    val displayedRunners = viewModel.displayedRunners.collectAsState()
    val filteredRaces = viewModel.filteredRaces.collectAsState()
    // Delegated, so a new list recomposes this function and rebuilds the row items below.
    val avgRows by viewModel.avgRows.collectAsState()
    // Passed to PrByDateItems as a State object rather than a delegated value, so PrByDateItems
    // reads it itself; collection pauses while the lifecycle is below STARTED.
    val prData = viewModel.prData.collectAsStateWithLifecycle()
    val avgRunnersPerRace = viewModel.avgRunnersPerRace.collectAsState()

    // PrByDateItems fills these three; the dialog appears only when sheetPR is true and sheetDate is
    // non-null.
    val sheetPR = remember { mutableStateOf(false) }
    val sheetDate = remember { mutableStateOf<Date?>(null) }
    val sheetRows = remember { mutableStateOf<List<StatsViewModel.PrDisplay>>(emptyList()) }

    LazyColumn(modifier = modifier.fillMaxSize().padding(16.dp)) {
        item {
            with(TeamStatsHeaderItem(onOpenSplitStats, displayedRunners, filteredRaces, avgRunnersPerRace)) { Content() }
            with(RaceAveragesHeader) { invoke() }
        }
        // Rows have no key, so the lazy list tracks them by index.
        items(avgRows.size) { AvgRowItem(avgRows[it]) }
        item { with(PrByDateItems(prData, sheetDate, sheetRows, viewModel, sheetPR)) { Content() } }
        item(content = StatsScreenComposables.bottomSpacer)
    }

    if (sheetPR.value) {
        sheetDate.value?.let { date ->
            AlertDialog(
                onDismissRequest = { sheetPR.value = false },
                title = { Text("PRs on ${SimpleDateFormat("MMM d, yyyy", Locale.US).format(date)}") },
                text = {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        // Numbering comes from list position plus one. The distance is rounded to
                        // one decimal, so 3.1069 shows as "3.1 mi".
                        if (sheetRows.value.isEmpty()) Text("No runners found.")
                        else sheetRows.value.forEachIndexed { idx, r ->
                            Text("${idx+1}. ${r.name} — ${String.format(Locale.US, "%.1f mi", r.distance)} — ${r.time}")
                        }
                    }
                },
                confirmButton = { Button(onClick = { sheetPR.value = false }, content = StatsScreenComposables.closeLabel) }
            )
        }
    }
}

/** One race-average row: distance, gender, average and top-5 average. */
@Composable
private fun AvgRowItem(row: StatsViewModel.AvgRow) {
    // Values use their default string form, with no rounding, unlike the dialog's one-decimal
    // distance.
    Text("${row.distance} mi ${row.gender}: Avg ${row.avg} — Top 5 Avg ${row.top5Avg}")
}

private fun Date.format(pattern: String): String = SimpleDateFormat(pattern, Locale.US).format(this)
