/*
 * Shows one race's detail page: a header, a stopwatch driven by the view model, and for each
 * assigned runner one row per mile with its split, a Lap button and an Edit dialog. The composable
 * collects five view-model flows as state and asks the model to load the race whenever raceId
 * changes. Timer, lap and split edits go to the model as calls, and Add Runners goes out through
 * the onAddRunners callback. Splits arrive as seconds and are shown through formatElapsed; edited
 * text comes back through isValidTimeFormat and parseTimeToSeconds. acceptChar is a separate
 * per-keystroke filter for the same m:ss.xx shape.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mibelor.android.viewmodel.RaceDetailViewModel
import java.text.DateFormat
import java.util.Date
import kotlin.math.ceil
import kotlin.ranges.coerceAtLeast
import kotlin.text.Regex
import kotlin.text.contains
import kotlin.text.substringAfter

@Composable
fun RaceDetailScreen(
    raceId: String,
    onAddRunners: (String)->Unit,
    onBack: ()->Unit,
    modifier: Modifier = Modifier,
    model: RaceDetailViewModel = hiltViewModel()
) {
    // Each flow is collected with lifecycle awareness, so collection pauses while the screen's
    // lifecycle is below STARTED, and any new emission recomposes the screen.
    val race by model.race.collectAsStateWithLifecycle()
    val assigned by model.assigned.collectAsStateWithLifecycle()
    val elapsedMs by model.elapsedMs.collectAsStateWithLifecycle()
    val isRunning by model.isRunning.collectAsStateWithLifecycle()
    val splits by model.splits.collectAsStateWithLifecycle()

    // Keyed on raceId, so load runs once on entry and again only when the id changes, not on every
    // recomposition.
    LaunchedEffect(raceId) { model.load(raceId) }

    // The runner, mile and visibility holders are kept as MutableState objects, not only as
    // delegated vars, because the dismiss button receives the holders themselves; dialogText is
    // used only here, so a plain delegate is enough.
    val editDialogState = remember { mutableStateOf(false) }
    var showEditDialog by editDialogState
    val dialogRunnerState = remember { mutableStateOf<String?>(null) }
    var dialogRunnerId by dialogRunnerState
    val dialogMileState = remember { mutableStateOf<Int?>(null) }
    var dialogMile by dialogMileState
    var dialogText by remember { mutableStateOf("") } // m:ss.xx

    Column(modifier = modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(race?.name ?: "Race", style = MaterialTheme.typography.titleLarge)
        Spacer(Modifier.height(4.dp))
        // The distance is formatted to one decimal and the date with the default locale's date
        // format; both show "-" until race is loaded.
        Text("Distance: ${race?.let { String.format("%.1f", it.distance) } ?: "-"} mi \u2022 Date: ${race?.let { DateFormat.getDateInstance().format(Date(it.dateEpochMs)) } ?: "-"}", style = MaterialTheme.typography.bodyMedium)

        Spacer(Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Text(text = formatElapsed(elapsedMs), style = MaterialTheme.typography.headlineSmall)
            // One button toggles the timer, and isRunning decides whether it stops or starts.
            Button(onClick = { if (isRunning) model.stopTimer() else model.startTimer() }) { Text(if (isRunning) "Stop" else "Start") }
            // Reset is disabled while the clock runs, so it can only clear a stopped timer.
            Button(onClick = { model.resetTimer() }, enabled = !isRunning) { Text("Reset") }
        }

        Spacer(Modifier.height(12.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Button(onClick = { onAddRunners(raceId) }, modifier = Modifier.weight(1f)) { Text("Add Runners") }
        }

        Spacer(Modifier.height(12.dp))
        Divider()
        Spacer(Modifier.height(8.dp))
        Text("Assigned Runners", style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.SemiBold)
        Spacer(Modifier.height(8.dp))

        // Runners list (grid-like rows)
        val count = race?.let { ceil(it.distance).toInt().coerceAtLeast(1) } ?: 1
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(assigned) { runner ->
                val runnerSplits = splits[runner.id].orEmpty()

                Column(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(runner.name, fontWeight = FontWeight.Medium, style = MaterialTheme.typography.titleSmall)
                    Row {
                        // Each button gets an action built from this model and this runner, so a
                        // click acts on the row it sits in.
                        TextButton(onClick = MoveRunnerUpAction(model, runner), content = upTextButton)
                        TextButton(onClick = MoveRunnerDownAction(model, runner), content = downTextButton)
                        TextButton(onClick = RemoveRunnerAction(model, runner), content = removeTextButton)
                    }

                    // The number of mile rows is the distance rounded up, with a minimum of 1. A
                    // 3.1 mi race gives 4 rows, and a 0 distance or a race that has not loaded yet
                    // gives 1.
                    for (mile in 1..count) {
                        // If several splits share a mile, the first one in the list is shown; time
                        // is in seconds and is scaled to milliseconds for formatElapsed.
                        val timeSeconds = runnerSplits.firstOrNull { it.mile == mile }?.time
                        val isAutofilled = false // nothing marks a split as autofilled yet

                        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                Text("Mile $mile: ${timeSeconds?.let { formatElapsed(Math.round(it * 1000)) } ?: "--:--.--"}", style = MaterialTheme.typography.bodyMedium)
                                if (isAutofilled) {
                                    AssistChip(onClick = {}, label = { Text("auto") })
                                }
                                // Lap appears only while the timer runs and only for a mile with
                                // no split yet, so a recorded mile cannot be lapped again from
                                // here.
                                if (isRunning && timeSeconds == null) {
                                    // Record this mile's split
                                    Button(onClick = { model.captureSplitAt(runner.id, mile) }) { Text("Lap") }
                                }
                            }

                            // The edit text is prefilled in m:ss.xx form from whole hundredths.
                            // For example, 425.678 s rounds to 42568, which gives 7 minutes, 425 %
                            // 60 = 5 seconds and 68 hundredths, so "7:05.68". A missing split
                            // becomes "0:00.00".
                            TextButton(onClick = {
                                dialogRunnerId = runner.id
                                dialogMile = mile
                                // prefill current split if present
                                val existing = timeSeconds ?: 0.0
                                val total = Math.round(existing * 100) // whole hundredths
                                val mins = total / 6000
                                val secs = total / 100 % 60
                                val cs = total % 100
                                dialogText = String.format("%d:%02d.%02d", mins, secs, cs)
                                showEditDialog = true
                            }) { Text("Edit") }
                        }
                    }
                }
                Divider()
            }
        }

        // Save is enabled only when the text matches the format. The dialog closes on save only if
        // a runner, a mile and a parsed time are all present; otherwise it stays open.
        if (showEditDialog) {
            AlertDialog(
                onDismissRequest = { showEditDialog = false },
                confirmButton = {
                    TextButton(onClick = {
                        val id = dialogRunnerId
                        val m = dialogMile
                        val seconds = parseTimeToSeconds(dialogText)
                        if (id != null && m != null && seconds != null) {
                            model.updateSplitAt(runnerId = id, mile = m, seconds = seconds)
                            showEditDialog = false
                        }
                    }, enabled = isValidTimeFormat(dialogText)) { Text("Save") }
                },
                dismissButton = { EditDialogButtons(editDialogState, dialogRunnerState, dialogMileState, model)() },
                title = { Text("Edit Mile ${dialogMile ?: 0} Split") },
                text = {
                    TextField(value = dialogText, onValueChange = { dialogText = it })
                }
            )
        }
    }
}

/**
 * The whole string must be one or two minute digits, a colon, exactly two second digits, a dot and
 * exactly two hundredths, so "7:05.5" fails.
 */
