/*
 * Puts a race row into edit mode by marking its id as the one being edited and filling the name,
 * distance and date fields from the stored race.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

import com.mibelor.android.data.db.RaceEntity

import java.time.Instant
import java.time.ZoneId

internal class ListRowStartEdit(
    private val editingId: MutableState<String?>,
    private val r: RaceEntity,
    private val editName: MutableState<String>,
    private val editDistanceText: MutableState<String>,
    private val editDateText: MutableState<String>
) : Function0<Unit> {
    override fun invoke() {
        this.editingId.value = this.r.id
        this.editName.value = this.r.name
        // The full stored distance, with the '.' that save parses, so 3.107 stays "3.107".
        this.editDistanceText.value = this.r.distance.toString()
        // Epoch milliseconds become a local date in the device zone, which reverses the save step,
        // so the text comes out as yyyy-MM-dd.
        val date = Instant.ofEpochMilli(this.r.dateEpochMs)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
        this.editDateText.value = date.toString()
    }
}
