/*
 * Renders the team statistics header of a lazy list: runner and race totals, the average runners
 * per race, and a button that calls onOpenSplitStats, ending with a divider. All values come from
 * State holders passed in, so composition tracks them and the header recomposes when they change;
 * the class keeps no state of its own.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.data.db.RunnerEntity
import java.util.Locale

internal class TeamStatsHeaderItem(
    private val onOpenSplitStats: () -> Unit,
    private val runners: State<List<RunnerEntity>>,
    private val races: State<List<RaceEntity>>,
    private val avgRunnersPerRace: State<Double>
)  {
    @Composable
    fun LazyItemScope.Content() {
        Text("Team Statistics", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))

        Text("Total Runners: ${runners.value.size}")
        Text("Total Races: ${races.value.size}")
        // Locale.US forces a dot as decimal separator, and %.1f rounds to one place, so 3.46 shows
        // as 3.5.
        Text("Average Runners per Race: ${String.format(Locale.US, "%.1f", avgRunnersPerRace.value)}")
        Spacer(Modifier.height(8.dp))

        // Split Stats Button
        Button(onClick = onOpenSplitStats) {
            Text("📈 View Individual Split Stats")
        }

        // This spacer, divider, spacer group matches the one PrByDateItems draws at its top.
        Spacer(Modifier.height(16.dp))
        Divider()
        Spacer(Modifier.height(16.dp))
    }
}
