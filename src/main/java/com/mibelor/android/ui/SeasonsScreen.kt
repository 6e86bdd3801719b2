/*
 * Builds the seasons list screen and two small layout helpers. The list's first item holds an
 * empty-state block while there are no seasons, an overview block, name and year fields in local
 * remembered state, and the add button. Each season then gets a row with its label and an Open
 * button that passes the season id to onSeasonClick, and the season whose id equals activeSeasonId
 * gets a trailing dot. EmptyStateCard and HighlightedSection are full-width containers that stack
 * a title over a message or subtitle, the second one followed by caller content.
 */
package com.mibelor.android.ui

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
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.viewmodel.SeasonsViewModel
import java.time.LocalDate

/** Lists the seasons, the active one marked, and adds a season from a name and a year. */
@Composable
fun SeasonsScreen(
    modifier: Modifier = Modifier,
    onSeasonClick: (String) -> Unit = {},
    activeSeasonId: String? = null,
    vm: SeasonsViewModel = hiltViewModel(),
) {
    val seasons by vm.seasons.collectAsStateWithLifecycle()
    // Held with remember, not rememberSaveable, so the typed text is lost when the screen leaves
    // composition or the activity is recreated.
    var name by remember { mutableStateOf("") }
    // The year field starts as the current calendar year, read from the device clock only when
    // this state is first created.
    var yearText by remember { mutableStateOf(LocalDate.now().year.toString()) }

    LazyColumn(modifier = modifier.fillMaxSize().padding(16.dp)) {
        item {
            // emptyState shows only while the list is empty; the overview and the form always
            // follow it.
            if (seasons.isEmpty()) SeasonsScreenComposables.emptyState()
            SeasonsScreenComposables.overview()
            OutlinedTextField(value = name, onValueChange = { name = it }, label = { Text("Name") }, modifier = Modifier.fillMaxWidth())
            OutlinedTextField(value = yearText, onValueChange = { yearText = it }, label = { Text("Year") }, modifier = Modifier.fillMaxWidth())
            Spacer(Modifier.height(8.dp))
            // A blank name or a year that is not a number adds nothing.
            Button(onClick = {
                val year = yearText.trim().toIntOrNull()
                if (name.isNotBlank() && year != null) {
                    // Both inputs are trimmed before use, so spaces around the name or the year do
                    // not block adding a season.
                    vm.addSeason(name.trim(), year)
                    // Only the name is cleared after adding, so the year stays filled in for the
                    // next season.
                    name = ""
                }
            }, content = SeasonsScreenComposables.addSeasonLabel)
            Spacer(Modifier.height(16.dp))
        }
        items(seasons) { season ->
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the label take the row's free width, which pushes the Open
                // button to the end; the " ●" suffix appears only when activeSeasonId is non-null
                // and matches.
                Text("${season.name} (${season.year})" + if (season.id == activeSeasonId) " ●" else "", modifier = Modifier.weight(1f))
                TextButton(onClick = { onSeasonClick(season.id) }, content = SeasonsScreenComposables.openLabel)
            }
        }
    }
}

/**
 * A full-width card with 8dp of vertical outer padding and 16dp of inner padding; the title uses
 * titleMedium and the message the default text style.
 */
@Composable
fun EmptyStateCard(title: String, message: String) {
    Card(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(message)
        }
    }
}

/**
 * Like EmptyStateCard but on a secondaryContainer surface with a bodySmall subtitle, and content()
 * runs last inside the same Column, so the caller's composables stack below the subtitle.
 */
@Composable
fun HighlightedSection(title: String, subtitle: String, content: @Composable () -> Unit) {
    Surface(color = MaterialTheme.colorScheme.secondaryContainer, modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(title, style = MaterialTheme.typography.titleMedium)
            Text(subtitle, style = MaterialTheme.typography.bodySmall)
            content()
        }
    }
}
