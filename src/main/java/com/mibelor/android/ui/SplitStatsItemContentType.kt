/*
 * Maps an index to a content type by applying the lambda to the list item there; out-of-range
 * indices throw.
 */
package com.mibelor.android.ui

import com.mibelor.android.viewmodel.SplitStatsViewModel

private class SplitStatsItemContentType(
    private val contentType: (item: SplitStatsViewModel.MileAverages) -> Any?,
    private val items: List<SplitStatsViewModel.MileAverages>,
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
