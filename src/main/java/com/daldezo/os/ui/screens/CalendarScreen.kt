/*
 * Draws a calendar screen in Compose: a card with a month or week grid of day cells, and below it
 * a list of the schedules whose date span covers the selected day. CalendarScreen holds the
 * `weekly` and `selected` state. DayCell taps write back to `selected`, which re-filters the
 * schedule list through markedOn. Dates are compared as yyyymmdd integers that parseYmd reads from
 * the first ten characters of ISO strings, and a missing due date counts as a one-day span. The
 * chevrons in ScheduleRow call shiftSchedule, which moves start and due by the same number of days
 * and reports the new strings through onMove; the screen never edits the list itself.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChevronLeft
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.ui.theme.body
import com.daldezo.os.ui.theme.canvas
import com.daldezo.os.ui.theme.danger
import com.daldezo.os.ui.theme.hairline
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.mutedSoft
import com.daldezo.os.ui.theme.primary100
import com.daldezo.os.ui.theme.primary300
import com.daldezo.os.ui.theme.primary500
import com.daldezo.os.ui.theme.primary700
import com.daldezo.os.ui.theme.success
import com.daldezo.os.ui.theme.surface2
import com.daldezo.os.ui.theme.warn
import java.time.LocalDate

/**
 * 캘린더 · 스케줄
 *   - 달력 카드: 요일행 + 오늘 ring + 선택 pill + 스케줄 마커, 월/주 보기 전환.
 *   - 선택한 날짜에 걸친 스케줄 목록.
 */
@Composable
fun CalendarScreen(
    schedules: List<ProcessSchedule>,
    showHint: Boolean,
    onMove: (ProcessSchedule, String, String) -> Unit = { _, _, _ -> },
) {
    // Captured once by remember, so `today` stays fixed across recompositions; the month grid and
    // month header are built from it, not from `selected`.
    val today = remember { LocalDate.now() }
    var weekly by remember { mutableStateOf(false) }
    var selected by remember { mutableStateOf(today) }
    val daysInMonth = today.lengthOfMonth()
    val monthStart = today.withDayOfMonth(1)
    // DayOfWeek values run Monday=1..Sunday=7, so `% 7` maps Sunday to 0 and Saturday to 6. That
    // gives the number of blank leading cells; a month starting on Wednesday (3) gets three
    // blanks.
    val firstDowSun0 = monthStart.dayOfWeek.value % 7
    // Recomputed only when schedules or selected change. Wrapping each schedule in a one-element
    // list reuses markedOn's span test for a single schedule.
    val daySchedules = remember(schedules, selected) { schedules.filter { s -> markedOn(selected, listOf(s)) } }

    LazyColumn(Modifier.fillMaxSize()) {
        item {
            // The Sunday-first week that holds selected, so each day sits under its weekday header
            // (% 7 makes Sunday 0, as for firstDowSun0).
            val weekDays = remember(selected) { (0..6).map { selected.minusDays((selected.dayOfWeek.value % 7).toLong()).plusDays(it.toLong()) } }
            // 달력 카드 (소프트 라이트톤)
            Surface(Modifier.fillMaxWidth().padding(16.dp), shape = RoundedCornerShape(18.dp), color = canvas, shadowElevation = 1.dp) {
                Column(Modifier.padding(18.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The week label counts 7-day blocks from the 1st, not grid rows: day 15
                        // gives (14 / 7) + 1 = 3, so "3주차".
                        Text(
                            if (weekly) "${selected.monthValue}월 ${ (selected.dayOfMonth - 1) / 7 + 1 }주차" else "${today.year}.${"%02d".format(today.monthValue)}",
                            color = ink, fontSize = 16.sp, fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.weight(1f))
                        // Writing `weekly` recomposes the card so it switches between the week row
                        // and the month grid.
                        SegToggle(weekly) { weekly = it }
                    }
                    Spacer(Modifier.height(14.dp))
                    DowHeader()

                    if (weekly) {
                        Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
                            // Tapping a cell sets `selected`, which rebuilds weekDays through
                            // remember(selected) and moves the week view to the week of that date.
                            weekDays.forEach { d -> DayCell(d, selected, today, schedules) { selected = it } }
                        }
                    } else {
                        // Total cells are the leading blanks plus the month's days. Adding 6
                        // before dividing rounds up: 6 blanks + 31 days = 37 cells, and (37 + 6) /
                        // 7 = 6 rows.
                        val cells = firstDowSun0 + daysInMonth
                        val rows = (cells + 6) / 7
                        for (r in 0 until rows) {
                            Row(Modifier.fillMaxWidth().padding(top = 4.dp)) {
                                for (c in 0 until 7) {
                                    // idx is the zero-based day of the month for this cell. It is
                                    // negative for leading blanks and reaches daysInMonth or more
                                    // for trailing cells, which get a weighted Spacer so the
                                    // columns stay aligned.
                                    val idx = r * 7 + c - firstDowSun0
                                    if (idx < 0 || idx >= daysInMonth) {
                                        Spacer(Modifier.weight(1f))
                                    } else {
                                        DayCell(monthStart.withDayOfMonth(idx + 1), selected, today, schedules) { selected = it }
                                    }
                                }
                            }
                        }
                    }
                    Spacer(Modifier.height(10.dp))
                    // 선택된 날짜 pill
                    Surface(shape = RoundedCornerShape(8.dp), color = primary100, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                        Text("${selected.monthValue}월 ${selected.dayOfMonth}일", color = primary700, fontSize = 12.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp))
                    }
                }
            }
        }
        // 선택한 날짜의 스케줄 카드
        if (daySchedules.isEmpty()) item { androidx.compose.animation.AnimatedVisibility(showHint) { EmptyHint("예정된 스케줄이 여기에 표시돼요.") } }
        // Rows are keyed by position, since no key is supplied.
        items(daySchedules) { s -> ScheduleRow(s, onMove) }
        item { Spacer(Modifier.height(24.dp)) }
    }
}

