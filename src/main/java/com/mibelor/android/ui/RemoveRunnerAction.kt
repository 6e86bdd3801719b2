/*
 * A no-argument callback calling RaceDetailViewModel.removeRunner with the id of one fixed
 * RunnerEntity.
 */
package com.mibelor.android.ui

import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.viewmodel.RaceDetailViewModel

internal class RemoveRunnerAction(private val vm: RaceDetailViewModel, private val r: RunnerEntity) : () -> Unit {
    override fun invoke() = vm.removeRunner(r.id)
}
