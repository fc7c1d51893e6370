package com.daldezo.os.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldezo.os.data.Activity
import com.daldezo.os.data.ChecklistItem
import com.daldezo.os.data.CollectionItem
import com.daldezo.os.data.CreateScheduleRequest
import com.daldezo.os.data.CreateTodoRequest
import com.daldezo.os.data.CustomerDashboard
import com.daldezo.os.data.CustomerDetail
import com.daldezo.os.data.CustomerResponseItem
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.DataRepository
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
import com.daldezo.os.data.QuickMemoRequest
import com.daldezo.os.data.SpaceDimensionRequest
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.Todo
import com.daldezo.os.data.TodoComment
import com.daldezo.os.data.WorkLog
import com.daldezo.os.data.WorkLogRequest
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.data.thisMonthCollections
import com.daldezo.os.data.todayTeamWorkLogs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** 공통 데이터 상태 — 사용자별 Room 을 관찰하고, load(userId) 로 동기화한다. */
class DataViewModel(internal val repo: DataRepository) : ViewModel() {

    /** 사용자별 Room Flow 를 관찰해 화면 상태를 채운다. */
    fun load(userId: String) {
        // A repeat call for the same user returns here, so neither the Room collection nor the
        // network refresh restarts. loadedUserId is set before any work begins.
        if (userId == loadedUserId) return
        loadedUserId = userId
        collectJob?.cancel()
        collectJob = viewModelScope.launch {
            // The collector is a child of collectJob, so cancelling collectJob also stops it.
            // Otherwise the previous user's projects could keep overwriting _projects after a
            // switch.
            launch { loadProjects() }
        }
        viewModelScope.launch { _companyName.value = repo.myCompanyName() }
        // refresh writes projects into Room through refreshProjects, and they reach _projects only
        // through the collector above.
        refresh()
    }

