/*
 * Builds a roster screen that lists runners, optionally filtered by a season, with a form to add
 * runners, inline editing and deleting of rows, and a confirmed action that merges same-named
 * runners within the selected season. Runner and season lists arrive from view models as
 * lifecycle-aware state. The selected season is owned by the caller: it passes selectedSeasonId
 * down and receives picks through onChangeSelectedSeason. Each new id is pushed to the runner view
 * model as its filter, and it is pushed again after a merge finishes so the list reloads. Form
 * text, menu flags and the row being edited are local remembered state.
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
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.viewmodel.MaintenanceViewModel
import com.mibelor.android.viewmodel.RunnerViewModel
import com.mibelor.android.viewmodel.SeasonsViewModel

/**
 * The screen never stores the season choice itself, so the title, the menu mark and the filter
 * only change once the caller feeds the picked id back in as selectedSeasonId.
 */
@Composable
fun RunnersScreen(
    modifier: Modifier = Modifier,
    vm: RunnerViewModel = hiltViewModel(),
    seasonsVm: SeasonsViewModel = hiltViewModel(),
    maintenanceVm: MaintenanceViewModel = hiltViewModel(),
    selectedSeasonId: String? = null,
    onChangeSelectedSeason: (String?) -> Unit = {},
    onRunnerSelected: (runnerId: String) -> Unit = {},
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED and
    // resumes with the latest value, so the roster can lag until the screen is visible again.
    val runners by vm.runners.collectAsStateWithLifecycle()
    val seasons by seasonsVm.seasons.collectAsStateWithLifecycle()

    // Update the runner VM's season filter whenever the prop changes
    LaunchedEffect(selectedSeasonId) { vm.setSeason(selectedSeasonId) }

    // name and gender back the add form; after a successful add only name is cleared, so the
    // chosen gender carries over to the next runner.
    var name by remember { mutableStateOf("") }
    var gender by remember { mutableStateOf("M") }
    var genderMenuExpanded by remember { mutableStateOf(false) }
    var seasonMenuExpanded by remember { mutableStateOf(false) }
    // Holds the id of the one row currently in edit mode, or null for none; editName and
    // editGender are working copies, so typing changes nothing until Save.
    var editingId by remember { mutableStateOf<String?>(null) }
    var editName by remember { mutableStateOf("") }
    var editGender by remember { mutableStateOf("M") }
    var editMenuExpanded by remember { mutableStateOf(false) }
    var showMergeConfirm by remember { mutableStateOf(false) }

    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // The suffix depends only on a non-null id, so it shows even if that id matches no
            // loaded season.
            Text(
                "Roster" + if (selectedSeasonId != null) " — Active Season" else "",
                modifier = Modifier.weight(1f),
            )
            TextButton(onClick = { seasonMenuExpanded = true }) {
                // Falls back to "All Runners" both when no season is selected and when the id is
                // not in the loaded list, for example while seasons are still loading.
                Text(seasons.firstOrNull { it.id == selectedSeasonId }?.name ?: "All Runners")
            }
            // "Merge Duplicates" is scoped to the active season, so it is only shown when a
            // season is selected, and it is always confirmed first.
            if (selectedSeasonId != null) {
                Spacer(Modifier.width(8.dp))
                TextButton(onClick = { showMergeConfirm = true }) { Text("Merge") }
            }
            DropdownMenu(expanded = seasonMenuExpanded, onDismissRequest = { seasonMenuExpanded = false }) {
                // "No season" option: clears the selected season
                DropdownMenuItem(
                    text = { Text("All Runners") },
                    onClick = { onChangeSelectedSeason(null); seasonMenuExpanded = false },
                )
                // Each entry reads like "Spring ● (2024)" for the selected season and "Autumn
                // (2023)" for the others.
                seasons.forEach { season ->
                    DropdownMenuItem(
                        text = {
                            Text(buildString {
                                append(season.name)
                                // ● marks the app's active (selected) season. Any season can
                                // still be picked.
                                if (season.id == selectedSeasonId) append(" ●")
                                append(" (${season.year})")
                            })
                        },
                        onClick = {
                            onChangeSelectedSeason(season.id)
                            seasonMenuExpanded = false
                        },
                    )
                }
            }
        }

        // Requiring a non-null id here lets selectedSeasonId be used as a non-null String inside
        // the confirm handler.
        if (showMergeConfirm && selectedSeasonId != null) {
            // Confirm closes the dialog at once without waiting for the merge; the returned job's
            // completion handler runs when it finishes, fails or is cancelled, and in each case
            // reapplies the same season filter so the list is reloaded.
            AlertDialog(
                onDismissRequest = { showMergeConfirm = false },
                title = { Text("Merge duplicate runners?") },
                text = {
                    Text(
                        "Runners in this season that share the same name will be merged. Continue?",
                    )
                },
                confirmButton = {
                    TextButton(onClick = {
                        val merge = maintenanceVm.mergeDuplicatesForSeason(selectedSeasonId)
                        showMergeConfirm = false
                        // Refresh the roster list once the merge is done, so the merged duplicates show as a single row
                        merge.invokeOnCompletion { vm.setSeason(selectedSeasonId) }
                    }) { Text("Merge") }
                },
                dismissButton = {
                    TextButton(onClick = { showMergeConfirm = false }) { Text("Cancel") }
                },
            )
        }
        Spacer(Modifier.height(8.dp))

        // Add-runner form: name + gender picker
        Row(modifier = Modifier.fillMaxWidth()) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                modifier = Modifier.weight(1f),
                label = { Text("Name") },
            )
            Spacer(Modifier.width(8.dp))
            // Gender picker: tap to expand
            Column {
                TextButton(onClick = { genderMenuExpanded = true }) {
                    // Any value other than exactly "F" is shown as "M".
                    Text(if (gender == "F") "F" else "M")
                }
                DropdownMenu(expanded = genderMenuExpanded, onDismissRequest = { genderMenuExpanded = false }) {
                    DropdownMenuItem(
                        text = { Text("M") },
                        onClick = { gender = "M"; genderMenuExpanded = false },
                    )
                    DropdownMenuItem(
                        text = { Text("F") },
                        onClick = { gender = "F"; genderMenuExpanded = false },
                    )
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // Blank or whitespace-only names are ignored, and the rest are trimmed, so "  Ana " is
        // stored as "Ana".
        Button(onClick = {
            if (name.isNotBlank()) {
                vm.addRunner(name.trim(), gender)
                name = ""
            }
        }) { Text("Add Runner") }
        Spacer(Modifier.height(16.dp))

        LazyColumn {
            // sortedBy on String uses case-sensitive ordering, so "ana" sorts after "Zoe"; the
            // sort reruns whenever the runners list changes.
            val sorted = runners.sortedBy { it.name }
            // No key is given, so rows are tracked by position, and the index argument is unused.
            itemsIndexed(sorted) { _, runner ->
                Row(verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp)) {
                    // Only one row can be in edit mode, since editingId holds a single id; tapping
                    // Edit on another row moves the editor there and overwrites editName and
                    // editGender, so unsaved text is lost.
                    if (editingId == runner.id) {
                        // Inline edit: name field + gender dropdown
                        OutlinedTextField(
                            value = editName,
                            onValueChange = { editName = it },
                            modifier = Modifier.weight(1f),
                        )
                        Spacer(Modifier.width(4.dp))
                        Column {
                            // One editMenuExpanded flag is enough because only the row matching
                            // editingId renders this menu.
                            TextButton(onClick = { editMenuExpanded = true }) {
                                Text(editGender)
                            }
                            DropdownMenu(expanded = editMenuExpanded, onDismissRequest = { editMenuExpanded = false }) {
                                DropdownMenuItem(
                                    text = { Text("M") },
                                    onClick = { editGender = "M"; editMenuExpanded = false },
                                )
                                DropdownMenuItem(
                                    text = { Text("F") },
                                    onClick = { editGender = "F"; editMenuExpanded = false },
                                )
                            }
                        }
                        Spacer(Modifier.width(4.dp))
                        // Leaves edit mode right away; the row shows the saved values only once
                        // the view model emits an updated runners list.
                        TextButton(onClick = {
                            vm.updateRunner(runner.id, editName.trim(), editGender)
                            editingId = null
                        }) { Text("Save") }
                        TextButton(onClick = { editingId = null }) { Text("Cancel") }
                    } else {
                        // Only the text is clickable for selection, so taps on the Edit and Delete
                        // buttons do not also call onRunnerSelected.
                        RunnerRow(
                            runner = runner,
                            modifier = Modifier.clickable { onRunnerSelected(runner.id) },
                        )
                        Spacer(Modifier.width(4.dp))
                        TextButton(onClick = {
                            editingId = runner.id
                            editName = runner.name
                            editGender = runner.gender
                        }) { Text("Edit") }
                        // Deletion happens on the first tap with no confirmation, unlike the merge
                        // action.
                        TextButton(onClick = { vm.deleteRunner(runner.id) }) { Text("Delete") }
                    }
                }
            }
            // This trailing item is always added but shows text only for an empty list; with a
            // season filter, empty means no runners in that season.
            item {
                if (runners.isEmpty()) Text("No runners yet.")
            }
        }
    }
}

/** A runner shown as "name (gender)"; the caller's modifier makes it clickable. */
@Composable
fun RunnerRow(runner: RunnerEntity, modifier: Modifier = Modifier) {
    Text("${runner.name} (${runner.gender})", modifier = modifier)
}
