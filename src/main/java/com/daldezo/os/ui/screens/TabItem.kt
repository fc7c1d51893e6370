/*
 * Label and icon pair describing one tab.
 */
package com.daldezo.os.ui.screens

import androidx.compose.ui.graphics.vector.ImageVector

internal data class TabItem(
    val label: String,
    val icon: ImageVector,
)
