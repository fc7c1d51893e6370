/*
 * Builds the CEO home list. CeoHomeScreen reduces raw projects, payments, collections, team
 * members and work logs to totals and counts. It hands them by position to
 * CeoHomeScreenContentLambda, which emits a header item and then either today's consultation card
 * or an empty item. The activeProjects, staffOf and siteManagers helpers are shared with the
 * detail screen. siteManagers keeps managers only from in_progress projects, takes the first name
 * seen for each id, and uses "-" when the name is null.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.EditNote
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.daldezo.os.data.CollectionItem
import com.daldezo.os.data.CustomerDashboard
import com.daldezo.os.data.DashSchedule
import com.daldezo.os.data.ProjectOverview
import com.daldezo.os.data.ProjectPaymentSummary
import com.daldezo.os.data.TeamUser
import com.daldezo.os.data.WorkLog
import com.daldezo.os.data.db.ProjectEntity
import com.daldezo.os.ui.components.AiInsight
import com.daldezo.os.ui.theme.hairlineSoft
import com.daldezo.os.ui.theme.ink
import com.daldezo.os.ui.theme.muted
import com.daldezo.os.ui.theme.primary600

/** 대표 홈: 돈·팀 지표, AI 요약, 오늘 상담. */
@Composable
fun CeoHomeScreen(
    overview: ProjectOverview?,
    payments: List<ProjectPaymentSummary>,
    collections: List<CollectionItem>,
    projects: List<ProjectEntity>,
    dashboard: CustomerDashboard?,
    team: List<TeamUser>,
    teamWorkLogs: Map<String, WorkLog>,
    syncing: Boolean,
    onOpenTab: (String) -> Unit,
    onOpenDetail: (CeoDetail) -> Unit,
) {
    // A null dashboard yields an empty list, so the consultation count reads 0.
    val today = dashboard?.todaySchedules.orEmpty()
    val staff = staffOf(team)
    val mgrs = siteManagers(projects)
    // A manager counts as not written when their id is not a key of teamWorkLogs. For managers u1,
    // u2 and u3 with a log only for u2, the count is 2.
    val notWritten = mgrs.count { it.first !in teamWorkLogs.keys }
    // The first insight is always present. The overdue insight appears only when overview is
    // non-null and its count is above 0, and the unwritten insight appears only when the count is
    // above 0. Order is fixed.
    val insights = listOfNotNull(
        AiInsight(Icons.Outlined.Event, "오늘 상담 ${today.size}건"),
        overview?.overdueProjects?.takeIf { it > 0 }?.let { AiInsight(Icons.Outlined.WarningAmber, "지연 현장 ${it}곳") },
        notWritten.takeIf { it > 0 }?.let { AiInsight(Icons.Outlined.EditNote, "작업일지 미작성 ${it}명") },
    )
    // Arguments are positional and must follow the parameter order of ceoHomeScreenContent.
    // Several share a type, such as the collection sum and the receivable sum (both Long), so a
    // swap would still compile. Attendance counts staff whose lastLoginAt text starts with
    // todayString(), which is a string prefix match, and null logins never count. A null overview
    // is replaced by a default ProjectOverview.
    LazyColumn(
        Modifier.fillMaxSize().padding(horizontal = 16.dp),
        content = CeoHomeScreenContentLambda(
            today,
            collections.sumOf { it.amount },
            onOpenDetail,
            activeProjects(projects).size,
            overview ?: ProjectOverview(),
            payments.sumOf { it.remainingAmount },
            payments.sumOf { it.pendingCount },
            insights,
            onOpenTab,
            staff.count { it.lastLoginAt?.startsWith(todayString()) == true },
            staff,
            mgrs.size,
            notWritten,
            syncing,
        ),
    )
}

/** 홈 목록: 머리 항목, 그리고 오늘 상담 카드(없으면 빈 줄). 인자 순서는 CeoHomeScreenContentLambda 그대로. */
internal fun ceoHomeScreenContent(
    today: List<DashSchedule>,
    revenue: Long,
    onOpenDetail: (CeoDetail) -> Unit,
    active: Int,
    overview: ProjectOverview,
    receivableTotal: Long,
    pendingTotal: Int,
    insights: List<AiInsight>,
    onNavigate: (String) -> Unit,
    attended: Int,
    staff: List<TeamUser>,
    deployed: Int,
    notWritten: Int,
    syncing: Boolean,
    scope: LazyListScope,
) {
    // The header is always the first item, whatever the data.
    scope.item {
        with(CeoHomeHeaderItem(revenue, onOpenDetail, active, overview, receivableTotal, pendingTotal, insights, onNavigate, attended, staff, deployed, notWritten)) { Content() }
    }
    // With no consultations today, a syncing-aware empty item replaces the card.
    if (today.isEmpty()) scope.item { with(CeoHomeEmptyItem(syncing)) { Content() } }
    else scope.item { with(CeoHomeTodayItem(today, onNavigate)) { Content() } }
}

/** 진행 현장: 상태가 in_progress 인 프로젝트. */
internal fun activeProjects(projects: List<ProjectEntity>) = projects.filter { it.status == "in_progress" }

/** 직원: 팀에서 고객 계정을 뺀 사람들. */
internal fun staffOf(team: List<TeamUser>) = team.filter { it.role?.uppercase() != "CUSTOMER" }

/** 현장 투입 담당자(id to 이름): 진행 현장의 담당자, 한 사람당 한 번. */
internal fun siteManagers(projects: List<ProjectEntity>): List<Pair<String, String>> =
    activeProjects(projects).mapNotNull { p -> p.managerId?.let { it to (p.managerName ?: "-") } }.distinctBy { it.first }

/** 오늘 상담 한 줄: 시간, 고객, 유형·장소, 담당. */
@Composable
internal fun ConsultRow(s: DashSchedule, divider: Boolean, onClick: () -> Unit) {
    // The divider sits above the row, so the caller omits it for the first consultation.
    if (divider) HorizontalDivider(color = hairlineSoft)
    // clickable comes before padding, so the tap area includes the padded margin.
    Row(
        Modifier.fillMaxWidth().clickable { onClick() }.padding(horizontal = 14.dp, vertical = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The time column has its own end padding, and the weighted column takes the remaining
        // width.
        Text(shortTime(s.scheduledAt), fontSize = 13.sp, fontWeight = FontWeight.Bold, color = primary600, modifier = Modifier.padding(end = 12.dp))
        Column(Modifier.weight(1f)) {
            Text(s.displayName, fontSize = 13.5.sp, fontWeight = FontWeight.Bold, color = ink, maxLines = 1)
            // A null location is dropped from the type-location line.
            Text(listOfNotNull(consultTypeKo(s.scheduleType), s.location).joinToString(" · "), fontSize = 12.sp, color = muted, maxLines = 1)
        }
        // Falls back to a fixed label when no manager is assigned.
        Text(s.managerName ?: "미배정", fontSize = 12.sp, color = muted)
    }
}
