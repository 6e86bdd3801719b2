/*
 * Lists races, lets the user add one through a form, and edits or deletes single rows in place.
 * RacesScreen collects the race and season flows and passes the chosen season id to RacesViewModel
 * whenever it changes. It keeps the add-form text and one shared edit buffer in remembered state.
 * Races are split at the start of today into an upcoming section (ascending) and a completed
 * section (descending), and RaceItem draws each row. RaceItem gets the edit buffer and its
 * setters, so only the row whose id equals editingRaceId shows text fields.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.viewmodel.RacesViewModel
import com.mibelor.android.viewmodel.SeasonsViewModel
import java.time.LocalDate

@Composable
fun RacesScreen(
    modifier: Modifier = Modifier,
    model: RacesViewModel = hiltViewModel(),
    seasonsModel: SeasonsViewModel = hiltViewModel(),
    onRaceSelected: (String) -> Unit = {},
    selectedSeasonId: String? = null,
    onSeasonSelected: (String?) -> Unit = {}
) {
    val races by model.races.collectAsStateWithLifecycle()
    val seasons by seasonsModel.seasons.collectAsStateWithLifecycle()

    // The effect restarts only when selectedSeasonId changes, so ordinary recompositions do not
    // call setSeason again. Picking "All" sends null through onSeasonSelected, which comes back
    // here as null.
    LaunchedEffect(selectedSeasonId) {
        model.setSeason(selectedSeasonId)
    }
    var name by remember { mutableStateOf("") }
    var distanceText by remember { mutableStateOf("5.0") }
    var dateText by remember { mutableStateOf(LocalDate.now().toString()) }
    // One buffer serves every row, so at most one race can be edited at a time. Save and Cancel
    // set the id to an empty string instead of null, which leaves edit mode for any race whose id
    // is not empty.
    var editingRaceId by remember { mutableStateOf<String?>(null) }
    var editName by remember { mutableStateOf("") }
    var editDistanceText by remember { mutableStateOf("") }
    var editDateText by remember { mutableStateOf("") }
    var seasonMenuExpanded by remember { mutableStateOf(false) }
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            Text("Races" + if (selectedSeasonId != null) " — Active Season" else "", modifier = Modifier.weight(1f))
            TextButton(onClick = { seasonMenuExpanded = true }) {
                // Falls back to "Season: All" when selectedSeasonId is null or matches no loaded
                // season, for example while the seasons list is still empty.
                Text(
                    (seasons.find { it.id == selectedSeasonId }?.let { "Season: ${it.name} (${it.year})" })
                        ?: "Season: All"
                )
            }
            DropdownMenu(
                expanded = seasonMenuExpanded,
                onDismissRequest = { seasonMenuExpanded = false }
            ) {
                DropdownMenuItem(
                    text = { Text("All") },
                    onClick = { onSeasonSelected(null); seasonMenuExpanded = false }
                )
                seasons.forEach { s ->
                    DropdownMenuItem(
                        text = { Text("${s.name} (${s.year})") },
                        onClick = { onSeasonSelected(s.id); seasonMenuExpanded = false }
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { Text("Name") },
                modifier = Modifier.weight(1f)
            )
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(
                value = distanceText,
                onValueChange = { s -> distanceText = s.filter { it.isDigit() || it == '.' }.take(6) },
                label = { Text("Distance") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f)
            )
        }
        Spacer(Modifier.height(8.dp))
        // Ten characters is the length of an ISO date. LocalDate.parse needs two-digit months and
        // days, so a shorter form such as a single-digit month fails to parse.
        OutlinedTextField(
            value = dateText,
            onValueChange = { dateText = it.take(10) },
            label = { Text("YYYY-MM-DD") },
            modifier = Modifier.fillMaxWidth()
        )
        Spacer(Modifier.height(8.dp))
        // Needs a non-blank name, a distance that parses and an ISO date. The date becomes epoch
        // milliseconds at the start of that day in the device's default zone. If any check fails,
        // nothing happens and the typed values stay. On success the form resets to its defaults.
        // The race gets the current selectedSeasonId, which is null while all seasons are shown.
        Button(onClick = {
            val d = distanceText.toDoubleOrNull()
            val epoch = runCatching { LocalDate.parse(dateText).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() }.getOrNull()
            if (name.isNotBlank() && d != null && epoch != null) {
                model.addRace(name.trim(), d, selectedSeasonId, epoch)
                name = ""
                distanceText = "5.0"
                dateText = LocalDate.now().toString()
            }
        }) { Text("Add Race") }
        Spacer(Modifier.height(16.dp))
        // Races dated before the start of today count as completed
        val now = LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli()
        // The lower bound is inclusive: a race stored at the start of today equals now, so it
        // appears under Upcoming.
        val upcoming = races.filter { it.dateEpochMs >= now }.sortedBy { it.dateEpochMs }
        val completed = races.filter { it.dateEpochMs < now }.sortedByDescending { it.dateEpochMs }
        // ofPattern without a locale takes the default locale for the month abbreviation.
        val fmt = java.time.format.DateTimeFormatter.ofPattern("MMM d, yyyy")

        // Each header is emitted only when its section has races, so an empty list shows nothing
        // below the form.
        LazyColumn {
            if (upcoming.isNotEmpty()) {
                item { Text("Upcoming") }
                items(upcoming) { race ->
                    RaceItem(race, editingRaceId, { editingRaceId = it }, editName, { editName = it }, editDistanceText, { editDistanceText = it }, editDateText, { editDateText = it }, model, fmt, onRaceSelected)
                }
            }
            if (completed.isNotEmpty()) {
                item { Text("Completed") }
                items(completed) { race ->
                    RaceItem(race, editingRaceId, { editingRaceId = it }, editName, { editName = it }, editDistanceText, { editDistanceText = it }, editDateText, { editDateText = it }, model, fmt, onRaceSelected)
                }
            }
        }
    }
}

/**
 * All edit state is hoisted into RacesScreen. The buffer therefore outlives this row's
 * composition, for example when the row scrolls out of the LazyColumn and back.
 */
