/*
 * Click handler that passes the captured runner's id to the supplied stats callback.
 */
package com.mibelor.android.ui

import com.mibelor.android.data.db.RunnerEntity

/** onClick: open runner stats. */
private class OpenRunnerStats(
    private val onOpenRunnerStats: (String) -> Unit,
    private val r: RunnerEntity,
) : () -> Unit {
    override fun invoke() {
        onOpenRunnerStats(r.id)
    }
}
