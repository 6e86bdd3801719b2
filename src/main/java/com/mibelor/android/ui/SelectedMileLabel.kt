/*
 * Renders the mile picker's label from selectedMile; reading its value during composition means a
 * change to the mile recomposes the text.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/** The "Mile: N" label shown inside the mile picker's button. */
internal class SelectedMileLabel(
    private val selectedMile: State<Int>,
) {
    @Composable
    operator fun RowScope.invoke() {
        // A selected mile of 4 shows as "Mile: 4" in titleMedium type.
        Text(
            text = "Mile: ${selectedMile.value}",
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
