/*
 * Dropdown body for the inline edit row with two gender choices; a click stores that choice's
 * one-letter code in the shared edit gender state and sets the shared expanded flag to false,
 * hiding the menu.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** The two gender options in the inline edit row's dropdown. */
private class EditGenderDropdown(
    private val editGender: MutableState<String>,
    private val editMenuExpanded: MutableState<Boolean>,
) {
    @Composable
    fun invoke(scope: ColumnScope) {
        // "Male" stores "M", and the menu is collapsed in the same click.
        DropdownMenuItem(
            text = { Text("Male") },
            onClick = {
                editGender.value = "M"
                editMenuExpanded.value = false
            },
        )
        DropdownMenuItem(
            text = { Text("Female") },
            onClick = {
                editGender.value = "F"
                editMenuExpanded.value = false
            },
        )
    }
}