    /** 네트워크 동기화 + 조회 전용 데이터 재로드. */
    fun refresh() {
        viewModelScope.launch {
            // All calls below run in sequence in one coroutine, and _syncing stays true until the
            // last one has returned.
            _syncing.value = true
            repo.clearCache()                                      // 최신 데이터로 다시 가져오기
            repo.refreshProjects()                                 // Room 갱신 → 위 Flow 반영
            _dashboard.value = repo.customerDashboard()
            _team.value = repo.team()
            _consultSchedules.value = repo.consultSchedules()
            _schedules.value = repo.calendar(today().take(8) + "01", today().take(8) + Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH))
            _teamWorkLogs.value = todayTeamWorkLogs(today())
            _expenses.value = repo.expenses()
            _overview.value = repo.projectOverview()
            _payments.value = repo.paymentSummary()
            _collections.value = thisMonthCollections()
            // force is needed because the stage is unchanged and leads are usually loaded, which
            // would make selectStage return early and keep stale leads.
            selectStage(_selectedStage.value, force = true)
            _syncing.value = false
        }
    }

    /** 단계별 잠재고객 목록 로드. */
    fun selectStage(stage: String, force: Boolean = false) {
        // The early return applies only when the stage matches and leads are non-empty. An empty
        // list always triggers a fetch.
        if (!force && stage == _selectedStage.value && _leads.value.isNotEmpty()) return
        _selectedStage.value = stage
        viewModelScope.launch {
            _leads.value = repo.leadsByStage(stage)
        }
    }

    /** 단계별 목록에서 선택한 잠재고객 찾기. */
    fun selectedLead(leadId: Int): Lead? = _leads.value.firstOrNull { it.leadId == leadId }

    /** 잠재고객 상세 로드. */
    fun loadLeadDetail(leadId: Int) {
        // currentLeadId is set before the fetch starts so memo and assign calls made during
        // loading refetch this lead. Clearing the detail keeps the previous lead off screen.
        currentLeadId = leadId
        _leadDetail.value = null
        viewModelScope.launch {
            _detailLoading.value = true
            _leadDetail.value = repo.leadDetail(leadId)
            _detailLoading.value = false
        }
    }

    /**
     * StateFlow skips a value equal to the current one, so clearing to null lets an identical
     * message posted later reach the screen again.
     */
    fun clearMemoResult() { _memoResult.value = null }

    /** 빠른 메모 작성.
     *  성공 시 해당 leadId 가 현재 보고 있는 상세면 재조회해 방금 추가된 메모가 바로 표시되도록 한다. */
    fun sendQuickMemo(leadId: Int, memo: String) {
        viewModelScope.launch {
            val ok = repo.quickMemo(QuickMemoRequest(leadId = leadId, memo = memo))
            _memoResult.value = if (ok) "메모가 저장되었습니다" else "메모 저장 실패 (권한/네트워크 확인)"
            // The detail is refetched only when the memo belongs to the lead now open. A memo for
            // another lead must not replace the shown detail.
            if (ok && leadId == currentLeadId) {
                _leadDetail.value = repo.leadDetail(leadId)
            }
        }
    }

    fun clearConsultActionResult() { _consultActionResult.value = null }

    /** 상담 스케줄 상태 변경. 성공 시 상담 목록 재조회. */
    fun updateScheduleStatus(scheduleId: String, status: String) {
        viewModelScope.launch {
            val ok = repo.updateConsultStatus(scheduleId, status)
            _consultActionResult.value = if (ok) "상담 상태가 변경되었습니다" else "상태 변경 실패 (권한/네트워크 확인)"
            if (ok) _consultSchedules.value = repo.consultSchedules()
        }
    }

    /** 상담 일정 신규 등록. 성공 시 상담 목록 재조회. */
    fun createConsultSchedule(req: CreateScheduleRequest) {
        viewModelScope.launch {
            val ok = repo.createConsultSchedule(req)
            _consultActionResult.value = if (ok) "상담 일정이 추가되었습니다" else "추가 실패 (권한/네트워크 확인)"
            if (ok) _consultSchedules.value = repo.consultSchedules()
        }
    }

    fun clearAssignResult() { _assignResult.value = null }

    /** 현장 담당자 배정. 성공 시 상세·목록 재조회. */
    fun assignManager(projectId: String, managerId: String) {
        viewModelScope.launch {
            val ok = repo.assignManager(projectId, managerId)
            _assignResult.value = if (ok) "담당자가 배정되었습니다" else "배정 실패 (권한/네트워크 확인)"
            if (ok) {
                // currentLeadId is kept after leaving the detail, so the last viewed lead is
                // refetched whenever one has been opened.
                currentLeadId?.let { _leadDetail.value = repo.leadDetail(it) }
                repo.refreshProjects()
            }
        }
    }

    fun clearScheduleSaveResult() { _scheduleSaveResult.value = null }

    /** 전체 공정 간트 차트 드래그 이동 — 낙관적 UI 반영 후 백그라운드 저장.
     *  저장 실패 시 _gantt 를 드래그 전 상태로 되돌리고 결과 메시지를 남긴다. */
    fun moveProcess(item: ProcessSchedule, newStart: String, newEnd: String) {
        // Without a selected project the drag is ignored: nothing moves and nothing is saved.
        val projId = currentProjectId ?: return
        // This snapshot is taken before the optimistic edit and restored as a whole on failure.
        // Any other _gantt change made in between is dropped with it.
        val before = _gantt.value
        // Only the dragged item's start and end change. For example, a move from 3–5 to 6–8
        // replaces just that entry while the list keeps its order.
        _gantt.value = before.map {
            if (it.id == item.id) it.copy(startDate = newStart, dueDate = newEnd) else it
        }
        viewModelScope.launch {
            val ok = repo.updateSchedule(projId, item, newStart, newEnd)
            if (ok) {
                _scheduleSaveResult.value = "일정이 저장되었습니다"
            } else {
                _gantt.value = before
                _scheduleSaveResult.value = "일정 저장 실패 — 원위치로 되돌렸습니다 (권한/네트워크)"
            }
        }
    }

    /** 캘린더 일정을 옮길 때 즉시 반영(낙관적 UI) 후 서버에 저장. */
    fun moveSchedule(item: ProcessSchedule, newStart: String, newDue: String) {
        // The project comes from the item itself. Items without a projectId are neither moved nor
        // saved.
        val projId = item.projectId ?: return
        val before = _schedules.value
        _schedules.value = before.map {
            if (it.id == item.id) it.copy(startDate = newStart, dueDate = newDue) else it
        }
        viewModelScope.launch {
            val ok = repo.updateSchedule(projId, item, newStart, newDue)
            if (!ok) _schedules.value = before                    // 저장 실패 → 되돌림
        }
    }

    /** 현장(프로젝트) 선택 + 현장관리 데이터 로드. */
    fun loadField(pid: String) {
        // currentProjectId is set first so toggles and saves made while loading target the new
        // project. _checklist, _photos and _locations are not cleared here and keep the previous
        // project's values until their fetch returns.
        currentProjectId = pid
        _projectDetail.value = null
        _gantt.value = emptyList()
        _estimates.value = emptyList()
        _projectExpenses.value = emptyList()
        _purchaseOrders.value = emptyList()
        _customerResponses.value = emptyList()
        _activities.value = emptyList()
        _projectWorkLogs.value = emptyList()
        // The calls run one after another in a single coroutine, so each list fills in this order
        // as its call returns.
        viewModelScope.launch {
            _checklist.value = repo.checklist(pid)
            _photos.value = repo.photos(pid)
            _locations.value = repo.locations(pid)
            _projectWorkLogs.value = repo.projectWorkLogs(pid)
            _projectDetail.value = repo.projectDetail(pid)
            _gantt.value = repo.gantt(pid)
            _estimates.value = repo.estimates(pid)
            _projectExpenses.value = repo.expensesByProject(pid)
            _purchaseOrders.value = repo.purchaseOrders(pid)
            _customerResponses.value = repo.customerResponses(pid)
            _activities.value = repo.activities(pid)
        }
    }

    /** 체크리스트 완료 토글 — 즉시 화면에 반영(낙관적) 후 서버에 저장. */
    fun toggleChecklist(itemId: String, done: Boolean) {
        val pid = currentProjectId ?: return
        // Rollback reloads from the server instead of keeping a snapshot, so the list after a
        // failure reflects server state.
        _checklist.value = _checklist.value.map { if (it.id == itemId) it.copy(isCompleted = done) else it }
        viewModelScope.launch {
            val ok = repo.toggleChecklist(pid, itemId, done)
            if (!ok) _checklist.value = repo.checklist(pid)       // 실패 시 서버 상태로 되돌림
        }
    }

    fun clearSaveResult() { _saveResult.value = null }

    /** 작업일지 저장 (현재 선택된 현장 기준).
     *  성공 시 해당 현장의 작업일지 목록 재조회. */
    fun saveWorkLog(req: WorkLogRequest) {
        val pid = currentProjectId
        // With no project selected, the message is the only effect and no request is sent.
        if (pid == null) { _saveResult.value = "현장을 먼저 선택해주세요"; return }
        viewModelScope.launch {
            val ok = repo.createWorkLog(pid, req)
            _saveResult.value = if (ok) "작업일지가 저장되었습니다" else "저장 실패 (권한/네트워크 확인)"
            if (ok) _projectWorkLogs.value = repo.projectWorkLogs(pid)
        }
    }

    fun clearTodoResult() { _todoResult.value = null }

    /** 할 일 목록 로드. */
    fun loadTodos() {
        viewModelScope.launch {
            _todoLoading.value = true
            _todos.value = repo.todos()
            _todoLoading.value = false
        }
    }

    /** 할 일 신규 등록. 성공 시 목록 재조회. */
    fun createTodo(req: CreateTodoRequest) {
        viewModelScope.launch {
            val ok = repo.createTodo(req)
            _todoResult.value = if (ok) "할 일이 추가되었습니다" else "추가 실패 (권한/네트워크 확인)"
            if (ok) _todos.value = repo.todos()
        }
    }

    /** 할 일 완료/미완료 토글 — 낙관적 UI 반영 후 저장,
     *  실패 시 목록 재조회로 롤백. */
    fun toggleTodo(todo: Todo) {
        // Either flag counts as done. For example, isCompleted=false with status "completed" gives
        // nowDone=true, newStatus "pending" and isCompleted false.
        val nowDone = todo.isCompleted || todo.status == "completed"
        val newStatus = if (nowDone) "pending" else "completed"
        // Both status and isCompleted are set on the toggled item so the two flags agree after the
        // optimistic update.
        _todos.value = _todos.value.map {
            if (it.id == todo.id) it.copy(status = newStatus, isCompleted = !nowDone) else it
        }
        viewModelScope.launch {
            val ok = repo.completeTodo(todo.id, newStatus)
            if (!ok) _todos.value = repo.todos()                  // 저장 실패 → 서버 상태로 되돌림
        }
    }

    /** 할 일 코멘트 목록 로드. */
    fun loadTodoComments(todoId: String) {
        commentTodoId = todoId
        _todoComments.value = emptyList()
        viewModelScope.launch {
            val list = repo.todoComments(todoId)
            // Another todo's comments may have been opened meanwhile; only the open one's are shown.
            if (commentTodoId == todoId) _todoComments.value = list
        }
    }

    /** 할 일 코멘트 작성. 성공 시 해당 할 일의 코멘트 목록 재조회. */
    fun postTodoComment(todoId: String, content: String) {
        viewModelScope.launch {
            val ok = repo.createTodoComment(todoId, content)
            // Failures are reported through _todoResult, the same message channel createTodo uses.
            if (!ok) _todoResult.value = "댓글 작성 실패 (권한/네트워크 확인)"
            else repo.todoComments(todoId).let { if (commentTodoId == todoId) _todoComments.value = it }
        }
    }

    fun clearDimResult() { _dimResult.value = null }

    /** 공간별 실측 치수 저장 (현재 선택된 현장 기준).
     *  저장 중엔 _dimSaving 을 켜 두고, 끝나면 결과 메시지를 남긴다. */
    fun saveDimension(req: SpaceDimensionRequest) {
        val pid = currentProjectId
        if (pid == null) { _dimResult.value = "현장을 먼저 선택해주세요"; return }
        viewModelScope.launch {
            _dimSaving.value = true
            val ok = repo.saveDimension(pid, req)
            _dimSaving.value = false
            _dimResult.value = if (ok) "실측값이 저장되었습니다" else "저장 실패 (권한/네트워크 확인)"
        }
    }

    fun clearUploadResult() { _uploadResult.value = null }

    /** 현장 사진 업로드 (현재 선택된 현장 기준).
     *  업로드 중엔 _uploading 을 켜 두고, 성공 시 사진 목록을 재조회한다. */
    fun uploadPhotos(photos: List<Pair<ByteArray, String>>, spaceId: String?, spaceName: String?, desc: String?) {
        val pid = currentProjectId
        if (pid == null) { _uploadResult.value = "현장을 먼저 선택해주세요"; return }
        // An empty selection is rejected before _uploading is set, so the progress state never
        // flickers.
        if (photos.isEmpty()) { _uploadResult.value = "사진을 먼저 촬영해주세요"; return }
        viewModelScope.launch {
            _uploading.value = true
            val ok = repo.uploadPhotos(pid, photos, spaceId, spaceName, desc)
            _uploading.value = false
            _uploadResult.value = if (ok) "사진이 업로드되었습니다" else "업로드 실패 (권한/네트워크 확인)"
            if (ok) _photos.value = repo.photos(pid)              // 서버 목록 재조회 → 방금 올린 사진이 바로 반영됨
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device locale is. The day boundary follows the
     * device's default time zone.
     */
    private fun today(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    internal val _projects = MutableStateFlow<List<ProjectEntity>>(emptyList())
    val projects = _projects.asStateFlow()
    private val _dashboard = MutableStateFlow<CustomerDashboard?>(null); val dashboard = _dashboard.asStateFlow()
    private val _leads = MutableStateFlow<List<Lead>>(emptyList()); val leads = _leads.asStateFlow()
    /**
     * This is the starting stage. refresh reloads leads for whichever stage is selected at that
     * moment.
     */
    private val _selectedStage = MutableStateFlow("lead"); val selectedStage = _selectedStage.asStateFlow()
    private val _team = MutableStateFlow<List<TeamUser>>(emptyList()); val team = _team.asStateFlow()
    private val _teamWorkLogs = MutableStateFlow<Map<String, WorkLog>>(emptyMap()); val teamWorkLogs = _teamWorkLogs.asStateFlow()
    private val _schedules = MutableStateFlow<List<ProcessSchedule>>(emptyList()); val schedules = _schedules.asStateFlow()
    private val _consultSchedules = MutableStateFlow<List<DashSchedule>>(emptyList()); val consultSchedules = _consultSchedules.asStateFlow()
    private val _expenses = MutableStateFlow<List<Expense>>(emptyList()); val expenses = _expenses.asStateFlow()
    private val _overview = MutableStateFlow<ProjectOverview?>(null); val overview = _overview.asStateFlow()
    private val _payments = MutableStateFlow<List<ProjectPaymentSummary>>(emptyList()); val payments = _payments.asStateFlow()
    private val _collections = MutableStateFlow<List<CollectionItem>>(emptyList()); val collections = _collections.asStateFlow()
    private val _syncing = MutableStateFlow(false); val syncing = _syncing.asStateFlow()
    private val _companyName = MutableStateFlow<String?>(null); val companyName = _companyName.asStateFlow()

    // ── 잠재고객 상세 보기 ──
    private val _leadDetail = MutableStateFlow<CustomerDetail?>(null); val leadDetail = _leadDetail.asStateFlow()
    private val _detailLoading = MutableStateFlow(false); val detailLoading = _detailLoading.asStateFlow()
    /** 빠른 메모 전송 결과 메시지. null = 대기/비활성. */
    private val _memoResult = MutableStateFlow<String?>(null); val memoResult = _memoResult.asStateFlow()
    /** 상담 상태 변경/상담 등록 결과 메시지. */
    private val _consultActionResult = MutableStateFlow<String?>(null); val consultActionResult = _consultActionResult.asStateFlow()
    /** 현장 담당자 배정 결과 메시지. */
    private val _assignResult = MutableStateFlow<String?>(null); val assignResult = _assignResult.asStateFlow()

    // ── 현장관리 ──
    private val _projectDetail = MutableStateFlow<ProjectDetail?>(null); val projectDetail = _projectDetail.asStateFlow()
    private val _gantt = MutableStateFlow<List<ProcessSchedule>>(emptyList()); val gantt = _gantt.asStateFlow()
    private val _scheduleSaveResult = MutableStateFlow<String?>(null); val scheduleSaveResult = _scheduleSaveResult.asStateFlow()
    private val _estimates = MutableStateFlow<List<Estimate>>(emptyList()); val estimates = _estimates.asStateFlow()
    private val _projectExpenses = MutableStateFlow<List<Expense>>(emptyList()); val projectExpenses = _projectExpenses.asStateFlow()
    private val _purchaseOrders = MutableStateFlow<List<PurchaseOrder>>(emptyList()); val purchaseOrders = _purchaseOrders.asStateFlow()
    private val _customerResponses = MutableStateFlow<List<CustomerResponseItem>>(emptyList()); val customerResponses = _customerResponses.asStateFlow()
    private val _activities = MutableStateFlow<List<Activity>>(emptyList()); val activities = _activities.asStateFlow()
    private val _checklist = MutableStateFlow<List<ChecklistItem>>(emptyList()); val checklist = _checklist.asStateFlow()
    private val _photos = MutableStateFlow<List<Photo>>(emptyList()); val photos: StateFlow<List<Photo>> = _photos
    private val _locations = MutableStateFlow<List<Location>>(emptyList()); val locations = _locations.asStateFlow()
    private val _projectWorkLogs = MutableStateFlow<List<WorkLog>>(emptyList()); val projectWorkLogs = _projectWorkLogs.asStateFlow()
    /** 작업일지 저장 결과 메시지. */
    private val _saveResult = MutableStateFlow<String?>(null); val saveResult = _saveResult.asStateFlow()

    // ── 할 일 (Todos) ──
    private val _todos = MutableStateFlow<List<Todo>>(emptyList()); val todos = _todos.asStateFlow()
    private val _todoLoading = MutableStateFlow(false); val todoLoading = _todoLoading.asStateFlow()
    private val _todoResult = MutableStateFlow<String?>(null); val todoResult = _todoResult.asStateFlow()
    private val _todoComments = MutableStateFlow<List<TodoComment>>(emptyList()); val todoComments = _todoComments.asStateFlow()

    // ── 실측 입력 / 사진 ──
    private val _dimResult = MutableStateFlow<String?>(null); val dimResult = _dimResult.asStateFlow()
    /** 실측값 저장 중 여부. */
    private val _dimSaving = MutableStateFlow(false); val dimSaving = _dimSaving.asStateFlow()
    private val _uploadResult = MutableStateFlow<String?>(null); val uploadResult = _uploadResult.asStateFlow()
    private val _uploading = MutableStateFlow(false); val uploading = _uploading.asStateFlow()

    // ── 로컬 편집용 내부 상태 ──
    var currentProjectId: String? = null
        /**
         * Only loadField changes it. Every project-scoped save reads it at call time.
         */
        private set
    /** 현재 상세를 보고 있는(또는 마지막으로 보던) 잠재고객 ID — 메모/담당자 배정 후 재조회에 사용. */
    var currentLeadId: Int? = null
        private set

    /** 마지막으로 코멘트 목록을 연 할 일 ID. */
    private var commentTodoId: String? = null

    /** 마지막으로 로드한 사용자 ID — 같은 사용자의 중복 load 를 건너뛴다. */
    private var loadedUserId: String? = null
    /** 사용자별 Room Flow 수집 Job — 다른 사용자로 갈아탈 때 취소한다. */
    private var collectJob: Job? = null

}
