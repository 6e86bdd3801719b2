/*
 * Renders a season menu label as its name followed by its year in parentheses.
 */
package com.mibelor.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.mibelor.android.data.db.SeasonEntity

@Composable
internal fun SeasonMenuItemText(season: SeasonEntity) {
    Text("${season.name} (${season.year})")
}