@Composable
private fun SegToggle(isWeekly: Boolean, onToggle: (Boolean) -> Unit) {
    // Both buttons always call onToggle with a fixed value, so tapping the segment that is already
    // active just sets the same state again.
    Row(Modifier.clip(RoundedCornerShape(10.dp)).background(surface2).padding(3.dp), horizontalArrangement = Arrangement.spacedBy(3.dp)) {
        SegBtn("월", !isWeekly) { onToggle(false) }
        SegBtn("주", isWeekly) { onToggle(true) }
    }
}

@Composable
private fun SegBtn(label: String, selected: Boolean, onClick: () -> Unit) {
    Box(
        Modifier.clip(RoundedCornerShape(7.dp)).background(if (selected) canvas else Color.Transparent)
            .clickable { onClick() }.padding(horizontal = 14.dp, vertical = 7.dp),
        contentAlignment = Alignment.Center
    ) { Text(label, color = if (selected) ink else muted, fontSize = 12.sp, fontWeight = FontWeight.Bold) }
}

/**
 * The Sunday-first order must match the `% 7` indexing used for firstDowSun0 and weekDays, or
 * dates would sit under the wrong weekday.
 */
@Composable
internal fun DowHeader() {
    Row(Modifier.fillMaxWidth()) {
        listOf("일", "월", "화", "수", "목", "금", "토").forEach {
            Text(it, modifier = Modifier.weight(1f), color = mutedSoft, fontSize = 10.sp, fontWeight = FontWeight.Bold, textAlign = androidx.compose.ui.text.style.TextAlign.Center)
        }
    }
}

/**
 * The RowScope receiver supplies weight(1f), which splits the row equally among seven cells.
 * inMonth is judged against the selected date's month, so in week view days of a neighbouring
 * month are dimmed.
 */
@Composable
internal fun RowScope.DayCell(date: LocalDate, selected: LocalDate, today: LocalDate, schedules: List<ProcessSchedule>, onSelect: (LocalDate) -> Unit) {
    val isSelected = date == selected
    val isToday = date == today
    val inMonth = date.monthValue == selected.monthValue && date.year == selected.year
    val marked = markedOn(date, schedules)
    // 선택셀(채움)/오늘셀(링)/일반셀
    val activeBg = if (isSelected) primary500 else Color.Transparent
    // The today ring is drawn only when today is not also selected, because the selected fill
    // takes its place.
    Box(
        Modifier.weight(1f).aspectRatio(1f).clip(RoundedCornerShape(8.dp)).background(activeBg)
            .then(if (isToday && !isSelected) Modifier.border(1.5.dp, primary500, RoundedCornerShape(8.dp)) else Modifier)
            .clickable { onSelect(date) },
        contentAlignment = Alignment.Center
    ) {
        Text(
            "${date.dayOfMonth}", fontSize = 12.sp, fontWeight = if (isSelected) FontWeight.ExtraBold else FontWeight.SemiBold,
            color = when {
                isSelected -> canvas // 채움 위 반전
                inMonth -> body      // 같은 달
                else -> mutedSoft    // 다른 달은 희미하게
            }
        )
        // The schedule marker inverts to the canvas color on the filled selected cell so it stays
        // visible.
        if (marked) Box(Modifier.align(Alignment.BottomCenter).padding(bottom = 4.dp).size(4.dp).clip(CircleShape).background(if (isSelected) canvas else primary500))
    }
}

