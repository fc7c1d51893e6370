package com.daldezo.os.data

import android.util.Base64
import com.daldezo.os.data.db.AppDatabase
import com.daldezo.os.data.db.ProjectEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.Flow

/** Roles shown in the team list. */
private val TEAM_VISIBLE_ROLES = setOf(
    "CUSTOMER",
    "COMPANY_ADMIN",
    "COMPANY_MANAGER",
    "COMPANY_EMPLOYEE",
)

/**
 * Thin repository fronting the Room [AppDatabase] and the [Network] singleton.
 *
 * Two access patterns:
 *  - [projectFlow] — returns the cached project rows as a Flow.
 *  - one-shot suspend functions for everything else (detail data, dashboards, schedules,
 *    work-log drawer data, etc.) — these go straight to the network and aren't cached
 *    on-device (only the project list is cached).
 *
 */
class DataRepository(private val tokens: TokenStore, private val db: AppDatabase) {

    // ── Projects (Room-backed) ─────────────────────────────────────────

    suspend fun projectFlow(): Flow<List<ProjectEntity>> {
        // The role is upper-cased so the match ignores case. A null role falls to the else branch
        // and shows every cached project.
        val role = tokens.role()?.uppercase()
        val userId = tokens.userId()
        // A COMPANY_MANAGER with no stored user id also gets the full list rather than an empty
        // one.
        return when (role) {
            // COMPANY_MANAGER 는 본인이 매니저로 배정된 프로젝트만 본다.
            "COMPANY_MANAGER" -> userId?.let { db.projectDao().byManager(it) } ?: db.projectDao().all()
            else -> db.projectDao().all()
        }
    }

    /** Fetches projects once and upserts them into the local cache. Returns count refreshed. */
    suspend fun refreshProjects(): Result<Int> = runCatching {
        // Null data upserts nothing. This method never deletes, so rows the server no longer
        // returns stay in the cache.
        val items: List<Project> = Network.projects.list().data ?: emptyList()
        db.projectDao().upsert(
            items.map { ProjectEntity(
                id = it.id, name = it.name, status = it.status,
                customerName = it.customerName, managerId = it.managerId, managerName = it.managerName,
                budget = it.budget, startDate = it.startDate, endDate = it.endDate,
                address = it.detailedAddress, currentProcess = it.currentProcesses?.firstOrNull(),
            ) },
        )
        // This is the number of items fetched, not the number of rows that changed. A thrown error
        // becomes Result.failure.
        items.size
    }

    suspend fun clearCache() {
        db.projectDao().clear()
    }

    // ── Dashboards ─────────────────────────────────────────────────────

    suspend fun customerDashboard(): CustomerDashboard? = runCatching {
        // Any exception, network or parsing, collapses to null. Callers cannot tell a failure from
        // an absent dashboard. The same applies to the other runCatching wrappers in this class.
        Network.dashboard.dashboard().data
    }.getOrNull()

    suspend fun leadsByStage(stage: String, offset: Int = 0, limit: Int = 50): List<Lead> = runCatching {
        Network.dashboard.byStage(stage, offset, limit).data?.items ?: emptyList()
    }.getOrDefault(emptyList())

    suspend fun dashSchedules(): DashSchedulesData? = runCatching {
        Network.dashboard.schedules().data
    }.getOrNull()

    /**
     * 지연+오늘+예정 일정을 합쳐 id 기준으로 중복을 제거한다.
     * dashSchedules() 결과가 비어 있을 때만 customerDashboard() 의 일정으로 폴백한다.
     */
    suspend fun consultSchedules(): List<DashSchedule> {
        val s = dashSchedules()
        val primary = (s?.overdueSchedules ?: emptyList()) +
            (s?.todaySchedules ?: emptyList()) +
            (s?.upcomingSchedules ?: emptyList())
        // Falls back only when the three lists are empty together or the call failed
        // (dashSchedules yields null then). distinctBy keeps the first copy, so an overdue entry
        // wins over the same id in today or upcoming.
        if (primary.isNotEmpty()) return primary.distinctBy { it.id }

        val d = customerDashboard()
        return ((d?.overdueSchedules ?: emptyList()) +
            (d?.todaySchedules ?: emptyList()) +
            (d?.upcomingSchedules ?: emptyList()))
            .distinctBy { it.id }
    }

    suspend fun leadDetail(leadId: Int): CustomerDetail? = runCatching {
        // A detail without a customer is treated the same as no detail.
        Network.dashboard.detail(leadId).data?.takeIf { it.customer != null }
    }.getOrNull()

    suspend fun quickMemo(req: QuickMemoRequest): Boolean = runCatching {
        Network.dashboard.quickMemo(req).isSuccessful
    }.getOrDefault(false)

    suspend fun updateConsultStatus(scheduleId: String, status: String): Boolean = runCatching {
        Network.dashboard.updateConsultSchedule(scheduleId, ConsultScheduleUpdate(status)).isSuccessful
    }.getOrDefault(false)

    // ── Assignment ──

