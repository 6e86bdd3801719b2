/*
 * Drives a screen that imports and exports race JSON through the system document picker. Import
 * opens a document, streams its progress into local state, then refreshes the season list and
 * reports the result in a snackbar. All three export buttons share one create-document launcher,
 * so each button must set pendingExportMode before launching, and the callback reads it to choose
 * the filter. The isImporting and isExporting flags disable every button while a job runs and pick
 * which progress bar is shown.
 */
package com.mibelor.android.ui

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.viewmodel.ImportExportViewModel
import com.mibelor.android.viewmodel.SeasonsViewModel
import kotlinx.coroutines.launch

@Composable
fun ImportExportScreen(modifier: Modifier = Modifier, model: ImportExportViewModel = hiltViewModel()) {
  val context = LocalContext.current
  val scope = rememberCoroutineScope()
  val snackbar = remember { SnackbarHostState() }
  // The season list feeds the dropdown and the button label, and is refreshed after a successful
  // import.
  val seasonsVm: SeasonsViewModel = hiltViewModel()
  val seasons by seasonsVm.seasons.collectAsStateWithLifecycle()
  // Holds a fraction from 0 to 1 written by the import callback, and is read only while
  // isImporting is true.
  var progress by remember { mutableStateOf(0.0) }
  var isImporting by remember { mutableStateOf(false) }
  var isExporting by remember { mutableStateOf(false) }
  // Tells the shared export launcher callback which kind of export was requested
  var pendingExportMode by remember { mutableStateOf(ExportMode.ALL) }
  var selectedSeasonId by remember { mutableStateOf<String?>(null) }
  var seasonMenuExpanded by remember { mutableStateOf(false) }

  // A null uri means the picker was cancelled, so nothing starts and no flag changes.
  val importLauncher = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
    uri?.let {
      isImporting = true
      scope.launch {
        // Suspends until the import finishes, calling the lambda with each progress fraction and
        // returning whether it succeeded.
        val ok = model.importFromUri(context, uri) { frac -> progress = frac }
        isImporting = false
        if (ok) {
          // Reloads seasons so the dropdown lists any that were just imported.
          seasonsVm.refresh()
          snackbar.show("Import successful")
        } else {
          snackbar.show("Import failed")
        }
      }
    }
  }

  val exportLauncher = rememberLauncherForActivityResult(
    ActivityResultContracts.CreateDocument("application/json")
  ) { uri: Uri? ->
    uri?.let {
      isExporting = true
      scope.launch {
        // Captured once so every race is tested against the same instant; a race at exactly now is
        // kept because the test is >=.
        val now = System.currentTimeMillis()
        val ok = when (pendingExportMode) {
          ExportMode.ALL -> model.exportToUri(context, uri)
          ExportMode.FUTURE_ONLY -> model.exportToUriFiltered(
            context,
            uri,
            { race -> race.dateEpochMs >= now },
            null
          )
          ExportMode.SEASON_ONLY -> {
            // Copied into a local val so the null check smart-casts and the filter lambdas capture
            // a fixed id.
            val id = selectedSeasonId
            if (id == null) {
              snackbar.show("Please select a season first")
              // Must be cleared here because the early return skips the reset after the when
              // block.
              isExporting = false
              return@launch
            }
            model.exportToUriFiltered(
              context,
              uri,
              { race -> race.seasonId == id },
              { s -> s.id == id }
            )
          }
        }
        isExporting = false
        if (ok) snackbar.show("Export successful") else snackbar.show("Export failed")
      }
    }
  }

  Column(modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
    Text("Import/Export XC splits JSON compatible with iOS")
    Spacer(Modifier.height(16.dp))
    // Disabled during any job so an import and an export can never overlap.
    Button(
      onClick = { importLauncher.launch(arrayOf("application/json")) },
      enabled = !isImporting && !isExporting
    ) { Text("Import JSON") }
    Spacer(Modifier.height(8.dp))
    OutlinedButton(
      onClick = { pendingExportMode = ExportMode.ALL; exportLauncher.launch("mibelor-export-all.json") },
      enabled = !isImporting && !isExporting
    ) { Text("Export ALL JSON") }
    Spacer(Modifier.height(8.dp))
    OutlinedButton(
      onClick = { pendingExportMode = ExportMode.FUTURE_ONLY; exportLauncher.launch("mibelor-export-future.json") },
      enabled = !isImporting && !isExporting
    ) { Text("Export FUTURE Races JSON") }
    Spacer(Modifier.height(8.dp))
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
      OutlinedButton(
        onClick = { seasonMenuExpanded = true },
        enabled = !isImporting && !isExporting
      ) {
        // Falls back to "Select season" when nothing is chosen or the chosen id is no longer in
        // the current list.
        val label = selectedSeasonId?.let { id ->
          seasons.find { it.id == id }?.let { s -> "Season: ${s.name} (${s.year})" } ?: "Select season"
        } ?: "Select season"
        Text(label)
      }
      DropdownMenu(expanded = seasonMenuExpanded, onDismissRequest = { seasonMenuExpanded = false }) {
        seasons.forEach { s ->
          DropdownMenuItem(
            text = { Text("${s.name} (${s.year})") },
            onClick = {
              selectedSeasonId = s.id
              seasonMenuExpanded = false
            }
          )
        }
      }
      Spacer(Modifier.width(8.dp))
      OutlinedButton(
        onClick = { pendingExportMode = ExportMode.SEASON_ONLY; exportLauncher.launch("mibelor-export-season.json") },
        enabled = !isImporting && !isExporting
      ) { Text("Export Season JSON") }
    }
    Spacer(Modifier.height(16.dp))
    if (isImporting) {
      // Clamped so a fraction outside 0 to 1 cannot overfill the bar.
      LinearProgressIndicator(progress = { progress.toFloat().coerceIn(0f, 1f) })
      Spacer(Modifier.height(8.dp))
      // toInt truncates, so a fraction of 0.999 shows 99%.
      Text("Importing... ${((progress * 100).toInt())}%")
    }
    if (isExporting) {
      // Indeterminate because export reports no progress fraction.
      LinearProgressIndicator()
      Spacer(Modifier.height(8.dp))
      Text("Exporting...")
    }
    Spacer(Modifier.height(24.dp))
    SnackbarHost(hostState = snackbar)
  }
}

/**
 * Suspends until the snackbar is dismissed and discards its result, so callers only show a
 * message.
 */
private suspend fun SnackbarHostState.show(message: String) {
  showSnackbar(message)
}
