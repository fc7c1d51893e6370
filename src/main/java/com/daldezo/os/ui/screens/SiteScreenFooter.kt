/*
 * Adds 24 dp of empty vertical space as one lazy list item; the LazyItemScope receiver lets it be
 * passed straight as an item's content.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val SiteScreenFooter: @Composable (androidx.compose.foundation.lazy.LazyItemScope.() -> Unit) =
    { Spacer(Modifier.height(24.dp)) }
