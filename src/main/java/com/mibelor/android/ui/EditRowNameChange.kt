/*
 * Copies typed name text into the edit state as is; EditRowSave trims it when saving.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

internal class EditRowNameChange(
    private val editName: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        this.editName.value = text
    }
}