    suspend fun assignManager(projectId: String, managerId: String): Boolean = runCatching {
        Network.projects.updateManager(projectId, ProjectManagerUpdate(managerId)).isSuccessful
    }.getOrDefault(false)

    // ── Consult schedules CRUD ──

    suspend fun createConsultSchedule(req: CreateScheduleRequest): Boolean = runCatching {
        Network.dashboard.createSchedule(req).isSuccessful
    }.getOrDefault(false)

    suspend fun deleteConsultSchedule(scheduleId: String): Boolean = runCatching {
        Network.dashboard.deleteSchedule(scheduleId).isSuccessful
    }.getOrDefault(false)

    // ── Team ──

    /** Team members in the caller's company whose role is in TEAM_VISIBLE_ROLES. */
    suspend fun team(): List<TeamUser> = runCatching {
        // Each failed call or null data gives an empty team.
        val all = Network.team.list().data ?: emptyList()
        // Narrow to the caller's company; if the caller isn't in the list or has no company_id,
        // everyone is kept.
        val me = all.firstOrNull { it.id == tokens.userId() }
        val company = me?.companyId
        // A null company keeps members from every company.
        all.filter { u -> (company == null || u.companyId == company) }
            // 역할도 TEAM_VISIBLE_ROLES 로 좁힌다.
            .filter { u -> TEAM_VISIBLE_ROLES.contains(u.role?.uppercase()) }
    }.getOrDefault(emptyList())

    // ── Calendar ──

    suspend fun calendar(start: String, end: String): List<ProcessSchedule> = runCatching {
        Network.calendar.events(start, end).data?.processSchedules ?: emptyList()
    }.getOrDefault(emptyList())

    // ── Stats ──

    suspend fun projectOverview(): ProjectOverview? = runCatching {
        Network.stats.projectOverview().data
    }.getOrNull()

    suspend fun paymentSummary(): List<ProjectPaymentSummary> = runCatching {
        Network.stats.paymentSummary("in_progress").data ?: emptyList()
    }.getOrDefault(emptyList())

    suspend fun expenses(): List<Expense> = runCatching {
        Network.finance.expenses().data ?: emptyList()
    }.getOrDefault(emptyList())

    // ── Project detail aggregations ─────────────────────────────────────

    suspend fun projectDetail(pid: String): ProjectDetail? = runCatching {
        Network.projects.detail(pid).data
    }.getOrNull()

    /**
     * The wrapped endpoint is tried only when the direct call throws. A successful direct call
     * returning an empty list is returned as is.
     */
    suspend fun estimates(pid: String): List<Estimate> {
        val direct = runCatching { Network.projects.estimates(pid) }.getOrNull()
        if (direct != null) return direct
        return runCatching { Network.projects.estimatesWrapped(pid).data }.getOrNull() ?: emptyList()
    }

    suspend fun gantt(pid: String): List<ProcessSchedule> = runCatching {
        Network.projects.processSchedule(pid).data?.scheduled ?: emptyList()
    }.getOrDefault(emptyList())

    /** Updates a single schedule row's dates server-side. Returns true on 2xx. */
    suspend fun updateSchedule(pid: String, item: ProcessSchedule, startDate: String, endDate: String): Boolean {
        // A row without an id returns false without any request.
        val id = item.id ?: return false
        return runCatching {
            // When instanceIds is null, the row's own id is sent as its only instance.
            Network.projects.updateProcessSchedule(
                pid,
                listOf(
                    ProcessScheduleUpdate(
                        id,
                        startDate,
                        endDate,
                        item.instanceIds ?: listOf(id),
                        item.isWeekendWorkAllowed,
                        item.estimateItemIds ?: emptyList(),
                    )
                )
            ).isSuccessful
        }.getOrDefault(false)
    }

    suspend fun expensesByProject(pid: String): List<Expense> = runCatching {
        Network.finance.byProject(pid).data ?: emptyList()
    }.getOrDefault(emptyList())

    suspend fun purchaseOrders(pid: String): List<PurchaseOrder> {
        // 가구/전기/목재/도어 4종을 각각 차례로 호출해서 합친다.
        val types = listOf("furniture" to "가구", "electrical" to "전기", "lumber" to "목재", "door" to "도어")
        // The four types are requested one after another. A failed type adds nothing, and its
        // label is written onto each order object.
        return types.flatMap { (type, label) ->
            runCatching { Network.projects.purchaseOrders(pid, type).orders }
                .getOrDefault(emptyList()).map { it.also { po -> po.typeLabel = label } }
        }
    }

    suspend fun customerResponses(pid: String): List<CustomerResponseItem> {
        // segLabel is set on the returned objects themselves. The result is ordered requests, then
        // defects, then inquiries.
        val requests = runCatching { Network.projects.customerRequests(pid).data }.getOrNull()
            ?.map { it.apply { segLabel = "요청" } } ?: emptyList()
        val defects = runCatching { Network.projects.defectReports(pid).data }.getOrNull()
            ?.map { it.apply { segLabel = "하자" } } ?: emptyList()
        val inquiries = runCatching { Network.projects.inquiries(pid).data }.getOrNull()
            ?.map { it.apply { segLabel = "문의" } } ?: emptyList()
        return requests + defects + inquiries
    }

