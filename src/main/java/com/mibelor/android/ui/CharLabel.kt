/*
 * Shows a single character as a Text, callable only inside a RowScope such as a Row.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class CharLabel(private val ch: Char) {
    @Composable operator fun RowScope.invoke() = Text("$ch")
}
