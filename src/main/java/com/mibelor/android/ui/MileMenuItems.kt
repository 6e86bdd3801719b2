/*
 * Renders the mile dropdown's rows; each tap calls vm.setMile with its mile, then clears the
 * shared expanded flag so the menu closes.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.mibelor.android.viewmodel.FocusedViewModel

/** One dropdown row per mile, 1..[maxSplits], tapping one moves to that mile and closes the menu. */
internal class MileMenuItems(
    private val maxSplits: Int,
    private val vm: FocusedViewModel,
    private val mileMenuExpanded: MutableState<Boolean>,
) {
    /**
     * Runs in the menu's ColumnScope; a maxSplits of 3 gives rows 1, 2 and 3, and zero or less
     * gives no rows.
     */
    @Composable
    operator fun ColumnScope.invoke() {
        (1..maxSplits).forEach { mile ->
            DropdownMenuItem(
                text = { Text(text = mile.toString()) },
                onClick = {
                    vm.setMile(mile)
                    mileMenuExpanded.value = false
                },
            )
        }
    }
}
