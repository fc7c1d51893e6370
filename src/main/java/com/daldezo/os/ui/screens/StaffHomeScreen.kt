/*
 * Builds a staff home screen from process schedules. It keeps the schedules whose date range
 * covers today, sums them up in a header line, lists at most five of them as rows, and shows two
 * quick-log cards. Each row gets an icon tile chosen from the schedule's status and from keywords
 * in its texts, plus a status chip. Every navigation goes out through the caller's onQuick
 * callback as a string key. The only local state is whether the next-schedule title is expanded.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.Event
import androidx.compose.material.icons.filled.LocalShipping
import androidx.compose.material.icons.filled.PhotoCamera
import androidx.compose.material.icons.filled.Straighten
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.ui.theme.canvas
import com.daldezo.os.ui.theme.danger50
import com.daldezo.os.ui.theme.dangerFg
import com.daldezo.os.ui.theme.hairline
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.primary50
import com.daldezo.os.ui.theme.primary600
import com.daldezo.os.ui.theme.success50
import com.daldezo.os.ui.theme.successFg
import com.daldezo.os.ui.theme.warn50
import com.daldezo.os.ui.theme.warnFg
import java.time.LocalDate

/** 직원 홈 — 오늘 일정 receipt + quick log. */
@Composable
fun StaffHomeScreen(
    name: String,
    projects: List<ProjectEntity>,
    schedules: List<ProcessSchedule>,
    showHint: Boolean,
    onQuick: (String) -> Unit,
) {
    // The date is an ISO yyyy-MM-dd string, so onDay can compare it with stored dates as plain
    // strings.
    val today = todayIso()
    val todays = schedules.filter { it.onDay(today) }
    // Every status other than "completed" counts as open, including null or unknown values.
    val open = todays.count { it.status != "completed" }
    val completed = todays.count { it.status == "completed" }
    // Integer division truncates, so 2 of 3 completed gives 66. An empty list gives 0, which
    // avoids dividing by zero.
    val percent = if (todays.isEmpty()) 0 else completed * 100 / todays.size
    // Schedules with no project name are not counted, and a project with several schedules today
    // counts once.
    val projectsOnDay = todays.mapNotNull { it.projectName }.distinct().size
    // The next schedule is simply the first in the given order, since nothing here sorts the list.
    // If both title and processName are null, no line is shown.
    val next = todays.firstOrNull()
    val nextTitle = next?.title ?: next?.processName
    // Because remember has no key, the expanded flag stays as it was even if the next schedule
    // changes between recompositions.
    var nextTitleExpanded by remember { mutableStateOf(false) }

    LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        item {
            Column(Modifier.fillMaxWidth().padding(top = 16.dp)) {
                Text(name, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = ink)
                // For example, 1 open, 2 of 3 done and two projects renders as "1 · 66% · 2".
                Text("$open · $percent% · $projectsOnDay", fontSize = 12.sp, color = muted)
                if (nextTitle != null) {
                    Text(
                        nextTitle,
                        fontSize = 13.sp,
                        color = primary600,
                        maxLines = if (nextTitleExpanded) Int.MAX_VALUE else 1,
                        modifier = Modifier.clickable { nextTitleExpanded = !nextTitleExpanded },
                    )
                }
            }
            // With a null action label, SlabHeader draws no link even though a lambda is passed,
            // so "전체" only appears when there are schedules today.
            SlabHeader("오늘 일정", if (todays.isNotEmpty()) "전체" else null) { onQuick("일정") }
        }
        // The empty-state block appears only when nothing overlaps today, and the hint line also
        // depends on showHint.
        if (todays.isEmpty()) item {
            Column(Modifier.fillMaxWidth().padding(vertical = 12.dp)) {
                Text("오늘 일정이 없습니다", fontSize = 13.sp, color = muted)
                if (showHint) Text("빠른 기록으로 사진이나 실측을 남겨 보세요", fontSize = 11.sp, color = muted)
            }
        }
        // Only the first five schedules are listed. The full list is reached through
        // onQuick("일정").
        items(todays.take(5)) { s -> StaffScheduleRow(s) }
        item {
            SlabHeader("빠른 기록")
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                QuickCard(Modifier.weight(1f), Icons.Filled.PhotoCamera, "사진", "현장 촬영") { onQuick("현장") }
                QuickCard(Modifier.weight(1f), Icons.Filled.Straighten, "실측", "치수 기록") { onQuick("현장") }
            }
        }
    }
}

/**
 * The action link renders only when both action and onAction are non-null. Otherwise the weighted
 * title takes the whole row.
 */
