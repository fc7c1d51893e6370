/*
 * Renders the consultation schedule screen from a schedule list passed in: it splits the list into
 * four tabs, shows warning strips and per-manager counts, and opens a dialog that builds a
 * CreateScheduleRequest. ConsultScheduleScreen rebuilds every tab list on each recomposition from
 * schedules and the current Asia/Seoul day. It hands each visible DashSchedule to ConsultCard,
 * whose buttons report back only through the onOpenLead and onUpdateStatus callbacks. A result
 * string comes back as actionResult, is shown once in a snackbar and is then cleared through
 * onClearActionResult. The date helpers at the end read the first 19 characters of an ISO
 * timestamp as UTC and reformat them in Asia/Seoul, so tab membership, card labels and the day
 * header share one day boundary.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.NotificationsNone
import androidx.compose.material.icons.filled.Place
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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

import com.daldezo.os.data.CreateScheduleRequest
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.Lead
import com.daldezo.os.ui.theme.Body
import com.daldezo.os.ui.theme.Canvas
import com.daldezo.os.ui.theme.Danger
import com.daldezo.os.ui.theme.Danger50
import com.daldezo.os.ui.theme.DangerFg
import com.daldezo.os.ui.theme.Hairline
import com.daldezo.os.ui.theme.HairlineSoft
import com.daldezo.os.ui.theme.Ink
import com.daldezo.os.ui.theme.Muted
import com.daldezo.os.ui.theme.Primary500
import com.daldezo.os.ui.theme.Primary600
import com.daldezo.os.ui.theme.Success
import com.daldezo.os.ui.theme.Violet
import com.daldezo.os.ui.theme.Warn

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * 상담일정 — prop 으로 schedule 리스트를 받음. 탭 (다가오는/지난/미배정/완료), 매니저별 건수,
 * 미배정 강조, 일정 추가 FAB.
 */
@Composable
fun ConsultScheduleScreen(
    schedules: List<DashSchedule>,
    leads: List<Lead>,
    loading: Boolean,
    onUpdateStatus: (String, String) -> Unit,
    onOpenLead: (Int) -> Unit,
    onCreate: (CreateScheduleRequest) -> Unit,
    actionResult: String?,
    onClearActionResult: () -> Unit
) {
    // The snackbar host state is remembered so it survives recomposition; LaunchedEffect below and
    // SnackbarHost at the bottom of the Box share this one instance.
    val snackbar = remember { SnackbarHostState() }
    // Controls only whether CreateScheduleDialog is composed; the dialog's own pickers and
    // selections are dropped each time this goes back to false.
    var showCreate by remember { mutableStateOf(false) }
    // Keyed on the message itself, so a new non-null actionResult restarts the effect.
    // showSnackbar suspends until the snackbar is dismissed, and only then is onClearActionResult
    // called. Clearing back to null lets an identical message sent later count as a new key. If
    // actionResult changes while a snackbar is up, the old effect is cancelled before it clears.
    LaunchedEffect(actionResult) {
        actionResult?.let {
            snackbar.showSnackbar(it)
            onClearActionResult()
        }
    }
    // Recomputed on every recomposition, so a screen left open across midnight in Seoul re-sorts
    // into upcoming and past on its next recomposition.
    val today = todayYmd()
    // Returns an empty string when scheduledAt is missing or unparseable. The filters below treat
    // that as undated, so such items never enter upcoming or past but can still appear under
    // unassigned or done.
    fun dateOf(s: DashSchedule) = kstYmd(s.scheduledAt)

    // yyyy-MM-dd strings are zero-padded, so string comparison matches calendar order: a schedule
    // dated one day after today compares greater and lands here. This tab keeps every status,
    // including done, and sorts by the raw scheduledAt string.
    val upcoming = schedules
        .filter { dateOf(it).isNotEmpty() && dateOf(it) >= today }
        .sortedBy { it.scheduledAt ?: "" }
    // Past keeps only items that are still scheduled (status null or "scheduled"), so a completed
    // consult from yesterday is excluded here but still shows under 완료.
    val past = schedules.filter { dateOf(it).isNotEmpty() && dateOf(it) < today && isScheduled(it.status) }
    // Has no date condition, so one schedule can sit in both 다가오는 and 미배정, or in 지난 and 미배정, at
    // the same time.
    val unassigned = schedules.filter { isScheduled(it.status) && it.managerName == null }
    // Only the exact status "done" counts; any other non-scheduled status appears in no tab except
    // upcoming when its date is today or later.
    val done = schedules.filter { it.status == "done" }
    // Each Triple is (label, count, list). The count is just list.size, kept separately so
    // SegmentTab and the chips can read it without touching the list.
    val tabs = listOf(
        Triple("다가오는", upcoming.size, upcoming),
        Triple("지난", past.size, past),
        Triple("미배정", unassigned.size, unassigned),
        Triple("완료", done.size, done)
    )
    // Index into tabs, which always has four entries, so tabs[tab] stays in range for every value
    // set by SegmentTab or FilterChip.
    var tab by remember { mutableStateOf(0) }
    // Both the segment row and the chip row write the same tab variable, so choosing a tab in
    // either one moves the selection in both.
    val list = tabs[tab].third

    // 매니저별 건수 (예정 상태만)
    val scheduled = schedules.filter { isScheduled(it.status) }
    // Counts scheduled items per non-null managerName, highest first. For example, three scheduled
    // consults for one manager and one for another give entries with values 3 then 1. The non-null
    // filter just before the grouping is what makes the !! inside it hold.
    val managerCounts = scheduled
        .filter { it.managerName != null }
        .groupingBy { it.managerName!! }
        .eachCount()
        .entries.sortedByDescending { it.value }
    // Counts the same schedules as unassigned.size (scheduled with no manager), just without
    // building a list.
    val unassignedCount = scheduled.count { it.managerName == null }

    // The Box layers the FAB and the snackbar host over the scrolling list, each aligned to the
    // bottom independently.
    Box(Modifier.fillMaxSize()) {
        // The warning strips, manager box, chips and cards all scroll as one LazyColumn, so the
        // header items scroll away with the cards.
        LazyColumn(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)
        ) {
            item {
                // 상단 탭 + 우측 작은 정보
                Row(
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp, bottom = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The segmented control shows all four tabs with their counts, even when a
                    // count is zero, unlike the chip row further down.
                    Surface(
                        color = Canvas,
                        shape = RoundedCornerShape(10.dp),
                        border = BorderStroke(1.dp, Hairline),
                        shadowElevation = 0.5.dp
                    ) {
                        Row(Modifier.padding(3.dp)) {
                            // Each tab's onClick writes only its own index into tab; the list
                            // shown below follows from tabs[tab] on the next recomposition.
                            tabs.forEachIndexed { i, t -> SegmentTab(t.first, t.second, selected = tab == i) { tab = i } }
                        }
                    }
                    // The day label comes from todayKo and so uses the same Asia/Seoul day as the
                    // upcoming/past split.
                    Text(
                        todayKo(),
                        color = Muted, fontSize = 11.sp, fontWeight = FontWeight.Medium
                    )
                }
            }

            // 지난 일정 중 아직 예정 상태인 건
            if (past.isNotEmpty()) {
                // Uses past.size, which counts only items whose date is before today and whose
                // status is still scheduled.
                item { WarnStrip("지난 상담 ${past.size}건", "완료 처리되지 않은 일정입니다") }
            }

            // 미배정 카운트 띠
            if (unassignedCount > 0) {
                // Counts scheduled items with no manager regardless of date, so it can sit
                // alongside the past strip for the same schedule.
                item { WarnStrip("미배정 상담 ${unassignedCount}건", "매니저 배정 전 일정입니다") }
            }

            // 매니저별 건수 박스 + 카운트 칩
            item {
                // Groups the optional manager box and the chip row into one LazyColumn item, so
                // they stay 10.dp apart and scroll together.
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // The box is hidden entirely when no scheduled item has a manager; the chip
                    // row below it is still shown.
                    if (managerCounts.isNotEmpty()) {
                        Surface(
                            color = Canvas,
                            shape = RoundedCornerShape(14.dp),
                            border = BorderStroke(1.dp, Hairline),
                            shadowElevation = 0.5.dp,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // The manager cells are laid out two per row inside this padded
                            // column.
                            Column(Modifier.padding(14.dp)) {
                                IntmEyebrow("매니저별 예정 상담")
                                Spacer(Modifier.height(8.dp))
                                // chunked(2) pairs managers in descending count order. With three
                                // managers, the rows are [first, second] and [third], and the
                                // spacer below fills the empty half of the second row.
                                managerCounts.chunked(2).forEach { pair ->
                                    Row(
                                        Modifier.fillMaxWidth(),
                                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                                    ) {
                                        // Each Map.Entry destructures into name and count;
                                        // weight(1f) gives every cell an equal share of the row.
                                        pair.forEach { (name, count) ->
                                            LoadCell(
                                                modifier = Modifier.weight(1f),
                                                label = name,
                                                value = count,
                                                valueColor = Primary500
                                            )
                                        }
                                        // 홀수 마지막 셀은 빈 칸으로 정렬
                                        if (pair.size == 1) Spacer(Modifier.weight(1f))
                                    }
                                }
                            }
                        }
                    }

                    // Horizontal scroll lets all four chips fit on narrow screens; the scroll
                    // state is remembered inside this item.
                    Row(
                        Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Chips with index 0 and 1 (다가오는, 지난) are always shown, even at zero. Only
                        // indices 2 and 3 are skipped when empty, and return@forEachIndexed moves
                        // on to the next tab.
                        tabs.forEachIndexed { i, t ->
                            // 미배정/완료 0건이면 칩 숨김
                            if (i >= 2 && t.second == 0) return@forEachIndexed
                            // A chip for the selected tab still shows as selected; clicking it
                            // again only reassigns the same index.
                            FilterChip(
                                selected = tab == i,
                                onClick = { tab = i },
                                label = { Text("${t.first} ${t.second}") }
                            )
                        }
                    }
                }
            }

            // The empty state appears whenever the selected tab's list is empty, including while
            // loading, when the text switches to the loading message.
            if (list.isEmpty()) {
                // On the 미배정 tab an empty list means unassignedCount is also zero, because both
                // count the same schedules, so the ✓ line always shows there.
                item {
                    // Passes an icon key, the main text, a hint about adding schedules from 고객
                    // 360, and an optional extra line that is null everywhere except the empty 미배정
                    // tab.
                    IntmEmpty("schedule",
                        if (loading) "로딩 중…" else "${tabs[tab].first} 상담 일정이 없습니다.",
                        "고객 360에서 단계를 선택해 고객을 불러온 뒤 추가하세요",
                        if (tab == 2 && unassignedCount == 0)
                            "✓ 매니저가 모두 배정되어 있습니다" else null)
                }
            }

            // The key is the schedule id. Items without an id fall back to their hashCode as a
            // string, so keys stay strings either way.
            items(list, key = { it.id ?: it.hashCode().toString() }) { s ->
                ConsultCard(s, onOpenLead = onOpenLead, onUpdateStatus = onUpdateStatus)
            }
            // The extra 56.dp at the end lets the last card scroll above the floating button.
            item { Spacer(Modifier.height(56.dp)) }  // FAB 가림 방지
        }

        // 신규 일정 추가 FAB
        ExtendedFloatingActionButton(
            onClick = { showCreate = true },
            modifier = Modifier.align(Alignment.BottomEnd).padding(20.dp),
            containerColor = Primary600,
            contentColor = Color.White,
            icon = { Icon(Icons.Filled.Add, contentDescription = null, modifier = Modifier.size(18.dp)) },
            text = { Text("신규 일정", fontSize = 13.sp, fontWeight = FontWeight.Bold) }
        )

        // Declared after the FAB inside the Box, so the snackbar draws above the button and the
        // list.
        SnackbarHost(snackbar, modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 12.dp))
    }

    // onConfirm forwards the request and then closes the dialog; the dialog itself never sets
    // showCreate.
    if (showCreate) {
        // leads is passed through unchanged; the dialog reads only displayName and leadId from
        // each Lead.
        CreateScheduleDialog(
            leads = leads,
            onDismiss = { showCreate = false },
            onConfirm = { onCreate(it); showCreate = false }
        )
    }
}

