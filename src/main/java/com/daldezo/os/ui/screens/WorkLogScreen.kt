/*
 * Renders the work-log tab for the selected site: a header with the log count and a toggle, then
 * either the list of existing logs or a form for writing a new one. WorkLogScreen owns the
 * composing flag and the snackbar, and swaps WorkLogForm and WorkLogList under the header. The
 * form narrows its space chips with WorkLogSpaceFilter, based on the gantt schedule and today's
 * date. It hands a WorkLogRequest to onSave, and the caller reports back through saveResult. That
 * result is shown once, may close the form, and is then cleared through onClearResult.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.Shield
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.Location
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.WorkLog
import com.daldezo.os.data.WorkLogRequest

/**
 * ✏️ 작업일지 탭.
 * 리스트 + '새 작업일지' → 작성 폼(공간 칩/오늘한작업/내일계획/안전노트) → 저장.
 * 공간 필터: WorkLogSpaceFilter 가 오늘 날짜 기준으로 계산('전체'가 포함되면 필터 안내 없음).
 */
@Composable
fun WorkLogScreen(
    hasProject: Boolean,
    locations: List<Location>,
    gantt: List<ProcessSchedule>,
    workLogs: List<WorkLog>,
    saveResult: String?,
    onSave: (WorkLogRequest) -> Unit,
    onClearResult: () -> Unit,
) {
    val cs = MaterialTheme.colorScheme
    // True while the form is shown; set by the header buttons and reset after a successful save.
    var composing by remember { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }

    // Keyed on saveResult, so the effect runs only when the value changes. showSnackbar suspends
    // until the snackbar is dismissed, so onClearResult fires after the message has been seen.
    // Clearing lets a later identical message count as a change again.
    LaunchedEffect(saveResult) {
        if (saveResult != null) {
            snackbar.showSnackbar(saveResult)
            // Only a message containing this phrase returns to the list. Any other message, such
            // as a failure text, keeps the form open with the typed fields intact.
            if (saveResult.contains("저장되었습니다")) composing = false
            onClearResult()
        }
    }

    Scaffold(
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = cs.background,
    ) { pad ->
        if (!hasProject) {
            Box(Modifier.fillMaxSize().padding(pad).padding(24.dp), contentAlignment = Alignment.Center) {
                Text(
                    "현장 탭에서 현장을 먼저 선택하면\n해당 현장의 작업일지를 보고 작성할 수 있습니다.",
                    color = cs.onSurfaceVariant, fontSize = 13.sp,
                )
            }
            // Skipping the rest of the scaffold content leaves only the hint, so neither the
            // header nor the list or form is built without a project.
            return@Scaffold
        }
        Column(Modifier.fillMaxSize().padding(pad)) {
            // 헤더: 작업일지 개수 + 새 작업일지/목록 보기 전환
            Row(
                modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 14.dp, end = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The count is the size of whatever list the caller passed in, shown in both
                // modes.
                Text(
                    "작업일지 ${workLogs.size}",
                    modifier = Modifier.weight(1f), color = cs.onSurface,
                    fontSize = 16.sp, fontWeight = FontWeight.Bold,
                )
                if (composing) {
                    TextButton(onClick = { composing = false }) { Text("목록 보기") }
                } else {
                    Button(
                        onClick = { composing = true },
                        shape = RoundedCornerShape(10.dp),
                        contentPadding = PaddingValues(horizontal = 14.dp, vertical = 8.dp),
                    ) { Text("새 작업일지", fontWeight = FontWeight.Bold) }
                }
            }

            // Weight gives the body all height left below the header, which gives the list's
            // LazyColumn and the form's vertical scroll a bounded height.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                if (composing) {
                    // The form's remembered field state lives inside this branch. Switching to the
                    // list drops it, so reopening the form starts with empty fields.
                    WorkLogForm(locations, gantt, onSave)
                } else {
                    WorkLogList(workLogs)
                }
            }
        }
    }
}

