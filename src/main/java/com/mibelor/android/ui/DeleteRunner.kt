/*
 * Click handler that asks the view model to delete the captured runner by its id.
 */
package com.mibelor.android.ui

import com.mibelor.android.data.db.RunnerEntity
import com.mibelor.android.viewmodel.RunnerViewModel

/** onClick: delete the runner. */
private class DeleteRunner(private val vm: RunnerViewModel, private val r: RunnerEntity) : () -> Unit {
    override fun invoke() {
        vm.deleteRunner(r.id)
    }
}
