package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

/** Edit gender button onClick: editMenuExpanded = true. */
private class OpenEditMenu(private val editMenuExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // Only expands; an item click or CloseEditMenu collapses it again.
        editMenuExpanded.value = true
    }
}
