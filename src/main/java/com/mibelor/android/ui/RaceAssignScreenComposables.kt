/*
 * Supplies Cancel and Save labels as RowScope composable lambdas for Row-scoped content slots such
 * as button content.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val cancelButton: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}
internal val saveButton: @Composable RowScope.() -> Unit = {
    Text("Save")
}
