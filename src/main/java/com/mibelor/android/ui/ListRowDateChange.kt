/*
 * Stores the typed date text cut to 10 characters, the length of a yyyy-MM-dd date.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

internal class ListRowDateChange(
    private val editDateText: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        this.editDateText.value = text.take(10)
    }
}
