/*
 * Draws the open race dropdown as a scrollable column of full-width text buttons, one per race in
 * the observed list; a tap closes the menu through the shared expanded flag, then passes that
 * race's id to vm.selectRace.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.mibelor.android.data.db.RaceEntity
import com.mibelor.android.viewmodel.FocusedViewModel

/** The expanded race dropdown: a scrollable [TextButton] row per race. */
internal class RaceMenuContent(
    private val races: State<List<RaceEntity>>,
    private val raceMenuExpanded: MutableState<Boolean>,
    private val vm: FocusedViewModel,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val menuState = rememberScrollState()
        // Height is capped at 400 dp so a long race list scrolls inside the menu, using the
        // remembered scroll state.
        Column(
            modifier =
                Modifier
                    .heightIn(max = 400.dp)
                    .verticalScroll(menuState),
        ) {
            // Reading races.value here recomposes the rows when the list changes; an empty list
            // gives an empty column.
            races.value.forEach { raceRow ->
                TextButton(
                    onClick = {
                        raceMenuExpanded.value = false
                        vm.selectRace(raceRow.id)
                    },
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    Text(raceRow.name, style = MaterialTheme.typography.bodyLarge)
                }
            }
        }
    }
}