    /** Project activity log. */
    suspend fun activities(pid: String): List<Activity> = runCatching {
        Network.projects.activities(pid).data ?: emptyList()
    }.getOrDefault(emptyList())

    // ── Site work-log surfaces ──────────────────────────────────────────

    suspend fun checklist(pid: String): List<ChecklistItem> = runCatching {
        Network.field.checklist(pid).data ?: emptyList()
    }.getOrDefault(emptyList())

    suspend fun toggleChecklist(pid: String, itemId: String, done: Boolean): Boolean = runCatching {
        Network.field.toggleChecklist(pid, itemId, ChecklistPatch(done)).isSuccessful
    }.getOrDefault(false)

    suspend fun photos(pid: String): List<Photo> = runCatching {
        Network.field.photos(pid).data ?: emptyList()
    }.getOrDefault(emptyList())

    suspend fun locations(pid: String): List<Location> = runCatching {
        Network.field.locations(pid).data?.locations ?: emptyList()
    }.getOrDefault(emptyList())

    /** Submit a work log. Returns true on 2xx. */
    suspend fun createWorkLog(pid: String, req: WorkLogRequest): Boolean = runCatching {
        Network.field.createWorkLog(pid, req).isSuccessful
    }.getOrDefault(false)

    /**
     * Work logs of the project over the last [days] days, newest first.
     */
    suspend fun projectWorkLogs(pid: String, days: Int = 30): List<WorkLog> {
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val cal = java.util.Calendar.getInstance()
        val to = fmt.format(cal.time)
        // The window counts back calendar days from now. With days=30, from is 30 days before to,
        // and both ends come from the device clock.
        cal.add(java.util.Calendar.DAY_OF_YEAR, -days)
        val from = fmt.format(cal.time)
        val all = runCatching { Network.field.workLogs(pid, from, to).data }.getOrNull() ?: emptyList()
        // Sort newest-first.
        return all.sortedByDescending { it.logDate ?: "" }
    }

    /** Save a space dimension. Returns true on 2xx. */
    suspend fun saveDimension(pid: String, req: SpaceDimensionRequest): Boolean = runCatching {
        Network.field.saveDimension(pid, req).isSuccessful
    }.getOrDefault(false)

    /** Returns just the name of the caller's company. */
    suspend fun myCompanyName(): String? = runCatching {
        Network.stats.myCompany().data?.name
    }.getOrNull()

    // ── Todos ───────────────────────────────────────────────────────────

    /** List server-backed todos, open ones first. */
    suspend fun todos(): List<Todo> {
        val raw = runCatching { Network.field.todos().data }.getOrNull() ?: emptyList()
        // 미완료 → 완료, 같은 그룹에서는 due_date 빠른 순 (null due 는 항상 뒤).
        return raw.sortedWith(compareBy(
            { it.isCompleted || it.status == "completed" },
            { it.dueDate ?: "9999" },
        ))
    }

    /** Create a new todo. Returns true when the backend returns the created item. */
    suspend fun createTodo(req: CreateTodoRequest): Boolean = runCatching {
        // Success here means the response carried a body item, not just a 2xx status.
        Network.field.createTodo(req).data != null
    }.getOrDefault(false)

    /** Update a todo's status. Returns true on 2xx. */
    suspend fun completeTodo(id: String, status: String): Boolean = runCatching {
        Network.field.completeTodo(id, TodoCompleteRequest(status)).isSuccessful
    }.getOrDefault(false)

    /** Comments on a todo. */
    suspend fun todoComments(id: String): List<TodoComment> =
        runCatching { Network.field.todoComments(id).data }.getOrNull() ?: emptyList()

    /** Post a todo comment (errors swallowed and reported as false). */
    suspend fun createTodoComment(id: String, content: String): Boolean = runCatching {
        Network.field.createTodoComment(id, TodoCommentRequest(content)).isSuccessful
    }.getOrDefault(false)

    /**
     * Upload one or more project photos: each image is encoded to base64 (data-URI prefixed
     * with image/jpeg) and sent in a single batch request with shared metadata.
     *
     * Returns true iff the backend returned 2xx; an empty list returns false.
     */
    suspend fun uploadPhotos(
        pid: String,
        list: List<Pair<ByteArray, String>>,
        spaceId: String?,
        spaceName: String?,
        desc: String?,
    ): Boolean {
        // An empty list sends no request.
        if (list.isEmpty()) return false
        return runCatching {
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
            val entries = list.map { (bytes, name) ->
                val b64 = Base64.encodeToString(bytes, Base64.NO_WRAP)
                PhotoUploadEntry("data:image/jpeg;base64,$b64", name)
            }
            val req = BatchPhotoUploadRequest(
                entries,
                PhotoUploadMetadata(
                    spaceId ?: "",
                    spaceName ?: "",
                    today,
                    desc,
                    false,
                ),
            )
            Network.field.uploadPhotos(pid, req).isSuccessful
        }.getOrDefault(false)
    }
}
