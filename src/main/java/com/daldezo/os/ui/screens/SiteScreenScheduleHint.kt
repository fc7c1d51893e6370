/*
 * Shows a bold 13 sp heading for the process schedule list, telling the user to long-press and
 * drag to move entries.
 */
package com.daldezo.os.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.layout.padding

/**
 * onSurfaceVariant keeps it subdued, and the 6 dp bottom padding separates it from the rows
 * beneath; the text only describes dragging, since nothing here handles gestures.
 */
internal val SiteScreenScheduleHint: @Composable (androidx.compose.foundation.lazy.LazyItemScope.() -> Unit) =
    {
        Text(
            "공정 일정 (길게 눌러 드래그로 이동)",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 6.dp)
        )
    }
