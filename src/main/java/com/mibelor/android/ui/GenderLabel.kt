/*
 * Button label that shows the stored gender code as is, for example "Gender: F" when the state
 * holds "F".
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Gender dropdown button label. */
private class GenderLabel(private val gender: MutableState<String>) {
    @Composable
    fun invoke(scope: RowScope) {
        Text("Gender: ${gender.value}")
    }
}
