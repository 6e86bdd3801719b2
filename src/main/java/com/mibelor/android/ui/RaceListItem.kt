/*
 * Renders one row of a race list inside a lazy list, as either a read-only summary or an inline
 * edit form. The form shows only when the shared editingId equals this race's id. The caller owns
 * editingId and the three text holders, and every row reads and writes them. Starting an edit,
 * typing, saving and cancelling go through small callback objects that update those holders. Save
 * and delete also receive the view model.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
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
 * The MutableState fields come from the caller, so whatever one row's form writes is what any
 * other row's form would show.
 */
class RaceListItem(
  private val items: List<RaceEntity>,
  private val editingId: MutableState<String?>,
  private val editName: MutableState<String>,
  private val editDistanceText: MutableState<String>,
  private val editDateText: MutableState<String>,
  private val vm: RacesViewModel,
  private val dateFmt: DateTimeFormatter,
  private val onSelectRace: (String) -> Unit
) {
  @Composable
  fun LazyItemScope.Content(index: Int) {
    // The index must lie in 0 until items.size, otherwise the list lookup throws
    // IndexOutOfBoundsException.
    val it = items[index]
    // The race currently being edited is shown as an inline form
    if (editingId.value == it.id) {
      Column(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
      ) {
        OutlinedTextField(
          value = editName.value,
          onValueChange = remember { ListRowNameChange(editName) },
          modifier = Modifier.fillMaxWidth(),
          label = { Text("Name") }
        )
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(
          value = editDistanceText.value,
          onValueChange = remember { ListRowDistanceChange(editDistanceText) },
          modifier = Modifier.fillMaxWidth(),
          label = { Text("Distance (mi)") },
          keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal)
        )
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(
          value = editDateText.value,
          onValueChange = remember { ListRowDateChange(editDateText) },
          modifier = Modifier.fillMaxWidth(),
          label = { Text("Date") }
        )
        Spacer(Modifier.height(8.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
          // This is not remembered, so a new save callback is built on each recomposition with the
          // current race and holders.
          Button(onClick = ListRowSave(
            editDistanceText,
            editDateText,
            vm,
            it,
            editName,
            editingId
          )) { Text("Save") }
          Spacer(Modifier.width(8.dp))
          Button(onClick = remember { ListRowCancel(editingId) }) { Text("Cancel") }
        }
      }
    } else {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
      ) {
        // The epoch milliseconds are read in the device's default time zone, so the same stored
        // instant can show a different calendar day on devices set to different zones.
        val date = Instant.ofEpochMilli(it.dateEpochMs).atZone(ZoneId.systemDefault()).toLocalDate().format(dateFmt)
        // The "%.1f" format uses the default locale, so a distance of 12.34 shows as "12.3", with
        // a comma separator in some locales.
        Text(
          "\u2022 ${it.name} (${String.format("%.1f", it.distance)} mi) \u2014 $date",
          modifier = Modifier.weight(1f).clickable(onClick = remember(onSelectRace, it) { ListRowSelect(onSelectRace, it) })
        )
        Spacer(Modifier.width(8.dp))
        // Keyed on the race, so a changed entity rebuilds the callback that fills the form holders
        // from it.
        Button(onClick = remember(it) {
          ListRowStartEdit(
            editingId,
            it,
            editName,
            editDistanceText,
            editDateText
          )
        }) { Text("Edit") }
        Spacer(Modifier.width(8.dp))
        // Built anew on each recomposition with the view model and this row's race.
        Button(onClick = DeleteRaceAction(vm, it)) { Text("Delete") }
      }
    }
  }
}
