package com.daldezo.os.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.ListAlt
import androidx.compose.material.icons.filled.Apartment
import androidx.compose.material.icons.filled.CalendarMonth
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material.icons.filled.EditNote
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.Group
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Receipt
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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
 * goTab matches these labels as plain strings, so renaming a label here silently sends goTab("현장")
 * and goTab("작업일지") to the first tab instead.
 */
private val CEO_TABS = listOf(
    TabItem("홈", Icons.Filled.Home),
    TabItem("상담", Icons.Filled.Chat),
    TabItem("팀", Icons.Filled.Group),
    TabItem("프로젝트", Icons.Filled.Apartment),
    TabItem("정산", Icons.Filled.Receipt),
)
/**
 * Six tabs against the CEO's five. Staff index 0 (홈) has no branch of its own and falls through to
 * the else branch, so it shows the same ConstructionScreen as index 1.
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
    val context = LocalContext.current
    // The initializer runs only when the owner's ViewModel store holds no DataViewModel yet. Later
    // recompositions reuse that instance and the repository built with it.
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
    // This is keyed on userId, so loading reruns only when the user changes, not on every
    // recomposition.
    LaunchedEffect(userId) { dataVm.load(userId) }

    // Every flow is collected before the early returns, so collection keeps running while a detail
    // screen is shown.
    val projects by dataVm.projects.collectAsStateWithLifecycle()
    val dashboard by dataVm.dashboard.collectAsStateWithLifecycle()
    val leads by dataVm.leads.collectAsStateWithLifecycle()
    val stage by dataVm.selectedStage.collectAsStateWithLifecycle()
    val team by dataVm.team.collectAsStateWithLifecycle()
    val teamMemberLogs by dataVm.teamWorkLogs.collectAsStateWithLifecycle()
    val todaySchedules by dataVm.schedules.collectAsStateWithLifecycle()
    val collections by dataVm.collections.collectAsStateWithLifecycle()
    val expenses by dataVm.expenses.collectAsStateWithLifecycle()
    val payments by dataVm.payments.collectAsStateWithLifecycle()
    val projectWorkLogs by dataVm.projectWorkLogs.collectAsStateWithLifecycle()
    val projContext by dataVm.overview.collectAsStateWithLifecycle()
    val measureFields by dataVm.locations.collectAsStateWithLifecycle()
    val checklist by dataVm.checklist.collectAsStateWithLifecycle()
    val photos by dataVm.photos.collectAsStateWithLifecycle()
    val projectDetail by dataVm.projectDetail.collectAsStateWithLifecycle()
    val gantt by dataVm.gantt.collectAsStateWithLifecycle()
    val projectEstimates by dataVm.estimates.collectAsStateWithLifecycle()
    val projectExpenses by dataVm.projectExpenses.collectAsStateWithLifecycle()
    val purchaseOrders by dataVm.purchaseOrders.collectAsStateWithLifecycle()
    val customerResponses by dataVm.customerResponses.collectAsStateWithLifecycle()
    val activities by dataVm.activities.collectAsStateWithLifecycle()
    val todoList by dataVm.todos.collectAsStateWithLifecycle()
    val todoBusy by dataVm.todoLoading.collectAsStateWithLifecycle()
    val todoResult by dataVm.todoResult.collectAsStateWithLifecycle()
    val todoComments by dataVm.todoComments.collectAsStateWithLifecycle()
    val companyName by dataVm.companyName.collectAsStateWithLifecycle()
    val leadDetail by dataVm.leadDetail.collectAsStateWithLifecycle()
    val leadDetailBusy by dataVm.detailLoading.collectAsStateWithLifecycle()
    val memoResult by dataVm.memoResult.collectAsStateWithLifecycle()
    val consultSchedules by dataVm.consultSchedules.collectAsStateWithLifecycle()
    val consultActionResult by dataVm.consultActionResult.collectAsStateWithLifecycle()
    val assignResult by dataVm.assignResult.collectAsStateWithLifecycle()
    val photoUploadResult by dataVm.uploadResult.collectAsStateWithLifecycle()
    val photoUploadBusy by dataVm.uploading.collectAsStateWithLifecycle()
    val measureSaved by dataVm.dimResult.collectAsStateWithLifecycle()
    val measureSaving by dataVm.dimSaving.collectAsStateWithLifecycle()
    val syncing by dataVm.syncing.collectAsStateWithLifecycle()
    val createScheduleResult by dataVm.scheduleSaveResult.collectAsStateWithLifecycle()
    val crmSaveResult by dataVm.saveResult.collectAsStateWithLifecycle()

    // Only AppRole.CEO gets the CEO layout. Every other role gets the staff tabs and the immediate
    // logout button.
    val isCeo = role == AppRole.CEO
    val tabs = if (isCeo) CEO_TABS else STAFF_TABS
    var selected by remember { mutableStateOf(0) }
    val roleTitle = if (isCeo) "대표 · 관리" else "현장관리자"

    var selectedProjectId by remember { mutableStateOf<String?>(null) }
    var ceoPid by remember { mutableStateOf<String?>(null) }
    // 전체화면 오버레이: "measure" | "checklist" | "camera"
    var fullscreenScreen by remember { mutableStateOf<String?>(null) }
    var selectedCustomerId by remember { mutableStateOf<Int?>(null) }
    var selectedTeamMember by remember { mutableStateOf<TeamUser?>(null) }
    var selectedCeoDetail by remember { mutableStateOf<CeoDetail?>(null) }

    // 라벨로 탭 이동 (없으면 첫 탭)
    fun goTab(label: String) {
        // indexOfFirst returns -1 when no tab has the label, and coerceAtLeast(0) turns that into
        // the first tab. The CEO list has no "현장" or "작업일지", so goTab("작업일지") from a CEO session
        // lands on 홈 (index 0).
        selected = tabs.indexOfFirst { it.label == label }.coerceAtLeast(0)
    }

    // The detail screens replace the whole shell through early returns. They are checked in this
    // order, so a CEO detail hides a team member, and a team member hides a customer. The
    // remembered values above survive because they are declared before the first return.
    selectedCeoDetail?.let { detail ->
        BackHandler { selectedCeoDetail = null }
        CeoDetailScreen(
            item = detail,
            projects = projects,
            overdueCollectibles = payments,
            collections = collections,
            team = team,
            workLogsByUser = teamMemberLogs,
            syncing = syncing,
            onBack = { selectedCeoDetail = null },
        )
        return
    }

    selectedTeamMember?.let { member ->
        BackHandler { selectedTeamMember = null }
        // Dates are compared as strings, which only orders correctly if schedule dates use the
        // same zero-padded layout as todayString(). A null startDate becomes "", which is never
        // after today, so the schedule counts as already started. A null dueDate falls back to
        // startDate. If both are null, "~" sorts above digits and '-', so the schedule never ends.
        val today = todayString()
        TeamMemberDetailScreen(
            member = member,
            workLog = teamMemberLogs[member.id],
            schedules = todaySchedules.filter { schedule ->
                schedule.userId == member.id &&
                    (schedule.startDate ?: "") <= today &&
                    (schedule.dueDate ?: schedule.startDate ?: "~") >= today
            },
            onBack = { selectedTeamMember = null },
        )
        return
    }

    // 고객 상세
    selectedCustomerId?.let { cid ->
        BackHandler { selectedCustomerId = null }
        val lead = dataVm.selectedLead(cid)
        CustomerDetailScreen(
            customerId = cid,
            lead = lead,
            detail = leadDetail,
            busy = leadDetailBusy,
            memoResult = memoResult,
            assignResult = assignResult,
            team = team,
            projects = projects,
            onBack = { selectedCustomerId = null },
            onSendMemo = { id, memo -> dataVm.sendQuickMemo(id, memo) },
            onClearMemoResult = { dataVm.clearMemoResult() },
            onAssign = { pid, uid -> dataVm.assignManager(pid, uid) },
            onClearAssignResult = { dataVm.clearAssignResult() },
            onCreateConsult = { id, isoDate ->
                dataVm.createConsultSchedule(CreateScheduleRequest(id, isoDate))
            },
        )
        // While this branch returns, the Scaffold subtree leaves composition and its plain
        // remember state is dropped. ConsultTab's segment therefore resets to 상담일정 after closing a
        // customer opened from 고객목록.
        return
    }

    // 시스템 뒤로가기: 오버레이 → CEO 선택 현장 → 선택 현장 → 첫 탭 순으로 한 단계씩 복귀
    BackHandler(enabled = fullscreenScreen != null || ceoPid != null || selectedProjectId != null || selected != 0) {
        when {
            fullscreenScreen != null -> fullscreenScreen = null
            ceoPid != null -> ceoPid = null
            selectedProjectId != null -> selectedProjectId = null
            selected != 0 -> selected = 0
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        // 소속 회사명 (없으면 역할명)
                        Text(
                            companyName?.takeIf { it.isNotBlank() } ?: roleTitle,
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.onPrimary.copy(alpha = 0.85f),
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            "${tabs[selected].label} · $name",
                            fontWeight = FontWeight.Bold,
                            fontSize = 15.sp,
                        )
                    }
                },
                navigationIcon = {
                    // 선택된 현장이 있으면 한 단계 복귀
                    if (ceoPid != null || selectedProjectId != null) {
                        // This undoes the project selection only, CEO selection first. Unlike
                        // system back, it ignores overlays and the current tab.
                        IconButton(onClick = { if (ceoPid != null) ceoPid = null else selectedProjectId = null }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, null)
                        }
                    }
                },
                actions = {
                    val ctx = LocalContext.current
                    if (isCeo) {
                        // CEO: 확인 후 로그아웃
                        androidx.compose.material3.Button(
                            onClick = {
                                android.app.AlertDialog.Builder(ctx)
                                    .setTitle("보안 로그아웃")
                                    .setMessage("CEO 계정 보안을 위해 일반 로그인 창으로 돌아갑니다. 로그아웃 하시겠습니까?")
                                    .setPositiveButton("로그아웃") { _, _ -> onLogout() }
                                    .setNegativeButton("취소", null)
                                    .show()
                            },
                            colors = androidx.compose.material3.ButtonDefaults.buttonColors(
                                containerColor = Color(0xFF991B1B)),
                            contentPadding = androidx.compose.foundation.layout.PaddingValues(
                                horizontal = 12.dp, vertical = 6.dp),
                            modifier = Modifier.height(34.dp),
                        ) {
                            Icon(Icons.Filled.Lock, null, modifier = Modifier.size(15.dp))
                            Spacer(Modifier.width(2.dp))
                            Text("차단", fontSize = 11.sp, fontWeight = FontWeight.Black)
                        }
                    } else {
                        // Staff log out at once, with no confirmation.
                        TextButton(onLogout) { Text("로그아웃", color = MaterialTheme.colorScheme.onPrimary) }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.primary,
                    titleContentColor = MaterialTheme.colorScheme.onPrimary,
                ),
            )
        },
        bottomBar = {
            NavigationBar {
                tabs.forEachIndexed { i, t ->
                    NavigationBarItem(
                        selected = selected == i,
                        onClick = { selected = i; ceoPid = null },
                        icon = { Icon(t.icon, null) },
                        label = { Text(t.label) },
                    )
                }
            }
        },
    ) { pad ->
        PullToRefreshBox(
            isRefreshing = syncing,
            onRefresh = { dataVm.refresh() },
            modifier = Modifier.fillMaxSize().padding(pad),
        ) {
        if (isCeo) {
            when (selected) {
                0 -> CeoHomeScreen(
                    overview = projContext,
                    payments = payments,
                    collections = collections,
                    projects = projects,
                    dashboard = dashboard,
                    team = team,
                    workLogsByUser = teamMemberLogs,
                    syncing = syncing,
                    selectedProjectId = ceoPid,
                    onOpenDetail = { detail -> selectedCeoDetail = detail },
                )
                1 -> LeadInboxScreen(
                    leads = leads,
                    stage = stage,
                    onSelectStage = dataVm::selectStage,
                    onOpenCustomer = { id -> selectedCustomerId = id },
                    onCreateLead = dataVm::createLead,
                    salesName = name,
                    canCreate = true,
                    crmSaveResult = crmSaveResult,
                )
                2 -> CeoTeamScreen(
                    team = team,
                    workLogsByUser = teamMemberLogs,
                    onOpen = { member -> selectedTeamMember = member },
                )
                3 -> CeoProjectsScreen(
                    projects = projects,
                    selectedProjectId = ceoPid,
                    onSelect = { id -> ceoPid = id; selected = 0 },
                )
                else -> CeoSettlementScreen(
                    payments = payments,
                    collections = collections,
                    projects = projects,
                )
            }
        } else when (selected) {
            // The selection made here is what the 할 일 and 작업일지 tabs use as their current project.
            1 -> ConstructionScreen(projects, selectedProjectId = selectedProjectId,
                onSelectProject = { selectedProjectId = it }
            )
            2 -> ConsultTab(
                schedules = consultSchedules,
                dashboard = dashboard,
                leads = leads,
                name = name,
                onSelectName = dataVm::selectRep,
                onOpenLead = { id -> selectedCustomerId = id },
                onAssign = { leadId, pid -> dataVm.assignLeadToProject(leadId, pid) },
                onCreateConsult = { customerId, iso ->
                    dataVm.createConsultSchedule(CreateScheduleRequest(customerId, iso))
                },
                stage = createScheduleResult,
                onClearDetail = { dataVm.clearCreateScheduleResult() },
                onSchedule = dataVm::createSchedule,
                isCeo = false,
            )
            3 -> TodoScreen(
                todos = todoList,
                busy = todoBusy,
                result = todoResult,
                comments = todoComments,
                onAuthorChange = dataVm::changeTodoAuthor,
                onCreate = { title, desc, due, assignee, startDate, priority ->
                    dataVm.createTodo(title, desc, due, assignee, startDate, priority)
                },
                onUpdateStatus = { id, s -> dataVm.updateTodoStatus(id, s) },
                onSelectTodo = dataVm::loadTodoComments,
                onClearResult = dataVm::clearTodoResult,
                assignees = todoList.map { it.assignee },
                isPm = true,
                projectLabel = projects.firstOrNull { it.id == selectedProjectId }?.name,
                projectId = selectedProjectId,
                onBackToProject = { goTab("현장") },
            )
            // The work log opens the checklist, camera and measure screens as full-screen overlays
            // rather than as tabs, so system back closes them first.
            4 -> WorkLogScreen(
                logs = projectWorkLogs,
                projects = projects,
                selectedProjectId = selectedProjectId,
                saveResult = crmSaveResult,
                onOpenChecklist = { fullscreenScreen = "checklist" },
                onCamera = { fullscreenScreen = "camera" },
                onMeasure = { fullscreenScreen = "measure" },
            )
            5 -> MoreScreen(name)
            else -> ConstructionScreen(projects, selectedProjectId = selectedProjectId,
                onSelectProject = { selectedProjectId = it }
            )
        }
        }
    }

    // 전체화면 오버레이
    when (fullscreenScreen) {
        "measure" -> MeasureScreen(
            fields = measureFields,
            saving = measureSaving,
            saved = measureSaved,
            onSave = { dataVm.saveDimension(it) },
            onClearSaved = dataVm::clearDimResult,
            onBack = { fullscreenScreen = null },
        )
        "checklist" -> ChecklistScreen(
            projectName = projectDetail?.name
                ?: projects.firstOrNull { it.id == selectedProjectId }?.name,
            items = checklist,
            onToggle = { id, done -> dataVm.toggleChecklist(id, done) },
            onCamera = { fullscreenScreen = "camera" },
            onMeasure = { fullscreenScreen = "measure" },
            onSubmit = { fullscreenScreen = null; goTab("작업일지") },
            onBack = { fullscreenScreen = null },
        )
        "camera" -> CameraScreen(
            fields = measureFields,
            uploading = photoUploadBusy,
            uploadResult = photoUploadResult,
            onCaptured = { files, unit, side -> dataVm.uploadPhotos(files, unit, side, null) },
            onClearResult = dataVm::clearUploadResult,
            onBack = { fullscreenScreen = null },
        )
    }
}

/**
 * 상담 패널: [상담일정] | [고객목록] 세그먼트.
 *  상담일정 = ConsultScheduleScreen, 고객목록 = CustomerDashboardScreen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ConsultTab(
    schedules: List<DashSchedule>,
    dashboard: CustomerDashboard,
    leads: List<Lead>,
    name: String,
    onSelectName: (String) -> Unit,
    onOpenLead: (Int) -> Unit,
    onAssign: (leadId: String, projectId: String) -> Unit,
    onCreateConsult: (customerId: Int, isoDate: String) -> Unit,
    stage: String?,
    onClearDetail: () -> Unit,
    onSchedule: (CreateScheduleRequest) -> Unit,
    isCeo: Boolean,
) {
    // This is plain remember, not saveable, so switching away from the 상담 tab and back shows 상담일정
    // again.
    var seg by remember { mutableStateOf(0) }
    Column(Modifier.fillMaxSize()) {
        SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)) {
            // itemShape takes (index, count). The count of 2 must match the number of buttons in
            // the row, or the corner shapes come out wrong.
            SegmentedButton(seg == 0, { seg = 0 }, SegmentedButtonDefaults.itemShape(0, 2)) { Text("상담일정") }
            SegmentedButton(seg == 1, { seg = 1 }, SegmentedButtonDefaults.itemShape(1, 2)) { Text("고객목록") }
        }
        if (seg == 0) {
            ConsultScheduleScreen(
                schedules = schedules,
                leads = leads,
                isCeo = isCeo,
                onAssign = onAssign,
                onOpenLead = onOpenLead,
                onSchedule = onSchedule,
                stage = stage,
                onClearDetail = onClearDetail,
            )
        } else {
            CustomerDashboardScreen(
                dashboard = dashboard,
                leads = leads,
                selectedName = name,
                onSelectName = onSelectName,
                onOpenLead = onOpenLead,
                onCreateConsult = onCreateConsult,
                isCeo = isCeo,
            )
        }
    }
}

@Composable
private fun MoreScreen(name: String) {
    Column(Modifier.fillMaxSize().padding(16.dp)) {
        Surface(Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.medium, color = MaterialTheme.colorScheme.surfaceVariant) {
            Column(Modifier.padding(16.dp)) {
                Text(name, fontWeight = FontWeight.Bold, fontSize = 16.sp)
                Text("현장관리자 (COMPANY_EMPLOYEE)", fontSize = 12.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
        }
        Spacer(Modifier.height(16.dp))
        for (label in listOf("발주·입고", "지식센터", "알림 설정", "버그 리포트", "사용 매뉴얼")) {
            ListItem(
                headlineContent = { Text(label) },
                trailingContent = { Icon(Icons.Filled.ChevronRight, null) },
            )
            HorizontalDivider()
        }
    }
}
