/*
 * Renders one runner's stats as a single scrolling list: a header with back button, name and a
 * "Best Times" heading, one line per best-time row, a "Results" heading, then one line per race
 * result. All data comes from three RunnerStatsViewModel flows, and the lists fill in as those
 * flows emit after load starts. Both sections format dates with the same US-locale pattern.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.viewmodel.RunnerStatsViewModel
import java.text.SimpleDateFormat
import java.util.Locale

/** One runner's best times by distance and results per race, the PR marked. */
@Composable
fun RunnerStatsScreen(
    runnerId: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    vm: RunnerStatsViewModel = hiltViewModel(),
) {
    val runner by vm.runner.collectAsStateWithLifecycle()
    val bestRows by vm.bestRows.collectAsStateWithLifecycle()
    val resultRows by vm.resultRows.collectAsStateWithLifecycle()

    // Keyed on runnerId, so the runner is loaded once for each id and not again on recomposition.
    LaunchedEffect(runnerId) { vm.load(runnerId) }

    // With this pattern and Locale.US, a date formats as a short English month, the day without a
    // leading zero and the four-digit year, like "Sep 1, 2025".
    val fmt = SimpleDateFormat("MMM d, yyyy", Locale.US)
    LazyColumn(modifier = modifier.fillMaxSize().padding(16.dp)) {
        item {
            TextButton(onClick = onDismiss, content = SplitStatsScreenComposables.backLabel)
            // A null runner gives an empty title rather than a placeholder.
            Text(runner?.name ?: "", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            Text("Best Times", style = MaterialTheme.typography.titleMedium)
        }
        // A best row's date may be null, and then "-" is shown instead of a formatted date.
        items(bestRows) { row ->
            Text("${row.distance} mi — Best ${row.bestTime} (${row.date?.let { fmt.format(it) } ?: "-"}) — Avg ${row.avgTime} — ${row.races} races")
        }
        item {
            Spacer(Modifier.height(16.dp))
            Text("Results", style = MaterialTheme.typography.titleMedium)
        }
        // Result dates go straight to format with no null fallback, and " PR" is appended only
        // when isPr is true.
        items(resultRows) { row ->
            Text("${row.raceName} — ${row.distance} mi — ${fmt.format(row.date)} — ${row.time}" + if (row.isPr) " PR" else "")
        }
    }
}
