/*
 * Provides the fixed labels for the import and export actions as RowScope composable lambdas, so
 * each can be passed straight into a Row-scoped content slot such as a Material 3 button's
 * content.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val importFromJson: @Composable RowScope.() -> Unit = {
    Text("Import from JSON")
}
internal val exportAllData: @Composable RowScope.() -> Unit = {
    Text("Export all data")
}
internal val exportFutureRacesOnly: @Composable RowScope.() -> Unit = {
    Text("Export future races only")
}
internal val exportSelectedSeasonOnly: @Composable RowScope.() -> Unit = {
    Text("Export selected season only")
}
