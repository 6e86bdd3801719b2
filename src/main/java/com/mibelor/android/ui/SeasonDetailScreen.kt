/*
 * Shows one season as a list: a back button and a "name (year)" title, every race with a check
 * when its seasonId equals this screen's seasonId, then every runner with a check when their id is
 * in seasonRunnerIds. Four SeasonDetailViewModel flows supply all state, and load starts once per
 * seasonId. Each tap calls a toggle on the view model, and the marks change only when the flows
 * emit new values, so the screen holds no local copy of which races or runners belong.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import com.mibelor.android.viewmodel.SeasonDetailViewModel

/** One season: tap a race to take it in or out, tap a runner to add or drop them from the roster. */
@Composable
fun SeasonDetailScreen(
    seasonId: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    vm: SeasonDetailViewModel = hiltViewModel(),
) {
    val season by vm.season.collectAsStateWithLifecycle()
    val races by vm.races.collectAsStateWithLifecycle()
    val runners by vm.runners.collectAsStateWithLifecycle()
    val seasonRunnerIds by vm.seasonRunnerIds.collectAsStateWithLifecycle()

    // Keyed on seasonId, so a different season reloads and recomposition does not.
    LaunchedEffect(seasonId) { vm.load(seasonId) }

    LazyColumn(modifier = modifier.fillMaxSize().padding(16.dp)) {
        item {
            TextButton(onClick = onDismiss, content = SplitStatsScreenComposables.backLabel)
            // Until the season arrives, or if it is null, the title is an empty string.
            Text(season?.let { "${it.name} (${it.year})" } ?: "", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(8.dp))
            Text("Races", style = MaterialTheme.typography.titleMedium)
        }
        // Race membership is read from each race row itself, so a race whose seasonId is another
        // season's id, or null, shows "○ ".
        items(races) { race ->
            Text(
                (if (race.seasonId == seasonId) "✓ " else "○ ") + race.name,
                modifier = Modifier.fillMaxWidth().clickable { vm.toggleRaceAssignment(race.id) }.padding(vertical = 8.dp),
            )
        }
        item {
            Spacer(Modifier.height(16.dp))
            Text("Runners", style = MaterialTheme.typography.titleMedium)
        }
        // Roster membership comes from a separate id collection, and `in` tests each runner id
        // against it: with seasonRunnerIds holding only "a", Al shows "✓ " and every other runner
        // "○ ".
        items(runners) { runner ->
            Text(
                (if (runner.id in seasonRunnerIds) "✓ " else "○ ") + "${runner.name} (${runner.gender})",
                modifier = Modifier.fillMaxWidth().clickable { vm.toggleRunnerMembership(runner.id) }.padding(vertical = 8.dp),
            )
        }
    }
}
