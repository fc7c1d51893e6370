/*
 * Draws the site screen: with no project selected it lists the given projects, and with one
 * selected it shows that project's header above seven tabs for overview, estimates, photos,
 * expenses, purchase orders, customer responses and memos. All data comes in as parameters, and
 * user actions go back out through callbacks. The screen itself keeps only local UI state: the
 * chosen tab, the filter in the purchase and customer tabs, and whether the calendar is expanded.
 * In the overview, DragCalendar lays schedules out as bars on a Sunday-first week grid, and
 * tapping a bar sends that schedule back through onMove with both dates one day later.
 */
package com.daldezo.os.ui.screens

import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.Activity
import com.daldezo.os.data.ChecklistItem
import com.daldezo.os.data.CustomerResponseItem
import com.daldezo.os.data.Estimate
import com.daldezo.os.data.Expense
import com.daldezo.os.data.Photo
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.ProjectDetail
import com.daldezo.os.data.PurchaseOrder
import com.daldezo.os.data.db.ProjectEntity
import java.time.LocalDate

/**
 * Picks the mode from selectedProjectId alone. Null draws the project list and returns early. Any
 * other id draws the detail view, even if that id is not in projects; the header then falls back
 * to generic text.
 */
@Composable
fun SiteScreen(
    projects: List<ProjectEntity>,
    checklist: List<ChecklistItem>,
    photos: List<Photo>,
    detail: ProjectDetail?,
    gantt: List<ProcessSchedule>,
    estimates: List<Estimate>,
    expenses: List<Expense>,
    purchaseOrders: List<PurchaseOrder>,
    customerResponses: List<CustomerResponseItem>,
    activities: List<Activity>,
    loading: Boolean,
    onToggle: (checklistId: String, completed: Boolean) -> Unit,
    onSelectProject: (String?) -> Unit,
    selectedProjectId: String?,
    onOpenCamera: () -> Unit,
    onOpenMeasure: () -> Unit,
    onOpenChecklist: () -> Unit,
    onMoveSchedule: (schedule: ProcessSchedule, startIso: String, dueIso: String) -> Unit,
    scheduleSaveResult: String?,
    onClearScheduleResult: () -> Unit,
) {
    // 프로젝트 미선택 → 목록
    if (selectedProjectId == null) {
        // The list is a header, an empty-state row only when there are no projects, one row per
        // project, and a footer. Rows are addressed by index with no keys, so items are identified
        // by position.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
        ) {
            item { ProjectsHeader(projects = projects) }
            if (projects.isEmpty()) {
                item { EmptyProjects(loading) }
            }
            items(projects.size) { i -> ProjectItem(projects, i, onSelectProject) }
            item { SiteScreenFooter() }
        }
        return
    }

    // 프로젝트 선택 후 — 상세 헤더 + 탭
    val current = projects.firstOrNull { it.id == selectedProjectId }
    // The when block below matches tabs by these label strings, so renaming a label here without
    // renaming its branch sends that tab to the else branch.
    val tabs = listOf("개요", "견적", "자료", "지출", "발주", "고객대응", "메모")
    // idx is not keyed to selectedProjectId, so switching straight from one project to another
    // keeps the current tab.
    val idx = remember { mutableStateOf(0) }
    val ctx = LocalContext.current
    // The effect restarts whenever scheduleSaveResult changes. It shows the message once and then
    // calls onClearScheduleResult; clearing lets the same message text trigger the effect again
    // later instead of being ignored as an unchanged key.
    LaunchedEffect(scheduleSaveResult) {
        scheduleSaveResult?.let { msg ->
            Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show()
            onClearScheduleResult()
        }
    }
    Column(modifier = Modifier.fillMaxSize()) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.surface,
        ) {
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                // current is null when selectedProjectId matches no loaded project; the title then
                // falls back to "현장".
                Text(
                    current?.name ?: "현장",
                    fontWeight = FontWeight.Bold,
                    fontSize = 16.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // listOfNotNull drops a missing customer or manager. With both present the line
                // reads customer · 담당 manager, and with neither it is an empty string.
                Text(
                    listOfNotNull(
                        current?.customerName,
                        current?.managerName?.let { "담당 $it" },
                    ).joinToString(" · "),
                    fontSize = 12.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        ScrollableTabRow(
            selectedTabIndex = idx.value,
            containerColor = MaterialTheme.colorScheme.background,
            edgePadding = 12.dp,
        ) {
            tabs.forEachIndexed { i, label ->
                Tab(
                    selected = idx.value == i,
                    onClick = { idx.value = i },
                    text = {
                        Text(
                            label,
                            fontWeight = if (idx.value == i) FontWeight.Bold else FontWeight.Normal,
                            fontSize = 13.sp,
                        )
                    },
                )
            }
        }
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Only the overview tab receives callbacks that change data; the other tabs get their
            // list and the loading flag, and the photo tab also gets the camera callback.
            when (tabs[idx.value]) {
                "개요" -> {
                    OverviewTab(
                        detail = detail, gantt = gantt, checklist = checklist,
                        onToggle = onToggle,
                        onOpenCamera = onOpenCamera, onOpenMeasure = onOpenMeasure,
                        onOpenChecklist = onOpenChecklist,
                        onMoveSchedule = onMoveSchedule,
                    )
                }

                "견적" -> EstimatesTab(list = estimates, loading = loading)
                "자료" -> PhotoList(photos, loading, onOpenCamera)
                "지출" -> ExpensesTab(list = expenses, loading = loading)
                "발주" -> PurchaseTab(list = purchaseOrders, loading = loading)
                "고객대응" -> CustomerResponseTab(list = customerResponses, loading = loading)
                "메모" -> MemoTab(list = activities, loading = loading)
                else -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            "${tabs[idx.value]} 탭",
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp,
                        )
                        Text(
                            "M3에서 구현",
                            fontSize = 12.sp,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
        }
    }
}

// ── 목록 모드 ──

@Composable private fun ProjectsHeader(projects: List<ProjectEntity>) = CountHeader("현장 ${projects.size}곳")
/**
 * The same loading flag picks between the loading text and the "no assigned sites" text, so an
 * empty list shows a loading message until the caller clears loading.
 */
@Composable private fun EmptyProjects(loading: Boolean) = EmptyRow(if (loading) "불러오는 중…" else "배정된 현장이 없습니다")
/**
 * Reads the project at index i and passes only its id to onSelectProject. The detail branch
 * appears once the caller passes that id back as selectedProjectId.
 */
@Composable private fun ProjectItem(projects: List<ProjectEntity>, i: Int, onSelectProject: (String?) -> Unit) =
    ProjectRow(projects[i]) { onSelectProject(projects[i].id) }

// 목록 머리의 건수 한 줄
@Composable
private fun CountHeader(text: String) {
    // The spacer comes before the text, so every count header sits 10dp below whatever precedes it
    // in the list.
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text,
        modifier = Modifier.padding(bottom = 6.dp),
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

// 견적·지출·발주·고객대응 카드 내용: 제목과 상태, 보조 문구, 금액.
@Composable
private fun SiteRowBody(title: String, status: String?, sub: List<String?>, amount: Long?) {
    // Shared body for estimate, expense, purchase and customer-response cards. A null status draws
    // no chip, and a null amount draws no amount line.
    Column(modifier = Modifier.padding(14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take the space the status chip does not use, and it is cut
            // to one line.
            Text(title, modifier = Modifier.weight(1f), fontWeight = FontWeight.Bold, fontSize = 14.sp, maxLines = 1)
            if (status != null) StatusChip(status)
        }
        // Null parts are dropped before joining. For example, [null, "항목 3개", date] becomes "항목 3개
        // · date", and an all-null list gives an empty line.
        Text(sub.filterNotNull().joinToString(" · "), fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 2)
        if (amount != null) Text("${fmtMoney(amount)}원", fontWeight = FontWeight.Bold, fontSize = 14.sp, color = MaterialTheme.colorScheme.primary)
    }
}

/**
 * Wraps SiteRowBody in an outlined rounded card with 5dp of vertical spacing. Customer responses
 * use the body through CustomerResponseItemSurfaceContent instead of this card.
 */
@Composable
private fun SiteRow(title: String, status: String?, sub: List<String?>, amount: Long?) {
    Surface(
        modifier = Modifier.fillMaxWidth().padding(vertical = 5.dp),
        shape = RoundedCornerShape(14.dp),
        color = MaterialTheme.colorScheme.surface,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
    ) { SiteRowBody(title, status, sub, amount) }
}

// ── 개요 — 요약 + 드래그 일정 + 체크리스트 ──

@Composable
private fun OverviewTab(
    detail: ProjectDetail?,
    gantt: List<ProcessSchedule>,
    checklist: List<ChecklistItem>,
    onToggle: (checklistId: String, completed: Boolean) -> Unit,
    onOpenCamera: () -> Unit,
    onOpenMeasure: () -> Unit,
    onOpenChecklist: () -> Unit,
    onMoveSchedule: (schedule: ProcessSchedule, startIso: String, dueIso: String) -> Unit,
) {
    // done and pct are computed on each recomposition from the full checklist, not only the four
    // preview rows.
    val done = checklist.count { it.isCompleted }
    // Integer division truncates. For example, 3 done of 7 gives 300 / 7 = 42. An empty checklist
    // gives 0 instead of dividing by zero.
    val pct = if (checklist.isEmpty()) 0 else done * 100 / checklist.size
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
    ) {
        item { ProgressSummary(detail, pct, onOpenCamera, onOpenMeasure) }
        item { OverviewChecklistHeader() }
        // With no schedules, a single empty row replaces the whole schedule section.
        if (gantt.isEmpty()) {
            item { OverviewEmptySchedule() }
        } else {
            item { ScheduleSection(gantt, onMoveSchedule) }
        }
        item { ChecklistSection(checklist, onOpenChecklist) }
        // Only the first four items appear inline. For example, with 6 items, rows 0 to 3 are
        // shown and the button below reads "전체 6개 보기".
        val preview = checklist.take(4)
        // The key factory receives the { it.id } selector and the preview list, and each row gets
        // the preview, the toggle callback and both camera and measure callbacks.
        items(preview.size, ChecklistItemsKeyAt({ it.id }, preview), ChecklistItemsContentTypeAt(ChecklistItemsNullContentType, preview)) { i -> ChecklistItemsItemContent(preview, onToggle, onOpenCamera, onOpenMeasure)(this, i) }
        // The button appears only when items are hidden, so exactly four items shows no button.
        if (checklist.size > 4) {
            item { ChecklistMore(onOpenChecklist, checklist) }
        }
        item { OverviewFooter() }
    }
}

@Composable private fun LazyItemScope.ProgressSummary(detail: ProjectDetail?, pct: Int, onOpenCamera: () -> Unit, onOpenMeasure: () -> Unit) =
    OverviewActionsItem(pct, detail, onOpenCamera, onOpenMeasure)
/**
 * Aliases to values declared elsewhere; each is used as the item content at its place in the
 * overview list.
 */
private val OverviewChecklistHeader = SiteScreenScheduleHint
private val OverviewEmptySchedule = SiteScreenEmptyRow
@Composable private fun LazyItemScope.ScheduleSection(gantt: List<ProcessSchedule>, onMoveSchedule: (ProcessSchedule, String, String) -> Unit) =
    OverviewGanttItem(gantt, onMoveSchedule)

// 체크리스트 진행 카드 — 누르면 전체 체크리스트
@Composable
private fun LazyItemScope.ChecklistSection(checklist: List<ChecklistItem>, onOpenChecklist: () -> Unit) {
    // Counts completed items again here, separately from pct in OverviewTab, because this card
    // takes a fraction plus raw counts.
    val done = checklist.count { it.isCompleted }
    Column(modifier = Modifier.clickable(onClick = onOpenChecklist)) {
        // The fraction is done / size as a Float. For example, 3 of 7 gives about 0.43. An empty
        // list gives 0f, where 0 / 0f would give NaN.
        ChecklistProgressItem(MaterialTheme.colorScheme, if (checklist.isEmpty()) 0f else done / checklist.size.toFloat(), done, checklist.size)(this@ChecklistSection)
    }
}

@Composable
private fun ChecklistMore(onOpenChecklist: () -> Unit, checklist: List<ChecklistItem>) {
    // Opens the full checklist, the same action as tapping the progress card above.
    TextButton(onClick = onOpenChecklist, modifier = Modifier.fillMaxWidth()) {
        Text("전체 ${checklist.size}개 보기", fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

// 공정 일정 달력 — 막대는 날짜칸과 같은 7열 가중치로 배치해 날짜와 정렬한다.
@Composable
internal fun DragCalendar(
    schedules: List<ProcessSchedule>,
    onMove: (schedule: ProcessSchedule, startIso: String, dueIso: String) -> Unit,
) {
    // Schedules whose start date is missing or does not parse are left out entirely, even if they
    // have a due date.
    val dated = schedules.filter { isoDate(it.startDate) != null }
    if (dated.isEmpty()) {
        EmptyRow("공정 일정이 없습니다")
        return
    }
    // The expanded state lives in this composable, so it resets when the calendar leaves
    // composition, for example when another tab is chosen.
    var expanded by remember { mutableStateOf(false) }
    // The week count drives both the number of week rows and the range label.
    val weeks = if (expanded) 4 else 2

    // 표시 기간 — 오늘과 가장 이른 시작일로 정한 시작 일요일부터 weeks주
    val today = LocalDate.now()
    // min() cannot fail here, because dated is non-empty after the early return above.
    val windowStart = CalendarMath.startSunday(today, dated.mapNotNull { isoDate(it.startDate) }.min())
    // windowEnd is used only for the range label; the grid itself is built from windowStart and
    // weeks.
    val windowEnd = CalendarMath.endDay(windowStart, weeks)
    val dow = listOf("일", "월", "화", "수", "목", "금", "토")
    val colors = MaterialTheme.colorScheme

    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = colors.surface,
        border = BorderStroke(1.dp, colors.outline),
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            // 헤더 — 기간 라벨 + 2주/4주 펼치기
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Shows month/day of the first and last visible day plus the week count.
                Text(
                    "${windowStart.monthValue}/${windowStart.dayOfMonth} – ${windowEnd.monthValue}/${windowEnd.dayOfMonth} · ${weeks}주",
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    color = colors.onSurfaceVariant,
                )
                TextButton(
                    onClick = { expanded = !expanded },
                    contentPadding = PaddingValues(horizontal = 10.dp, vertical = 2.dp),
                ) {
                    Text(
                        if (expanded) "2주로 접기" else "4주 펼치기",
                        fontSize = 11.sp,
                    )
                }
            }

            // 요일 헤더 (날짜칸과 동일한 7열 가중치)
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
            ) {
                // Column 0 is labelled Sunday, so the day cells below line up with these labels
                // only while windowStart falls on a Sunday.
                for (i in 0..6) {
                    Text(
                        dow[i],
                        modifier = Modifier.weight(1f),
                        color = when (i) {
                            // Sunday uses the error colour and Saturday the primary colour;
                            // weekdays are muted.
                            0 -> colors.error
                            6 -> colors.primary
                            else -> colors.onSurfaceVariant
                        },
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center,
                    )
                }
            }
            Spacer(modifier = Modifier.height(4.dp))

            // 주 단위 행
            for (w in 0 until weeks) {
                // ws is the first day of week row w. For example, w = 1 gives windowStart plus 7
                // days.
                val ws = windowStart.plusDays(w * 7L)
                // 날짜 행
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each day cell has weight 1, so a row of seven splits the width equally; the
                    // bar rows below use the same total of 7.
                    for (i in 0..6) {
                        val day = ws.plusDays(i.toLong())
                        // Only the cell equal to LocalDate.now() at composition gets the filled
                        // circle; the 22dp box clipped with an 11dp radius is round.
                        val isToday = day == today
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 2.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // then() adds the clip and fill only for today, leaving other days as
                            // a plain 22dp box.
                            Box(
                                modifier = Modifier
                                    .size(22.dp)
                                    .then(
                                        if (isToday) {
                                            Modifier
                                                .clip(RoundedCornerShape(11.dp))
                                                .background(colors.primary)
                                        } else {
                                            Modifier
                                        }
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                Text(
                                    "${day.dayOfMonth}",
                                    fontSize = 11.sp,
                                    fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal,
                                    color = if (isToday) colors.onPrimary else colors.onSurface,
                                )
                            }
                        }
                    }
                }
                // 막대 — 날짜 행 아래 일정마다 한 줄. 날짜칸과 동일한 7열 가중치 안에서 [lead,lead+len) 칸을 차지.
                for (p in dated) {
                    // The !! holds because dated keeps only schedules whose start date parses.
                    val s = isoDate(p.startDate)!!
                    // A missing or unreadable due date makes the bar one day long, starting and
                    // ending on the start date.
                    val e = isoDate(p.dueDate) ?: s
                    // weekSpan gives (lead, length) in day columns for this week, or null; null
                    // skips the schedule for this week, so it gets no bar row there.
                    val span = CalendarMath.weekSpan(s, e, ws) ?: continue
                    val lead = span.first
                    val len = span.second
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(bottom = 3.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Compose rejects a weight of zero, so the leading spacer is added only
                        // when lead is positive; the trailing spacer below follows the same rule.
                        if (lead > 0) Spacer(modifier = Modifier.weight(lead.toFloat()))
                        // The bar's weight is its length in days, so within the shared total of 7
                        // it covers exactly those day columns.
                        Box(
                            modifier = Modifier
                                .weight(len.toFloat())
                                .height(22.dp)
                                .padding(horizontal = 1.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(barColor(colors, p.status))
                                .clickable {
                                    // 시작·종료일을 하루씩 뒤로 옮긴다
                                    val s = isoDate(p.startDate)!!
                                    // Dates are read again from p at click time with the same
                                    // due-date fallback. With no due date, both strings sent
                                    // become start plus one day.
                                    val e = isoDate(p.dueDate) ?: s
                                    // Both dates move by one day, so the duration is kept.
                                    // LocalDate.toString gives yyyy-MM-dd, the same form isoDate
                                    // reads back.
                                    onMove(p, s.plusDays(1).toString(), e.plusDays(1).toString())
                                },
                            contentAlignment = Alignment.CenterStart,
                        ) {
                            Text(
                                p.processName ?: p.title ?: "-",
                                modifier = Modifier.padding(horizontal = 5.dp),
                                color = colors.onPrimary,
                                fontSize = 9.5.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                            )
                        }
                        // tail fills the rest of the week. For example, lead 2 and len 3 give tail
                        // 2, so the weights are 2 + 3 + 2 = 7, matching the seven day cells.
                        val tail = 7 - lead - len
                        if (tail > 0) Spacer(modifier = Modifier.weight(tail.toFloat()))
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
            }
        }
    }
}

// 막대 색상 — 일정 상태별
private fun barColor(colors: ColorScheme, status: String?): Color = when (status) {
    "completed" -> colors.tertiary       // 완료
    "in_progress" -> colors.primary      // 진행중
    else -> colors.primary.copy(alpha = 0.4f)  // 그 외
}

// ISO 문자열 앞 10자(yyyy-MM-dd)를 날짜로 읽는다. 짧거나 읽을 수 없으면 null.
internal fun isoDate(iso: String?): LocalDate? =
    if (iso != null && iso.length >= 10) {
        // Only the first ten characters are parsed, so any time part after the date is ignored; a
        // parse failure becomes null instead of throwing.
        runCatching { LocalDate.parse(iso.substring(0, 10)) }.getOrNull()
    } else {
        // Null input and strings shorter than ten characters go straight to null without trying to
        // parse.
        null
    }

// ── 견적 탭 ──

@Composable
private fun EstimatesTab(list: List<Estimate>, loading: Boolean) {
    // Follows the same pattern as the project list: header, conditional empty row, rows addressed
    // by index, footer.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
    ) {
        item { EstimateHeader(list) }
        if (list.isEmpty()) {
            item { EmptyEstimates(loading) }
        }
        items(list.size) { i -> EstimateRow(list, i) }
        item { EstimatesFooter() }
    }
}

@Composable private fun LazyItemScope.EstimateHeader(list: List<Estimate>) = EstimatesCountItem(list)(this)
@Composable private fun LazyItemScope.EmptyEstimates(loading: Boolean) = EstimatesEmptyItem(loading)(this)
/**
 * The version gets a "v" prefix and the count a 항목 label. Missing parts drop out of the sub line,
 * and the amount shown is totalWithTax.
 */
@Composable
private fun EstimateRow(list: List<Estimate>, i: Int) = list[i].let { e ->
    SiteRow(e.title ?: "-", e.status, listOf(e.currentVersion?.let { "v$it" }, e.itemCount?.let { "항목 ${it}개" }, shortDate(e.createdAt)), e.totalWithTax)
}

// ── 지출 탭 ──

@Composable
private fun ExpensesTab(list: List<Expense>, loading: Boolean) {
    // The total covers every expense in the list and is 0 when the list is empty.
    val total = list.sumOf { it.amount }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
    ) {
        item { ExpenseHeader(list, total) }
        if (list.isEmpty()) {
            item { EmptyExpenses(loading) }
        }
        // The row content factory receives the whole list and is invoked with the item scope and
        // index.
        items(list.size) { i -> ExpenseItemContent(list)(this, i) }
        item { ExpensesFooter() }
    }
}

