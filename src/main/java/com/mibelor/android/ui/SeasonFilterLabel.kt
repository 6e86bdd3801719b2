/*
 * Label for the season-filter button that shows the selected season's name and year, or "Season:
 * All" when no season id is selected.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.mibelor.android.data.db.SeasonEntity

/** Season-filter dropdown button label. */
private class SeasonFilterLabel(
    private val selectedSeasonId: String?,
    private val seasons: State<List<SeasonEntity>>,
) {
    @Composable
    fun invoke(scope: RowScope) {
        Text(
            if (selectedSeasonId != null) {
                val s = seasons.value.find { it.id == selectedSeasonId }
                // A selected id that is not in the loaded season list also falls back to "Season:
                // All".
                if (s != null) "Season: ${s.name} (${s.year})" else "Season: All"
            } else {
                "Season: All"
            },
        )
    }
}
