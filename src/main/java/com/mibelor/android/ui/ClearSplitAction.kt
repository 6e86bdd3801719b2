/*
 * A no-argument callback that clears the split at one fixed mile for one RunnerEntity.
 */
package com.mibelor.android.ui

import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.viewmodel.RaceDetailViewModel

private class ClearSplitAction(private val vm: RaceDetailViewModel, private val r: RunnerEntity, private val mile: Int) : () -> Unit {
    override fun invoke() = vm.clearSplit(r.id, mile)
}
