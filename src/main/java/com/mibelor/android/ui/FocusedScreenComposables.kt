/*
 * Holds fixed-text composable lambdas for the focused capture screen's title and buttons, plus a
 * small spinner. Lambdas with a RowScope receiver fit Row-scoped content slots such as Material 3
 * button content. The spinner is 16dp with a 2dp stroke and takes its color from
 * LocalContentColor, so it matches whatever content color surrounds it.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val focusedTitle: @Composable () -> Unit = {
    Text("Focused Capture")
}
internal val focusedCancelButton: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}
/**
 * Same label as focusedDiscardButton but without a RowScope receiver, so it fits plain composable
 * slots rather than Row-scoped button content.
 */
internal val focusedDiscardText: @Composable () -> Unit = {
    Text("Discard")
}
internal val focusedDiscardButton: @Composable RowScope.() -> Unit = {
    Text("Discard")
}
internal val focusedSaveButton: @Composable RowScope.() -> Unit = {
    Text("Save")
}
// Shown in place of the save label while saving is in progress
internal val focusedSavingIndicator: @Composable RowScope.() -> Unit = {
    CircularProgressIndicator(
        modifier = Modifier.size(16.dp),
        color = LocalContentColor.current,
        strokeWidth = 2.dp
    )
}
