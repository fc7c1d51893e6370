/*
 * Draws the inside of the calendar's week-range toggle: an arrow icon, a 4dp gap and a bold 12sp
 * label. Both the icon and the label are picked from one shared expanded state. The class only
 * reads that state and never writes it, so whatever owns the state must flip it.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class DragCalendarToggleContent(private val expanded: MutableState<Boolean>) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // Reading expanded.value here makes this content recompose each time the shared state
        // changes. The icon has no content description, so the label carries the meaning.
        Icon(
            imageVector = if (expanded.value) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
            contentDescription = null,
            modifier = Modifier.size(16.dp)
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = if (expanded.value) "2주 보기" else "4주 보기",
            fontWeight = FontWeight.Bold,
            fontSize = 12.sp
        )
    }
}
