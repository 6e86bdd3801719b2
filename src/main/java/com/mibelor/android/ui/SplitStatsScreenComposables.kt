/*
 * Collects fixed pieces of the split stats screen as composable lambdas. RowScope lambdas serve as
 * button labels, and LazyItemScope lambdas are list items for the male and female sections. The
 * receiver-less lambdas fill slots that take no scope.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object SplitStatsScreenComposables {
    internal val backLabel: @Composable RowScope.() -> Unit = {
        Text("Back")
    }

    internal val maleHeader: @Composable LazyItemScope.() -> Unit = {
        Text("Male", style = MaterialTheme.typography.titleSmall)
    }

    /**
     * The leading 12dp spacer puts a gap before the Female heading, which maleHeader does not
     * have.
     */
    internal val femaleHeader: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(12.dp))
        Text("Female", style = MaterialTheme.typography.titleSmall)
    }

    /**
     * Adds 24dp of space as its own list item, meant for the end of the list.
     */
    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.height(24.dp))
    }

    /**
     * Emits nothing, for slots that require a composable lambda but need no content.
     */
    internal val empty: @Composable () -> Unit = {
    }

    internal val cancelLabel: @Composable RowScope.() -> Unit = {
        Text("Cancel")
    }

    /**
     * Has no receiver, unlike the labels, so it fits a plain composable title slot.
     */
    internal val selectRunnerTitle: @Composable () -> Unit = {
        Text("Select Runner")
    }
}
