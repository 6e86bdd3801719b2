/*
 * Maps an index to a non-null key by applying the lambda to the list item there; out-of-range
 * indices throw.
 */
package com.mibelor.android.ui

import com.mibelor.android.viewmodel.SplitStatsViewModel

private class SplitStatsItemKey(
    private val key: (item: SplitStatsViewModel.MileAverages) -> Any,
    private val items: List<SplitStatsViewModel.MileAverages>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return key.invoke(items[index])
    }
}
