/*
 * Builds the per-index content lambda for a lazy list of runners, reading each row's entity from
 * items by position. The edit state lives in MutableState holders owned by the caller and shared
 * by every row. editingId picks the single row that shows the editor, editName and editGender hold
 * draft values, and editMenuExpanded drives the gender menu. Edit copies the entity's fields into
 * the drafts, Save sends the drafts to vm.updateRunner, and Cancel only clears editingId. Because
 * the drafts are shared, clicking Edit on another row overwrites any unsaved changes.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.viewmodel.RunnerViewModel

// List row for a runner: an inline editor while that runner is being edited, otherwise a summary with actions.
fun RunnerItemContent(
    items: List<RunnerEntity>,
    editingId: MutableState<String?>,
    editName: MutableState<String>,
    editMenuExpanded: MutableState<Boolean>,
    editGender: MutableState<String>,
    vm: RunnerViewModel,
    onOpenRunnerStats: (RunnerEntity) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { i ->
    val entity = items[i]

    if (editingId.value == entity.id) {
        // Only one row can match editingId, so at most one editor is visible at a time.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
        ) {
            // The field is bound to the shared editName draft, and the entity itself stays
            // unchanged until Save.
            OutlinedTextField(
                value = editName.value,
                onValueChange = { editName.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Name") }
            )
            Spacer(modifier = Modifier.height(6.dp))
            Row {
                // The label shows the draft's one-letter code, such as "M", rather than the word.
                TextButton(onClick = { editMenuExpanded.value = true }) { Text(editGender.value) }
                // Dismissing the menu by tapping outside closes it and leaves the draft gender as
                // it was.
                DropdownMenu(expanded = editMenuExpanded.value, onDismissRequest = { editMenuExpanded.value = false }) {
                    // Each choice stores its code and closes the menu in the same click.
                    DropdownMenuItem(onClick = { editGender.value = "M"; editMenuExpanded.value = false }, text = { Text("Male") })
                    DropdownMenuItem(onClick = { editGender.value = "F"; editMenuExpanded.value = false }, text = { Text("Female") })
                }
            }
            Spacer(modifier = Modifier.height(8.dp))
            Row(modifier = Modifier.fillMaxWidth()) {
                // Only the name and gender come from the editor. Clearing editingId then returns
                // this row to its summary.
                Button(onClick = {
                    vm.updateRunner(
                        entity.id,
                        editName.value,
                        editGender.value
                    )
                    editingId.value = null
                }) { Text("Save") }
                Spacer(modifier = Modifier.width(8.dp))
                // The drafts keep their values after Cancel but are overwritten by the next Edit
                // click.
                Button(onClick = { editingId.value = null }) { Text("Cancel") }
            }
        }
    } else {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 8.dp)
        ) {
            // The number is the index plus one, so index 0 with gender F reads "1. <name> (F)".
            // Weight 1f gives the text the leftover width and pushes the buttons to the right.
            Text(
                text = "${i + 1}. ${entity.name} (${entity.gender})",
                modifier = Modifier.weight(1f),
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(modifier = Modifier.width(6.dp))
            // The whole entity goes to the caller's callback.
            TextButton(onClick = { onOpenRunnerStats(entity) }) {
                Text("Stats")
            }
            Spacer(modifier = Modifier.width(6.dp))
            // The drafts are filled first, so the editor opens with the current values once
            // editingId selects this row.
            TextButton(onClick = {
                editingId.value = entity.id
                editName.value = entity.name
                editGender.value = entity.gender
            }) {
                Text("Edit")
            }
            Spacer(modifier = Modifier.width(6.dp))
            // Deletion is sent to the view model on tap, with no confirmation step in this row.
            TextButton(onClick = { vm.deleteRunner(entity.id) }) {
                Text("Del")
            }
        }
    }
}
