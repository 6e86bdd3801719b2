/*
 * Renders one entry of a lazy races list, choosing between a display row and an inline edit form
 * by comparing the shared editingId state with the race's id. The edit fields read and write
 * MutableState holders passed in from outside, so every row sees the same edit text. Since
 * editingId holds one value, only rows with that id show the form. Click handlers are callable
 * objects built from the race, those states and the view model.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.viewmodel.RacesViewModel

import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * Item content of the races list in [RacesScreen].
 *
 * Shows a race row normally, and an inline edit form while
 * `editingId == race.id`.
 */
class RacesListItemContent(
    private val items: List<RaceEntity>,
    private val editingId: MutableState<String?>,
    private val editName: MutableState<String>,
    private val editDistanceText: MutableState<String>,
    private val editDateText: MutableState<String>,
    private val vm: RacesViewModel,
    private val dateFmt: DateTimeFormatter,
    private val onSelectRace: (String) -> Unit,
) {
  /**
   * Called like a function with a scope and an index; the scope is unused, and an index outside
   * items throws IndexOutOfBoundsException.
   */
  @Composable
  @Suppress("UNUSED_PARAMETER")
  operator fun invoke(scope: LazyItemScope, index: Int) {
    val race = items[index]
    // A null editingId matches no race id here, so every row then shows the display layout.
    if (editingId.value == race.id) {
      // Inline edit form.
      Column(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp)) {
        OutlinedTextField(
          value = editName.value,
          onValueChange = remember { EditRowNameChange(editName) },
          modifier = Modifier.fillMaxWidth(),
          label = { Text("Name") },
        )
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(
          value = editDistanceText.value,
          onValueChange = remember { EditRowDistanceChange(editDistanceText) },
          modifier = Modifier.fillMaxWidth(),
          label = { Text("Distance (mi)") },
          keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal),
        )
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(
          value = editDateText.value,
          onValueChange = remember { EditRowDateChange(editDateText) },
          modifier = Modifier.fillMaxWidth(),
          label = { Text("Date") },
        )
        Spacer(Modifier.height(8.dp))
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
          // Not remembered, so a new handler is built on each recomposition and always captures
          // the current race and states.
          Button(
            onClick =
              EditRowSave(editDistanceText, editDateText, vm, race, editName, editingId),
          ) { Text("Save") }
          Spacer(Modifier.width(8.dp))
          Button(onClick = remember { EditRowCancel(editingId) }) { Text("Cancel") }
        }
      }
    }
    else {
      // Normal display row — tap to select the race.
      Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
        verticalAlignment = Alignment.Top,
      ) {
        // Uses the device's default zone, so a timestamp just after midnight UTC can show as the
        // previous day in a western zone.
        val dateStr = Instant.ofEpochMilli(race.dateEpochMs)
          .atZone(ZoneId.systemDefault()).toLocalDate().format(dateFmt)
        // Uses the default locale, so a distance of 26.2188 shows as "26.2", or "26,2" in locales
        // with a decimal comma.
        Text(
          text = "• ${race.name} (${String.format("%.1f", race.distance)} mi) — $dateStr",
          modifier = Modifier.weight(1f).clickable(
            onClick = remember(onSelectRace, race) { ViewRowSelect(onSelectRace, race) },
          ),
        )
        Spacer(Modifier.width(8.dp))
        Button(
          onClick = remember(race) {
            ViewRowStartEdit(editingId, race, editName, editDistanceText, editDateText)
          },
        ) { Text("Edit") }
        Spacer(Modifier.width(8.dp))
        // Like Save, this handler is rebuilt on each recomposition rather than remembered.
        Button(onClick = ViewRowDelete(vm, race)) { Text("Delete") }
      }
    }
  }
}
