/*
 * Builds the runner-picking overlay for one race: a title, a Cancel/Save row and a scrolling list
 * of every runner the view model offers, each marked with its place in the pick order. All state
 * comes from three RaceAssignViewModel flows, so the screen keeps no selection of its own. A tap
 * on a row goes to vm.toggleRunner, and the new order shows once the order flow emits it. Save
 * waits for the job returned by vm.save before calling onDismiss.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.viewmodel.RaceAssignViewModel
import kotlinx.coroutines.launch

/**
 * Picks the race's runners: the season roster, or everyone for a race with no season. Taps
 * toggle a runner, and the chosen ones are numbered in the order they were picked.
 */
@Composable
fun RaceAssignScreen(
    raceId: String,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    vm: RaceAssignViewModel = hiltViewModel(),
) {
    val race by vm.race.collectAsStateWithLifecycle()
    val runners by vm.runners.collectAsStateWithLifecycle()
    val order by vm.order.collectAsStateWithLifecycle()
    // The scope is tied to this composition, so the coroutine that waits for the save and then
    // closes the screen is cancelled if the screen leaves composition first.
    val scope = rememberCoroutineScope()

    // Keyed on raceId, so load runs once for each race shown and again only if the id changes, not
    // on every recomposition.
    LaunchedEffect(raceId) { vm.load(raceId) }

    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        // race is nullable, and while it is null the title falls back to "Race".
        Text(race?.name ?: "Race", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(8.dp))
        // If save returns null there is nothing to join and onDismiss runs at once; otherwise join
        // returns once the save job has finished, whether it completed or was cancelled.
        Row {
            TextButton(onClick = onDismiss, content = cancelButton)
            // Closes only once the order is stored, so race detail reloads the saved runners.
            Button(onClick = { scope.launch { vm.save()?.join(); onDismiss() } }, content = saveButton)
        }
        Spacer(Modifier.height(8.dp))
        // weight(1f) gives the list only the height left under the title and buttons, so the
        // button row stays on screen while the list scrolls.
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(runners) { runner ->
                val place = order.indexOf(runner.id)
                // indexOf gives the zero-based pick position, or -1 for a runner not picked; with
                // order [c, a], Cy shows "1. ✓ ", Al "2. ✓ " and every other runner "○ ".
                Text(
                    (if (place >= 0) "${place + 1}. ✓ " else "○ ") + "${runner.name} (${runner.gender})",
                    modifier = Modifier.fillMaxWidth().clickable { vm.toggleRunner(runner.id) }.padding(vertical = 8.dp),
                )
            }
        }
    }
}
