/*
 * Copies typed name text into the edit state as is; ListRowSave trims it when saving.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

internal class ListRowNameChange(
    private val editName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        this.editName.value = text
    }
}
