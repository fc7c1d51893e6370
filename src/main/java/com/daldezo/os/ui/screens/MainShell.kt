/*
 * Builds the signed-in screen: it picks a tab set by role, creates one DataViewModel backed by a
 * DataRepository, loads data for the given user and collects the view model's flows as state.
 * Control follows a fixed order. A CEO detail, a team member detail or a customer detail replaces
 * the whole Scaffold through an early return. Otherwise the Scaffold is shown with bottom
 * navigation and pull-to-refresh, and a fullscreen overlay may be composed after it. Navigation
 * lives in remembered MutableState holders shared with MainShellPullToRefreshContent and the top
 * bar, and one BackHandler unwinds them level by level. ConsultTab switches between two consult
 * screens using a segment index its caller owns, and MoreScreen draws a fixed menu.
 */
package com.daldezo.os.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ListAlt
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.daldezo.os.data.AppRole
import com.daldezo.os.data.CreateScheduleRequest
import com.daldezo.os.data.CustomerDashboard
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.DataRepository
import com.daldezo.os.data.Lead
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.TokenStore
import com.daldezo.os.data.db.AppDatabase
import com.daldezo.os.ui.DataViewModel

/**
 * goTab matches these labels as plain strings, so renaming a label here silently turns goTab("현장")
 * and goTab("작업일지") into no-ops.
 */
private val CEO_TABS = listOf(
    TabItem("홈", Icons.Filled.Home),
    TabItem("상담", Icons.Filled.Chat),
    TabItem("팀", Icons.Filled.Group),
    TabItem("프로젝트", Icons.Filled.Apartment),
    TabItem("정산", Icons.Filled.Receipt),
)
/**
 * The selected tab is stored as an index into this list, so reordering entries changes what each
 * saved index points to. Index 0 is 홈 in both lists, and the back handler returns there.
 * goTab("현장") and goTab("작업일지") only work because those labels appear here and nowhere in
 * CEO_TABS.
 */
private val STAFF_TABS = listOf(
    TabItem("홈", Icons.Filled.Home),
    TabItem("현장", Icons.Filled.Apartment),
    TabItem("일정", Icons.Filled.CalendarMonth),
    TabItem("할 일", Icons.AutoMirrored.Filled.ListAlt),
    TabItem("작업일지", Icons.Filled.EditNote),
    TabItem("더보기", Icons.Filled.GridView),
)