@Composable
internal fun SlabHeader(title: String, action: String? = null, onAction: (() -> Unit)? = null) {
    Row(Modifier.fillMaxWidth().padding(top = 18.dp, bottom = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = muted, modifier = Modifier.weight(1f))
        if (action != null && onAction != null) {
            Row(
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickable { onAction() }
                    .padding(horizontal = 4.dp, vertical = 2.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(action, fontSize = 12.sp, fontWeight = FontWeight.Bold, color = primary600)
                Icon(Icons.Filled.ChevronRight, null, tint = primary600, modifier = Modifier.size(15.dp))
            }
        }
    }
}

/**
 * The card height is fixed at 74dp, and the caller sets the width through modifier, here with an
 * equal weight per card.
 */
@Composable
internal fun QuickCard(modifier: Modifier, icon: ImageVector, title: String, subtitle: String, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        modifier = modifier.height(74.dp),
        shape = RoundedCornerShape(14.dp),
        color = canvas,
        border = BorderStroke(1.dp, hairline),
    ) {
        Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(36.dp).clip(RoundedCornerShape(10.dp)).background(primary50),
                contentAlignment = Alignment.Center,
            ) { Icon(icon, null, tint = primary600, modifier = Modifier.size(19.dp)) }
            Column(Modifier.padding(start = 10.dp)) {
                Text(title, fontSize = 13.sp, fontWeight = FontWeight.Bold, color = ink)
                Text(subtitle, fontSize = 11.sp, color = muted)
            }
        }
    }
}

@Composable
internal fun StaffScheduleRow(s: ProcessSchedule) {
    // The icon, tile background and icon tint come together from scheduleTile, so the tile's
    // colors always match its icon.
    val (icon, bg, fg) = scheduleTile(s)
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        shape = RoundedCornerShape(14.dp),
        color = canvas,
        border = BorderStroke(1.dp, hairline),
    ) {
        Row(Modifier.padding(13.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier.size(38.dp).clip(RoundedCornerShape(11.dp)).background(bg),
                contentAlignment = Alignment.Center,
            ) { Icon(icon, null, tint = fg, modifier = Modifier.size(19.dp)) }
            // The weight makes the text column take the remaining width, which keeps the status
            // chip against the right edge.
            Column(Modifier.weight(1f).padding(start = 11.dp)) {
                // The shown title falls back from title to processName, and then to "-".
                Text(
                    s.title ?: s.processName ?: "-",
                    fontSize = 13.5.sp,
                    fontWeight = FontWeight.Bold,
                    color = ink,
                    maxLines = 1,
                )
                // The project name is dropped when null, and the date is dropped when shortDate
                // returns "-". If both are gone, the line is empty text.
                val rel = listOfNotNull(s.projectName, shortDate(s.startDate).takeIf { it != "-" })
                Text(
                    rel.joinToString(" · "),
                    fontSize = 12.sp,
                    color = muted,
                    maxLines = 1,
                )
            }
            StatusChip(s.status)
        }
    }
}

// ---- receipt helpers: schedule → icon tile ----

private fun scheduleTile(s: ProcessSchedule): Triple<ImageVector, Color, Color> {
    // Title and processName are joined so that a keyword in either one matches. Null parts become
    // empty strings.
    val t = (s.title ?: "") + " " + (s.processName ?: "")
    // The first matching branch wins: completion beats any keyword, photo beats materials, and
    // materials beat measuring. For example, a pending "자재 사진" gets the camera tile, but a
    // completed one gets the check icon.
    return when {
        s.status == "completed" -> Triple(Icons.Filled.CheckCircle, success50, successFg)
        "사진" in t || "촬영" in t -> Triple(Icons.Filled.PhotoCamera, danger50, dangerFg)
        "입고" in t || "발주" in t || "검수" in t || "자재" in t -> Triple(Icons.Filled.LocalShipping, primary50, primary600)
        "실측" in t || "측정" in t -> Triple(Icons.Filled.Straighten, warn50, warnFg)
        else -> Triple(Icons.Filled.Event, primary50, primary600)
    }
}

/**
 * LocalDate.now() uses the device's default time zone, so "today" follows the phone's clock and
 * zone.
 */
private fun todayIso(): String = LocalDate.now().toString()

/** 일자 오버랩 판정: 기한 없으면 시작일 단일일정. */
private fun ProcessSchedule.onDay(day: String): Boolean {
    // Only the first ten characters are compared, so a timestamp and a plain date for the same day
    // match alike. A schedule with no start date is never on any day.
    val s = startDate?.take(10) ?: return false
    // With no due date, the range collapses to the start day alone.
    val e = (dueDate ?: startDate)?.take(10) ?: s
    // Both ends are inclusive. A start day D with a due day D+2 matches D, D+1 and D+2. If the due
    // date comes before the start date, no day matches.
    return s <= day && day <= e
}
