/*
 * Wraps an Icon built from the tab's icon and label in a plain Function2, so it can be passed
 * wherever a (Composer?, Int) -> Unit is expected.
 */
package com.daldezo.os.ui.screens

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

internal class MainShellTabIcon(private val tab: TabItem) : Function2<Composer?, Int, Unit> {

    private val content: @Composable () -> Unit = {
        Icon(tab.icon, tab.label)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer?, changed: Int) {
        // A composable lambda runs as a (Composer, Int) -> Unit.
        (content as (Composer?, Int) -> Unit)(composer, changed)
    }
}
