package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

/** Keeps only digits and '.' and limits the distance text to 6 characters. */
internal class EditRowDistanceChange(
    private val editDistanceText: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(s: String) {
        // Several dots still pass, e.g. "1.2.3"; save then rejects it as unparsable.
        this.editDistanceText.value = s.filter { it.isDigit() || it == '.' }.take(6)
    }
}