/**
 * 역할 기반 하단 탭 화면.
 *  - CEO(대표·관리): 홈 / 상담 / 팀 / 프로젝트 / 정산
 *  - 현장관리자: 홈 / 현장 / 일정 / 할 일 / 작업일지 / 더보기
 * 각 화면은 ViewModel(DataViewModel) → Repository 경유.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainShell(role: AppRole, name: String, userId: String, onLogout: () -> Unit) {
    // The context is read once per composition. TokenStore gets the application context, so the
    // store does not hold the activity.
    val context = LocalContext.current
    // viewModel() runs the factory only when no DataViewModel exists yet for the current
    // ViewModelStoreOwner. Later recompositions therefore reuse the same instance and repository,
    // and the context captured by the initializer is the one from first creation.
    val dataVm: DataViewModel = viewModel(
        factory = viewModelFactory {
            initializer {
                DataViewModel(
                    DataRepository(
                        TokenStore(context.applicationContext),
                        AppDatabase.get(context),
                    ),
                )
            }
        },
    )
    // Keyed on userId, so load runs once on entry and again only when userId changes, not on every
    // recomposition.
    LaunchedEffect(userId) { dataVm.load(userId) }

    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED. Most
    // results are kept as State objects rather than delegated, so MainShellPullToRefreshContent
    // and the detail screens read .value only where they need it.
    val projects = dataVm.projects.collectAsStateWithLifecycle()
    val dashboard = dataVm.dashboard.collectAsStateWithLifecycle()
    val leads = dataVm.leads.collectAsStateWithLifecycle()
    val stage = dataVm.selectedStage.collectAsStateWithLifecycle()
    val team = dataVm.team.collectAsStateWithLifecycle()
    val teamMemberLogs = dataVm.teamWorkLogs.collectAsStateWithLifecycle()
    val schedules = dataVm.schedules.collectAsStateWithLifecycle()
    val collections = dataVm.collections.collectAsStateWithLifecycle()
    val expenses = dataVm.expenses.collectAsStateWithLifecycle()
    val payments = dataVm.payments.collectAsStateWithLifecycle()
    val projectWorkLogs = dataVm.projectWorkLogs.collectAsStateWithLifecycle()
    val overview = dataVm.overview.collectAsStateWithLifecycle()
    val locations = dataVm.locations.collectAsStateWithLifecycle()
    val checklist = dataVm.checklist.collectAsStateWithLifecycle()
    val photos = dataVm.photos.collectAsStateWithLifecycle()
    val projectDetail = dataVm.projectDetail.collectAsStateWithLifecycle()
    val gantt = dataVm.gantt.collectAsStateWithLifecycle()
    val projectEstimates = dataVm.estimates.collectAsStateWithLifecycle()
    val projectExpenses = dataVm.projectExpenses.collectAsStateWithLifecycle()
    val purchaseOrders = dataVm.purchaseOrders.collectAsStateWithLifecycle()
    val customerResponses = dataVm.customerResponses.collectAsStateWithLifecycle()
    val activities = dataVm.activities.collectAsStateWithLifecycle()
    val todoList = dataVm.todos.collectAsStateWithLifecycle()
    val todoBusy = dataVm.todoLoading.collectAsStateWithLifecycle()
    val todoResult = dataVm.todoResult.collectAsStateWithLifecycle()
    val todoComments = dataVm.todoComments.collectAsStateWithLifecycle()
    val companyName = dataVm.companyName.collectAsStateWithLifecycle()
    // Values delegated with `by` are read during MainShell's own composition, so any change in
    // them recomposes MainShell even when only the customer detail or an overlay uses them.
    val leadDetail by dataVm.leadDetail.collectAsStateWithLifecycle()
    val leadDetailBusy by dataVm.detailLoading.collectAsStateWithLifecycle()
    val memoResult by dataVm.memoResult.collectAsStateWithLifecycle()
    val consultSchedules = dataVm.consultSchedules.collectAsStateWithLifecycle()
    val consultActionResult = dataVm.consultActionResult.collectAsStateWithLifecycle()
    val assignResult by dataVm.assignResult.collectAsStateWithLifecycle()
    val photoUploadResult by dataVm.uploadResult.collectAsStateWithLifecycle()
    val photoUploadBusy by dataVm.uploading.collectAsStateWithLifecycle()
    val measureResult by dataVm.dimResult.collectAsStateWithLifecycle()
    val measureSaving by dataVm.dimSaving.collectAsStateWithLifecycle()
    val syncing = dataVm.syncing.collectAsStateWithLifecycle()
    val scheduleSaveResult = dataVm.scheduleSaveResult.collectAsStateWithLifecycle()
    val workLogSaveResult = dataVm.saveResult.collectAsStateWithLifecycle()

    // Only AppRole.CEO gets the CEO layout. Every other role gets the staff tabs.
    val isCeo = role == AppRole.CEO
    // Every role other than CEO falls to STAFF_TABS. Both lists are indexed by the same selected
    // value.
    val tabs = if (isCeo) CEO_TABS else STAFF_TABS
    // Holds an index into tabs, starting at 0 (홈). The bottom bar and the back handler write it,
    // and it is also handed to the tab content.
    val selected = remember { mutableStateOf(0) }
    val roleTitle = if (isCeo) "대표 · 관리" else "현장관리자"

    // The staff-side selected project. A bottom-tab click does not clear it, so it outlives tab
    // switches. Back clears it only after any overlay and ceoPid are gone.
    val selectedProjectId = remember { mutableStateOf<String?>(null) }
    // The CEO-side selected project. Every bottom-tab click clears it, and back clears it before
    // selectedProjectId.
    val ceoPid = remember { mutableStateOf<String?>(null) }
    // 전체화면 오버레이: "measure" | "checklist" | "camera"
    val fullscreenScreen = remember { mutableStateOf<String?>(null) }
    // When this is non-null, CustomerDetailScreen is shown in place of the Scaffold. Setting it
    // back to null restores the tabs.
    val openLeadId = remember { mutableStateOf<Int?>(null) }
    val selectedTeamMember = remember { mutableStateOf<TeamUser?>(null) }
    val selectedCeoDetail = remember { mutableStateOf<CeoDetail?>(null) }
    // 상담 tab segment: kept while a customer detail is open, reset when the tab changes.
    val consultSeg = remember(selected.value) { mutableStateOf(0) }

    // 탭 내용과 라벨로 탭 이동(goTab)
    val content = MainShellPullToRefreshContent(
        isCeo, tabs, dataVm, name, selected, overview, payments, collections, projects, dashboard, team,
        teamMemberLogs, syncing, selectedCeoDetail, consultSchedules, leads, stage, openLeadId,
        consultActionResult, schedules, selectedTeamMember, ceoPid, checklist, photos, projectDetail, gantt,
        projectEstimates, projectExpenses, purchaseOrders, customerResponses, activities, fullscreenScreen,
        scheduleSaveResult, expenses, selectedProjectId, todoList, todoBusy, todoResult, todoComments,
        locations, projectWorkLogs, workLogSaveResult, consultSeg,
    )

    // These three early returns set priority. If a CEO detail and a team member are both selected,
    // the CEO detail shows, and clearing it reveals the team member screen next.
    selectedCeoDetail.value?.let { detail ->
        BackHandler { selectedCeoDetail.value = null }
        // The CEO detail reuses the view model's project, payment, collection, team and work-log
        // state, so it reflects the same data as the tabs without a separate load.
        CeoDetailScreen(
            item = detail,
            projects = projects.value,
            overdueCollectibles = payments.value,
            collections = collections.value,
            team = team.value,
            workLogsByUser = teamMemberLogs.value,
            syncing = syncing.value,
            onBack = { selectedCeoDetail.value = null },
        )
        // Returning here skips the Scaffold, the shared BackHandler and the overlays. The
        // BackHandler above is then the only one MainShell registers, and back closes just this
        // detail.
        return
    }

    selectedTeamMember.value?.let { member ->
        BackHandler { selectedTeamMember.value = null }
        // The filter compares strings, which matches calendar order only if both sides use the
        // same fixed-width date format. A missing startDate becomes "", which sorts before any
        // date, so the schedule counts as started. A missing dueDate falls back to startDate. If
        // both are missing, "~" sorts after digits, so the schedule still counts as running today.
        val today = todayString()
        TeamMemberDetailScreen(
            member = member,
            log = teamMemberLogs.value[member.id],
            todaySchedules = schedules.value.filter { schedule ->
                schedule.userId == member.id &&
                    (schedule.startDate ?: "") <= today &&
                    (schedule.dueDate ?: schedule.startDate ?: "~") >= today
            },
            onBack = { selectedTeamMember.value = null },
        )
        return
    }

    // 고객 상세
    openLeadId.value?.let { leadId ->
        BackHandler { openLeadId.value = null }
        // The lead is looked up from the view model on each recomposition of this branch, so it
        // follows updates to the leads list.
        val lead = dataVm.selectedLead(leadId)
        CustomerDetailScreen(
            customerId = leadId,
            lead = lead,
            detail = leadDetail,
            busy = leadDetailBusy,
            memoResult = memoResult,
            assignResult = assignResult,
            team = team.value,
            projects = projects.value,
            onBack = { openLeadId.value = null },
            onSendMemo = { id, memo -> dataVm.sendQuickMemo(id, memo) },
            onClearMemoResult = { dataVm.clearMemoResult() },
            onAssign = { pid, uid -> dataVm.assignManager(pid, uid) },
            onClearAssignResult = { dataVm.clearAssignResult() },
            onCreateConsult = { id, isoDate ->
                dataVm.createConsultSchedule(CreateScheduleRequest(id, isoDate))
            },
        )
        // While this branch returns, the Scaffold subtree leaves composition and its plain
        // remember state is dropped; ConsultTab's segment lives in consultSeg above, so closing a
        // customer opened from 고객목록 returns to 고객목록.
        return
    }

    // 시스템 뒤로가기: 오버레이 → CEO 선택 현장 → 선택 현장 → 첫 탭 순으로 한 단계씩 복귀
    BackHandler(enabled = fullscreenScreen.value != null || ceoPid.value != null || selectedProjectId.value != null || selected.value != 0) {
        // `when` runs only the first matching branch, so one back press clears exactly one level.
        // For example, with the checklist overlay open and ceoPid set, the first press closes the
        // overlay and the second clears ceoPid.
        when {
            fullscreenScreen.value != null -> fullscreenScreen.value = null
            ceoPid.value != null -> ceoPid.value = null
            selectedProjectId.value != null -> selectedProjectId.value = null
            // Once every holder is cleared and tab 0 is selected, the enabled condition turns
            // false, and back passes to whatever handler or system behaviour lies beneath.
            selected.value != 0 -> selected.value = 0
        }
    }

    // The top bar gets a composable function from MainShellTopBarLambda and calls it directly with
    // the current composer and a changed mask of 0. The bottom-tab icon is built the same way.
    Scaffold(
        topBar = {
            MainShellTopBarLambda(tabs, isCeo, selected, ceoPid, selectedProjectId, name, roleTitle, companyName, onLogout)(currentComposer, 0)
        },
        bottomBar = {
            NavigationBar {
                // A click sets the index and clears ceoPid. Because consultSeg is keyed on
                // selected.value, changing tabs also recreates the 상담 segment state at 0.
                tabs.forEachIndexed { i, t ->
                    NavigationBarItem(
                        selected = selected.value == i,
                        onClick = { selected.value = i; ceoPid.value = null },
                        icon = { MainShellTabIcon(t)(currentComposer, 0) },
                        label = { Text(t.label) },
                    )
                }
            }
        },
    ) { pad ->
        PullToRefreshBox(
            isRefreshing = syncing.value,
            onRefresh = { dataVm.refresh() },
            modifier = Modifier.fillMaxSize().padding(pad),
        ) {
            // Content is a member extension of the object MainShellPullToRefreshContent returned,
            // so it must be called with that object as receiver. It fills the refresh box below
            // the top bar.
            with(content) { Content() }
        }
    }

    // 전체화면 오버레이
    when (fullscreenScreen.value) {
        "measure" -> MeasureScreen(
            locations = locations.value,
            saving = measureSaving,
            saveResult = measureResult,
            onSave = { dataVm.saveDimension(it) },
            onClearResult = dataVm::clearDimResult,
            onClose = { fullscreenScreen.value = null },
        )
        "checklist" -> ChecklistScreen(
            projectName = projectDetail.value?.name
                ?: projects.value.firstOrNull { it.id == selectedProjectId.value }?.name,
            checklist = checklist.value,
            onToggle = { id, done -> dataVm.toggleChecklist(id, done) },
            onOpenCamera = { fullscreenScreen.value = "camera" },
            onOpenMeasure = { fullscreenScreen.value = "measure" },
            onGoWorkLog = { fullscreenScreen.value = null; content.goTab("작업일지") },
            onClose = { fullscreenScreen.value = null },
        )
        "camera" -> CameraScreen(
            locations = locations.value,
            uploading = photoUploadBusy,
            uploadResult = photoUploadResult,
            onUpload = { files, spaceId, spaceName -> dataVm.uploadPhotos(files, spaceId, spaceName, null) },
            onClearResult = dataVm::clearUploadResult,
            onClose = { fullscreenScreen.value = null },
        )
    }
}

/**
 * 상담 패널: [상담일정] | [고객목록] 세그먼트.
 *  상담일정 = ConsultScheduleScreen, 고객목록 = CustomerDashboardScreen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ConsultTab(
    schedules: List<DashSchedule>,
    dashboard: CustomerDashboard?,
    leads: List<Lead>,
    selectedStage: String,
    onSelectStage: (String) -> Unit,
    onOpenLead: (Int) -> Unit,
    onUpdateStatus: (String, String) -> Unit,
    onSendMemo: (Int, String) -> Unit,
    actionResult: String?,
    onClearActionResult: () -> Unit,
    onCreate: (CreateScheduleRequest) -> Unit,
    loading: Boolean,
    segState: MutableState<Int>,
) {
    // MainShell keys segState on the selected tab, so switching away from the 상담 tab and back shows
    // 상담일정 again.
    var seg by segState
    // Segment 0 shows the consult schedule, and every other value shows the customer list. Writing
    // seg updates the caller's MutableState directly, so the chosen segment survives this
    // composable leaving and re-entering composition.
    Column(Modifier.fillMaxSize()) {
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            // itemShape(index, count) gives segment 0 of 2 its leading shape and segment 1 its
            // trailing shape, so the row's outer corners stay rounded.
            SegmentedButton(seg == 0, { seg = 0 }, SegmentedButtonDefaults.itemShape(0, 2)) { Text("상담일정") }
            SegmentedButton(seg == 1, { seg = 1 }, SegmentedButtonDefaults.itemShape(1, 2)) { Text("고객목록") }
        }
        // Only the chosen screen is composed. The hidden one leaves composition and loses any
        // plain remember state it held.
        if (seg == 0) {
            ConsultScheduleScreen(
                schedules = schedules,
                leads = leads,
                loading = loading,
                onUpdateStatus = onUpdateStatus,
                onOpenLead = onOpenLead,
                onCreate = onCreate,
                actionResult = actionResult,
                onClearActionResult = onClearActionResult,
            )
        } else {
            // showCreate is always true from here, so the customer list offers creation whenever
            // this segment is chosen.
            CustomerDashboardScreen(
                dashboard = dashboard,
                leads = leads,
                selectedStage = selectedStage,
                onSelectStage = onSelectStage,
                onOpenLead = onOpenLead,
                onSendMemo = onSendMemo,
                showCreate = true,
            )
        }
    }
}

/**
 * Draws the user's name over a fixed role subtitle, then a fixed list of menu rows. Nothing is
 * read from a view model.
 */
@Composable
internal fun MoreScreen(name: String) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Surface(Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.surfaceVariant) {
            Column(Modifier.padding(16.dp)) {
                Text(name, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                // The subtitle is fixed text and does not depend on the role MainShell received.
                Text("현장관리자 (COMPANY_EMPLOYEE)", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        Spacer(Modifier.height(16.dp))
        // Each of the five labels becomes a ListItem with a trailing chevron and a divider beneath
        // it. No click modifier is attached.
        for (label in listOf("발주·입고", "지식센터", "알림 설정", "버그 리포트", "사용 매뉴얼")) {
            ListItem(
                headlineContent = { Text(label) },
                trailingContent = { Icon(Icons.Filled.ChevronRight, null) },
            )
            HorizontalDivider()
        }
    }
}
