/*
 * Saves an edited race row. The distance text becomes a Double, and the date text becomes an ISO
 * local date at local midnight, in epoch milliseconds. These go with the trimmed name to the view
 * model, which also gets the race's own season and runner order.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.viewmodel.RacesViewModel

import java.time.LocalDate
import java.time.ZoneId

internal class EditRowSave(
    private val editDistanceText: MutableState<String>,
    private val editDateText: MutableState<String>,
    private val vm: RacesViewModel,
    private val r: RaceEntity,
    private val editName: MutableState<String>,
    private val editingId: MutableState<String?>
) : Function0<Unit> {
    override fun invoke() {
        val d = this.editDistanceText.value.toDoubleOrNull()
        // An unparsable date leaves the row in edit mode
        val dt = try {
            LocalDate.parse(this.editDateText.value)
                .atStartOfDay(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli()
        } catch (e: Throwable) {
            null
        }
        // A blank name or an unparsable distance also skips the update and keeps the row open.
        if (this.editName.value.isNotBlank() && d != null && dt != null) {
            this.vm.updateRace(
                this.r.id,
                this.editName.value.trim(),
                d,
                dt,
                this.r.seasonId,
                this.r.runnerOrderJson
            )
            this.editingId.value = null
        }
    }
}
