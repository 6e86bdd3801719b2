/*
 * Asks the view model to delete the captured race by its id each time it is invoked.
 */
package com.mibelor.android.ui

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.viewmodel.RacesViewModel

internal class ViewRowDelete(
    private val vm: RacesViewModel,
    private val r: RaceEntity
) : Function0<Unit> {
    override fun invoke() {
        this.vm.deleteRace(this.r.id)
    }
}
