/*
 * A no-argument callback that captures the split at one fixed mile for one RunnerEntity.
 */
package com.mibelor.android.ui

import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.viewmodel.RaceDetailViewModel

private class CaptureSplitAction(private val vm: RaceDetailViewModel, private val r: RunnerEntity, private val mile: Int) : () -> Unit {
    override fun invoke() = vm.captureSplitAt(r.id, mile)
}