@Composable
private fun RaceItem(
    race: RaceEntity,
    editingRaceId: String?,
    setEditingRaceId: (String) -> Unit,
    editName: String,
    setEditName: (String) -> Unit,
    editDistanceText: String,
    setEditDistanceText: (String) -> Unit,
    editDateText: String,
    setEditDateText: (String) -> Unit,
    model: RacesViewModel,
    fmt: java.time.format.DateTimeFormatter,
    onRaceSelected: (String) -> Unit
) {
    // A row is in edit mode only while its id equals the shared editingRaceId.
    if (editingRaceId == race.id) {
        Row(modifier = Modifier.fillMaxWidth()) {
            OutlinedTextField(
                value = editName,
                onValueChange = setEditName,
                modifier = Modifier.weight(1f),
                label = { Text("Edit name") }
            )
            Spacer(Modifier.width(8.dp))
            // Unlike the add form, this field has no character filter. Invalid text only makes
            // Save do nothing.
            OutlinedTextField(
                value = editDistanceText,
                onValueChange = setEditDistanceText,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.width(140.dp),
                label = { Text("Distance") }
            )
            Spacer(Modifier.width(8.dp))
            OutlinedTextField(
                value = editDateText,
                onValueChange = setEditDateText,
                modifier = Modifier.width(160.dp),
                label = { Text("Date") }
            )
            Spacer(Modifier.width(8.dp))
            // Applies the same checks as Add. If a check fails, the row stays in edit mode with
            // the text as typed. updateRace receives no season id.
            Button(onClick = {
                val d = editDistanceText.toDoubleOrNull()
                val epoch = runCatching { LocalDate.parse(editDateText).atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli() }.getOrNull()
                if (editName.isNotBlank() && d != null && epoch != null) {
                    model.updateRace(race.id, editName.trim(), d, epoch)
                    setEditingRaceId("")
                }
            }) { Text("Save") }
            Spacer(Modifier.width(8.dp))
            OutlinedButton(onClick = { setEditingRaceId("") }) { Text("Cancel") }
        }
    } else {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Converts the stored millisecond value back to a local date in the default zone. This
            // matches the conversion on save, so the date survives the round trip as long as the
            // zone has not changed.
            val dt = java.time.Instant.ofEpochMilli(race.dateEpochMs).atZone(java.time.ZoneId.systemDefault()).toLocalDate()
            // The distance is always labelled "mi", whatever value was entered.
            Text("${race.name} — ${race.distance} mi — ${dt.format(fmt)}", modifier = Modifier.weight(1f))
            Button(onClick = { onRaceSelected(race.id) }) { Text("Open") }
            Spacer(Modifier.width(8.dp))
            // Fills the shared buffer from this row. Pressing Edit on another row overwrites any
            // unsaved changes from the previous one.
            OutlinedButton(onClick = {
                setEditingRaceId(race.id)
                setEditName(race.name)
                setEditDistanceText(race.distance.toString())
                setEditDateText(dt.toString())
            }) { Text("Edit") }
            Spacer(Modifier.width(8.dp))
            // Deletes at once, with no confirmation step.
            OutlinedButton(onClick = { model.deleteRace(race.id) }) { Text("Delete") }
        }
    }
}