@Composable
internal fun ScheduleRow(s: ProcessSchedule, onMove: (ProcessSchedule, String, String) -> Unit) {
    Surface(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 5.dp),
        shape = RoundedCornerShape(14.dp), color = canvas,
        border = androidx.compose.foundation.BorderStroke(1.dp, hairline)
    ) {
        Row(Modifier.padding(start = 14.dp, top = 6.dp, end = 4.dp, bottom = 6.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.size(9.dp).clip(RoundedCornerShape(3.dp)).background(statusDot(s.status)))
            // The subtitle joins the project name and start time, skipping nulls, and shows "-"
            // when both are absent.
            Column(Modifier.weight(1f).padding(start = 11.dp)) {
                // The title falls back to processName, then to "-".
                Text(s.title ?: s.processName ?: "-", color = ink, fontSize = 13.5.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                // 시작 시각(hhmm) 함께 표시.
                Text(listOfNotNull(s.projectName, hhmm(s.startDate)).joinToString(" · ").ifEmpty { "-" }, color = muted, fontSize = 11.5.sp, maxLines = 1)
            }
            StatusChip(s.status)
            // 프로젝트 미연결/시작일 누락 스케줄은 일자변경(밀기) 불가 — 버튼 숨김
            if (s.projectId != null && parseYmd(s.startDate) != null) {
                // Shifting by -1 moves both start and due one day earlier; +1 on the next button
                // moves them one day later.
                IconButton(onClick = { shiftSchedule(s, -1, onMove) }, modifier = Modifier.size(34.dp)) {
                    Icon(
                        Icons.Filled.ChevronLeft,
                        contentDescription = "전날로",
                        tint = muted,
                        modifier = Modifier.size(18.dp)
                    )
                }
                IconButton(onClick = { shiftSchedule(s, 1, onMove) }, modifier = Modifier.size(34.dp)) {
                    Icon(
                        Icons.Filled.ChevronRight,
                        contentDescription = "다음날로",
                        tint = muted,
                        modifier = Modifier.size(18.dp)
                    )
                }
            }
        }
    }
}

/**
 * If the start cannot be parsed, the function returns without calling onMove. When due is missing,
 * the end follows start, so a one-day schedule stays one day. Start day 10 and due day 12 with
 * days = 1 give 11 and 13.
 */
private fun shiftSchedule(s: ProcessSchedule, days: Long, onMove: (ProcessSchedule, String, String) -> Unit) {
    val start = isoDate(s.startDate) ?: return
    val end = isoDate(s.dueDate) ?: start // 시작/마감 모두 동일 일수만큼 밀기
    onMove(s, start.plusDays(days).toString(), end.plusDays(days).toString())
}

/**
 * A null or unlisted status falls to primary300. The English status codes and the Korean payment
 * labels are matched in the same `when`.
 */
private fun statusDot(status: String?): Color = when (status) {
    "planning" -> mutedSoft
    "approved" -> success
    "in_progress" -> primary500
    "completed", "지급완료" -> success
    "cancelled", "미지급" -> danger
    "pending", "지급예정" -> warn
    "on_hold" -> warn
    else -> primary300
}

/**
 * hhmm returns a value only when index 10 is 'T' and at least 16 characters exist, taking
 * characters 11–15. A value shaped yyyy-MM-ddTHH:mm… yields "HH:mm"; a date-only string yields
 * null and is dropped from the subtitle.
 */
private fun hhmm(iso: String?): String? = if (iso != null && iso.length >= 16 && iso[10] == 'T') iso.substring(11, 16) else null

private fun markedOn(date: LocalDate, schedules: List<ProcessSchedule>): Boolean {
    // Packing the date as year·10000 + month·100 + day makes integer order match date order, so a
    // range test works. For example, month 3, day 5 gives …0305 after the year.
    val ymd = date.year * 10000 + date.monthValue * 100 + date.dayOfMonth
    return schedules.any { s ->
        val start = parseYmd(s.startDate) ?: return@any false
        // A missing due date makes the span start..start. If due parses earlier than start, the
        // range is empty and the schedule marks no day.
        val end = parseYmd(s.dueDate) ?: start
        ymd in start..end
    }
}
/**
 * parseYmd reads fixed positions 0–3, 5–6 and 8–9 without checking the separators. Strings shorter
 * than 10 characters give null, and non-numeric parts also give null, because the catch turns the
 * NumberFormatException into null.
 */
private fun parseYmd(iso: String?): Int? = try { if (iso == null || iso.length < 10) null else iso.substring(0, 4).toInt() * 10000 + iso.substring(5, 7).toInt() * 100 + iso.substring(8, 10).toInt() } catch (e: Throwable) { null }
