/*
 * Renders a "PRs by Date" section inside a lazy list item: a divider, a heading, then one
 * clickable row per (date, count) pair taken from prData. Clicking a row writes three caller-owned
 * states: the chosen date, the PR displays the view model returns for that date, and the dialog
 * flag. The class only reads prData and writes the other three; it draws no dialog itself.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mibelor.android.viewmodel.StatsViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal class PrByDateItems(
    private val prData: State<List<Pair<Date, Int>>>,
    private val selectedDate: MutableState<Date?>,
    private val selectedDisplays: MutableState<List<StatsViewModel.PrDisplay>>,
    private val viewModel: StatsViewModel,
    private val showDialog: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.Content() {
        Spacer(Modifier.height(16.dp))
        Divider()
        Spacer(Modifier.height(16.dp))

        Text("PRs by Date", style = MaterialTheme.typography.titleMedium)
        Spacer(Modifier.height(8.dp))

        // Reading prData.value during composition tracks it, so the rows recompose when the list
        // changes; an empty list leaves just the heading.
        prData.value.forEach { (date, count) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .clickable {
                        // Displays are fetched before showDialog turns true, so anything reacting
                        // to the flag finds date and displays already set.
                        selectedDate.value = date
                        selectedDisplays.value = viewModel.getPrDisplaysFor(date)
                        showDialog.value = true
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Locale.US keeps English month abbreviations whatever the device locale, giving
                // abbreviated month, day, comma, four-digit year.
                val format = SimpleDateFormat("MMM d, yyyy", Locale.US)
                // weight(1f) gives the date all leftover width, pushing the count to the row's
                // right edge.
                Text(text = format.format(date), modifier = Modifier.weight(1f))
                Text(text = count.toString())
            }
        }
    }
}
