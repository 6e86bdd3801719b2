/*
 * Builds the season dropdown entries. Picking any entry sends onChangeSelectedSeason null or that
 * season's id, then sets seasonMenuExpanded to false to close the menu.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.material3.Text

import com.mibelor.android.data.db.SeasonEntity

/** Season dropdown items: a first entry that clears the selection, then one entry per season. */
@Composable
internal fun ColumnScope.SeasonMenuContent(
    onChangeSelectedSeason: (String?) -> Unit,
    seasons: State<List<SeasonEntity>>,
    seasonMenuExpanded: MutableState<Boolean>
) {
    DropdownMenuItem(
        text = { Text("All seasons") },
        onClick = remember(onChangeSelectedSeason) {
            {
                onChangeSelectedSeason.invoke(null)
                seasonMenuExpanded.value = false
            }
        }
    )
    // Entries follow the order of seasons.value, and reading it here recomposes the menu when the
    // list changes.
    for (season in seasons.value) {
        // Each click handler is remembered per season and is rebuilt only when the callback or the
        // season changes.
        DropdownMenuItem(
            text = { SeasonMenuItemText(season) },
            onClick = remember(onChangeSelectedSeason, season) {
                {
                    onChangeSelectedSeason.invoke(season.id)
                    seasonMenuExpanded.value = false
                }
            }
        )
    }
}
