/*
 * Holds reusable composable lambdas for Stats screen slots, each typed with the receiver scope its
 * slot expects. RowScope is used for row-style content such as button bodies, and LazyItemScope
 * for lazy list items.
 */
package com.mibelor.android.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

internal object StatsScreenComposables {
    /**
     * The Icon passes "Close" as its content description so accessibility services can announce
     * it, since the icon shows no text.
     */
    internal val closeIcon: @Composable RowScope.() -> Unit = {
        Icon(Icons.Default.Close, "Close")
    }

    /**
     * FontWeight(600) is the same weight as FontWeight.SemiBold.
     */
    internal val checklistTitle: @Composable LazyItemScope.() -> Unit = {
        Text("Checklist", fontWeight = FontWeight(600))
    }

    internal val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(24.dp))
    }

    internal val closeLabel: @Composable RowScope.() -> Unit = {
        Text("Close")
    }
}
