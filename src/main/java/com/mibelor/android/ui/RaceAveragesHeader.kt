/*
 * Renders a list-item header inside a LazyItemScope: a "Race Averages" title in the theme's
 * titleMedium style, followed by fixed vertical space.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object RaceAveragesHeader {
    // Lazy list item content
    @Composable
    operator fun LazyItemScope.invoke() {
        Text("Race Averages", style = MaterialTheme.typography.titleMedium)
        // The spacer adds a fixed 8dp of height in the same list item as the title.
        Spacer(modifier = Modifier.height(8.dp))
    }
}
