package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

import com.mibelor.android.data.db.RaceEntity

import java.time.Instant
import java.time.ZoneId
import java.util.Locale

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
        // Locale.ROOT keeps '.' as the decimal separator that save parses; 3.107 becomes "3.1".
        this.editDistanceText.value = "%.1f".format(Locale.ROOT, this.r.distance)
        val date = Instant.ofEpochMilli(this.r.dateEpochMs)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
        // ISO yyyy-MM-dd, the form save parses back.
        this.editDateText.value = date.toString()
    }
}
