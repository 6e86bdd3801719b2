/*
 * Draws the Cancel and Clear buttons of the split edit dialog as a composable lambda. It reads and
 * writes dialog state held in MutableState objects passed in by the caller: Cancel only hides the
 * dialog, while Clear first clears the split for the stored runner id and mile through
 * RaceDetailViewModel, then hides it.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mibelor.android.viewmodel.RaceDetailViewModel

internal class EditDialogButtons(
    private val showEditDialog: MutableState<Boolean>,
    private val dialogRunnerId: MutableState<String?>,
    private val dialogMile: MutableState<Int?>,
    private val vm: RaceDetailViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(verticalAlignment = Alignment.Top) {
            TextButton(onClick = { showEditDialog.value = false }) { Text("Cancel") }
            Spacer(Modifier.width(8.dp))
            // If either the runner id or the mile is null, nothing is cleared, but the dialog
            // still closes.
            TextButton(onClick = {
                dialogRunnerId.value?.let { id -> dialogMile.value?.let { m -> vm.clearSplit(id, m) } }
                showEditDialog.value = false
            }) { Text("Clear") }
        }
    }
}
