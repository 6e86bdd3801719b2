/*
 * Renders a keypad-driven editor for one runner's split time, with all of its state held by the
 * caller in MutableState holders. The digit, colon and dot keys pass the current text and one
 * character to acceptChar, and they write back only a non-null result, so acceptChar decides which
 * edits are allowed. Backspace trims the text directly. Save parses the text and, only when
 * runner, mile and seconds are all present, hands them to vm.updateSplitAt and clears
 * showEditDialog.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.mibelor.android.viewmodel.RaceDetailViewModel

@Composable
private fun RaceDetailSplitPad(
    dialogText: MutableState<String>,
    dialogRunnerId: MutableState<String?>,
    dialogMile: MutableState<Int?>,
    vm: RaceDetailViewModel,
    showEditDialog: MutableState<Boolean>,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // The field is read-only and its onValueChange discards input, so dialogText changes only
        // through the keypad buttons below.
        OutlinedTextField(
            value = dialogText.value,
            onValueChange = { /* read-only, keypad only */ },
            label = { Text("Split time") },
            readOnly = true,
            modifier = Modifier.fillMaxWidth(),
        )

        Spacer(modifier = Modifier.height(8.dp))

        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Save button: stores the typed split for the selected runner and mile, then closes
            TextButton(
                onClick = {
                    val runnerId = dialogRunnerId.value
                    val mile = dialogMile.value
                    val seconds = parseTimeToSeconds(dialogText.value)
                    if (runnerId != null && mile != null && seconds != null) {
                        // If the runner, the mile or the parsed seconds is null, nothing is saved
                        // and the dialog stays open, so text that doesn't parse can still be
                        // corrected.
                        vm.updateSplitAt(runnerId, mile, seconds)
                        // The dialog is hidden only after the update call, so it never closes
                        // without a split being sent.
                        showEditDialog.value = false
                    }
                },
            ) { Text("Save") }
        }

        Spacer(modifier = Modifier.height(8.dp))

        // Keypad: digits + colon + dot + backspace
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each keypad row follows the same pattern: when acceptChar returns null, the text is
            // left unchanged and the key press does nothing.
            listOf('1', '2', '3').forEach { c ->
                Button(onClick = { acceptChar(dialogText.value, c)?.let { dialogText.value = it } }) { Text(c.toString()) }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf('4', '5', '6').forEach { c ->
                Button(onClick = { acceptChar(dialogText.value, c)?.let { dialogText.value = it } }) { Text(c.toString()) }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf('7', '8', '9').forEach { c ->
                Button(onClick = { acceptChar(dialogText.value, c)?.let { dialogText.value = it } }) { Text(c.toString()) }
            }
        }
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Button(onClick = { acceptChar(dialogText.value, ':')?.let { dialogText.value = it } }) { Text(":") }
            Button(onClick = { acceptChar(dialogText.value, '0')?.let { dialogText.value = it } }) { Text("0") }
            Button(onClick = { acceptChar(dialogText.value, '.')?.let { dialogText.value = it } }) { Text(".") }
            // On empty text, dropLast(1) would also give an empty string, so the isNotEmpty guard
            // only skips a write that would change nothing.
            Button(
                onClick = { if (dialogText.value.isNotEmpty()) dialogText.value = dialogText.value.dropLast(1) },
            ) { Text("⌫") }
        }
    }
}
