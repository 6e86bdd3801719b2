/*
 * Renders one MileAverages summary as a full-width text column: the distance to one decimal place,
 * then per-mile averages and mile-to-mile deltas, each list joined on a single line with four
 * spaces.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mibelor.android.viewmodel.SplitStatsViewModel

@Composable
private fun MileAveragesRow(summary: SplitStatsViewModel.MileAverages) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
    ) {
        Text(text = String.format("Distance: %.1f mi", summary.distance))
        Spacer(Modifier.height(4.dp))

        val per = summary.perMile
        Text("Per-mile averages:")
        // Labels are 1-based, so index 0 reads M1; a null time shows a dash, and an empty list
        // shows one dash.
        Text(
            if (per.isEmpty()) "—" else per.mapIndexed { idx, ms -> "M${idx+1}: ${ms?.let { formatMMSS(it) } ?: "—"}" }.joinToString("    ")
        )
        Spacer(Modifier.height(4.dp))

        val deltas = summary.deltas
        Text("Avg deltas (next - prev):")
        // The delta at index i pairs miles i+1 and i+2, so index 0 reads M1->M2.
        Text(
            if (deltas.isEmpty()) "—" else deltas.mapIndexed { idx, ms -> "M${idx+1}->M${idx+2}: ${ms?.let { formatMMSS(it) } ?: "—"}" }.joinToString("    ")
        )
    }
}
