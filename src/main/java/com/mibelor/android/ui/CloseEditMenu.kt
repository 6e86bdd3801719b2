package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

/** Edit gender menu onDismissRequest: editMenuExpanded = false. */
private class CloseEditMenu(private val editMenuExpanded: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        // A dismissal without picking an item leaves editGender unchanged.
        editMenuExpanded.value = false
    }
}
