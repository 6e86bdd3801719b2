package com.mibelor.android.ui

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.viewmodel.RacesViewModel

// Deletes the captured race through the view model.
internal class DeleteRaceAction(private val vm: RacesViewModel, private val r: RaceEntity) : () -> Unit {
    override fun invoke() {
        // Deletes by the id of the race captured when this action was built.
        vm.deleteRace(r.id)
    }
}
