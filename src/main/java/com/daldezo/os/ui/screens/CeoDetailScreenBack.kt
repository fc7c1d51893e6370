/*
 * Renders a back icon button that calls onBack when tapped.
 */
package com.daldezo.os.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

internal class CeoDetailScreenBack(
    private val onBack: () -> Unit
) {
    @Composable
    operator fun invoke() {
        IconButton(onClick = onBack) {
            // AutoMirrored flips the arrow in right-to-left layouts, and a null contentDescription
            // gives the icon no spoken label.
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
        }
    }
}