private fun isValidTimeFormat(input: String): Boolean {
    val regex = Regex("\\d{1,2}:\\d{2}\\.\\d{2}") // e.g., 18:20.18 or 7:05.50
    return regex.matches(input)
}

// Filter keypad input to produce progressive validation
internal fun acceptChar(current: String, ch: Char): String? {
    // Returns the text with ch appended, or null to reject the key, so the input can only grow
    // toward the m:ss.xx shape. For example, "12" + '3' is null, "12:3" + '.' is null, and "12:34"
    // + '.' gives "12:34.".
    val hasColon = current.contains(':')
    val hasDot = current.contains('.')
    return when {
        ch.isDigit() -> {
            // Limit length of minute group to 2 digits when no colon yet
            if (!hasColon) {
                if (current.length < 2) current + ch else null
            }
            // After colon, allow up to 2 digits
            else if (!hasDot) {
                if (current.substringAfter(':').length < 2) current + ch else null
            }
            // After dot, allow up to 2 digits of hundredths
            else {
                if (current.substringAfter('.', "").length < 2) current + ch else null
            }
        }
        ch == ':' -> {
            // A colon is rejected on empty input and after an existing colon, so the minute group
            // always has at least one digit.
            if (!hasColon && current.isNotEmpty()) current + ch else null
        }
        ch == '.' -> {
            // Only allow '.' after seconds two digits
            if (!hasDot && hasColon && current.substringAfter(':').length == 2) current + ch else null
        }
        else -> null
    }
}

/**
 * Hundredths are truncated, not rounded, and minutes are never wrapped into hours. For example,
 * 125678 ms gives 125 s, so 2 minutes, 5 seconds and 67 hundredths: "2:05.67".
 */
private fun formatElapsed(ms: Long): String {
    val totalSeconds = ms / 1000
    val m = totalSeconds / 60
    val s = totalSeconds % 60
    val cs = (ms % 1000) / 10
    return String.format("%d:%02d.%02d", m, s, cs)
}

/**
 * Returns null for blank input, more than one colon, or any part that does not parse. "7:05.68"
 * gives 7 * 60 + 5.68 = 425.68, and "90.5" gives 90.5.
 */
internal fun parseTimeToSeconds(input: String): Double? {
    val trimmed = input.trim()
    if (trimmed.isEmpty()) return null
    // If format is mm:ss.xx, convert each segment explicitly
    return try {
        if (trimmed.contains(":")) {
            val parts = trimmed.split(":")
            // "1:2:3" splits into three parts and is rejected here; the return leaves the whole
            // function.
            if (parts.size != 2) return null
            // An empty or non-numeric minute part, as in ":05.00", throws here, and the catch
            // below turns that into null.
            val mm = parts[0].toInt()
            val ss = parts[1].toDouble()
            mm * 60 + ss
        } else {
            // Fallback: plain seconds
            trimmed.toDouble()
        }
    } catch (_: Throwable) {
        null
    }
}
