/*
 * Holds two fixed settings-screen labels as RowScope lambdas, so each can be passed straight to a
 * button's content slot.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object SettingsScreenComposables {
    // Button content
    internal val howToLabel: @Composable RowScope.() -> Unit = {
        Text("View How-To")
    }

    // OutlinedButton content
    internal val importExportLabel: @Composable RowScope.() -> Unit = {
        Text("Import / Export Data")
    }
}
