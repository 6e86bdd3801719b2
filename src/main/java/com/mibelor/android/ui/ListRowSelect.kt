/*
 * Passes the captured race's id to the onSelectRace callback each time it is invoked.
 */
package com.mibelor.android.ui

import com.mibelor.android.data.db.RaceEntity

internal class ListRowSelect(
    private val onSelectRace: (String) -> Unit,
    private val r: RaceEntity
) : Function0<Unit> {
    override fun invoke() {
        this.onSelectRace(this.r.id)
    }
}
