package com.mibelor.android.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.mibelor.android.data.db.SeasonEntity

/** Label for one season option in the season filter menu. */
private class SeasonNameLabel(private val season: SeasonEntity) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Uses the same "name (year)" format as the filter button label.
        Text("${season.name} (${season.year})")
    }
}
