/*
 * Opens the split edit dialog for one RunnerEntity and mile by writing the MutableState objects
 * shared with the dialog: the runner id, the mile and the starting text first, then the flag that
 * shows it.
 */
package com.mibelor.android.ui

import androidx.compose.runtime.MutableState

import com.mibelor.android.data.db.RunnerEntity

private class OpenEditDialogAction(
    private val dialogRunnerId: MutableState<String?>,
    private val r: RunnerEntity,
    private val dialogMile: MutableState<Int?>,
    private val mile: Int,
    private val dialogText: MutableState<String>,
    private val txt: String,
    private val showEditDialog: MutableState<Boolean>,
) : () -> Unit {
    // "—" stands for a missing split, so the dialog starts empty then
    override fun invoke() { dialogRunnerId.value = r.id; dialogMile.value = mile; dialogText.value = txt.takeIf { it != "—" } ?: ""; showEditDialog.value = true }
}