/**
 * A null status counts as scheduled, so schedules with no status appear in past, unassigned and
 * the manager counts, and get the 완료 처리 button.
 */
fun isScheduled(status: String?) = status == null || status == "scheduled"

/**
 * 상담 일정 생성 다이얼로그 — 고객 드롭다운 + 날짜/시간 picker + 타입 chip 5종.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun CreateScheduleDialog(
    leads: List<Lead>,
    onDismiss: () -> Unit,
    onConfirm: (CreateScheduleRequest) -> Unit
) {
    // Opens and closes the lead dropdown; selecting an item or dismissing the menu sets it back to
    // false.
    var leadExpanded by remember { mutableStateOf(false) }
    // Starts on the first lead, or null when leads is empty. A null value keeps the confirm button
    // disabled. remember has no key, so a changed leads list does not reset the choice.
    var picked by remember { mutableStateOf(leads.firstOrNull()) }
    // Defaults to face_to_face; the value sent is always one of the keys in types below.
    var type by remember { mutableStateOf("face_to_face") }
    // The date picker state holds the selected day as UTC-midnight millis. The button label reads
    // it back through pickedDateLabel.
    val datePickerState = rememberDatePickerState(initialSelectedDateMillis = todayKstDateMillisUtc())
    // Defaults to 14:00. is24Hour = false only changes how the picker is shown; the button label
    // below is always built from the 24-hour hour, so 2 PM reads "14:00".
    val timePickerState = rememberTimePickerState(initialHour = 14, initialMinute = 0, is24Hour = false)
    // showDatePicker and showTimePicker each compose a separate dialog after this AlertDialog, so
    // the picker draws over the main dialog.
    var showDatePicker by remember { mutableStateOf(false) }
    var showTimePicker by remember { mutableStateOf(false) }
    // Pairs each request key with its chip label; the keys match the cases in consultTypeKo,
    // avatarColor and typeChipVariant.
    val types = listOf(
        "face_to_face" to "대면",
        "onsite_consultation" to "현장",
        "design_consultation" to "디자인",
        "contract_consultation" to "계약",
        "phone_call" to "전화"
    )

    // The confirm button is enabled only when a lead is picked and a day is selected, which is
    // what lets its click use selectedDateMillis!!. The click combines the day millis with the
    // time picker's hour and minute through isoKstFromMillisAndTime. It passes lead.leadId, that
    // string and type to onConfirm inside picked?.let. Cancel only calls onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("신규 상담 일정", fontSize = 14.sp, fontWeight = FontWeight.Bold) },
        text = {
            Column {
                // With no leads, only a hint is shown; the pickers and chips are not composed and
                // the confirm button stays disabled because picked is null.
                if (leads.isEmpty()) {
                    Text(
                        "고객 360에서 단계를 선택해 고객을 불러온 뒤 추가하세요",
                        color = Muted, fontSize = 12.5.sp
                    )
                } else {
                    // 고객 드롭다운
                    Text("고객", color = Muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    // Tapping the anchor toggles leadExpanded through onExpandedChange.
                    ExposedDropdownMenuBox(
                        expanded = leadExpanded,
                        onExpandedChange = { leadExpanded = it }
                    ) {
                        // menuAnchor ties this Surface to the dropdown's position and click
                        // handling inside ExposedDropdownMenuBox.
                        Surface(
                            modifier = Modifier.menuAnchor().fillMaxWidth(),
                            shape = RoundedCornerShape(10.dp),
                            border = BorderStroke(1.dp, Hairline),
                            color = Color.Transparent
                        ) {
                            // Shows "선택" only when picked is null, which cannot happen here
                            // because this branch requires a non-empty leads list.
                            Text(picked?.displayName ?: "선택",
                                Modifier.padding(12.dp), fontSize = 12.5.sp, color = Ink)
                        }
                        // Lists every lead in the order given. Picking one stores it and closes
                        // the menu; dismissing leaves picked unchanged.
                        ExposedDropdownMenu(expanded = leadExpanded, onDismissRequest = { leadExpanded = false }) {
                            // Each DropdownMenuItem captures its own lead, so a click always
                            // stores the lead shown in that row.
                            leads.forEach { lead ->
                                DropdownMenuItem(
                                    text = { Text(lead.displayName, fontSize = 12.5.sp) },
                                    onClick = { picked = lead; leadExpanded = false }
                                )
                            }
                        }
                    }
                    // The date and time buttons only open their pickers; their labels read live
                    // from the picker states, so they update as soon as the state changes.
                    Spacer(Modifier.height(12.dp))
                    // 날짜/시간
                    Text("날짜 · 시간", color = Muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    // Date and time sit side by side with top alignment, so the two buttons line
                    // up even if their labels differ in height.
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The label comes from pickedDateLabel on the current selectedDateMillis,
                        // which changes as soon as a day is tapped in DatePicker.
                        OutlinedButton(
                            onClick = { showDatePicker = true },
                            shape = RoundedCornerShape(10.dp)
                        ) {
                            // selectedDateMillis can be null if the user clears the selection; the
                            // confirm button's enabled check covers that case.
                            Text(pickedDateLabel(datePickerState.selectedDateMillis),
                                fontSize = 12.sp, maxLines = 1)
                        }
                        // Opens the time dialog; the label here shows the hour and minute
                        // currently held in timePickerState.
                        OutlinedButton(
                            onClick = { showTimePicker = true },
                            shape = RoundedCornerShape(10.dp)
                        ) {
                            // %02d zero-pads both fields, so 9:05 shows as "09:05".
                            Text("%02d:%02d".format(timePickerState.hour, timePickerState.minute),
                                fontSize = 12.sp, maxLines = 1)
                        }
                    }
                    // Spacing before the type chips keeps the three sections visually separate.
                    Spacer(Modifier.height(12.dp))
                    // Heading for the consultation type chips.
                    Text("유형", color = Muted, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    // The row scrolls horizontally because five chips can be wider than the
                    // dialog.
                    Row(
                        Modifier.horizontalScroll(rememberScrollState()).padding(top = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Exactly one chip is selected at a time, since each click replaces type
                        // with that chip's key.
                        types.forEach { (key, ko) ->
                            FilterChip(selected = type == key, onClick = { type = key },
                                label = { Text(ko) })
                        }
                    }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val millis = datePickerState.selectedDateMillis!!
                    val iso = isoKstFromMillisAndTime(millis, timePickerState.hour, timePickerState.minute)
                    picked?.let { lead ->
                        onConfirm(CreateScheduleRequest(lead.leadId, iso, type))
                    }
                },
                enabled = picked != null && datePickerState.selectedDateMillis != null
            ) { Text("추가") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("취소") } }
    )

    // Both buttons only close the dialog. The day tapped in DatePicker is already stored in
    // datePickerState, so closing with 취소 keeps it too.
    if (showDatePicker) {
        // datePickerState is created in the parent dialog, so the selection outlives this picker
        // dialog being closed and reopened.
        DatePickerDialog(
            onDismissRequest = { showDatePicker = false },
            confirmButton = { TextButton(onClick = { showDatePicker = false }) { Text("확인") } },
            dismissButton = { TextButton(onClick = { showDatePicker = false }) { Text("취소") } }
        ) { DatePicker(state = datePickerState) }
    }
    // Has only a confirm button. Dismissing by tapping outside also keeps whatever hour and minute
    // the TimePicker state already holds.
    if (showTimePicker) {
        // A plain AlertDialog hosts the TimePicker, since it needs no dialog of its own.
        AlertDialog(
            onDismissRequest = { showTimePicker = false },
            confirmButton = { TextButton(onClick = { showTimePicker = false }) { Text("확인") } },
            title = { Text("시간 선택", fontSize = 14.sp, fontWeight = FontWeight.Bold) },
            text = {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    // Shares timePickerState with the time button label and with the confirm click
                    // that builds the ISO string.
                    TimePicker(state = timePickerState)
                }
            }
        )
    }
}

/**
 * Renders one segment of the tab control. The selected segment gets the Canvas background and a
 * 1.dp shadow, and the rest stay transparent and flat.
 */
