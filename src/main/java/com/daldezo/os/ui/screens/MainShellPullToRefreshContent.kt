/*
 * Chooses which screen to compose inside the main pull-to-refresh area, from the user's role and
 * the label of the currently selected tab. Every screen's data is read from Compose State holders
 * passed in at construction. Screen callbacks either write back into the shared MutableState
 * holders (selected tab, open detail, open lead, open member, chosen project id, overlay name) or
 * call DataViewModel methods that load or change data. goTab lets home screens switch tabs by
 * label instead of by index.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.daldezo.os.data.Activity
import com.daldezo.os.data.ChecklistItem
import com.daldezo.os.data.CollectionItem
import com.daldezo.os.data.CustomerDashboard
import com.daldezo.os.data.CustomerResponseItem
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.Estimate
import com.daldezo.os.data.Expense
import com.daldezo.os.data.Lead
import com.daldezo.os.data.Location
import com.daldezo.os.data.Photo
import com.daldezo.os.data.ProcessSchedule
import com.daldezo.os.data.ProjectDetail
import com.daldezo.os.data.ProjectOverview
import com.daldezo.os.data.ProjectPaymentSummary
import com.daldezo.os.data.PurchaseOrder
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.Todo
import com.daldezo.os.data.TodoComment
import com.daldezo.os.data.WorkLog
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.ui.DataViewModel

// 메인 화면의 당겨서 새로고침 영역: 역할(대표/직원)과 선택된 탭에 따라 화면을 고른다.
internal class MainShellPullToRefreshContent(
    private val isCeo: Boolean,
    private val tabs: List<TabItem>,
    private val dataVm: DataViewModel,
    private val name: String,
    private val selectedState: MutableState<Int>,
    private val overviewState: State<ProjectOverview?>,
    private val paymentsState: State<List<ProjectPaymentSummary>>,
    private val collectionsState: State<List<CollectionItem>>,
    private val projectsState: State<List<ProjectEntity>>,
    private val dashboardState: State<CustomerDashboard?>,
    private val teamState: State<List<TeamUser>>,
    private val teamWorkLogsState: State<Map<String, WorkLog>>,
    private val syncingState: State<Boolean>,
    private val openCeoDetailState: MutableState<CeoDetail?>,
    private val consultSchedulesState: State<List<DashSchedule>>,
    private val leadsState: State<List<Lead>>,
    private val selectedStageState: State<String>,
    private val openLeadIdState: MutableState<Int?>,
    private val consultActionResultState: State<String?>,
    private val schedulesState: State<List<ProcessSchedule>>,
    private val openMemberState: MutableState<TeamUser?>,
    private val ceoPidState: MutableState<String?>,
    private val checklistState: State<List<ChecklistItem>>,
    private val photosState: State<List<Photo>>,
    private val projectDetailState: State<ProjectDetail?>,
    private val ganttState: State<List<ProcessSchedule>>,
    private val estimatesState: State<List<Estimate>>,
    private val projectExpensesState: State<List<Expense>>,
    private val purchaseOrdersState: State<List<PurchaseOrder>>,
    private val customerResponsesState: State<List<CustomerResponseItem>>,
    private val activitiesState: State<List<Activity>>,
    private val overlayState: MutableState<String?>,
    private val scheduleSaveResultState: State<String?>,
    private val expensesState: State<List<Expense>>,
    private val selectedPidState: MutableState<String?>,
    private val todosState: State<List<Todo>>,
    private val todoLoadingState: State<Boolean>,
    private val todoResultState: State<String?>,
    private val todoCommentsState: State<List<TodoComment>>,
    private val locationsState: State<List<Location>>,
    private val projectWorkLogsState: State<List<WorkLog>>,
    private val saveResultState: State<String?>,
    private val consultSegState: MutableState<Int>,
) {
    // An extension on BoxScope, so it can only be called from inside a Box content lambda. Each
    // State.value read here subscribes this composition, so any change to those holders recomposes
    // the chosen screen.
    @Composable
    fun BoxScope.Content() {
            // The CEO and staff branches have different tab sets. The shared label "홈" leads to
            // CeoHomeScreen for a CEO and StaffHomeScreen for staff.
            if (isCeo) {
                // selectedState.value must be a valid index into tabs, or the lookup throws.
                // Labels are matched as literal strings; a label with no branch here composes
                // nothing.
                when (tabs[selectedState.value].label) {
                    "홈" -> CeoHomeScreen(
                        overview = overviewState.value,
                        payments = paymentsState.value,
                        collections = collectionsState.value,
                        projects = projectsState.value,
                        dashboard = dashboardState.value,
                        team = teamState.value,
                        teamWorkLogs = teamWorkLogsState.value,
                        syncing = syncingState.value,
                        onOpenTab = { goTab(it) },
                        onOpenDetail = { openCeoDetailState.value = it }
                    )
                    "프로젝트" -> if (ceoPidState.value != null) {
                        // The project-select callback does nothing on this path, so the shown site
                        // stays the one picked from ProjectListScreen. The three overlay lambdas
                        // only set overlayState to "camera", "measure" or "checklist". The
                        // trailing lambda clears the schedule save result after SiteScreen has
                        // shown it.
                        SiteScreen(projectsState.value, checklistState.value, photosState.value, projectDetailState.value, ganttState.value, estimatesState.value, projectExpensesState.value, purchaseOrdersState.value, customerResponsesState.value, activitiesState.value, syncingState.value, { id, done -> dataVm.toggleChecklist(id, done) }, { }, ceoPidState.value, { overlayState.value = "camera" }, { overlayState.value = "measure" }, { overlayState.value = "checklist" }, { s, ns, ne -> dataVm.moveProcess(s, ns, ne) }, scheduleSaveResultState.value) { dataVm.clearScheduleSaveResult() }
                    } else {
                        // Picking a project sets ceoPidState first and then calls loadField. The
                        // next recomposition takes the non-null branch and shows SiteScreen for
                        // that project.
                        ProjectListScreen(projectsState.value, syncingState.value) { pid -> ceoPidState.value = pid; dataVm.loadField(pid) }
                    }
                    "정산" -> FinanceScreen(projectsState.value, expensesState.value, syncingState.value)
                    "팀" -> TeamScreen(teamState.value, teamWorkLogsState.value, schedulesState.value, syncingState.value) { openMemberState.value = it }
                    "상담" -> ConsultTab(consultSchedulesState.value, dashboardState.value, leadsState.value, selectedStageState.value, { dataVm.selectStage(it) }, { openLeadIdState.value = it; dataVm.loadLeadDetail(it) }, { sid, st -> dataVm.updateScheduleStatus(sid, st) }, { lid, memo -> dataVm.sendQuickMemo(lid, memo) }, consultActionResultState.value, { dataVm.clearConsultActionResult() }, { dataVm.createConsultSchedule(it) }, syncingState.value, consultSegState)
                }
            } else {
                // On the staff "현장" tab, selectedPidState is both shown and set by SiteScreen's
                // select callback, which also calls loadField. WorkLogScreen only receives whether
                // that id is non-null, so any project chosen on the site tab carries over to the
                // work-log tab.
                when (tabs[selectedState.value].label) {
                    "홈" -> StaffHomeScreen(name, projectsState.value, schedulesState.value, syncingState.value) { label -> goTab(label) }
                    "현장" -> SiteScreen(projectsState.value, checklistState.value, photosState.value, projectDetailState.value, ganttState.value, estimatesState.value, projectExpensesState.value, purchaseOrdersState.value, customerResponsesState.value, activitiesState.value, syncingState.value, { id, done -> dataVm.toggleChecklist(id, done) }, { pid -> selectedPidState.value = pid; pid?.let { dataVm.loadField(it) } }, selectedPidState.value, { overlayState.value = "camera" }, { overlayState.value = "measure" }, { overlayState.value = "checklist" }, { s, ns, ne -> dataVm.moveProcess(s, ns, ne) }, scheduleSaveResultState.value) { dataVm.clearScheduleSaveResult() }
                    "일정" -> CalendarScreen(schedulesState.value, syncingState.value) { s, ns, ne -> dataVm.moveSchedule(s, ns, ne) }
                    "작업일지" -> WorkLogScreen(selectedPidState.value != null, locationsState.value, ganttState.value, projectWorkLogsState.value, saveResultState.value, { dataVm.saveWorkLog(it) }) { dataVm.clearSaveResult() }
                    "할 일" -> TodoScreen(todosState.value, todoLoadingState.value, todoResultState.value, todoCommentsState.value, { dataVm.loadTodos() }, { dataVm.toggleTodo(it) }, { dataVm.createTodo(it) }, { dataVm.loadTodoComments(it) }, { tid, c -> dataVm.postTodoComment(tid, c) }, { dataVm.clearTodoResult() })
                    "더보기" -> MoreScreen(name)
                }
            }
            }

    // 라벨이 일치하는 탭으로 이동한다.
    fun goTab(label: String) {
        // indexOfFirst returns -1 when no label matches, and the first match when labels repeat.
        // For example, with labels ["홈", "현장", "일정"], goTab("일정") gives index 2.
        val index = tabs.indexOfFirst { it.label == label }
        // An unknown label leaves the current selection unchanged rather than moving to an invalid
        // index.
        if (index >= 0) selectedState.value = index
    }
}
