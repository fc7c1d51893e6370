/*
 * Lays out an 18 dp ruler icon, a 6 dp gap and a 13 sp Korean label meaning "measure" in a
 * RowScope, such as a button's content slot.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The icon's content description is null because the text beside it already names the action for
 * screen readers.
 */
private val SiteScreenMeasureButtonContent: @Composable (androidx.compose.foundation.layout.RowScope.() -> Unit) =
    {
        Icon(
            Icons.Filled.Straighten,
            null,
            Modifier.size(18.dp)
        )
        Spacer(Modifier.width(6.dp))
        Text("측정", fontSize = 13.sp)
    }
