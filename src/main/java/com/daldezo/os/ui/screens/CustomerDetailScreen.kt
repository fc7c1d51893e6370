/*
 * Shows one customer's profile, contact actions, memo editor, linked project and history. Each
 * field prefers detail.customer and falls back to lead. Local UI flags and the memo draft live in
 * remember state. List items set those flags, and the dialogs drawn after the Scaffold read them.
 * Memo and assignment outcomes arrive as strings, are shown once in a snackbar, and are then
 * cleared through callbacks. ProjectCard draws the linked project summary, with an assign button
 * when allowed.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.CustomerDetail
import com.daldezo.os.data.Lead
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.ui.theme.hairlineSoft
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted

/** 고객 360: 프로필, 전화·일정·메모, 프로젝트(담당자 배정), 이력. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomerDetailScreen(
    customerId: Int,
    lead: Lead?,
    detail: CustomerDetail?,
    busy: Boolean,
    memoResult: String?,
    assignResult: String?,
    team: List<TeamUser>,
    projects: List<ProjectEntity>,
    onBack: () -> Unit,
    onSendMemo: (Int, String) -> Unit,
    onClearMemoResult: () -> Unit,
    onAssign: (String, String) -> Unit,
    onClearAssignResult: () -> Unit,
    onCreateConsult: (Int, String) -> Unit,
) {
    // Passed to ContactRowContent together with the phone number.
    val context = LocalContext.current
    // Remembered so the snackbar host and its queue survive recomposition.
    val snackbar = remember { SnackbarHostState() }
    // These use plain remember, not rememberSaveable, so open dialogs and a memo draft reset when
    // the composition is recreated.
    val showDatePicker = remember { mutableStateOf(false) }
    val memoOpen = remember { mutableStateOf(false) }
    val assignOpen = remember { mutableStateOf(false) }
    val memo = remember { mutableStateOf("") }
    // c stays null until detail arrives, and lead values fill in meanwhile.
    val c = detail?.customer
    // A null projectId keeps the assign dialog from opening at all.
    val projectId = c?.projectId
    // staffOf drops CUSTOMER-role users, so only staff can be assigned.
    val staff = staffOf(team)
    val timeline = detail?.timeline.orEmpty()

    // Re-runs whenever memoResult changes. showSnackbar suspends until the message is dismissed or
    // times out, and only then is the result cleared. If memoResult changes first, the effect
    // restarts with the new value.
    LaunchedEffect(memoResult) { memoResult?.let { snackbar.showSnackbar(it); onClearMemoResult() } }
    // Handles assignment results in the same way as memo results.
    LaunchedEffect(assignResult) { assignResult?.let { snackbar.showSnackbar(it); onClearAssignResult() } }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(c?.name ?: lead?.name ?: "고객", fontWeight = FontWeight.Bold) },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
        containerColor = MaterialTheme.colorScheme.background,
    ) { pad ->
        LazyColumn(Modifier.fillMaxSize().padding(pad).padding(horizontal = 16.dp)) {
            item {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The stage chip uses the customer's stage group, or the lead's when the
                    // customer's is null.
                    IntmChip(stageKo(c?.stageGroup ?: lead?.stageGroup), ChipVariant.INFO)
                    Text(c?.phone ?: lead?.phone ?: "-", fontSize = 13.sp, color = ink, modifier = Modifier.padding(start = 8.dp))
                }
                // Each field takes the customer value, else the lead value, and nulls are dropped.
                // A budget of "0" is also dropped. For address X, building null, area 30 and
                // budget "0", the line reads "X · 30".
                val info = listOfNotNull(c?.address ?: lead?.address, c?.buildingName ?: lead?.buildingName, c?.area ?: lead?.area, (c?.budget ?: lead?.budget)?.takeIf { it != "0" })
                // The info line is omitted entirely when every field is missing.
                if (info.isNotEmpty()) Text(info.joinToString(" · "), fontSize = 12.sp, color = muted, modifier = Modifier.padding(top = 4.dp))
            }
            // ContactRowContent receives the flags it can set to open the date picker and the memo
            // editor.
            item { ContactRowContent(c?.phone ?: lead?.phone, context, showDatePicker, memoOpen)(this) }
            // The editor item exists only while memoOpen is true.
            if (memoOpen.value) item {
                Column(Modifier.padding(top = 10.dp)) {
                    OutlinedTextField(memo.value, { memo.value = it }, Modifier.fillMaxWidth(), placeholder = { Text("메모 내용") })
                    Row(Modifier.fillMaxWidth().padding(top = 6.dp), horizontalArrangement = Arrangement.End) {
                        // Cancel closes the editor but keeps the draft text, so reopening it shows
                        // the same text.
                        TextButton(onClick = { memoOpen.value = false }) { Text("취소") }
                        // Enabled only for non-blank text. The trimmed text is sent before the
                        // draft is cleared, and the outcome returns through memoResult.
                        Button(onClick = {
                            onSendMemo(customerId, memo.value.trim())
                            memo.value = ""
                            memoOpen.value = false
                        }, enabled = memo.value.isNotBlank()) { Text("저장") }
                    }
                }
            }
            item {
                // The manager name comes from the project in projects whose id equals projectId.
                // It is null when none matches.
                ProjectCardContent(c, projects.firstOrNull { it.id == projectId }?.managerName, projectId, staff, assignOpen)(this)
            }
            item { SlabHeader("상담 이력") }
            // An empty timeline shows HistorySurface, which gets the busy flag.
            if (timeline.isEmpty()) item { HistorySurface(busy)(this) }
            else item {
                ListCard {
                    // Entries keep their given order, with a divider between each pair.
                    timeline.forEachIndexed { i, t ->
                        if (i > 0) HorizontalDivider(color = hairlineSoft)
                        Column(Modifier.padding(horizontal = 14.dp, vertical = 11.dp)) {
                            Text(t.body ?: "-", fontSize = 13.sp, color = ink)
                            // Unknown kinds are shown as their raw value.
                            val kind = when (t.kind) { "call" -> "통화"; "memo" -> "메모"; "schedule" -> "일정"; else -> t.kind }
                            // An empty shortTime result becomes null and is dropped, which leaves
                            // only kind and date.
                            Text(listOfNotNull(kind, shortDate(t.happenedAt), shortTime(t.happenedAt).ifEmpty { null }).joinToString(" · "), fontSize = 11.sp, color = muted)
                        }
                    }
                }
            }
            item { Spacer(Modifier.height(24.dp)) }
        }
    }

    // 날짜를 고르면 그날 14:00(KST)로 상담 일정을 만든다 — 신규 일정 다이얼로그의 기본 시간과 같다.
    if (showDatePicker.value) {
        // The picker starts on today's date, computed through todayKstDateMillisUtc.
        val state = rememberDatePickerState(initialSelectedDateMillis = todayKstDateMillisUtc())
        // If confirm is pressed with no date selected, the dialog closes and nothing is created.
        DatePickerDialog(
            onDismissRequest = { showDatePicker.value = false },
            confirmButton = {
                TextButton(onClick = {
                    state.selectedDateMillis?.let { onCreateConsult(customerId, isoKstFromMillisAndTime(it, 14, 0)) }
                    showDatePicker.value = false
                }) { Text("확인") }
            },
            dismissButton = { TextButton(onClick = { showDatePicker.value = false }) { Text("취소") } },
        ) { DatePicker(state = state) }
    }
    if (assignOpen.value && projectId != null) {
        // The only button cancels. Tapping a staff name is what assigns.
        AlertDialog(
            onDismissRequest = { assignOpen.value = false },
            confirmButton = { TextButton(onClick = { assignOpen.value = false }) { Text("취소") } },
            title = { Text("담당자 배정", fontSize = 14.sp, fontWeight = FontWeight.Bold) },
            text = {
                Column {
                    // Shows one clickable row per staff member. Each row calls onAssign with the
                    // project id and user id, then closes the dialog. With no staff, the dialog
                    // body is empty.
                    staff.forEach { u ->
                        Text(
                            u.name,
                            fontSize = 14.sp,
                            color = ink,
                            modifier = Modifier.fillMaxWidth().clickable { onAssign(projectId, u.id); assignOpen.value = false }.padding(vertical = 10.dp),
                        )
                    }
                }
            },
        )
    }
}

/** 고객의 프로젝트 카드: 이름·상태, 계약 금액, 담당자, 담당자 배정 버튼. */
@Composable
internal fun ProjectCard(name: String?, status: String?, contractAmount: Long?, managerName: String?, canAssign: Boolean, onAssign: () -> Unit) {
    ListCard {
        Column(Modifier.padding(14.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Shows a placeholder title when there is no project name.
                Text(name ?: "연결된 프로젝트가 없습니다", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = ink, modifier = Modifier.weight(1f))
                // The status chip appears only when a status is known.
                if (status != null) StatusChip(status)
            }
            // A null amount shows "-", and a null manager shows the unassigned label.
            Text("계약 금액 ${contractAmount?.let { fmtMoney(it) } ?: "-"} · 담당 ${managerName ?: "미배정"}", fontSize = 12.sp, color = muted, modifier = Modifier.padding(top = 4.dp))
            // The assign button is drawn only when canAssign is true.
            if (canAssign) OutlinedButton(onClick = onAssign, modifier = Modifier.padding(top = 8.dp), shape = RoundedCornerShape(10.dp)) { Text("담당자 배정") }
        }
    }
}
