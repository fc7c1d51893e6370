/*
 * Draws a lone camera icon; with no text beside it, the label goes into its content description,
 * and onPrimary suits drawing over the primary color.
 */
package com.daldezo.os.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

internal val SiteScreenCameraIcon: @Composable () -> Unit =
    {
        Icon(
            Icons.Filled.PhotoCamera,
            "촬영",
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }
