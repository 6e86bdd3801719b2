/*
 * Shows a settings page as a top-aligned column holding a heading and two buttons, and passes each
 * button press to a callback supplied by the caller. The screen keeps no state of its own, so any
 * navigation or action happens in the lambdas passed in.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    onHowToClick: () -> Unit = {},
    onImportExportClick: () -> Unit = {}
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text("Settings")
        Spacer(modifier = Modifier.height(16.dp))
        // The filled button calls onHowToClick; with the default empty lambda, a tap does nothing.
        Button(onClick = onHowToClick) { Text("未開始") }
        Spacer(modifier = Modifier.height(8.dp))
        OutlinedButton(onClick = onImportExportClick) { Text("N2") }
    }
}
