/*
 * Gathers fixed-text RowScope composable lambdas for the race detail screen's actions. Each is a
 * single Text, usable as Row-scoped content such as a button's.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal val resetButton: @Composable RowScope.() -> Unit = {
    Text("Reset")
}
internal val addRunnersButton: @Composable RowScope.() -> Unit = {
    Text("Add runners")
}
/**
 * The arrow glyph is part of the Text string itself, not a separate icon composable;
 * downTextButton follows the same pattern.
 */
internal val upTextButton: @Composable RowScope.() -> Unit = {
    Text("↑ Up")
}
internal val downTextButton: @Composable RowScope.() -> Unit = {
    Text("↓ Down")
}
internal val removeTextButton: @Composable RowScope.() -> Unit = {
    Text("Remove")
}
internal val captureButton: @Composable RowScope.() -> Unit = {
    Text("Capture")
}
internal val editTextButton: @Composable RowScope.() -> Unit = {
    Text("Edit")
}
internal val clearTextButton: @Composable RowScope.() -> Unit = {
    Text("Clear")
}
