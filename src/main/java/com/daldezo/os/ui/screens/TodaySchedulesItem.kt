/*
 * Renders a card of today's schedules as one item of a lazy list: a bold header, then either an
 * empty-state message or one row per schedule. Each row has a small dot in the primary color, a
 * title line and a secondary line built from the project name and the result of scheduleRange. The
 * composable is an extension on LazyItemScope, so it is emitted from an item block of a lazy list.
 * The schedule list is fixed when the class is constructed, and a 12dp spacer after the card
 * separates it from the next item.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.ui.components.IntmCard
import com.daldezo.os.ui.theme.hairlineSoft
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.primary500

internal class TodaySchedulesItem(
    private val todaySchedules: List<ProcessSchedule>,
) {

    @Composable
    fun LazyItemScope.invoke() {
        IntmCard {
            Text("오늘 일정", color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            if (todaySchedules.isEmpty()) {
                Text("오늘 배정된 일정이 없습니다", color = muted, fontSize = 13.sp)
            } else {
                todaySchedules.forEachIndexed { index, schedule ->
                    if (index > 0) HorizontalDivider(modifier = Modifier.padding(vertical = 9.dp), color = hairlineSoft)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(6.dp).clip(CircleShape).background(primary500))
                        Spacer(Modifier.width(10.dp))
                        // weight(1f) gives the text column all the width left after the 6dp dot
                        // and the 10dp spacer.
                        Column(Modifier.weight(1f)) {
                            // The title falls back from processName to title, then to a fixed
                            // label when both are null.
                            Text(schedule.processName ?: schedule.title ?: "일정", color = ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                            // listOfNotNull drops null parts before joining, so a null projectName
                            // leaves only the range text with no separator, and if both are null
                            // the line is empty.
                            Text(listOfNotNull(schedule.projectName, scheduleRange(schedule)).joinToString(" · "), color = muted, fontSize = 12.sp)
                        }
                    }
                }
            }
        }
        // This spacer sits outside the card, so it adds space below the card rather than inside
        // it.
        Spacer(Modifier.height(12.dp))
    }
}