@Composable
private fun WorkLogForm(
    locations: List<Location>,
    gantt: List<ProcessSchedule>,
    onSave: (WorkLogRequest) -> Unit,
) {
    val cs = MaterialTheme.colorScheme
    // Only todayWork is required for saving; the other two texts are optional.
    var todayWork by remember { mutableStateOf("") }
    var tomorrowPlan by remember { mutableStateOf("") }
    var safetyNote by remember { mutableStateOf("") }
    // Null until the effect below picks a default or the user taps a chip; while it is null,
    // saving is disabled.
    var selectedSpaceId by remember { mutableStateOf<String?>(null) }

    // Remembered once per form appearance, so the space filter keeps using the same date even if
    // the form stays open past midnight.
    val today = remember { todayString() }
    // 공간 필터
    val activeSet = remember(gantt) { WorkLogSpaceFilter.activeSpaceNames(gantt, today) }
    // The notice is shown only for a real narrowing. For example, {"A"} gives true, while {"전체",
    // "A"} and an empty set both give false.
    val filtered = activeSet.isNotEmpty() && !activeSet.contains("전체")
    // The chips come from this filtered list, not straight from locations.
    val spaces = remember(locations, gantt) { WorkLogSpaceFilter.visibleSpaces(locations, gantt, today) }

    LaunchedEffect(spaces) {
        // Picks the first visible space only when nothing is selected yet, so a later change to
        // spaces never overrides the user's chip choice.
        if (selectedSpaceId == null && spaces.isNotEmpty()) selectedSpaceId = spaces.first().id
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp).verticalScroll(rememberScrollState()),
    ) {
        Text("공간", color = cs.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        if (filtered) {
            Text("오늘 진행 중인 공정의 공간만 표시됩니다", color = cs.onSurfaceVariant, fontSize = 11.sp)
        }
        Spacer(Modifier.height(6.dp))
        // This tests locations, not spaces. When locations exist but the filter returns none, the
        // row below is empty and saving stays disabled because no space can be chosen.
        if (locations.isEmpty()) {
            Text("등록된 공간이 없습니다. 현장에 공간을 먼저 등록해주세요.", color = cs.error, fontSize = 12.sp)
        } else {
            // 가로 스크롤 칩
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Single selection: tapping a chip replaces selectedSpaceId. Tapping the selected
                // chip again leaves it selected.
                spaces.forEach { loc ->
                    FilterChip(
                        selected = selectedSpaceId == loc.id,
                        onClick = { selectedSpaceId = loc.id },
                        label = { Text(loc.name) },
                    )
                }
            }
        }

        Spacer(Modifier.height(14.dp))
        Text("오늘 한 작업", color = cs.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(
            value = todayWork, onValueChange = { todayWork = it },
            modifier = Modifier.fillMaxWidth().height(110.dp),
            placeholder = { Text("예: 3층 POP 벽체에 광고물 부착 완료, 조명 확인 완료") },
            shape = RoundedCornerShape(12.dp),
        )

        Spacer(Modifier.height(14.dp))
        Text("내일 계획", color = cs.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(
            value = tomorrowPlan, onValueChange = { tomorrowPlan = it },
            modifier = Modifier.fillMaxWidth().height(80.dp),
            placeholder = { Text("예: 4층 광고물 부착 시작") },
            shape = RoundedCornerShape(12.dp),
        )

        Spacer(Modifier.height(14.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Filled.Shield, contentDescription = null, modifier = Modifier.size(16.dp), tint = cs.tertiary)
            Spacer(Modifier.width(5.dp))
            Text("안전노트", color = cs.onSurfaceVariant, fontSize = 13.sp, fontWeight = FontWeight.Bold)
        }
        Spacer(Modifier.height(6.dp))
        OutlinedTextField(
            value = safetyNote, onValueChange = { safetyNote = it },
            modifier = Modifier.fillMaxWidth().height(80.dp),
            placeholder = { Text("예: 3층 사다리 작업 시 안전벨트 착용 확인") },
            shape = RoundedCornerShape(12.dp),
        )

        Spacer(Modifier.height(18.dp))
        // A whitespace-only todayWork counts as empty. The selected space must be set, but it is
        // not rechecked against the current spaces list.
        val canSave = selectedSpaceId != null && todayWork.isNotBlank()
        // The guard below repeats the null check from canSave, so the click handler never builds a
        // request without a space id.
        Button(
            onClick = {
                val sid = selectedSpaceId ?: return@Button
                onSave(
                    WorkLogRequest(
                        spaceId = sid,
                        logDate = todayString(),
                        todayWork = todayWork,
                        tomorrowPlan = tomorrowPlan.takeIf { it.isNotBlank() },
                        safetyNote = safetyNote.takeIf { it.isNotBlank() },
                    )
                )
            },
            modifier = Modifier.fillMaxWidth().height(52.dp),
            enabled = canSave,
            shape = RoundedCornerShape(12.dp),
        ) { Text("저장", fontWeight = FontWeight.Bold, fontSize = 15.sp) }
        // Trailing gap so the save button is not flush with the bottom edge when scrolled to the
        // end.
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun WorkLogList(workLogs: List<WorkLog>) {
    val cs = MaterialTheme.colorScheme
    // The empty state fills the area and returns early, so the LazyColumn is never built with zero
    // rows.
    if (workLogs.isEmpty()) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(Icons.Filled.EditNote, contentDescription = null, modifier = Modifier.size(40.dp), tint = cs.onSurfaceVariant)
                Spacer(Modifier.height(8.dp))
                Text("작성된 작업일지가 없습니다", color = cs.onSurfaceVariant, fontSize = 13.sp)
                Text("'새 작업일지'로 오늘 작업을 기록하세요", color = cs.onSurfaceVariant, fontSize = 11.5.sp)
            }
        }
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) {
        // Rows are keyed by id when present. Otherwise the key joins logDate and spaceName, with a
        // null part counting as empty. For example, date "D" and space "S" give the key "DS".
        items(workLogs.size, key = { workLogs[it].id ?: ((workLogs[it].logDate ?: "") + (workLogs[it].spaceName ?: "")) }) { i ->
            val w = workLogs[i]
            Card(
                modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
                colors = CardDefaults.cardColors(containerColor = cs.surfaceContainerHigh),
                shape = RoundedCornerShape(14.dp),
            ) {
                Column(Modifier.padding(14.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // A null date or space name renders as empty text, but the space badge is
                        // still drawn.
                        Text(w.logDate ?: "", color = cs.onSurface, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.width(8.dp))
                        Box(
                            modifier = Modifier.clip(RoundedCornerShape(6.dp))
                                .background(cs.primary.copy(alpha = 0.15f)).padding(horizontal = 7.dp, vertical = 2.dp)
                        ) { Text(w.spaceName ?: "", color = cs.primary, fontSize = 10.5.sp, fontWeight = FontWeight.Bold) }
                        // The worker name, today's work, tomorrow's plan and the safety note each
                        // appear only when non-blank, together with the spacer before them. A log
                        // with only a date and space shows just the header row.
                        if (!w.workerName.isNullOrBlank()) {
                            Spacer(Modifier.width(6.dp))
                            Text(w.workerName, color = cs.onSurfaceVariant, fontSize = 10.5.sp)
                        }
                    }
                    if (!w.todayWork.isNullOrBlank()) {
                        Spacer(Modifier.height(6.dp))
                        Text(w.todayWork, color = cs.onSurface, fontSize = 12.5.sp)
                    }
                    if (!w.tomorrowPlan.isNullOrBlank()) {
                        Spacer(Modifier.height(4.dp))
                        Text("→ 내일: ${w.tomorrowPlan}", color = cs.onSurfaceVariant, fontSize = 11.5.sp)
                    }
                    if (!w.safetyNote.isNullOrBlank()) {
                        Spacer(Modifier.height(4.dp))
                        Text("⚠ ${w.safetyNote}", color = cs.tertiary, fontSize = 11.5.sp, fontWeight = FontWeight.SemiBold)
                    }
                }
            }
        }
        // Extra item at the end so the last card can scroll clear of the bottom edge.
        item { Spacer(Modifier.height(24.dp)) }
    }
}
