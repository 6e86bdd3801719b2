package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Gender dropdown button label in the inline edit row. */
private class EditGenderLabel(private val editGender: MutableState<String>) {
    @Composable
    fun invoke(scope: RowScope) {
        // Reads the draft, not the runner, so the unsaved choice is shown.
        Text("Gender: ${editGender.value}")
    }
}
