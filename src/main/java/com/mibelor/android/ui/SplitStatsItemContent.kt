/*
 * Draws one lazy-list row of split statistics: distance to one decimal, each mile's average, the
 * averaged change between consecutive miles, and the position of the largest change.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mibelor.android.viewmodel.SplitStatsViewModel

internal class SplitStatsItemContent(
    private val items: List<SplitStatsViewModel.MileAverages>,
){

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Index must be within items or the list access throws.
        val averages = items[index]
        Column(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp)
        ) {
            Text("Distance: ${"%.1f".format(averages.distance)} mi", style = MaterialTheme.typography.titleSmall)
            Spacer(Modifier.height(4.dp))
            Text("Per-mile averages:")
            // Null miles show a dash instead of being dropped, keeping labels aligned: [null, x]
            // gives M1 as a dash, M2 formatted.
            Text(if (averages.perMile.isEmpty()) "—"
            else averages.perMile.mapIndexed { i, d -> "M${i + 1}: ${d?.let { formatMMSS(it) } ?: "—"}"}.joinToString("    "))

            Spacer(Modifier.height(4.dp))
            Text("Avg deltas (next - prev):")
            Text(if (averages.deltas.isEmpty()) "—"
            else averages.deltas.mapIndexed { i, d -> "M${i + 1}->M${i + 2}: ${d?.let { formatMMSS(it) } ?: "—"}"}.joinToString("    "))

            // Highest non-null delta is picked, the first one on ties; if all are null or the list
            // is empty, the line is omitted.
            averages.deltas
                .withIndex()
                .filter { it.value != null }
                .maxByOrNull { it.value!! }
                ?.let { (idx, _) ->
                    Spacer(Modifier.height(2.dp))
                    Text("Largest slowdown: M${idx + 1}→M${idx + 2}")
                }
        }
    }
}
