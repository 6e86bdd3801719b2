/*
 * Click handler that starts editing the captured runner.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState
import com.mibelor.android.data.db.RunnerEntity

/** onClick: enter inline edit mode pre-filled with the runner. */
private class StartRunnerEdit(
    private val editingId: MutableState<String?>,
    private val r: RunnerEntity,
    private val editName: MutableState<String>,
    private val editGender: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // Stores the runner's id as the one being edited, then copies its name and gender into the
        // edit fields.
        editingId.value = r.id
        editName.value = r.name
        editGender.value = r.gender
    }
}