/**
 * The count and total come from the same unfiltered list, so they always agree with the rows
 * shown.
 */
@Composable private fun ExpenseHeader(list: List<Expense>, total: Long) = CountHeader("지출 ${list.size}건 · 합계 ${fmtMoney(total)}원")
@Composable private fun LazyItemScope.EmptyExpenses(loading: Boolean) = EmptyExpensesContent(loading)(this)
/**
 * The title uses the vendor and falls back to the category, so with no vendor the category appears
 * both as the title and in the sub line.
 */
@Composable
internal fun ExpenseRow(x: Expense) =
    SiteRow(x.vendorName ?: x.categoryName ?: "-", x.paymentStatus, listOf(x.categoryName, x.expenseType, shortDate(x.expenseDate)), x.amount)

// ── 발주 탭 ──

@Composable
private fun PurchaseTab(list: List<PurchaseOrder>, loading: Boolean) {
    // Index 0 means show everything. Any other index filters by exact equality between typeLabel
    // and that label, so a label not in this list only ever appears under "전체".
    val filters = listOf("전체", "가구", "전기", "목재", "도어")
    val filter = remember { mutableStateOf(0) }
    // filtered is recomputed on each recomposition from list and the remembered index; the filter
    // resets to 0 when the tab leaves composition.
    val filtered = if (filter.value == 0) {
        list
    } else {
        list.filter { it.typeLabel == filters[filter.value] }
    }
    androidx.compose.foundation.layout.Column(modifier = Modifier.fillMaxSize()) {
        // 종류 세그먼트
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            filters.forEachIndexed { i, label ->
                val on = i == filter.value
                // The selected chip is filled with the primary colour and has no border; the
                // others are outlined on the surface colour.
                Surface(
                    onClick = { filter.value = i },
                    shape = RoundedCornerShape(999.dp),
                    color = if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
                    border = if (on) null else BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
                ) {
                    Text(
                        label,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 6.dp),
                        color = if (on) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
        ) {
            // The empty row also shows when a filter excludes everything, using the same text as
            // having no orders at all.
            if (filtered.isEmpty()) { item { EmptyPurchases(loading) } }
            // Rows are indexed into filtered, not list, so an index always matches the chip
            // currently selected.
            items(filtered.size) { i -> PurchaseOrderRow(filtered, i) }
            item { PurchaseFooter() }
        }
    }
}

@Composable private fun EmptyPurchases(loading: Boolean) = EmptyRow(if (loading) "불러오는 중…" else "발주 내역이 없습니다")
@Composable
private fun PurchaseOrderRow(filtered: List<PurchaseOrder>, i: Int) = filtered[i].let { o ->
    SiteRow(o.vendorName ?: "-", o.status, listOf(o.typeLabel, o.itemCount?.let { "품목 ${it}개" }, shortDate(o.createdAt)), o.totalAmount)
}

// ── 고객대응 탭 ──

@Composable
private fun CustomerResponseTab(list: List<CustomerResponseItem>, loading: Boolean) {
    // Same filter scheme as the purchase tab, matching segLabel exactly; index 0 shows every item.
    val filters = listOf("전체", "요청", "하자", "문의")
    val filter = remember { mutableStateOf(0) }
    val filtered = if (filter.value == 0) {
        list
    } else {
        list.filter { it.segLabel == filters[filter.value] }
    }
    androidx.compose.foundation.layout.Column(modifier = Modifier.fillMaxSize()) {
        // 전체/요청/하자/문의 세그먼트
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            filters.forEachIndexed { i, label ->
                val on = i == filter.value
                Surface(
                    onClick = { filter.value = i },
                    shape = RoundedCornerShape(999.dp),
                    color = if (on) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.surface,
                    border = if (on) null else BorderStroke(1.dp, MaterialTheme.colorScheme.outline),
                ) {
                    Text(
                        label,
                        modifier = Modifier.padding(horizontal = 13.dp, vertical = 6.dp),
                        color = if (on) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp),
        ) {
            // As in the purchase tab, an empty filter result shows the same empty text as no data
            // at all.
            if (filtered.isEmpty()) { item { EmptyResponses(loading) } }
            items(filtered.size) { i -> CustomerResponseRow(filtered, i) }
            item { CustomerResponseFooter() }
        }
    }
}

@Composable private fun EmptyResponses(loading: Boolean) = EmptyRow(if (loading) "불러오는 중…" else "요청·하자·문의가 없습니다")
/**
 * The row content factory gets the filtered list, so row indexes match the active segment.
 */
@Composable private fun LazyItemScope.CustomerResponseRow(filtered: List<CustomerResponseItem>, i: Int) =
    CustomerResponseTabItemContent(filtered)(this, i)
/**
 * Reuses the purchase tab's footer value for this tab.
 */
private val CustomerResponseFooter = PurchaseFooter

/**
 * Returns a composable lambda that draws a card body with no amount line. content is the last sub
 * part, so it is joined after the segment and date and cut at two lines.
 */
internal fun CustomerResponseItemSurfaceContent(item: CustomerResponseItem): @Composable () -> Unit =
    { SiteRowBody(item.title ?: "-", item.status, listOf(item.segLabel, shortDate(item.createdAt), item.content), null) }

// ── 메모 탭 ──

@Composable
private fun MemoTab(list: List<Activity>, loading: Boolean) {
    // Same pattern as the estimate list: count header, conditional empty row, index-addressed
    // rows, footer.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
    ) {
        item { MemoHeader(list) }
        if (list.isEmpty()) { item { EmptyMemos(loading) } }
        items(list.size) { i -> MemoRow(list, i) }
        item { MemoFooter() }
    }
}

@Composable private fun MemoHeader(list: List<Activity>) = CountHeader("활동·메모 ${list.size}건")
@Composable private fun LazyItemScope.EmptyMemos(loading: Boolean) = MemoTabEmptyRowLambda(loading)(this)
@Composable private fun LazyItemScope.MemoRow(list: List<Activity>, i: Int) = MemoTabItemContent(list)(this, i)
/**
 * Reuses the expenses footer value for the memo tab.
 */
private val MemoFooter = ExpensesFooter

// ── 자료(PhotoList) + 사진촬영 플로팅 버튼 ──

@Composable fun PhotoList(photos: List<Photo>, loading: Boolean, onOpenCamera: () -> Unit) {
    // A Box is used so the camera button stays on top of both the empty message and the grid.
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // The empty case centres a single message, chosen by the loading flag, instead of using a
        // list.
        if (photos.isEmpty()) {
            androidx.compose.foundation.layout.Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    if (loading) "불러오는 중…" else "사진이 없습니다",
                    fontSize = 13.sp,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        } else {
            // chunked(3) groups photos into rows of at most three. For example, 7 photos give rows
            // of 3, 3 and 1.
            val rows = photos.chunked(3)
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // Each list item is a whole row of up to three photos, addressed by row index.
                items(rows.size) { ri -> PhotoRow(rows, ri) }
            }
        }
        // 사진촬영 플로팅 버튼
        FloatingActionButton(
            onClick = onOpenCamera,
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(20.dp),
            containerColor = MaterialTheme.colorScheme.primary,
        ) {
            CameraFabContent()
        }
    }
}

// 사진 3장 한 줄 — 모자라는 칸은 빈 칸으로 채워 3열을 유지한다.
@Composable
private fun PhotoRow(rows: List<List<Photo>>, ri: Int) {
    // Every tile has weight 1, and the spacers below keep the total at 3, so each tile stays a
    // third of the width.
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        rows[ri].forEach { p ->
            Surface(
                modifier = Modifier.weight(1f).aspectRatio(1f),
                shape = RoundedCornerShape(10.dp),
                color = MaterialTheme.colorScheme.surfaceVariant,
            ) {
                Box(contentAlignment = Alignment.BottomStart) {
                    // The location name is preferred, and the short date is shown when it is
                    // missing.
                    Text(p.locationName ?: shortDate(p.dateTaken), modifier = Modifier.padding(6.dp), fontSize = 10.sp, maxLines = 1)
                }
            }
        }
        // The last row is padded with empty weighted spacers. For example, a row of 1 photo adds 2
        // spacers, so its tile keeps the same size as full rows.
        repeat(3 - rows[ri].size) { Spacer(modifier = Modifier.weight(1f)) }
    }
}

/**
 * The camera button's icon content is bound here to a value declared elsewhere.
 */
private val CameraFabContent = SiteScreenCameraIcon
