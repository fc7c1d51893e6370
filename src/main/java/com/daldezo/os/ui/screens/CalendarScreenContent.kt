/*
 * Draws the calendar card: a day-of-week header, then either one seven-day row around today or a
 * full month grid of DayCell entries. weekMode.value and selected.value are read during
 * composition, so changing either state redraws the card. Every cell writes the date it reports
 * back into selected.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.daldezo.os.data.ProcessSchedule
import java.time.LocalDate

internal class CalendarScreenContent(
    private val today: LocalDate,
    private val monthFirst: LocalDate,
    private val firstWeekday: Int,
    private val daysInMonth: Int,
    private val weekMode: MutableState<Boolean>,
    private val schedules: List<ProcessSchedule>,
    private val selected: MutableState<LocalDate>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Column(modifier = Modifier.padding(13.dp)) {
            DowHeader()
            Spacer(Modifier.height(6.dp))

            if (weekMode.value) {
                // Week view starts on the Sunday of the current week
                val weekStart = today.minusDays(today.dayOfWeek.value.toLong() % 7)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(3.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    for (col in 0 until 7) {
                        val date = weekStart.plusDays(col.toLong())
                        DayCell(
                            date = date,
                            today = today,
                            selected = selected.value,
                            schedules = schedules,
                        ) { selected.value = it }
                    }
                }
            } else {
                // firstWeekday counts the leading columns, so the grid starts that many days
                // before the 1st, and those cells show the previous month's last days.
                val gridStart = monthFirst.minusDays(firstWeekday.toLong())
                // Ceiling division of the used cells by 7: firstWeekday 5 with 31 days gives
                // (5+31+6)/7 = 6 rows, while 0 with 28 days gives 4.
                val weekRows = (firstWeekday + daysInMonth + 6) / 7
                for (row in 0 until weekRows) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(3.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        for (col in 0 until 7) {
                            // Cells are counted row by row from gridStart, so any cells past the
                            // month's last day show the next month.
                            val date = gridStart.plusDays(row.toLong() * 7 + col)
                            DayCell(
                                date = date,
                                today = today,
                                selected = selected.value,
                                schedules = schedules,
                            ) { selected.value = it }
                        }
                    }
                    // The gap goes only between rows, never after the last one.
                    if (row < weekRows - 1) {
                        Spacer(Modifier.height(3.dp))
                    }
                }
            }
        }
    }
}
