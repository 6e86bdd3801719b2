package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

/** onValueChange for the name being edited: editName = it. */
private class EditNameSetter(private val editName: MutableState<String>) : (String) -> Unit {
    override fun invoke(text: String) {
        // Keeps the raw input untrimmed; trimming happens only in SaveRunnerEdit.
        editName.value = text
    }
}
