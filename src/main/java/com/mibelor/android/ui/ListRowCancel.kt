/*
 * Leaves edit mode by clearing the id of the row being edited.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

internal class ListRowCancel(
    private val editingId: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        this.editingId.value = null
    }
}