@Composable
internal fun SegmentTab(label: String, count: Int, selected: Boolean, onClick: () -> Unit) {
    // Surface with onClick makes the whole segment one click target that reports back only through
    // onClick.
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(7.dp),
        color = if (selected) Canvas else Color.Transparent,
        shadowElevation = if (selected) 1.dp else 0.dp
    ) {
        // 한 줄로 표시
        Text(
            "$label $count",
            Modifier.padding(horizontal = 13.dp, vertical = 8.dp),
            color = if (selected) Ink else Muted,
            fontSize = 12.sp, fontWeight = FontWeight.Bold,
            maxLines = 1
        )
    }
}

/**
 * Draws a full-width alert strip with a bell icon, a bold title and one line of body text; the
 * screen uses it for the past and unassigned counts.
 */
@Composable
internal fun WarnStrip(title: String, body: String) {
    // The border uses Danger at 25% alpha over the Danger50 fill, so the outline stays lighter
    // than the title and icon tint.
    Surface(
        color = Danger50,
        shape = RoundedCornerShape(14.dp),
        border = BorderStroke(1.dp, Danger.copy(alpha = 0.25f)),
        modifier = Modifier.fillMaxWidth()
    ) {
        // Vertical centering keeps the 20.dp icon level with the two-line text block.
        Row(Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has no contentDescription because the title text next to it carries the
            // meaning.
            Icon(Icons.Filled.NotificationsNone, contentDescription = null,
                modifier = Modifier.size(20.dp), tint = DangerFg)
            // Fixed gap between the icon and the text column.
            Spacer(Modifier.width(11.dp))
            // weight(1f) lets the text take the remaining width, so long titles wrap instead of
            // pushing the strip wider.
            Column(Modifier.weight(1f)) {
                // The title uses the strong danger color.
                Text(title, color = DangerFg, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                // The body uses the normal body color, so it reads as secondary to the title.
                Text(body, color = Body, fontSize = 11.5.sp)
            }
        }
    }
}

/** 매니저별 예정 상담 셀 — 라벨 + 큰 숫자 + "건" 단위. */
@Composable
internal fun LoadCell(
    modifier: Modifier,
    label: String,
    value: Int,
    valueColor: Color
) {
    // The modifier passed in (weight(1f) from the manager rows) goes onto the outer Surface, so
    // the caller decides the cell width.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(14.dp),
        color = Canvas,
        border = BorderStroke(1.dp, Hairline)
    ) {
        // The label sits above the number-and-unit row.
        Column(Modifier.padding(13.dp)) {
            // maxLines = 1 keeps long manager names from making one cell taller than its
            // neighbour.
            Text(label, color = Muted, fontSize = 10.5.sp, fontWeight = FontWeight.Bold, maxLines = 1)
            // Bottom alignment puts the small 건 unit on the large number's lower edge.
            Row(verticalAlignment = Alignment.Bottom) {
                // Negative letter spacing tightens the 21.sp digits.
                Text(
                    value.toString(),
                    color = valueColor, fontSize = 21.sp, fontWeight = FontWeight.ExtraBold,
                    letterSpacing = (-0.5).sp
                )
                // The 2.dp bottom padding nudges the unit up a little from the shared bottom edge.
                Text("건", Modifier.padding(start = 2.dp, bottom = 2.dp),
                    color = Muted, fontSize = 12.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}

/**
 * Draws one schedule card. The lower section depends on whether managerName is null: assigned
 * cards get a status chip and possibly a 완료 처리 button, while unassigned cards get a 고객 360 button
 * and a disabled assign button.
 */
@Composable
private fun ConsultCard(s: DashSchedule, onOpenLead: (Int) -> Unit, onUpdateStatus: (String, String) -> Unit) {
    // A null managerName alone decides unassigned here, whatever the status.
    val unassigned = s.managerName == null
    // Drives only whether the 완료 처리 button appears on an assigned card.
    val scheduled = isScheduled(s.status)
    // Every card uses the same Canvas background.
    val cardBg = Canvas

    // The whole card opens the lead only when leadId is non-null; otherwise an empty Modifier adds
    // no click handling.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 5.dp)
            .then(if (s.leadId != null) Modifier.clickable { onOpenLead(s.leadId) } else Modifier),
        shape = RoundedCornerShape(14.dp),
        color = cardBg,
        border = BorderStroke(1.dp, Hairline)
    ) {
        // The card content is laid out as a header row, a divider, a footer row and an action row.
        Column(Modifier.padding(14.dp)) {
            // head: 고객 + chip(type)
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The avatar color follows the schedule type through avatarColor, so cards of the
                // same type share a color.
                IntmAvatar(s.displayName, avatarColor(s.scheduleType))
                // Fixed gap between the avatar and the name column.
                Spacer(Modifier.width(9.dp))
                // weight(1f) lets the name column shrink so the type chip on the right keeps its
                // size.
                Column(Modifier.weight(1f)) {
                    // One line only, so long customer names do not change the header height.
                    Text(s.displayName, color = Ink, fontSize = 13.5.sp, fontWeight = FontWeight.Bold, maxLines = 1)
                    // listOfNotNull drops a null stage label and a missing or blank location, so
                    // one or both can be left out without leaving a stray separator.
                    Text(
                        listOfNotNull(stageKo(s.stageGroup), s.location?.takeIf { it.isNotBlank() }).joinToString(" · "),
                        color = Muted, fontSize = 11.5.sp, maxLines = 1
                    )
                }
                // Unknown types get the label 상담 and the INFO chip variant.
                IntmChip(consultTypeKo(s.scheduleType), typeChipVariant(s.scheduleType))
            }

            // The divider separates the customer header from the schedule details.
            HorizontalDivider(Modifier.padding(vertical = 11.dp), color = HairlineSoft)
            // RowFoot: 유형·일시 + 담당 매니저
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The place icon leads the type and time text.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The icon has no contentDescription because the text beside it carries the
                    // meaning.
                    Icon(Icons.Filled.Place, contentDescription = null, modifier = Modifier.size(14.dp), tint = Muted)
                    // Small gap between the icon and its text.
                    Spacer(Modifier.width(4.dp))
                    // kstMdHm returns null for a missing or unparseable scheduledAt, and
                    // listOfNotNull then leaves only the type label.
                    Text(
                        listOfNotNull(consultTypeKo(s.scheduleType), kstMdHm(s.scheduledAt)).joinToString(" · "),
                        color = Muted, fontSize = 12.sp
                    )
                }
                // When a manager is set, the footer shows the manager's avatar and name; otherwise
                // it shows a 미배정 chip.
                if (!unassigned) {
                    // The manager's avatar and name sit together on the right of the footer.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Smaller 20.dp avatar in Violet for the manager, next to the name.
                        IntmAvatar(s.managerName, Violet, size = 20)
                        // Small gap before the manager name.
                        Spacer(Modifier.width(5.dp))
                        // The !! holds because this branch runs only when unassigned is false,
                        // which means managerName is non-null.
                        Text(s.managerName!!, color = Body, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    }
                } else {
                    // Danger-styled chip marking a schedule with no manager.
                    IntmChip("미배정", ChipVariant.DNG)
                }
            }
            // Chooses the action row: a status row for assigned cards, navigation buttons for
            // unassigned ones.
            if (!unassigned) {
                // The status chip and the complete button share this row.
                Row(
                    Modifier.padding(top = 9.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Only the exact status "done" shows 완료; every other status, including null
                    // and scheduled, shows the 알림톡 발송 준비중 label.
                    val (stateLabel, stateVariant) =
                        if (s.status == "done") "완료" to ChipVariant.OK
                        else "알림톡 발송 준비중" to ChipVariant.MUT
                    // Status chip for an assigned card.
                    IntmChip(stateLabel, stateVariant)
                    // The spacer pushes the complete button to the right edge.
                    Spacer(Modifier.weight(1f))
                    // Assigned and still scheduled: 완료 처리 calls onUpdateStatus(id, "done"). A
                    // schedule with a null id shows the button, but clicking it does nothing.
                    if (scheduled) {
                        // Tight vertical padding keeps the button about the same height as the
                        // chip beside it.
                        TextButton(
                            onClick = { s.id?.let { onUpdateStatus(it, "done") } },
                            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 2.dp)
                        ) { Text("완료 처리", fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                    }
                }
            } else {
                // The two buttons split the width evenly through weight(1f).
                Row(
                    Modifier.padding(top = 11.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Opens the lead only when leadId is non-null, like the card's own click.
                    OutlinedButton(
                        onClick = { s.leadId?.let { onOpenLead(it) } },
                        modifier = Modifier.weight(1f).height(38.dp),
                        shape = RoundedCornerShape(10.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp)
                    ) { Text("고객 360", fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                    // 매니저 배정 버튼은 비활성 상태로만 노출
                    Button(
                        onClick = {},
                        modifier = Modifier.weight(1f).height(38.dp),
                        enabled = false,
                        shape = RoundedCornerShape(10.dp),
                        contentPadding = PaddingValues(horizontal = 12.dp)
                    ) { Text("매니저 배정", fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                }
            }
        }
    }
}

/**
 * Maps each schedule type to the avatar background; any other or null type gets Primary500.
 */
private fun avatarColor(t: String?) = when (t) {
    "contract_consultation" -> Violet
    "design_consultation" -> Warn
    "onsite_consultation" -> Primary600
    "phone_call" -> Success
    else -> Primary500
}

/**
 * Public label lookup that returns 상담 for any type it does not know, so callers always get text.
 */
fun consultTypeKo(t: String?) = when (t) {
    "onsite_consultation" -> "현장방문"
    "face_to_face" -> "대면상담"
    "design_consultation" -> "디자인상담"
    "contract_consultation" -> "계약상담"
    "phone_call" -> "전화상담"
    else -> "상담"
}

/**
 * Only three types get their own chip variant; onsite, face-to-face, unknown and null all share
 * INFO.
 */
private fun typeChipVariant(t: String?) = when (t) {
    "contract_consultation" -> ChipVariant.VLT
    "design_consultation" -> ChipVariant.WARN
    "phone_call" -> ChipVariant.OK
    else -> ChipVariant.INFO
}

/**
 * Draws a circular initial badge: the first character of name, or "?" when name is null. The font
 * scales with the diameter, so size 30 gives 12.6.sp and size 20 gives 8.4.sp.
 */
@Composable
fun IntmAvatar(name: String?, bg: Color, size: Int = 30) {
    // clip(CircleShape) comes before background, so the fill is drawn only inside the circle.
    Box(
        modifier = Modifier.size(size.dp).clip(CircleShape).background(bg),
        contentAlignment = Alignment.Center
    ) {
        // take(1) keeps only the first character; the font size is 42% of the diameter.
        Text((name ?: "?").take(1), color = Color.White, fontSize = (size * 0.42f).sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Formats in Asia/Seoul, like kstYmd, because the two strings are compared directly when
 * splitting upcoming from past.
 */
private fun todayYmd(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Seoul") }.format(Date())

/**
 * Uses Asia/Seoul, the same as todayYmd.
 */
internal fun todayKo(): String = SimpleDateFormat("M월 d일", Locale.KOREA).apply { timeZone = TimeZone.getTimeZone("Asia/Seoul") }.format(Date())

/**
 * Converts an ISO timestamp to a Seoul yyyy-MM-dd day, returning "" when there is no usable date.
 * Only the first 19 characters are parsed, read as UTC, so any fraction or offset suffix is
 * ignored. For example, T15:00:00 becomes 00:00 of the next day in Seoul, which is UTC+9.
 */
private fun kstYmd(iso: String?): String {
    // The length check rejects strings too short for the yyyy-MM-ddTHH:mm:ss prefix before
    // substring is called.
    if (iso.isNullOrBlank() || iso.length < 19) return ""
    // runCatching turns a parse failure into "", which the screen's filters treat as undated.
    return runCatching {
        // New SimpleDateFormat instances are made on every call; SimpleDateFormat holds mutable
        // state, so nothing is shared between calls.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        // Output is in Asia/Seoul so it compares directly with todayYmd.
        val out = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("Asia/Seoul")
        }
        // parse returns a nullable Date; a failed parse throws inside runCatching and ends as "".
        out.format(utc.parse(iso.substring(0, 19))!!)
    }.getOrDefault("")
}

/**
 * Formats as month/day plus 24-hour time in Seoul, for example 3/7 09:30, or null when the
 * timestamp cannot be read.
 */
private fun kstMdHm(iso: String?) = kstFmt(iso, "M/d HH:mm")

/**
 * Same input rules as kstYmd: the first 19 characters are read as UTC. It returns null instead of
 * "" on missing, short or unparseable input, so callers can drop it with listOfNotNull.
 */
private fun kstFmt(iso: String?, pattern: String): String? {
    // Null, blank or short strings return null before any parsing.
    if (iso.isNullOrBlank() || iso.length < 19) return null
    // Any parse exception becomes null through getOrNull.
    return runCatching {
        // A fresh UTC parser for each call.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // Locale.KOREA applies to the caller's pattern; the time zone is always Asia/Seoul.
        SimpleDateFormat(pattern, Locale.KOREA).apply { timeZone = TimeZone.getTimeZone("Asia/Seoul") }
            .format(utc.parse(iso.substring(0, 19))!!)
    }.getOrNull()
}
