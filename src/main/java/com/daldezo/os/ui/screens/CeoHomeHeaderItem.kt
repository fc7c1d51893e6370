/*
 * Lays out the top of the home list from values passed into the constructor. It shows a KPI strip
 * for revenue, active sites and receivables, then an AI insight banner, then a team strip for
 * attendance, deployment and missing logs, and ends with the consultation schedule heading. Each
 * KPI cell's click hands a different CeoDetail value to onOpenDetail, and each section header's
 * action hands a tab name to onNavigate. The class keeps no state of its own, so every
 * recomposition draws from the same fields.
 */
package com.daldezo.os.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.daldezo.os.data.ProjectOverview
import com.daldezo.os.data.TeamUser
import com.daldezo.os.ui.components.AiBanner
import com.daldezo.os.ui.components.AiInsight
import com.daldezo.os.ui.theme.dangerFg
import com.daldezo.os.ui.theme.successFg

internal class CeoHomeHeaderItem(private val revenue: Long, private val onOpenDetail: (CeoDetail) -> Unit, private val active: Int, private val overview: ProjectOverview?, private val receivableTotal: Long, private val pendingTotal: Int, private val insights:List<AiInsight>, private val onNavigate: (String) -> Unit, private val attended: Int, private val staff: List<TeamUser>, private val deployed: Int, private val notWritten: Int){
    @Composable
    fun
            LazyItemScope.Content() {
        Spacer(
            Modifier.height(6.dp))
        // Sub-labels appear only for positive counts. The sites cell shows a new count only when
        // overview is non-null and newThisWeek exceeds zero, so 3 gives "신규 3". The receivables
        // cell shows pendingTotal with a 건 suffix, so 2 gives "2건", and it is always tinted
        // dangerFg.
        StatStrip(
            listOf(
                KpiCell(
                    "이번 달 매출",
                    fmtMoney(
                        revenue),
                    null, null,onClick = {
                        onOpenDetail(
                            CeoDetail.REVENUE) }),
                KpiCell(
                    "진행 현장",
                    active.toString(),
                    "곳",
                    overview?.newThisWeek?.takeIf
                        { it > 0 }
                        ?.let { "신규 $it" },onClick = {
                        onOpenDetail(
                            CeoDetail.SITES) }),
                KpiCell(
                    "미수금",
                    fmtMoney(
                        receivableTotal),
                    null,
                    pendingTotal.takeIf
                        { it > 0 }?.let { "${it}건" },
                    false,
                    dangerFg,onClick = {
                        onOpenDetail(
                            CeoDetail.RECEIVABLE)
                    })))
        Spacer(
            Modifier.height(12.dp))
        AiBanner("AI 비서가 오늘을 분석했어요",
            insights)
        SlabHeader(
            "오늘 팀 한눈에",action =
                "팀 현황",onAction =
                { onNavigate("팀") })
        // Attendance reads attended over the staff list size, so 7 of 9 gives "7/9". Deployed is
        // tinted successFg and notWritten is tinted dangerFg only when above zero; otherwise no
        // tint is passed.
        StatStrip(
            listOf(
                KpiCell(
                    "출근",
                    "$attended/${staff.size}",
                    null, null, onClick = {
                        onOpenDetail(
                            CeoDetail.ATTENDANCE) }),
                KpiCell(
                    "현장 투입",
                    deployed.toString(),
                    null, null, false,
                    if (deployed
                            > 0) successFg else null,onClick = {
                        onOpenDetail(
                            CeoDetail.DEPLOYED) }),
                KpiCell(
                    "일지 미작성",
                    notWritten.toString(),
                    null, null, false,
                    if (notWritten
                            > 0) dangerFg else null, onClick = {
                        onOpenDetail(
                            CeoDetail.NOLOG) })))
        // Its action hands "상담" to onNavigate, the same name that CeoHomeTodayItem rows use.
        SlabHeader(
            "오늘 상담 일정",action =
                "상담 관리",onAction =
                { onNavigate("상담") })
    }
}
