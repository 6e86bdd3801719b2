/*
 * Keeps the seasons screen's fixed UI pieces as composable lambdas, so callers pass them directly
 * into slots: an empty-state card, an overview section and two button labels.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SeasonsScreenComposables {
    /**
     * EmptyStateCard gets only a title and a message here, with no action.
     */
    internal val emptyState: @Composable () -> Unit = {
        EmptyStateCard(title = "No Seasons Yet", message = "Add a season to start creating races, splits, and athlete stats.")
    }

    /**
     * HighlightedSection takes a title and subtitle, and its trailing lambda supplies the section
     * body.
     */
    internal val overview: @Composable () -> Unit = {
        HighlightedSection(title = "Season Overview", subtitle = "Choose a season to open its races, or stay on this tab and create a new one with the + button.") {
            // The body is one explanatory line of text.
            Text("Use seasons to separate meets, training blocks, and year-over-year stats.")
        }
    }

    // Button content
    internal val addSeasonLabel: @Composable RowScope.() -> Unit = {
        Text("Add Season")
    }

    // Button content
    internal val openLabel: @Composable RowScope.() -> Unit = {
        Text("Open")
    }
}
