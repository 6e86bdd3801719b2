/*
 * Dropdown body with two gender choices; each click writes its one-letter code into the shared
 * gender state and sets the shared expanded flag to false, hiding the menu.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The two gender options in the gender dropdown. */
private class GenderDropdownItems(
    private val gender: MutableState<String>,
    private val menuExpanded: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        DropdownMenuItem(
            text = { Text("Male") },
            onClick = {
                gender.value = "M"
                menuExpanded.value = false
            },
        )
        // "Female" writes "F", so the state holds the letter rather than the displayed word.
        DropdownMenuItem(
            text = { Text("Female") },
            onClick = {
                gender.value = "F"
                menuExpanded.value = false
            },
        )
    }
}
