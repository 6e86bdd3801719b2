/*
 * Click handler that saves the inline edit through the view model, then clears the editing id to
 * leave edit mode.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState
import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.viewmodel.RunnerViewModel

/** onClick: persist the inline edit and exit edit mode. */
private class SaveRunnerEdit(
    private val vm: RunnerViewModel,
    private val r: RunnerEntity,
    private val editName: MutableState<String>,
    private val editGender: MutableState<String>,
    private val editingId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // The name is trimmed first, so "  abc " is saved as "abc".
        vm.updateRunner(r.id, editName.value.trim(), editGender.value)
        editingId.value = null
    }
}
