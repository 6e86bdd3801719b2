package com.mibelor.android.ui

import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.viewmodel.FocusedViewModel

/** Click handler that clears the split for [runner]. */
internal class ClearForRunnerClick(
    private val vm: FocusedViewModel,
    private val runner: RunnerEntity,
) : () -> Unit {
    /**
     * Only the runner's id is passed, taken from the runner fixed at construction.
     */
    override fun invoke() {
        vm.clearForRunner(runner.id)
    }
}
