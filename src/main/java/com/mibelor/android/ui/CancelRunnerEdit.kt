package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

/** onClick: cancel the inline edit. */
private class CancelRunnerEdit(private val editingId: MutableState<String?>) : () -> Unit {
    override fun invoke() {
        // Discards the edit by leaving edit mode; nothing reaches the view model.
        editingId.value = null
    }
}
