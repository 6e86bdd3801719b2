/*
 * Defines a RowScope extension invoke operator that renders the fixed "Open Split Stats" text as
 * button content.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private object OpenSplitStatsLabel {
    // Button content
    @Composable
    operator fun RowScope.invoke() {
        Text("Open Split Stats")
    }
}
